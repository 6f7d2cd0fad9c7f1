package br.org.fenletix.guiauol.manager.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p><code>AttractionDetailsPlaceOrEventBean</code> class.</p>
 */
public abstract class AttractionDetailsPlaceOrEventBean implements Serializable{

	/**
	 * Shared base for place and event details, holding the id, share URL and list of locals.
	 * Changing this number breaks deserialization of stored subclass instances.
	 */
	private static final long serialVersionUID = 2427857999832132416L;
	
	private String mId = null;
	private String mShareUrl = null;
	private List<AttractionDetailsLocalBean> mLocals = new ArrayList<AttractionDetailsLocalBean>();
	
	/**
	 * Returns the id.
	 * 
	 * @return the id.
	 */
	public String getId() {
		return mId;
	}

	/**
	 * Sets the id.
	 * 
	 * @param id the id to set.
	 */
	public void setId(String id) {
		mId = id;
	}
	
	/**
	 * Returns the locals list.
	 * 
	 * @return the locals list.
	 */
	public List<AttractionDetailsLocalBean> getLocals() {
		return mLocals;
	}
		
	/**
	 * Add local.
	 * 
	 * @param local add local.
	 */
	public void addLocal(AttractionDetailsLocalBean local) {
		// Skips the add when the locals list was set to null.
		if(mLocals != null){
			mLocals.add(local);
		}
	}
	
	/**
	 * Sets the locals list.
	 * 
	 * @param locals the list with locals.
	 */
	public void setLocals(List<AttractionDetailsLocalBean> locals) {
		// Keeps the caller's list itself, and null turns addLocal into a no-op.
		this.mLocals = locals;
	}
	
	/**
	 * Returns the shareUrl.
	 * 
	 * @return the shareUrl
	 */
	public String getShareUrl() {
		return mShareUrl;
	}

	/**
	 * Sets the shareUrl.
	 * 
	 * @param shareUrl the shareUrl to set
	 */
	public void setShareUrl(String shareUrl) {
		this.mShareUrl = shareUrl;
	}

}
