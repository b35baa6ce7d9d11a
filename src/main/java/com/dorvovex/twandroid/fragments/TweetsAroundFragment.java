/*
 * Shows geotagged tweets near the device on a map. onViewCreated asks for location permissions.
 * When they are granted and a last known location exists, the map is centred there while
 * SearchTweetsTask searches a 2 km radius. Results come back through deliverResult and showResult
 * to addTweetMarkers, which adds a marker per geotagged tweet; tapping a marker opens a
 * TweetDialog. lastLocation is shared by hasLocation, the map callback and searchAround, and the
 * options menu item reruns the whole chain.
 */
package com.dorvovex.twandroid.fragments;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.dorvovex.twandroid.R;
import com.dorvovex.twandroid.TwStats;
import com.dorvovex.twandroid.dialogs.TweetDialog;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

import twitter4j.GeoLocation;
import twitter4j.Query;
import twitter4j.QueryResult;
import twitter4j.Status;
import twitter4j.Twitter;
import twitter4j.TwitterException;

public class TweetsAroundFragment extends BaseAdFragment {

    private MapView mapView;
    private Twitter twitter;
    /**
     * Set by hasLocation; the map-ready callback and searchAround read it afterwards.
     */
    private Location lastLocation = null;

    public static TweetsAroundFragment newInstance() {
        return new TweetsAroundFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_tweets_around, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        twitter = getTwitter();

        mapView = (MapView) view.findViewById(R.id.tweets_map);
        // The map view gets the fragment's saved state before any getMapAsync call.
        mapView.onCreate(savedInstanceState);
        requestLocation();
    }

    /**
     * Asks for coarse and fine location, and continues only when the response's areAllPermissionsGranted() is true. Map
     * centering and the tweet search then run independently of each other.
     */
    public void requestLocation() {
        Dexter.checkPermissions(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport response) {
                        // If any permission is denied, nothing happens and no message is shown.
                        if (response.areAllPermissionsGranted()) {

                            if (hasLocation()) {

                                mapView.getMapAsync(new OnMapReadyCallback() {
                                    @Override
                                    public void onMapReady(GoogleMap googleMap) {
                                        // Enabling the my-location layer needs the location
                                        // permission that this branch has confirmed.
                                        googleMap.setMyLocationEnabled(true);
                                        googleMap.moveCamera(
                                                CameraUpdateFactory.newLatLng(
                                                        new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude())
                                                )
                                        );
                                        googleMap.animateCamera(CameraUpdateFactory.zoomTo(12.0F));
                                        // The map view is resumed only once the map is ready and
                                        // centred.
                                        mapView.onResume();
                                    }
                                });

                                // The search starts right away without waiting for the map;
                                // markers are added in their own getMapAsync callback.
                                searchAround();
                            } else {
                                Toast.makeText(getActivity(), "Unable to get the current location", Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                },
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        );
    }

    /**
     * Returns true and sets lastLocation when any enabled provider has a last known fix; a
     * SecurityException clears lastLocation and returns false.
     */
    public boolean hasLocation() {

        boolean haslocation;

        try {

            LocationManager lm = (LocationManager)
                    getActivity().getSystemService(Context.LOCATION_SERVICE);
            List<String> providers = lm.getProviders(true);

            // Keep the most accurate last known location among the enabled providers
            Location bestLocation = null;

            for (String p : providers) {
                Location l = lm.getLastKnownLocation(p);
                if (l != null) {
                    // A lower accuracy value is a tighter radius: a 10 m fix is kept over a 50 m
                    // one.
                    if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
                        bestLocation = l;
                    }
                }
            }

            lastLocation = bestLocation;
            haslocation = lastLocation != null;
        } catch (SecurityException e) {
            haslocation=false;
            lastLocation = null;
        }

        return haslocation;
    }

    public void searchAround() {
        // lastLocation is null when hasLocation has not found a fix.
        if (lastLocation != null) {
            GeoLocation geoLocation = new GeoLocation(lastLocation.getLatitude(), lastLocation.getLongitude());
            new SearchTweetsTask().execute(geoLocation);
        } else {
            Toast.makeText(getActivity(), "Unable to get the current location", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        TwStats.getInstance().trackScreen(getString(R.string.tweets_around));
    }

    private void showResult(QueryResult queryResult) {

        // Only the tweets of this result page are turned into markers.
        addTweetMarkers(queryResult.getTweets());

    }

    /**
     * Tweets without a geolocation get no marker. Each marker's tag is its tweet's status, which
     * the click listener reads.
     */
    private void addTweetMarkers(final List<Status> tweets) {
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(final GoogleMap googleMap) {
                // Markers from this search are added to those already on the map.
                for (final Status tweet : tweets) {
                    try {
                        if (tweet.getGeoLocation() != null) {
                            final Marker marker = googleMap.addMarker(new MarkerOptions()
                                            .position(new LatLng(tweet.getGeoLocation().getLatitude(),
                                                            tweet.getGeoLocation().getLongitude())
                                            )
                                            .title(tweet.getUser().getScreenName())
                                            .snippet(tweet.getUser().getName())
                            );

                            marker.setTag(tweet);
                            setMarkerIcon(tweet, marker);

                            // The listener is reset for each geotagged tweet; the last one set
                            // handles clicks on every marker, of this search and earlier ones.
                            googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                                @Override
                                public boolean onMarkerClick(Marker marker) {
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("status", (Status) marker.getTag());
                                    bundle.putSerializable("twitter", twitter);
                                    TweetDialog tweetDialog = new TweetDialog();
                                    tweetDialog.setArguments(bundle);
                                    tweetDialog.show(getFragmentManager(), "tweetdialog");
                                    return true;
                                }
                            });
                        }
                    } catch (
                            NullPointerException e
                            ) {
                        // A tweet whose user data is null is logged and skipped, and the remaining
                        // tweets still get markers.
                        Crashlytics.logException(e);
                    }
                }
            }

            // Loads the tweet author's profile image as a bitmap and, once it arrives, swaps it in
            // as the marker icon; until then the marker keeps the default pin.
            private void setMarkerIcon(Status tweet, final Marker marker) {
                Glide.with(getActivity())
                        .load(tweet.getUser().getProfileImageURLHttps())
                        .asBitmap()
                        .dontAnimate()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                // The image is scaled to 200 by 200 pixels whatever its source
                                // size.
                                BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(resource, 200, 200, true));

                                marker.setIcon(icon);
                            }
                        });
            }
        });

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_tweetsaround, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean value;

        switch (item.getItemId()) {
            // Refreshing reruns the permission check, location lookup and search.
            case R.id.update_location:
                requestLocation();
                value = true;
                break;

            default:
                value = super.onOptionsItemSelected(item);
                break;
        }

        return value;

    }

    /**
     * Runs the search off the UI thread and hands the result or null to deliverResult on the UI
     * thread.
     */
    private class SearchTweetsTask extends AsyncTask<GeoLocation, Void, QueryResult> {

        @Override
        protected QueryResult doInBackground(GeoLocation... params) {
            return searchTweets(params);
        }

        @Override
        protected void onPostExecute(QueryResult result) {
            deliverResult(result);
        }

        protected QueryResult searchTweets(GeoLocation... params) {

            GeoLocation geoLocation = params[0];

            Query query = new Query();
            // Searches within 2 km of the location and asks for up to 100 tweets in one page.
            query.setGeoCode(geoLocation, 2, Query.KILOMETERS);
            query.setCount(100);

            QueryResult queryResult = null;
            try {
                // If the search fails, null is returned and deliverResult reports the error.
                queryResult = twitter.search(query);
            } catch (TwitterException e) {
                e.printStackTrace();
            }

            return queryResult;
        }

        protected void deliverResult(QueryResult result) {
            super.onPostExecute(result);
            // A screen left while the search ran shows nothing.
            if (!isAdded()) {
                return;
            }
            if (result != null) {
                showResult(result);
            } else {
                // A null result, from a failed search, shows the generic error message.
                Toast.makeText(getActivity(), R.string.error, Toast.LENGTH_LONG).show();
            }
        }
    }
}
