// Stand-in for the car head unit's SDK (SYNC AppLink): a button shown on the head unit screen.
package com.ford.syncV4.proxy.rpc;

import com.ford.syncV4.proxy.rpc.enums.SoftButtonType;
import com.ford.syncV4.proxy.rpc.enums.SystemAction;

/**
 * Keeps only the id, text, type and system action; the SDK class also has an image and a highlight
 * flag.
 */
public class SoftButton {

	private Integer mSoftButtonID;
	private String mText;
	private SoftButtonType mType;
	private SystemAction mSystemAction;

	public Integer getSoftButtonID() {
		return mSoftButtonID;
	}

	public void setSoftButtonID(Integer softButtonID) {
		mSoftButtonID = softButtonID;
	}

	public String getText() {
		return mText;
	}

	public void setText(String text) {
		mText = text;
	}

	public SoftButtonType getType() {
		return mType;
	}

	public void setType(SoftButtonType type) {
		mType = type;
	}

	public SystemAction getSystemAction() {
		return mSystemAction;
	}

	public void setSystemAction(SystemAction systemAction) {
		mSystemAction = systemAction;
	}

	@Override
	public String toString() {
		return "SoftButton[" + mSoftButtonID + " " + mText + "]";
	}
}
