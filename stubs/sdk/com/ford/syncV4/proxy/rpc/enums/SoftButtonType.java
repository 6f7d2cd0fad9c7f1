// Stand-in for the car head unit's SDK (SYNC AppLink): kind of a soft button.
package com.ford.syncV4.proxy.rpc.enums;

public enum SoftButtonType {
	SBT_TEXT
}
