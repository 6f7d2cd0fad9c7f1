package br.org.fenletix.guiauol.applink;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import br.org.fenletix.guiauol.application.GuiaUolApplication;

import com.ford.syncV4.proxy.SyncProxyALM;

public class AppLinkConnection {
	
    public static final String TAG = AppLinkConnection.class.getCanonicalName();

    /**
     * Inicia o servico de integracao com o AppLink se o bluetooth esteja habilitado e pareado e o servico nao esteja ativo.
     */
    public static void startSyncProxyService() {
    	final BluetoothAdapter mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        // Starts only with Bluetooth on, at least one paired device and no live service instance,
        // so repeated connect broadcasts skip the start call.
        if (mBtAdapter != null &&
                mBtAdapter.isEnabled() &&
                !mBtAdapter.getBondedDevices().isEmpty() &&
                AppLinkService.getInstance() == null) {

            GuiaUolApplication application  = GuiaUolApplication.getInstance();
            Intent startIntent = new Intent(application, AppLinkService.class);
            application.startService(startIntent);
        }
    }

    /**
     * Reinicia o proxy do servico ativo, ou o inicia se ainda nao existir.
     */
    public static void endSyncProxyInstance() {
    	final AppLinkService serviceInstance = AppLinkService.getInstance();
        if (serviceInstance != null) {
            // An existing proxy is reset; without one, a new proxy is started. Nothing happens
            // when no service runs.
            SyncProxyALM proxyInstance = serviceInstance.getProxy();
            if (proxyInstance != null) {
                serviceInstance.reset();
            } else {
                serviceInstance.startProxy();
            }
        }
    }

    /**
     * Finaliza a conexao com o sync.
     */
    public static void endSyncProxyService() {
    	// Does nothing when no service instance exists.
    	final AppLinkService serviceInstance = AppLinkService.getInstance();
        if (serviceInstance != null) {
            serviceInstance.stopService();
        }
    }
}
