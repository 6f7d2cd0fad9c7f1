package br.com.obnelia.tools.comscore;

import android.content.Context;
import android.util.Log;

import br.com.obnelia.tools.comscore.model.bean.config.ComscoreConfigBean;
import br.com.obnelia.tools.comscore.model.bean.config.TrackingComscoreConfigBean;
import br.com.obnelia.tools.config.UOLConfigManager;

/**
 * Wrapper proprio do Comscore.
 * <p>
 * Nao ha SDK do Comscore neste projeto: a classe so le o config remoto ("tracking"/"comscore") e registra o
 * estado de primeiro plano da aplicacao. Com o config desabilitado (ou ausente) nada e registrado; com "debug"
 * ligado as mudancas de estado vao para o log.
 */
public final class Comscore {

    private static final String LOG_TAG = Comscore.class.getSimpleName();

    private static Comscore sInstance;

    /**
     * Config lido no init(); null antes dele ou quando o config nao tem o no do Comscore.
     */
    private ComscoreConfigBean mConfig;

    /**
     * Quantas telas estao em primeiro plano. A aplicacao esta em primeiro plano quando e maior que zero.
     */
    private int mForegroundCount;

    private Comscore() {
    }

    /**
     * Retorna a instancia unica, criada na primeira chamada.
     *
     * @return a instancia.
     */
    public static synchronized Comscore getInstance() {
        if (sInstance == null) {
            sInstance = new Comscore();
        }
        return sInstance;
    }

    /**
     * Inicializa o Comscore com o config ja carregado pelo UOLConfigManager.
     * <p>
     * Pode ser chamado de novo (por exemplo, depois de um novo config); o estado de primeiro plano e mantido.
     *
     * @param seed a semente do cliente; sem SDK ela nao e usada aqui.
     * @param context o context de quem inicializa.
     */
    public synchronized void init(final int[] seed, final Context context) {
        final TrackingComscoreConfigBean trackingConfig = (TrackingComscoreConfigBean) UOLConfigManager.getInstance()
                .getBean(TrackingComscoreConfigBean.class);
        mConfig = (trackingConfig != null) ? trackingConfig.getComscoreConfig() : null;

        if (isEnabled()) {
            logDebug("Comscore iniciado: app-name=" + mConfig.getAppName() + ", c2=" + mConfig.getCustomerC2()
                    + ", secure=" + mConfig.getSecure());
        } else {
            Log.i(LOG_TAG, "Comscore desabilitado no config.");
        }
    }

    /**
     * Deve ser chamado no onResume de cada tela.
     */
    public synchronized void onEnterForeground() {
        if (isEnabled()) {
            mForegroundCount++;
            // So a passagem de 0 para 1 e a entrada da aplicacao em primeiro plano
            if (mForegroundCount == 1) {
                logDebug("Aplicacao em primeiro plano.");
            }
        }
    }

    /**
     * Deve ser chamado no onPause de cada tela.
     */
    public synchronized void onExitForeground() {
        if (isEnabled() && mForegroundCount > 0) {
            mForegroundCount--;
            if (mForegroundCount == 0) {
                logDebug("Aplicacao em segundo plano.");
            }
        }
    }

    /**
     * Habilitado somente com "enabled" igual a true no config (ausente conta como desabilitado).
     */
    private boolean isEnabled() {
        return mConfig != null && Boolean.TRUE.equals(mConfig.getEnabled());
    }

    private void logDebug(final String message) {
        if (Boolean.TRUE.equals(mConfig.getDebug())) {
            Log.d(LOG_TAG, message);
        }
    }
}
