package br.org.fenletix.guiauol.manager.bean;

import br.org.fenletix.guiauol.maps.bean.Point;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p><code>AttractionDetailsLocalBean</code> class.</p>
 */
public class AttractionDetailsLocalBean implements Serializable{

	/**
	 * One location of a place or event, with name, telephone, features, schedules and address.
	 * Features and address start null, while the schedule list starts empty. Changing this number
	 * breaks deserialization of stored instances.
	 */
	private static final long serialVersionUID = 4817902711800514233L;
	
	private String mId = null;
	private String mName = null;
	private String mTelephone = null;
	private AttractionDetailsLocalFeaturesBean mFeatures = null;
	private List<AttractionDetailsScheduleBean> mScheduleList = new ArrayList<AttractionDetailsScheduleBean>();
	private AttractionDetailsAddressBean mAddress = null;
	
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
		mTelephone = telephone;
	}

	/**
	 * Returns the features.
	 * 
	 * @return the features
	 */
	public AttractionDetailsLocalFeaturesBean getFeatures() {
		return mFeatures;
	}

	/**
	 * Sets the features.
	 * 
	 * @param features the features to set
	 */
	public void setFeatures(AttractionDetailsLocalFeaturesBean features) {
		mFeatures = features;
	}

	/**
	 * Returns the schedule list.
	 * 
	 * @return the schedule list.
	 */
	public List<AttractionDetailsScheduleBean> getScheduleList() {
		return mScheduleList;
	}
	
	/**
	 * Add the schedule.
	 * 
	 * @param schedule add the schedule.
	 */
	public void addSchedule(AttractionDetailsScheduleBean schedule) {
		// Skips the add when the schedule list was set to null, so the schedule is lost without an
		// error.
		if(mScheduleList != null){
			mScheduleList.add(schedule);
		}
	}
	/**
	 * Sets the schedule list.
	 * 
	 * @param scheduleList the list with schedules.
	 */
	public void setScheduleList(List<AttractionDetailsScheduleBean> scheduleList) {
		// Keeps the given list itself, and passing null turns addSchedule into a no-op.
		mScheduleList = scheduleList;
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
	 * Returns the address location.
	 * 
	 * @return the address location.
	 */
	public Point getAddressLocation() {
		// The address must be set first, because with the default null address this throws
		// NullPointerException. Each call returns a fresh point from the address's current
		// coordinates.
		return mAddress.getLocation();
	}

	/**
	 * Sets the address.
	 * 
	 * @param address the address to set.
	 */
	public void setAddress(AttractionDetailsAddressBean address) {
		mAddress = address;
	}	
}
