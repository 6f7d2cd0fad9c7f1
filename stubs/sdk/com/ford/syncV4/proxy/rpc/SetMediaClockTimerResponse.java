// Stand-in for the car head unit's SDK (SYNC AppLink): response to SetMediaClockTimer.
package com.ford.syncV4.proxy.rpc;

import com.ford.syncV4.proxy.RPCResponse;

public class SetMediaClockTimerResponse extends RPCResponse {
}
