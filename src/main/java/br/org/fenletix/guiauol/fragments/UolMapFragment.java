/*
 * Shows a Google Map in a child SupportMapFragment, centred on a target point with a category pin,
 * plus sponsor pins and a pin at the device location. The target comes from the constructor or
 * saved state; onAttach falls back to the device location when none was given. onCreateView
 * restores state and requests the map, and onMapReady then positions the camera and adds the
 * markers. The host adds attraction markers with setPlace, which records each one by title in
 * mPlaces; the click listener and the info window adapter find places through that map. setPlace
 * and resetMap do nothing until the map is ready, and drawRoute runs a direction task that draws a
 * blue polyline when it finishes.
 */
package br.org.fenletix.guiauol.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager;
import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.adapter.AttractionItem;
import br.org.fenletix.guiauol.constants.Constants;
import br.org.fenletix.guiauol.custom.CustomRatingBar;
import br.org.fenletix.guiauol.manager.MapPinManager;
import br.org.fenletix.guiauol.manager.bean.AttractionDetailsAddressBean;
import br.org.fenletix.guiauol.manager.bean.PinsBean;
import br.org.fenletix.guiauol.manager.bean.SponsorBean;
import br.org.fenletix.guiauol.maps.bean.Point;
import br.org.fenletix.guiauol.model.business.metrics.track.MapMetricsTrack;
import br.org.fenletix.guiauol.task.MapDirectionTask;
import br.org.fenletix.guiauol.util.UtilLocation;
import br.org.fenletix.guiauol.util.UtilString;
import br.org.fenletix.guiauol.util.image.ImageLoader;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class UolMapFragment extends Fragment implements OnMapReadyCallback{

    /**
     * Zoom passed to newLatLngZoom by onMapReady and setPointOnMap.
     */
    private static final int ZOOM_LEVEL = 15;

    /**
     * An anchor of 0.5 on both axes centres each icon on its coordinate.
     */
    public static final float MARKER_ANCHOR_MIDDLE = 0.5f;

    private LatLng mLatLng;

    private String mTitle;

    /**
     * When non-null, picks the drawable for the target pin in onMapReady; when null, the custom
     * info window adapter is installed instead of that pin.
     */
    private String mCategoryAbrev;
    private String mAddress;

    private GoogleMap mGoogleMap;

    /**
     * Keyed by main title, which is also the marker title; a later place with the same title
     * replaces the earlier entry.
     */
    private final HashMap<String, AttractionItem> mPlaces;

    /**
     * Last clicked marker, kept so DownloadImageListener can reopen its info window after an image
     * loads.
     */
    private Marker mMarkerClicked;

    /**
     * Pending camera, applied once by onMapReady and then cleared; it takes precedence over
     * mLatLng.
     */
    private CameraPosition mCurrentCameraPosition;

    private static final String SAVE_INSTANCE_LAT_LONG = "latitudeLongitude";

    private static final String SAVE_INSTANCE_TITLE = "title";

    private static final String SAVE_INSTANCE_CATEGORY_ABREV = "categoryAbrev";
    private static final String SAVE_INSTANCE_ADDRESS = "address";

    private static final String SAVE_INSTANCE_POSITION = "position";

    private GoogleMap.OnCameraChangeListener mOnCameraChangeListener;

    private MarkerClickListener mMarkerClickListener;

    private RouteTask mRouteTask;



    public UolMapFragment() {
        mPlaces = new HashMap<String, AttractionItem>();
    }

    public UolMapFragment(double latitude, double longitude, String title, AttractionDetailsAddressBean address, String categoryAbrev, String next) {
        mLatLng = new LatLng(latitude, longitude);
        mTitle = title;
        mPlaces = new HashMap<String, AttractionItem>();

        // With categoryAbrev "search" and next "x", the category becomes
        // NEXT_TO_CATEGORY_MAP.get("x"), or null if that key is absent; any other value, null
        // included, is kept as given.
        mCategoryAbrev = categoryAbrev != null && categoryAbrev.equals("search") ?
                Constants.NEXT_TO_CATEGORY_MAP.get(next)
                : categoryAbrev;

        if(address != null) {
            mAddress = address.getStreet();
        }
    }

    /**
     * mGoogleMap is only set in onMapReady, so this must not be called before then.
     */
    public CameraPosition getCameraPosition() {
        return mGoogleMap.getCameraPosition();
    }

    /**
     * Only stored: it takes effect the next time onMapReady runs, not on a map that is already
     * showing.
     */
    public void setCameraPosition(CameraPosition cp) {
        mCurrentCameraPosition = cp;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Runs before the map is requested, so saved values replace those from the constructor
        // before onMapReady reads them.
        restoreInstance(savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_google_map, null);

        SupportMapFragment fragmentMap = SupportMapFragment.newInstance();
        // The child manager places the map in R.id.map_container; getMapAsync later calls
        // onMapReady, where all marker work happens.
        replaceFragment(R.id.map_container, fragmentMap);
        fragmentMap.getMapAsync(this);

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only when no coordinate was given, as with the no-argument constructor; a saved
        // coordinate restored in onCreateView still overrides this.
        if (mLatLng == null) {
            Point currentLocation = UtilLocation.retrieveLocation(activity);
            mLatLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        String category = UtilString.categoryAbbrevToCategory(getContext(), mCategoryAbrev);

        // The metric is sent only when the abbreviation resolves to a category name.
        if (category != null) {
            UOLMetricsTrackerManager.getInstance().sendTrack(new MapMetricsTrack(category, mTitle));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(SAVE_INSTANCE_LAT_LONG, mLatLng);
        outState.putString(SAVE_INSTANCE_TITLE, mTitle);
        outState.putString(SAVE_INSTANCE_CATEGORY_ABREV, mCategoryAbrev);
        outState.putString(SAVE_INSTANCE_ADDRESS, mAddress);

        // The camera is saved only once the map exists; otherwise restoreInstance reads null and
        // onMapReady falls back to mLatLng.
        if (mGoogleMap != null) {
            outState.putParcelable(SAVE_INSTANCE_POSITION, mGoogleMap.getCameraPosition());
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // A running route dialog is dismissed on pause; updateResultOnUI checks isShowing, so a
        // result arriving later does not dismiss it a second time.
        if (mRouteTask != null && mRouteTask.mLoading.isShowing()) {
            mRouteTask.mLoading.dismiss();
        }
    }

    private void restoreInstance(Bundle savedInstanceSatate) {
        if (savedInstanceSatate != null) {
            // A key missing from the bundle restores as null.
            mLatLng = savedInstanceSatate.getParcelable(SAVE_INSTANCE_LAT_LONG);
            mTitle = savedInstanceSatate.getString(SAVE_INSTANCE_TITLE);
            mCategoryAbrev = savedInstanceSatate.getString(SAVE_INSTANCE_CATEGORY_ABREV);
            mAddress = savedInstanceSatate.getString(SAVE_INSTANCE_ADDRESS);
            mCurrentCameraPosition = savedInstanceSatate.getParcelable(SAVE_INSTANCE_POSITION);
        }
    }


    @Override
    public void onMapReady(final GoogleMap map) {
        mGoogleMap = map;

        // A restored or host-set camera wins once and is then cleared, so a later onMapReady
        // centres on mLatLng.
        if (mCurrentCameraPosition != null) {
            map.moveCamera(CameraUpdateFactory.newCameraPosition(mCurrentCameraPosition));
            mCurrentCameraPosition = null;
        } else {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(mLatLng, ZOOM_LEVEL));
        }

        if (mCategoryAbrev != null) {
            // The lookup result is unboxed to an int drawable id for the target pin.
            int pin_drawabe = Constants.CATEGORY_IMAGE_PIN_MAP.get(mCategoryAbrev);
            map.addMarker(new MarkerOptions()
                    .position(mLatLng)
                    .title(mTitle)
                    .icon(BitmapDescriptorFactory.fromResource(pin_drawabe))
                    .snippet(mAddress)
                    .anchor(MARKER_ANCHOR_MIDDLE, MARKER_ANCHOR_MIDDLE));
        }
        else {
            // This adapter builds contents only for markers whose title is in mPlaces.
            mGoogleMap.setInfoWindowAdapter(new PinInfoWindowAdapter());
        }

        // resetMap repeats these two calls after clearing the map.
        addSponsorPins(map);
        addLocalPin(map);

        // A listener set after the map became ready is stored but only attached on the next
        // onMapReady.
        if (mOnCameraChangeListener != null) {
            map.setOnCameraChangeListener(mOnCameraChangeListener);
        }

        map.setOnMarkerClickListener(new OnMarkerListener());

        map.getUiSettings().setIndoorLevelPickerEnabled(false);
        map.setIndoorEnabled(false);
    }

    /**
     * The point is stored even before the map is ready, so onMapReady will centre on it; a null
     * point is stored but the camera stays put.
     */
    public void setPointOnMap(LatLng latLng){
        mLatLng = latLng;

        if(mGoogleMap != null && mLatLng != null) {
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mLatLng, ZOOM_LEVEL));
        }
    }

    public void setOnCameraChangeListener(GoogleMap.OnCameraChangeListener onCameraChangeListener) {
        this.mOnCameraChangeListener = onCameraChangeListener;
    }

    public void setMarkerClickListener(MarkerClickListener markerClickListener) {
        this.mMarkerClickListener = markerClickListener;
    }

    /**
     * Needs an attached activity and a target point; each call starts a new task and replaces the
     * reference to any earlier one.
     */
    public void drawRoute() {
        if (getActivity() != null && mLatLng != null) {
            mRouteTask = new RouteTask(getActivity(), mLatLng );
            mRouteTask.execute();
        }
    }

    public void setPlace(AttractionItem place){
        // Ignored until the map is ready, or when the place's next value has no category.
        if(mGoogleMap == null || !Constants.NEXT_TO_CATEGORY_MAP.containsKey(place.getNext())){
            return;
        }

        // Storing by main title, the same string used as the marker title, is what lets clicks and
        // info windows find this item.
        mPlaces.put(place.getMainTitle(), place);
        String category = Constants.NEXT_TO_CATEGORY_MAP.get(place.getNext());

        int pinDraw = Constants.CATEGORY_IMAGE_PIN_MAP.get(category);

        MarkerOptions marker = new MarkerOptions();
        marker.position(new LatLng(place.getLatitude(), place.getLongitude()));
        marker.icon(BitmapDescriptorFactory.fromResource(pinDraw));
        marker.title(place.getMainTitle());
        marker.anchor(MARKER_ANCHOR_MIDDLE, MARKER_ANCHOR_MIDDLE);
        mGoogleMap.addMarker(marker);
    }

    /**
     * clear removes every marker and polyline, route included; only sponsor and local pins come
     * back, and mPlaces keeps its entries.
     */
    public void resetMap(){
        if(mGoogleMap != null){
            mGoogleMap.clear();
            addSponsorPins(mGoogleMap);
            addLocalPin(mGoogleMap);
        }
    }


    private void replaceFragment(int id, Fragment fragment) {
        FragmentTransaction fragmentTransaction = getChildFragmentManager()
                .beginTransaction();

        fragmentTransaction.replace(id, fragment);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // commitAllowingStateLoss lets the transaction go through even if the host's state has
        // already been saved.
        fragmentTransaction.commitAllowingStateLoss();
    }


    /**
     * Sponsors with no pin list, null pins, and pins whose bitmap getPinImage returns as null are
     * all skipped.
     */
    private void addSponsorPins(GoogleMap map) {
        if (MapPinManager.getInstance() == null) {
            return;
        }

        List<SponsorBean> sponsors = MapPinManager.getInstance().getSponsors();

        if(sponsors == null || sponsors.isEmpty()) {
            return;
        }

        Iterator<SponsorBean> iterator = sponsors.iterator();

        while(iterator.hasNext()) {

            SponsorBean sponsor = iterator.next();

            List<PinsBean> pinsList = sponsor.getPinsList();

            if (pinsList == null || pinsList.isEmpty()) {
                continue;
            }

            for(PinsBean pinInfo : pinsList){

                if (pinInfo == null) {
                    continue;
                }

                LatLng latLng = new LatLng(pinInfo.getLatitude(),pinInfo.getLongitude());
                String message = pinInfo.getLabel();

                Bitmap pinImage = MapPinManager.getInstance().getPinImage(pinInfo.getMapPinsURL());
                if(pinImage != null) {
                    map.addMarker(new MarkerOptions()
                            .position(latLng)
                            .title(message)
                            .icon(BitmapDescriptorFactory.fromBitmap(pinImage))
                            .snippet(pinInfo.getAddress())
                            .anchor(MARKER_ANCHOR_MIDDLE, MARKER_ANCHOR_MIDDLE));

                }
            }
        }

    }

    private void addLocalPin(GoogleMap map) {
        if (getActivity() != null) {
            // The device location is read afresh on each call; skipped while the fragment has no
            // activity.
            Point currentLocation = UtilLocation.retrieveLocation(getActivity());
            LatLng currentLatLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
            map.addMarker(new MarkerOptions()
                    .position(currentLatLng)
                    .title(getString(R.string.my_place))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.my_place))
                    .snippet(getString(R.string.my_place))
                    .anchor(MARKER_ANCHOR_MIDDLE, MARKER_ANCHOR_MIDDLE));
        }
    }

    /**
     * Records the marker, opens its info window and passes the listener the item found by title,
     * which is null for sponsor, local and target pins.
     */
    private class OnMarkerListener implements GoogleMap.OnMarkerClickListener {
        @Override
        public boolean onMarkerClick(Marker marker) {
            mMarkerClicked = marker;
            marker.showInfoWindow();

            if(mMarkerClickListener != null) {
                mMarkerClickListener.onMarkerClick(mPlaces.get(marker.getTitle()));
            }

            // Returning true consumes the click, so the map's default handling is skipped and the
            // info window is opened by hand above.
            return true;
        }
    }

    private class PinInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

        /**
         * Width equals height times this ratio, giving a square image.
         */
        private static final float ASPECT_RATIO = (float) 1;

        public PinInfoWindowAdapter() {
        }

        @Override
        public View getInfoWindow(Marker marker) {
            // Null keeps the default window frame, with getInfoContents supplying the inside.
            return null;
        }

        @Override
        public View getInfoContents(Marker marker) {

            View view = null;

            if(mPlaces == null || !mPlaces.containsKey(marker.getTitle())){
                // Null for markers not added by setPlace, so the map shows its default title and
                // snippet.
                return view;
            }

            view = getActivity().getLayoutInflater().inflate(R.layout.item_pin_information, null);

            TextView label = (TextView) view.findViewById(R.id.place_pin_label);
            label.setText(marker.getTitle());
            AttractionItem place = mPlaces.get(marker.getTitle());

            CustomRatingBar averageRating = (CustomRatingBar) view.findViewById(R.id.place_pin_average_rating);
            averageRating.setRating(place.getRatingAverage());

            CustomRatingBar costRating = (CustomRatingBar) view.findViewById(R.id.place_pin_cost_rating);
            costRating.setRating(place.getAveragePrice());

            TextView ratingNumber = (TextView) view.findViewById(R.id.place_rating_number);
            ratingNumber.setText(getString(R.string.str_comment_reviews, place.getTotalComments()));

            ImageView image = (ImageView) view.findViewById(R.id.place_pin_img);

            if (StringUtils.isNotBlank(place.getPicture())) {
                image.setVisibility(View.VISIBLE);
                // Measures the inflated layout without limits to get its natural height; for a
                // height of 120 px the image is set to 120 px wide.
                image.getRootView().measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);

                int height = image.getRootView().getMeasuredHeight();

                ViewGroup.LayoutParams params = image.getLayoutParams();
                params.width = (int) (height * ASPECT_RATIO);
                image.setLayoutParams(params);
                ImageLoader imageLoader = ImageLoader.getInstance(getActivity());
                imageLoader.setDefaultImage(R.drawable.loading_image_gray);
                // The image loads asynchronously, so DownloadImageListener reopens the window once
                // the download completes.
                imageLoader.displayImage(place.getPicture(), image, new DownloadImageListener());
            }

            return view;
        }

    }

    /**
     * Calling showInfoWindow again makes the map call getInfoContents to rebuild the window's
     * contents.
     */
    private class DownloadImageListener implements ImageLoader.ImageLoaderListener {
        @Override
        public void onDownloadCompleted() {
            if(mMarkerClicked != null) {
                mMarkerClicked.showInfoWindow();
            }
        }
    }



    /**
     * Shows a progress dialog in onPreExecute; the dialog is dismissed in updateResultOnUI, or in
     * onPause.
     */
    private class RouteTask extends MapDirectionTask {

        private final ProgressDialog mLoading;

        public RouteTask(Context context, LatLng latLng) {
            super(context, latLng);
            mLoading = new ProgressDialog(getActivity());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mLoading.setMessage(getString(R.string.maplink_calc_route));
            mLoading.setTitle(getString(R.string.maplink_wait));
            mLoading.setIndeterminate(true);
            // Not cancelable, so the dialog stays until the route arrives or the fragment pauses.
            mLoading.setCancelable(false);
            mLoading.show();
        }

        @Override
        protected void updateResultOnUI(
                ArrayList<LatLng> directionPoint) {
            // The points are joined in order into one blue polyline; an empty list adds a polyline
            // with no points.
            PolylineOptions rectLine = new PolylineOptions().color(Color.BLUE);
            for (int i = 0; i < directionPoint.size(); i++) {
                rectLine.add(directionPoint.get(i));
            }
            mGoogleMap.addPolyline(rectLine);

            if (mLoading != null && mLoading.isShowing()) {
                mLoading.dismiss();
            }
        }
    }

    /**
     * The host's callback for marker clicks; it gets null for markers not placed through setPlace.
     */
    public interface MarkerClickListener {

        void onMarkerClick(AttractionItem attractionItem);

    }

}
