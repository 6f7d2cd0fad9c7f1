// Stand-in for the car head unit's SDK (SYNC AppLink): the OnTouchEvent notification.
package com.ford.syncV4.proxy.rpc;

import com.ford.syncV4.proxy.RPCNotification;

public class OnTouchEvent extends RPCNotification {
}
