package com.dorvovex.twandroid.fragments;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.common.primitives.Longs;
import com.dorvovex.twandroid.R;
import com.dorvovex.twandroid.TwStats;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import twitter4j.CursorSupport;
import twitter4j.IDs;
import twitter4j.User;

/**
 * This fragment downloads all followings or followers and shows their location from the Twitter location
 * field.
 */
public class MapFragment extends BaseAdFragment implements OnMapReadyCallback {

    private RelativeLayout progressView;
    private TextView statusText;
    private SupportMapFragment mapFragment;
    private GoogleMap map;
    /**
     * Stays false when the fragment has no arguments, which means followers are shown.
     */
    private boolean followings; //<-- Shows followings or followers?
    private Context appContext;
    private GeocodeUsersTask loadTask;
    private Location lastLocation;

    /**
     * Returns an instance of the fragment.
     * @param followings: If this value is true, this fragment shows map using full list of followings, otherwise it shows map using full list of followers.
     * @return instance of the fragment.
     */
    public static MapFragment newInstance(boolean followings) {
        MapFragment fragment = new MapFragment();
        Bundle args = new Bundle();
        args.putBoolean("followings", followings);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads the fragment arguments and keeps the context.
     * @param savedInstanceState Android session values from the saved instance state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This value controls which type of user data is searched.
        if(getArguments() != null) {
            followings = getArguments().getBoolean("followings");
        }
        // Kept for the Geocoder created in the background task.
        appContext = getContext();
    }

    /**
     * Sets tracker screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        TwStats.getInstance().trackScreen(getString(R.string.map));
    }

    /**
     * Inflates the fragment.
     * @param inflater Object used to inflate the object
     * @param container Object used to obtain its context
     * @param savedInstanceState Android session values from the saved instance state.
     * @return inflated layout to be used
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_map, container, false);
    }

    /**
     * Finds the views and initializes the map.
     * @param view: inflated view with UI elements.
     * @param savedInstanceState Android session values from the saved instance state.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews();
    }

    /**
     * Leaving the screen cancels the geocoding task; a new view starts a new one.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loadTask != null) {
            loadTask.cancel(true);
        }
    }

    /**
     * Find Views. Part of the MapView initialization.
     */
    private void initViews() {
        progressView = (RelativeLayout) getView().findViewById(R.id.progress_view);
        statusText = (TextView) getView().findViewById(R.id.progress_text);

        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_view);

        initMap();
    }

    /**
     * MapView initialization function.
     */
    private void initMap() {
        // Check if Google Play Services are available in the device.
        int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getActivity());
        // On any other code the map never becomes ready, so no geocoding task runs and the
        // progress view stays visible.
        if(code == ConnectionResult.SUCCESS) {
            mapFragment.getMapAsync(this);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // Geocoding starts only once the map exists, because every progress update adds a marker
        // to it.
        statusText.setText(getString(R.string.geolocatingusers));
        loadTask = new GeocodeUsersTask();
        loadTask.execute();

        // App-level location services.
        requestLocationPermission();
    }

    private void requestLocationPermission() {
        Dexter.checkPermissions(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport response) {
                if(response.areAllPermissionsGranted()){
                    centerOnLastLocation();
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                token.continuePermissionRequest();
            }
        }, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private void centerOnLastLocation() {
        try{
            LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            List<String> providers = locationManager.getProviders(true);
            Location bestLocation = null;
            // Pick the most accurate last known location among the enabled providers
            for (String prov: providers) {
                Location l = locationManager.getLastKnownLocation(prov);
                if (l == null) {
                    continue;
                }
                // Accuracy is a radius in meters, so a smaller value wins. The first non-null
                // location is kept unless a later provider beats it.
                if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
                    bestLocation = l;
                }
            }
            lastLocation = bestLocation;
        } catch (SecurityException s) {
            // Thrown when the location permissions are not held. The camera is then left where it
            // is.
            lastLocation = null;
        }
        if(lastLocation != null) {
            map.setMyLocationEnabled(true);
            map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude())));
            map.animateCamera(CameraUpdateFactory.zoomTo(4.0F));
        }
    }

    /**
     * Runs on the UI thread from progress updates and adds one marker per geocoded user.
     */
    private void addMarker(Pair<LatLng, User> userLocation) {
        LatLng coords = userLocation.first;
        String screenName = userLocation.second.getScreenName();
        MarkerOptions options = new MarkerOptions().position(coords).title(screenName);
        map.addMarker(options);
    }

    private class GeocodeUsersTask extends AsyncTask<Void, Pair<LatLng, User>, Map<String, String>> {
        @Override
        protected Map<String, String> doInBackground(Void... voids) {
            return fetchUserLocations(voids);
        }

        @Override
        protected void onPostExecute(Map<String, String> stringStringMap) {
            hideProgress(stringStringMap);
        }

        @Override
        protected void onProgressUpdate(Pair<LatLng, User>... values) {
            showMarker(values);
        }

        /**
         * Markers are delivered through publishProgress. The returned map is null on every path
         * and only marks completion.
         */
        protected Map<String, String> fetchUserLocations(Void... voids) {
            long cursor = CursorSupport.START;
            List<Long> userIds = new ArrayList<>();
            try {
                do {
                    if (isCancelled()) {
                        break;
                    }
                    IDs friendsIDs;
                    if (followings) {
                        friendsIDs = getTwitter().getFriendsIDs(getUser().getId(), cursor);
                    } else {
                        friendsIDs = getTwitter().getFollowersIDs(getUser().getId(), cursor);
                    }
                    long[] ids = friendsIDs.getIDs();
                    for (long id : ids) {
                        userIds.add(id);
                    }
                    cursor = friendsIDs.getNextCursor();
                } while (cursor != 0);
            } catch (Exception e) {
                Log.e(getClass().getSimpleName(), Log.getStackTraceString(e));
            }
            ArrayList<User> users = new ArrayList<>();
            try {
                // Batches of up to 100 IDs: with 250 IDs there are three lookups, and offset 300
                // ends the loop.
                long offset = 0;
                // Users are looked up in batches of 100
                while(!isCancelled()) {
                    if(offset + 100 > userIds.size()) {
                        users.addAll(getTwitter().lookupUsers(Longs.toArray(userIds.subList((int) offset, userIds.size()))));
                    } else {
                        users.addAll(getTwitter().lookupUsers(Longs.toArray(userIds.subList((int) offset, (int) offset + 100))));
                    }
                    offset = offset + 100;
                    if(offset < userIds.size()) {
                        continue;
                    } else {
                        break;
                    }
                }
            } catch(Exception e) {
                // A lookup failure keeps the users from earlier batches, and those are still
                // geocoded.
                Log.e(getClass().getSimpleName(), Log.getStackTraceString(e));
            }

            Geocoder coder = new Geocoder(appContext);
            List<Address> addresses = null;
            for(User user: users) {
                if (isCancelled()) {
                    // Stopping here keeps the markers already placed.
                    return null;
                }
                try {
                    // Reset on each pass so that a failed lookup cannot reuse the previous user's
                    // address and put a marker in the wrong place.
                    addresses = null;
                    // Asks for at most one match, and only that top match is used.
                    addresses = coder.getFromLocationName(user.getLocation(), 1);
                } catch(IOException e) {
                    Log.e(getClass().getSimpleName(), Log.getStackTraceString(e));
                }
                if(addresses != null && !addresses.isEmpty()) {
                    double lat = addresses.get(0).getLatitude();
                    double lon = addresses.get(0).getLongitude();
                    LatLng coords = new LatLng(lat, lon);
                    publishProgress(new Pair<>(coords, user));
                }
            }
            return null;
        }

        protected void showMarker(Pair<LatLng, User>... values) {
            // Each publishProgress call passes exactly one pair, so only the first value is read.
            addMarker(values[0]);
        }

        protected void hideProgress(Map<String, String> stringStringMap) {
            super.onPostExecute(stringStringMap);
            // AsyncTask does not call this after cancellation, so a cancelled load leaves the
            // progress view showing.
            progressView.setVisibility(View.GONE);
        }
    }
}
