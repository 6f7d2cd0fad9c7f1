// Stand-in for the car head unit's SDK (SYNC AppLink): the OnAudioPassThru notification.
package com.ford.syncV4.proxy.rpc;

import com.ford.syncV4.proxy.RPCNotification;

public class OnAudioPassThru extends RPCNotification {
}
