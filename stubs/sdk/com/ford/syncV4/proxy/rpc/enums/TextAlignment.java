// Stand-in for the car head unit's SDK (SYNC AppLink): alignment of the shown text lines.
package com.ford.syncV4.proxy.rpc.enums;

public enum TextAlignment {
	CENTERED
}
