/*
 * Describes one screening time of a movie, with flags for 3D, dubbed, debut and premiere. The time
 * is kept as text and each flag is set independently through its setter.
 */
package br.org.fenletix.guiauol.manager.bean;

import java.io.Serializable;

public class MovieSessionBean implements Serializable {

	private static final long serialVersionUID = 1750644517756957797L;

	private String mTime = null;
	
	private boolean mIs3d = false;
	
	private boolean mIsDubbed = false;
	
	private boolean mIsDebut = false;
	
	/**
	 * Unlike the other flags this one starts true, so a new session counts as a premiere until
	 * setPremiere(false) is called.
	 */
	private boolean mIsPremiere = true; 

	public String getTime() {
		return mTime;
	}

	public void setTime(String mTime) {
		this.mTime = mTime;
	}

	public boolean is3d() {
		return mIs3d;
	}

	public void setIs3d(boolean mIs3d) {
		this.mIs3d = mIs3d;
	}

	public boolean isDubbed() {
		return mIsDubbed;
	}

	public void setIsDubbed(boolean mIsDubbed) {
		this.mIsDubbed = mIsDubbed;
	}

	public boolean isDebut() {
		return mIsDebut;
	}

	public void setDebut(boolean isDebut) {
		this.mIsDebut = isDebut;
	}

	public boolean isPremiere() {
		return mIsPremiere;
	}

	public void setPremiere(boolean isPremiere) {
		this.mIsPremiere = isPremiere;
	}

}
