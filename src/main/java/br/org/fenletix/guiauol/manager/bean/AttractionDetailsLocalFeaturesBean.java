package br.org.fenletix.guiauol.manager.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p><code>AttractionDetailsLocalFeaturesBean</code> class.</p>
 */
public class AttractionDetailsLocalFeaturesBean implements Serializable{

	/**
	 * Features of a location. Lists start empty, flags start false, and string fields start null
	 * and are stored as given, with no parsing of price, tier or capacity. Changing this number
	 * breaks deserialization of stored instances.
	 */
	private static final long serialVersionUID = -6937011030963778716L;
	
 	private List<String> mCreditCards = new ArrayList<String>();
 	private List<String> mTickets = new ArrayList<String>();
 	private List<String> mPictures = new ArrayList<String>();
	/**
	 * Average price and price tier are separate strings, and neither is derived from the other.
	 */
	private String mAveragePrice = null;
	private String mPriceTier = null;
	private String mParkingInfo = null;
	private String mUrlSite = null;
	private String mCuisine = null;
	private String mChef = null;
	private String mCapacity = null;
	/**
	 * The flags are boxed Booleans, so every setter also accepts null. The matching getter then
	 * returns null, and using that result directly in a condition throws NullPointerException on
	 * unboxing.
	 */
	private Boolean mAcceptChecks = false;
	private Boolean mDelivery = false;
	private Boolean mTicketsDelivery = false;
	private Boolean mAirConditioning = false;
	private Boolean mOutdoorArea = false;
	private Boolean mDJResident = false;
	private Boolean mDiaperChangingArea = false;
	private Boolean mObeseSeats = false;
	private Boolean mDisabledAccess = false;
	private Boolean mWifi = false;
	private Boolean mWhellchairArea = false;
	private Boolean mAcceptReservation = false;
	private String mSommelier = null;
	private Boolean mPhoneTicket = false;
	private Boolean mFoodCourt = false;
	private Boolean mSmokingArea = false;
	private Boolean mSmokingPermition = false;
	
	/**
	 * Returns the credit cards.
	 * 
	 * @return the credit cards.
	 */
	public List<String> getCreditCards() {
		// Returns the live list, so callers adding or removing entries change this bean.
		return mCreditCards;
	}

	/**
	 * Add credit card.
	 * 
	 * @param cc add credit card.
	 */
	public void addCreditCard(String cc) {
		// Skips the add when the list was set to null, so the entry is lost without an error.
		if(mCreditCards != null){
			mCreditCards.add(cc);
		}
	}
	
	/**
	 * Sets the credit cards list.
	 * 
	 * @param creditCards the list with credit cards.
	 */
	public void setCreditCards(List<String> creditCards) {
		// Keeps the caller's list itself rather than a copy, and passing null makes addCreditCard
		// do nothing.
		mCreditCards = creditCards;
	}

	/**
	 * Returns the tickets.
	 * 
	 * @return the tickets.
	 */
	public List<String> getTickets() {
		// Returns the live list, so changes made by the caller affect this bean.
		return mTickets;
	}

	/**
	 * Add ticket.
	 * 
	 * @param ticket add ticket.
	 */
	public void addTicket(String ticket) {
		// Does nothing once the ticket list has been set to null.
		if(mTickets != null){
			mTickets.add(ticket);
		}
	}
	
	/**
	 * Sets the tickets list.
	 * 
	 * @param tickets the list with tickets.
	 */
	public void setTickets(List<String> tickets) {
		// Keeps the given list itself, and null makes addTicket a no-op.
		mTickets = tickets;
	}

	/**
	 * Returns the pictures list.
	 * 
	 * @return the pictures list.
	 */
	public List<String> getPictures() {
		// Returns the live list, so changes made by the caller affect this bean.
		return mPictures;
	}
	
	/**
	 * Add picture.
	 * 
	 * @param picture add picture.
	 */
	public void addPicture(String picture) {
		// Does nothing once the picture list has been set to null.
		if(mPictures != null){
			mPictures.add(picture);
		}
	}
	
	/**
	 * Sets the pictures list.
	 * 
	 * @param pictures the list with pictures.
	 */
	public void setPictures(List<String> pictures) {
		// Keeps the given list itself, and null makes addPicture a no-op.
		mPictures = pictures;
	}

	/**
	 * Returns the average price.
	 * 
	 * @return the average price.
	 */
	public String getAveragePrice() {
		return mAveragePrice;
	}

	/**
	 * Sets the average price.
	 * 
	 * @param averagePrice the average price to set.
	 */
	public void setAveragePrice(String averagePrice) {
		mAveragePrice = averagePrice;
	}

	/**
	 * Returns the price tier.
	 * 
	 * @return the price tier.
	 */
	public String getPriceTier() {
		return mPriceTier;
	}

	/**
	 * Sets the price tier.
	 * 
	 * @param priceTier the price tier to set.
	 */
	public void setPriceTier(String priceTier) {
		mPriceTier = priceTier;
	}

	/**
	 * Returns the parking info.
	 * 
	 * @return the parking info.
	 */
	public String getParkingInfo() {
		return mParkingInfo;
	}

	/**
	 * Sets the parking info.
	 * 
	 * @param parkingInfo the parking info to set.
	 */
	public void setParkingInfo(String parkingInfo) {
		mParkingInfo = parkingInfo;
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
		mUrlSite = urlSite;
	}

	/**
	 * Returns the cuisine.
	 * 
	 * @return the cuisine.
	 */
	public String getCuisine() {
		return mCuisine;
	}

	/**
	 * Sets the cuisine.
	 * 
	 * @param cuisine the cuisine to set.
	 */
	public void setCuisine(String cuisine) {
		mCuisine = cuisine;
	}

	/**
	 * Returns the chef.
	 * 
	 * @return the chef.
	 */
	public String getChef() {
		return mChef;
	}

	/**
	 * Sets the chef.
	 * 
	 * @param chef the chef to set.
	 */
	public void setChef(String chef) {
		mChef = chef;
	}

	/**
	 * Returns the capacity.
	 * 
	 * @return the capacity.
	 */
	public String getCapacity() {
		return mCapacity;
	}

	/**
	 * Sets the capacity.
	 * 
	 * @param capacity the capacity to set.
	 */
	public void setCapacity(String capacity) {
		mCapacity = capacity;
	}

	/**
	 * Are Checks Accepted.
	 * 
	 * @return true if Checks are Accepted, otherwise false.
	 */
	public Boolean isAcceptChecks() {
		return mAcceptChecks;
	}

	/**
	 * Sets if Checks are Accepted.
	 * 
	 * @param acceptTickets true if Checks are Accepted, otherwise false.
	 */
	public void setAcceptChecks(Boolean acceptTickets) {
		this.mAcceptChecks = acceptTickets;
	}

	/**
	 * Is Delivery.
	 * 
	 * @return true is Delivery, otherwise false.
	 */
	public Boolean isDelivery() {
		return mDelivery;
	}

	/**
	 * Sets Delivery.
	 * 
	 * @param delivery true is Delivery, otherwise false.
	 */
	public void setDelivery(Boolean delivery) {
		this.mDelivery = delivery;
	}

	/**
	 * Is Tickets Delivery.
	 * 
	 * @return true is Tickets Delivery, otherwise false.
	 */
	public Boolean isTicketsDelivery() {
		return mTicketsDelivery;
	}

	/**
	 * Sets Tickets Delivery.
	 * 
	 * @param ticketsDelivery true is Tickets Delivery, otherwise false.
	 */
	public void setTicketsDelivery(Boolean ticketsDelivery) {
		this.mTicketsDelivery = ticketsDelivery;
	}

	/**
	 * Is Air Conditioning.
	 * 
	 * @return true is Air Conditioning, otherwise false.
	 */
	public Boolean isAirConditioning() {
		return mAirConditioning;
	}

	/**
	 * Sets Air Conditioning.
	 * 
	 * @param airConditioning true is Air Conditioning, otherwise false.
	 */
	public void setAirConditioning(Boolean airConditioning) {
		mAirConditioning = airConditioning;
	}

	/**
	 * Is Outdoor Area.
	 * 
	 * @return true is Outdoor Area, otherwise false.
	 */
	public Boolean isOutdoorArea() {
		return mOutdoorArea;
	}

	/**
	 * Sets Outdoor Area.
	 * 
	 * @param outdoorArea true is Outdoor Area, otherwise false.
	 */
	public void setOutdoorArea(Boolean outdoorArea) {
		this.mOutdoorArea = outdoorArea;
	}

	/**
	 * Is DJ resident.
	 * 
	 * @return true is DJ resident, otherwise false.
	 */
	public Boolean isDJResident() {
		return mDJResident;
	}

	/**
	 * Sets DJ resident.
	 * 
	 * @param dJResident true is DJ resident, otherwise false.
	 */
	public void setDJResident(Boolean dJResident) {
		mDJResident = dJResident;
	}

	/**
	 * Is Diaper Changing Area.
	 * 
	 * @return true is Diaper Changing Area, otherwise false.
	 */
	public Boolean isDiaperChangingArea() {
		return mDiaperChangingArea;
	}

	/**
	 * Sets Diaper Changing Area.
	 * 
	 * @param diaperChangingArea true is Diaper Changing Area, otherwise false.
	 */
	public void setDiaperChangingArea(Boolean diaperChangingArea) {
		mDiaperChangingArea = diaperChangingArea;
	}

	/**
	 * Is Obese Seats.
	 * 
	 * @return true is Obese Seats, otherwise false.
	 */
	public Boolean isObeseSeats() {
		return mObeseSeats;
	}

	/**
	 * Sets Obese Seats.
	 * 
	 * @param obeseSeats true is Obese Seats, otherwise false.
	 */
	public void setObeseSeats(Boolean obeseSeats) {
		mObeseSeats = obeseSeats;
	}

	/**
	 * Is Disabled Access.
	 * 
	 * @return true is Disabled Access, otherwise false.
	 */
	public Boolean isDisabledAccess() {
		return mDisabledAccess;
	}

	/**
	 * Sets Disabled Access.
	 * 
	 * @param disabledAccess true is Disabled Access, otherwise false.
	 */
	public void setDisabledAccess(Boolean disabledAccess) {
		mDisabledAccess = disabledAccess;
	}

	/**
	 * Is Wi-fi.
	 * 
	 * @return true is Wi-fi, otherwise false.
	 */
	public Boolean isWifi() {
		return mWifi;
	}

	/**
	 * Sets Wi-fi.
	 * 
	 * @param wifi true is Wi-fi, otherwise false.
	 */
	public void setWifi(Boolean wifi) {
		mWifi = wifi;
	}

	/**
	 * Is Whellchair Area.
	 * 
	 * @return true is Whellchair Area, otherwise false.
	 */
	public Boolean isWhellchairArea() {
		return mWhellchairArea;
	}

	/**
	 * Sets Whellchair Area.
	 * 
	 * @param whellchairArea true is Whellchair Area, otherwise false.
	 */
	public void setWhellchairArea(Boolean whellchairArea) {
		mWhellchairArea = whellchairArea;
	}

	/**
	 * Accept Reservation.
	 * 
	 * @return true is Accept Reservation, otherwise false.
	 */
	public Boolean isAcceptReservation() {
		return mAcceptReservation;
	}

	/**
	 * Sets Accept Reservation.
	 * 
	 * @param acceptReservation true is Accept Reservation, otherwise false.
	 */
	public void setAcceptReservation(Boolean acceptReservation) {
		mAcceptReservation = acceptReservation;
	}

	/**
	 * Returns the sommelier.
	 * 
	 * @return the sommelier.
	 */
	public String getSommelier() {
		return mSommelier;
	}

	/**
	 * Sets the sommelier.
	 * 
	 * @param sommelier the sommelier to set.
	 */
	public void setSommelier(String sommelier) {
		mSommelier = sommelier;
	}
	
	/**
	 * Is Phone Ticket.
	 * 
	 * @return true is Phone Ticket, otherwise false.
	 */
	public Boolean isPhoneTicket() {
		return mPhoneTicket;
	}

	/**
	 * Sets Phone Ticket.
	 * 
	 * @param phoneTicket true is Phone Ticket, otherwise false.
	 */
	public void setPhoneTicket(Boolean phoneTicket) {
		mPhoneTicket = phoneTicket;
	}

	/**
	 * Is Food Court.
	 * 
	 * @return true is Food Court, otherwise false.
	 */
	public Boolean isFoodCourt() {
		return mFoodCourt;
	}

	/**
	 * Sets Food Court.
	 * 
	 * @param foodCourt true is Food Court, otherwise false.
	 */
	public void setFoodCourt(Boolean foodCourt) {
		mFoodCourt = foodCourt;
	}

	/**
	 * Is Smoking Area.
	 * 
	 * @return true is Smoking Area, otherwise false.
	 */
	public Boolean isSmokingArea() {
		return mSmokingArea;
	}

	/**
	 * Sets Smoking Area.
	 * 
	 * @param smokingArea true is Smoking Area, otherwise false.
	 */
	public void setSmokingArea(Boolean smokingArea) {
		// Smoking area and smoking permission are independent flags, and setting one never changes
		// the other.
		mSmokingArea = smokingArea;
	}

	/**
	 * Is Smoking Permission.
	 * 
	 * @return true is Smoking Permission, otherwise false.
	 */
	public Boolean isSmokingPermition() {
		return mSmokingPermition;
	}

	/**
	 * Sets Smoking Permission.
	 * 
	 * @param smokingPermition true is Smoking Permission, otherwise false.
	 */
	public void setSmokingPermition(Boolean smokingPermition) {
		mSmokingPermition = smokingPermition;
	}
}
