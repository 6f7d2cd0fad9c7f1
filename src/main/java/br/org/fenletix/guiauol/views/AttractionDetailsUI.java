package br.org.fenletix.guiauol.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.custom.CustomRatingBar;

/**
 * Maps the UI components of the attraction details: address, phone, web site, working hours,
 * price, other information and payment methods. The address, phone and web site ids are those of
 * MovieTheaterUI.
 */
public class AttractionDetailsUI {

	/** Address: container (opens the map), street, neighbourhood and distance. */
	public ViewGroup mAddressContainer = null;
	public TextView mStreetNameLabel = null;
	/**
	 * Optional: null when the layout has no neighbourhood label.
	 */
	public TextView mNeighbourhoodNameLabel = null;
	public TextView mAddressDistance = null;

	/** Phone: container (starts a call) and number. */
	public ViewGroup mPhoneContainer = null;
	public TextView mPhoneNumberLabel = null;

	/** Web site: container (opens the browser) and address. */
	public ViewGroup mWebSiteContainer = null;
	public TextView mWebSiteLabel = null;

	/** Working hours. */
	public ViewGroup mWorkingHoursContainer = null;
	public TextView mWorkingHoursLabel = null;

	/** Price: container, price tier bar and average price. */
	public ViewGroup mPriceContainer = null;
	public CustomRatingBar mRatingBar = null;
	public TextView mPriceValueLabel = null;

	/** Other information. */
	public TextView mOtherInfoLabel = null;

	/** Payment methods: credit cards and meal tickets, each with a row of logos. */
	public ViewGroup mPaymentMethodContainer = null;
	public ViewGroup mContainerCreditCards = null;
	public ViewGroup mContainerLogoCreditCards = null;
	public ViewGroup mContainerTickets = null;
	public ViewGroup mContainerLogoTickets = null;

	/**
	 * Map the attraction details components.
	 * 
	 * @param pRootView
	 *            the root view.
	 * @return boolean values indicating if the components were mapped without errors.
	 */
	public boolean mapDetails(View pRootView) {
		// Every view except the neighbourhood label is required. A missing one clears collect,
		// but mapping goes on so the views that are found still get assigned.
		boolean collect = true;
		View localComp = null;

		// get the address container.
		localComp = pRootView.findViewById(R.id.details_address_container);
		if (localComp != null) {
			mAddressContainer = (ViewGroup) localComp;
		} else {
			collect = false;
		}

		// get the street text.
		localComp = pRootView.findViewById(R.id.text_address_street_number);
		if (localComp != null) {
			mStreetNameLabel = (TextView) localComp;
		} else {
			collect = false;
		}

		// get the neighbourhood text. It is optional and callers check it for null.
		localComp = pRootView.findViewById(R.id.text_address_neighborhood_region);
		if (localComp != null) {
			mNeighbourhoodNameLabel = (TextView) localComp;
		}

		// get the distance text.
		localComp = pRootView.findViewById(R.id.text_address_distance);
		if (localComp != null) {
			mAddressDistance = (TextView) localComp;
		} else {
			collect = false;
		}

		// get the phone container.
		localComp = pRootView.findViewById(R.id.details_phone_container);
		if (localComp != null) {
			mPhoneContainer = (ViewGroup) localComp;
		} else {
			collect = false;
		}

		// get the phone number text.
		localComp = pRootView.findViewById(R.id.text_phone_number_default);
		if (localComp != null) {
			mPhoneNumberLabel = (TextView) localComp;
		} else {
			collect = false;
		}

		// get the web site container.
		localComp = pRootView.findViewById(R.id.event_web_site);
		if (localComp != null) {
			mWebSiteContainer = (ViewGroup) localComp;
		} else {
			collect = false;
		}

		// get the web site text.
		localComp = pRootView.findViewById(R.id.text_web_site);
		if (localComp != null) {
			mWebSiteLabel = (TextView) localComp;
		} else {
			collect = false;
		}

		// get the working hours container.
		localComp = pRootView.findViewById(R.id.details_working_hours_container);
		if (localComp != null) {
			mWorkingHoursContainer = (ViewGroup) localComp;
		} else {
			collect = false;
		}

		// get the working hours text.
		localComp = pRootView.findViewById(R.id.text_working_hours);
		if (localComp != null) {
			mWorkingHoursLabel = (TextView) localComp;
		} else {
			collect = false;
		}

		// get the price container.
		localComp = pRootView.findViewById(R.id.details_price_container);
		if (localComp != null) {
			mPriceContainer = (ViewGroup) localComp;
		} else {
			collect = false;
		}

		// get the price tier bar.
		localComp = pRootView.findViewById(R.id.details_price_rating);
		if (localComp != null) {
			mRatingBar = (CustomRatingBar) localComp;
		} else {
			collect = false;
		}

		// get the average price text.
		localComp = pRootView.findViewById(R.id.text_price_value);
		if (localComp != null) {
			mPriceValueLabel = (TextView) localComp;
		} else {
			collect = false;
		}

		// get the other information text.
		localComp = pRootView.findViewById(R.id.text_other_info);
		if (localComp != null) {
			mOtherInfoLabel = (TextView) localComp;
		} else {
			collect = false;
		}

		// get the payment method container.
		localComp = pRootView.findViewById(R.id.details_payment_container);
		if (localComp != null) {
			mPaymentMethodContainer = (ViewGroup) localComp;
		} else {
			collect = false;
		}

		// get the credit cards container.
		localComp = pRootView.findViewById(R.id.payment_credit_cards_container);
		if (localComp != null) {
			mContainerCreditCards = (ViewGroup) localComp;
		} else {
			collect = false;
		}

		// get the credit card logos row.
		localComp = pRootView.findViewById(R.id.payment_credit_cards_logos);
		if (localComp != null) {
			mContainerLogoCreditCards = (ViewGroup) localComp;
		} else {
			collect = false;
		}

		// get the tickets container.
		localComp = pRootView.findViewById(R.id.payment_tickets_container);
		if (localComp != null) {
			mContainerTickets = (ViewGroup) localComp;
		} else {
			collect = false;
		}

		// get the ticket logos row.
		localComp = pRootView.findViewById(R.id.payment_tickets_logos);
		if (localComp != null) {
			mContainerLogoTickets = (ViewGroup) localComp;
		} else {
			collect = false;
		}

		return collect;
	}
}
