/*
 * Lists the AppLink soft buttons, pairing each one's label string resource with an optional
 * string-array resource of voice commands.
 */
package br.org.fenletix.guiauol.applink;

import br.org.fenletix.guiauol.R;

public enum AppLinkEnum {

	CINEMA(R.string.applink_home_softbutton_movie_theater, R.array.applink_vr_commands_movie),
	REST(R.string.applink_home_softbutton_restaurant, R.array.applink_vr_commands_restaurant),
	BARES(R.string.applink_home_softbutton_bar, R.array.applink_vr_commands_bar_speak),
	/**
	 * Built with the one-argument constructor, so its voice command id stays null.
	 */
	EMPTY(R.string.applink_home_softbutton_empty),
	HOME(R.string.applink_item_softbutton_home, R.array.applink_vr_commands_home),
	INFO(R.string.applink_item_softbutton_info, R.array.applink_vr_commands_info),
	CALL(R.string.applink_item_softbutton_call, R.array.applink_vr_commands_call),
	MAP(R.string.applink_item_softbutton_map, R.array.applink_vr_commands_map),
	TIME(R.string.applink_item_softbutton_times, R.array.applink_vr_commands_time);
	
	private int nameId;
	/**
	 * Boxed so that null can mark a button with no voice commands.
	 */
	Integer arrayVrCommand = null;

	AppLinkEnum(int nameId) {
		this.nameId = nameId;
	}

	AppLinkEnum(int nameId, int arrayVrCommand) {
		this.nameId = nameId;
		this.arrayVrCommand = arrayVrCommand;
	}

	public int getNameId() {
		return nameId;
	}

	/**
	 * Returns null for EMPTY, so callers must check before using the result as a resource id,
	 * because auto-unboxing null throws.
	 */
	public Integer getArrayVrCommandId() {
		return arrayVrCommand;
	}
	
}
