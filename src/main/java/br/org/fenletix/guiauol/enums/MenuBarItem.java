/*
 * Menu bar items: home, ten categories, then filter and config.
 */
package br.org.fenletix.guiauol.enums;

public enum MenuBarItem {

	HOME,
	CAT_MOVIE,
	CAT_REST,
	CAT_BARS,
	CAT_GROC,
	CAT_NIGHT,
	CAT_SHOWS,
	CAT_THEATER,
	CAT_CHILD,
	CAT_EXPO,
	CAT_STROLL,
	FILTER,
	CONFIG
	
}
