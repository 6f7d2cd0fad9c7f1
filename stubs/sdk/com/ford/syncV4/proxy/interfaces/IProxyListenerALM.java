// Stand-in for the car head unit's SDK (SYNC AppLink): the callbacks through which the proxy
// hands responses and notifications from the head unit to the app.
package com.ford.syncV4.proxy.interfaces;

import com.ford.syncV4.proxy.rpc.*;
import com.ford.syncV4.proxy.rpc.enums.SyncDisconnectedReason;

/**
 * Declares one callback for each response or notification type, plus onError and onProxyClosed, so
 * any class implementing it must define all fifty methods.
 */
public interface IProxyListenerALM {

	void onAddCommandResponse(AddCommandResponse response);
	void onAddSubMenuResponse(AddSubMenuResponse response);
	void onAlertResponse(AlertResponse response);
	void onChangeRegistrationResponse(ChangeRegistrationResponse response);
	void onCreateInteractionChoiceSetResponse(CreateInteractionChoiceSetResponse response);
	void onDeleteCommandResponse(DeleteCommandResponse response);
	void onDeleteFileResponse(DeleteFileResponse response);
	void onDeleteInteractionChoiceSetResponse(DeleteInteractionChoiceSetResponse response);
	void onDeleteSubMenuResponse(DeleteSubMenuResponse response);
	void onDiagnosticMessageResponse(DiagnosticMessageResponse response);
	void onEndAudioPassThruResponse(EndAudioPassThruResponse response);
	void onError(String info, Exception e);
	void onGenericResponse(GenericResponse response);
	void onGetDTCsResponse(GetDTCsResponse response);
	void onGetVehicleDataResponse(GetVehicleDataResponse response);
	void onListFilesResponse(ListFilesResponse response);
	void onOnAudioPassThru(OnAudioPassThru notification);
	void onOnButtonEvent(OnButtonEvent notification);
	void onOnButtonPress(OnButtonPress notification);
	void onOnCommand(OnCommand notification);
	void onOnDriverDistraction(OnDriverDistraction notification);
	void onOnHMIStatus(OnHMIStatus notification);
	void onOnHashChange(OnHashChange response);
	void onOnKeyboardInput(OnKeyboardInput response);
	void onOnLanguageChange(OnLanguageChange notification);
	void onOnLockScreenNotification(OnLockScreenStatus response);
	void onOnPermissionsChange(OnPermissionsChange notification);
	void onOnSystemRequest(OnSystemRequest response);
	void onOnTBTClientState(OnTBTClientState notification);
	void onOnTouchEvent(OnTouchEvent response);
	void onOnVehicleData(OnVehicleData notification);
	void onPerformAudioPassThruResponse(PerformAudioPassThruResponse response);
	void onPerformInteractionResponse(PerformInteractionResponse response);
	void onProxyClosed(String info, Exception e, SyncDisconnectedReason reason);
	void onPutFileResponse(PutFileResponse response);
	void onReadDIDResponse(ReadDIDResponse response);
	void onResetGlobalPropertiesResponse(ResetGlobalPropertiesResponse response);
	void onScrollableMessageResponse(ScrollableMessageResponse response);
	void onSetAppIconResponse(SetAppIconResponse response);
	void onSetDisplayLayoutResponse(SetDisplayLayoutResponse response);
	void onSetGlobalPropertiesResponse(SetGlobalPropertiesResponse response);
	void onSetMediaClockTimerResponse(SetMediaClockTimerResponse response);
	void onShowResponse(ShowResponse response);
	void onSliderResponse(SliderResponse response);
	void onSpeakResponse(SpeakResponse response);
	void onSubscribeButtonResponse(SubscribeButtonResponse response);
	void onSubscribeVehicleDataResponse(SubscribeVehicleDataResponse response);
	void onSystemRequestResponse(SystemRequestResponse response);
	void onUnsubscribeButtonResponse(UnsubscribeButtonResponse response);
	void onUnsubscribeVehicleDataResponse(UnsubscribeVehicleDataResponse response);
}
