/*
 * Serializable holder for a hint's id, label, next value, group and last-update text, with plain
 * getters and setters.
 */
package br.org.fenletix.guiauol.adapter;

import java.io.Serializable;

public class HintItem implements Serializable {
	/**
	 * Fixed, so serialized hints stay readable after compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;

	private String mDateUpdated;
	private long mId = 0;
	private String mNext;
	private String mLabel;
	private String mGroup;

	public HintItem() {
		mId = 0;
		mDateUpdated = null;
		mLabel = null;
		mNext = null;
		mGroup = null;
	}

	/**
	 * Leaves the group null; set it with setGroup.
	 */
	public HintItem(final long id, final String label, final String next, final String dateupdated) {
		mId = id;
		mDateUpdated = dateupdated;
		mNext = next;
		mLabel = label;
	}

	public long getId() {
		return mId;
	}

	public void setId(final long id) {
		this.mId = id;
	}

	public String getDateUpdated() {
		return mDateUpdated;
	}

	public void setDateUpdated(final String dateupdated) {
		this.mDateUpdated = dateupdated;
	}

	public String getLabel() {
		return mLabel;
	}

	public void setLabel(final String label) {
		this.mLabel = label;
	}

	public String getNext() {
		return mNext;
	}

	public void setNext(final String next) {
		this.mNext = next;
	}

	public String getGroup() {
		return mGroup;
	}

	public void setGroup(final String group) {
		this.mGroup = group;
	}

}
