// Stand-in for the car head unit's SDK (SYNC AppLink): the OnSystemRequest notification.
package com.ford.syncV4.proxy.rpc;

import com.ford.syncV4.proxy.RPCNotification;

public class OnSystemRequest extends RPCNotification {
}
