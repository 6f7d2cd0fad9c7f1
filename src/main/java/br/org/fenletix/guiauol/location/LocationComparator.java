/*
 * Orders mixed location-bearing objects by distance, nearest first, for use with a sort. A pair is
 * compared only when both objects share one of five supported types. Three of those types are
 * measured from the stored current location through UtilLocation.calcDistance, while
 * AttractionItem and PlaceAroundBean parse a distance string they already hold. Pairs of differing
 * or unsupported types compare as equal.
 */
package br.org.fenletix.guiauol.location;

import br.org.fenletix.guiauol.adapter.AddressItem;
import br.org.fenletix.guiauol.adapter.AttractionItem;
import br.org.fenletix.guiauol.manager.bean.AttractionDetailsLocalBean;
import br.org.fenletix.guiauol.manager.bean.PlaceAroundBean;
import br.org.fenletix.guiauol.manager.bean.TheaterBean;
import br.org.fenletix.guiauol.maps.bean.Point;
import br.org.fenletix.guiauol.util.UtilLocation;
import br.org.fenletix.guiauol.util.UtilString;

import java.util.Comparator;

public class LocationComparator implements Comparator<Object> {

    /**
     * Reference point for the computed distances; the string-distance types never read it.
     */
    private Point mCurrentLocation = null;

    public LocationComparator(Point currentLocation) {

        mCurrentLocation = currentLocation;
    }

    @Override
    public int compare(Object object1, Object object2) {

        // Starting at zero makes mixed or unknown pairs equal, so a stable sort such as
        // Collections.sort leaves them in their relative order.
        int ret = 0;

        Point location1 = null;
        Point location2 = null;

        if (object1 instanceof AttractionDetailsLocalBean && object2 instanceof AttractionDetailsLocalBean) {

            final AttractionDetailsLocalBean attractionDetailsLocalBean1 = (AttractionDetailsLocalBean)object1;
            final AttractionDetailsLocalBean attractionDetailsLocalBean2 = (AttractionDetailsLocalBean)object2;
            location1 = attractionDetailsLocalBean1.getAddressLocation();
            location2 = attractionDetailsLocalBean2.getAddressLocation();
            Double distance1 = UtilLocation.calcDistance(mCurrentLocation, location1);
            Double distance2 = UtilLocation.calcDistance(mCurrentLocation, location2);
            // Ascending order: with distances 2.0 and 5.0, compareTo returns a negative value and
            // the first object sorts ahead.
            ret = distance1.compareTo(distance2);
        }
        if (object1 instanceof AddressItem && object2 instanceof AddressItem) {

            final AddressItem addressItem1 = (AddressItem)object1;
            final AddressItem addressItem2 = (AddressItem)object2;
            location1 = addressItem1.getLocation();
            location2 = addressItem2.getLocation();
            Double distance1 = UtilLocation.calcDistance(mCurrentLocation, location1);
            Double distance2 = UtilLocation.calcDistance(mCurrentLocation, location2);
            ret = distance1.compareTo(distance2);
        }
        if (object1 instanceof AttractionItem && object2 instanceof AttractionItem) {

            final AttractionItem attractionItem1 = (AttractionItem)object1;
            final AttractionItem attractionItem2 = (AttractionItem)object2;
            // The distance here is whatever string the item carries, parsed by
            // UtilString.parseDouble; a null result is handled below.
            Double distance1 = UtilString.parseDouble(attractionItem1.getDistance());
            Double distance2 = UtilString.parseDouble(attractionItem2.getDistance());
            // Missing distances sort last: comparing a parsed 1.5 with a null result gives -1,
            // keeping the measured item first, and two nulls tie at 0.
            if (distance1 != null && distance2 != null) {

                ret = distance1.compareTo(distance2);

            } else if (distance1 == null && distance2 == null) {

                ret = 0;

            } else if (distance1 == null) {

                ret = 1;

            } else if (distance2 == null) {

                ret = -1;
            }
        }
        // Same rules as AttractionItem: parsed string distances, ascending, with nulls placed
        // last.
        if (object1 instanceof PlaceAroundBean && object2 instanceof PlaceAroundBean) {

            final PlaceAroundBean placeAroundBean1 = (PlaceAroundBean)object1;
            final PlaceAroundBean placeAroundBean2 = (PlaceAroundBean)object2;
            Double distance1 = UtilString.parseDouble(placeAroundBean1.getDistance());
            Double distance2 = UtilString.parseDouble(placeAroundBean2.getDistance());
            if (distance1 != null && distance2 != null) {

                ret = distance1.compareTo(distance2);

            } else if (distance1 == null && distance2 == null) {

                ret = 0;

            } else if (distance1 == null) {

                ret = 1;

            } else if (distance2 == null) {

                ret = -1;
            }
        }
        if (object1 instanceof TheaterBean && object2 instanceof TheaterBean) {

            final TheaterBean placeAroundBean1 = (TheaterBean)object1;
            final TheaterBean placeAroundBean2 = (TheaterBean)object2;
            // Theaters have no ready Point, so one is built from their latitude and longitude.
            location1 = new Point(placeAroundBean1.getLatitude(), placeAroundBean1.getLongitude());
            location2 = new Point(placeAroundBean2.getLatitude(), placeAroundBean2.getLongitude());
            Double distance1 = UtilLocation.calcDistance(mCurrentLocation, location1);
            Double distance2 = UtilLocation.calcDistance(mCurrentLocation, location2);
            // If either computed distance is null, ret stays at zero, so the pair stays equal
            // instead of moving to the end as with the string types.
            if (distance1 != null && distance2 != null) {

                ret = distance1.compareTo(distance2);
            }
        }

        return ret;
    }
}
