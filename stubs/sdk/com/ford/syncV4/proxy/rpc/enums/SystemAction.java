// Stand-in for the car head unit's SDK (SYNC AppLink): what the head unit does itself when a soft button is pressed.
package com.ford.syncV4.proxy.rpc.enums;

public enum SystemAction {
	DEFAULT_ACTION
}
