package br.org.fenletix.guiauol.applink.step;

import br.org.fenletix.guiauol.application.GuiaUolApplication;

import com.ford.syncV4.proxy.rpc.CreateInteractionChoiceSetResponse;
import com.ford.syncV4.proxy.rpc.GetVehicleDataResponse;
import com.ford.syncV4.proxy.rpc.OnButtonPress;
import com.ford.syncV4.proxy.rpc.OnCommand;
import com.ford.syncV4.proxy.rpc.PerformInteractionResponse;
import com.ford.syncV4.proxy.rpc.ScrollableMessageResponse;

/**
 * Root of the vehicle screen steps. AppLinkScreenManager hands the proxy callbacks below to the
 * step on top of its stack; each one does nothing here, so a step overrides only the ones it
 * handles.
 */
public abstract class AbstractAppLinkScreenStep {

	/**
	 * Static, so steps can use it while building the arguments of their super constructor.
	 */
	protected static String getString(int resId) {
		return GuiaUolApplication.getInstance().getString(resId);
	}

	protected static String[] getStringArray(int resId) {
		return GuiaUolApplication.getInstance().getResources().getStringArray(resId);
	}

	public void onOnCommand(OnCommand notification) {
	}

	public void onOnButtonPress(OnButtonPress notification) {
	}

	public void onError(String info, Exception e) {
	}

	public void onCreateInteractionChoiceSetResponse(CreateInteractionChoiceSetResponse response) {
	}

	public void onPerformInteractionResponse(PerformInteractionResponse response) {
	}

	public void onScrollableMessageResponse(ScrollableMessageResponse response) {
	}

	public void onGetVehicleDataResponse(GetVehicleDataResponse response) {
	}
}
