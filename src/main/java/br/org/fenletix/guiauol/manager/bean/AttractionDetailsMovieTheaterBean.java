package br.org.fenletix.guiauol.manager.bean;

import br.org.fenletix.guiauol.maps.bean.Point;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p><code>AttractionDetailsMovieTheaterBean</code> class.</p>
 */
public class AttractionDetailsMovieTheaterBean implements Serializable{

	/**
	 * A theater with its rooms and address. The address is created up front, so getAddressLocation
	 * works before setAddress and then gives (0, 0). Changing this number breaks deserialization
	 * of stored instances.
	 */
	private static final long serialVersionUID = 4749034436348428027L;

	private String mId = null;
	private String mName = null;
	private String mShareUrl = null;
	private String mUrlSite = null;
	private String mTelephone = null;
	private String mInfo = null;
	private AttractionDetailsAddressBean mAddress = new AttractionDetailsAddressBean();
	/**
	 * Starts empty, and addRoom appends to whatever list is current, including one passed to
	 * setRoomList.
	 */
	private List<RoomBean> mRoomList = new ArrayList<RoomBean>();
	private int mPositionIndex = -1;
	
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
	 * Returns the name.
	 * 
	 * @return the name.
	 */
	public String getName() {
		return mName;
	}
	
	/**
	 * Sets the name.
	 * 
	 * @param name the name to set.
	 */
	public void setName(String name) {
		mName = name;
	}
	
	/**
	 * Returns the share url.
	 * 
	 * @return the share url.
	 */
	public String getShareUrl() {
		return mShareUrl;
	}

	/**
	 * Sets the share url.
	 * 
	 * @param shareUrl the share url to set.
	 */
	public void setShareUrl(String shareUrl) {
		this.mShareUrl = shareUrl;
	}

	/**
	 * Returns the url site.
	 * 
	 * @return the url site.
	 */
	public String getUrlSite() {
		return mUrlSite;
	}

	/**
	 * Sets the url site.
	 * 
	 * @param urlSite the url site to set.
	 */
	public void setUrlSite(String urlSite) {
		this.mUrlSite = urlSite;
	}

	/**
	 * Returns the telephone.
	 * 
	 * @return the telephone.
	 */
	public String getTelephone() {
		return mTelephone;
	}

	/**
	 * Sets the telephone.
	 * 
	 * @param telephone the telephone to set.
	 */
	public void setTelephone(String telephone) {
		this.mTelephone = telephone;
	}

	/**
	 * Returns the info.
	 * 
	 * @return the info.
	 */
	public String getInfo() {
		return mInfo;
	}

	/**
	 * Sets the info.
	 * 
	 * @param info the info to set.
	 */
	public void setInfo(String info) {
		this.mInfo = info;
	}

	/**
	 * Returns the address.
	 * 
	 * @return the address.
	 */
	public AttractionDetailsAddressBean getAddress() {
		return mAddress;
	}

	/**
	 * Sets the address.
	 * 
	 * @param address the address to set.
	 */
	public void setAddress(AttractionDetailsAddressBean address) {
		// Stores the given address itself, so later edits to that object show up here.
		this.mAddress = address;
	}

	/**
	 * Returns the room list.
	 * 
	 * @return the room list.
	 */
	public List<RoomBean> getRoomList() {
		return mRoomList;
	}

	/**
	 * Sets the room list.
	 * 
	 * @param roomList the room list to set.
	 */
	public void setRoomList(List<RoomBean> roomList) {
		this.mRoomList = roomList;
	}
	
	/**
	 * Adds the room.
	 * 
	 * @param room the room to add.
	 */
	public void addRoom(RoomBean room){
		// There is no null check, so this throws NullPointerException when the room list was set
		// to null.
		mRoomList.add(room);
	}
	
	/**
	 * Sets the position on the search results.
	 * 
	 * @param position the position to set.
	 */
	public void setPositionIndex(int position) {
		mPositionIndex = position;
	}
	
	/**
	 * Returns the position on the search results.
	 * 
	 * @return the position on the search results.
	 */
	public int getPositionIndex() {
		return mPositionIndex;
	}
	
	/**
	 * Returns the address location.
	 * 
	 * @return the address location.
	 */
	public Point getAddressLocation() {
		// Throws NullPointerException only after setAddress(null). Otherwise it builds a fresh
		// point from the address's current coordinates.
		return mAddress.getLocation();
	}
}
