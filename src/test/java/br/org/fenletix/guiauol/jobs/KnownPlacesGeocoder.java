package br.org.fenletix.guiauol.jobs;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Test stand-in for the platform geocoder (a Robolectric shadow of {@link Geocoder}): it knows
 * only the places a test adds, finds them by street or postal code (digits compared without the
 * mask) and gives the nearest known place for a point.
 */
@Implements(Geocoder.class)
public class KnownPlacesGeocoder {

	private static final List<Address> PLACES = new ArrayList<Address>();

	/** Adds a place the geocoder knows. */
	public static void add(String street, String postalCode, String city, double latitude, double longitude) {
		Address address = new Address(new Locale("pt", "BR"));
		address.setAddressLine(0, street);
		address.setPostalCode(postalCode);
		address.setLocality(city);
		address.setLatitude(latitude);
		address.setLongitude(longitude);
		PLACES.add(address);
	}

	@Implementation
	protected static boolean isPresent() {
		return true;
	}

	@Implementation
	protected List<Address> getFromLocationName(String name, int maxResults) {
		List<Address> found = new ArrayList<Address>();
		String digits = name.replaceAll("\\D", "");
		for (Address a : PLACES) {
			boolean byCode = digits.length() > 0 && a.getPostalCode().replaceAll("\\D", "").equals(digits);
			if ((byCode || a.getAddressLine(0).toLowerCase(Locale.ROOT).contains(name.toLowerCase(Locale.ROOT)))
					&& found.size() < maxResults) {
				found.add(a);
			}
		}
		return found;
	}

	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
		List<Address> found = new ArrayList<Address>();
		Address nearest = null;
		for (Address a : PLACES) {
			if (nearest == null || dist(a, latitude, longitude) < dist(nearest, latitude, longitude)) {
				nearest = a;
			}
		}
		if (nearest != null && maxResults > 0) {
			found.add(nearest);
		}
		return found;
	}

	private static double dist(Address a, double latitude, double longitude) {
		return Math.hypot(a.getLatitude() - latitude, a.getLongitude() - longitude);
	}

	/** Forgets the places (between tests). */
	@Resetter
	public static void reset() {
		PLACES.clear();
	}
}
