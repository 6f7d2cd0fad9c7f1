/*
 * Names the five home tabs, from FAVORITE through BEST.
 */
package br.org.fenletix.guiauol.enums;

public enum HomeTabType {
	FAVORITE,
	TODAY,
	NEAR_HERE,
	UNMISSABLE,
	BEST
}
