// Stand-in for the car head unit's SDK (SYNC AppLink): what the head unit screen is doing.
package com.ford.syncV4.proxy.rpc.enums;

public enum SystemContext {
	SYSCTXT_MAIN, SYSCTXT_VRSESSION, SYSCTXT_MENU
}
