// Stand-in for the car head unit's SDK (SYNC AppLink): one entry of an interaction choice set.
package com.ford.syncV4.proxy.rpc;

import java.util.Vector;

public class Choice {

	private Integer mChoiceID;
	private String mMenuName;
	private Vector<String> mVrCommands;

	public Integer getChoiceID() {
		return mChoiceID;
	}

	public void setChoiceID(Integer choiceID) {
		mChoiceID = choiceID;
	}

	public String getMenuName() {
		return mMenuName;
	}

	public void setMenuName(String menuName) {
		mMenuName = menuName;
	}

	public Vector<String> getVrCommands() {
		return mVrCommands;
	}

	public void setVrCommands(Vector<String> vrCommands) {
		mVrCommands = vrCommands;
	}

	@Override
	public String toString() {
		return "Choice[" + mChoiceID + " " + mMenuName + " " + mVrCommands + "]";
	}
}
