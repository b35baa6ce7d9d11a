/*
 * Tests the two map screens opened from MainActivity's drawer: the users map, which puts
 * followings or followers on a SupportMapFragment, and the tweets-around MapView. Each test fakes
 * the device position through Robolectric's LocationManager shadow with locate, and grants
 * permissions with grantLocation, before it opens a screen. Results arrive in the background, so
 * tests wait with idleUntil on marker counts or on the progress view turning GONE. Marker titles
 * are compared after sorting, so their order on the map does not matter.
 */
package com.dorvovex.twandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.dorvovex.twandroid.activities.MainActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Map of followings/followers, tweets around, and the provider choice both rest on. */
public class MapsTest extends AppTest {

    /** Maps: ids → users → geocoded locations → one marker per located user; camera on the device; then the followers' map. */
    @Test
    public void mapOfFollowingsMarksLocatedUsers() {
        grantLocation();
        // Accuracy is in metres; this single gps fix is the only enabled provider in this test.
        locate("gps", 40.4168, -3.7038, 10);
        MainActivity main = tap(mainAs(101), R.string.mapoffollowings);
        View progress = main.findViewById(R.id.progress_view);
        // The progress view turning GONE marks the end of geocoding, so the markers are read only
        // after that.
        idleUntil("geocoding to end", () -> progress.getVisibility() == View.GONE);

        GoogleMap map = usersMap(main);
        assertEquals("[john_london, kenji_t, lucia_runs, old_news, pablo_futbol, sofia_photo, tom_travels]", titles(map).toString());
        // The camera target matches the faked device latitude within 1e-6.
        assertEquals(40.4168, map.getCameraTarget().latitude, 1e-6);

        // The second map screen hides its own progress; the 350 fans have no location.
        tap(main, R.string.mapoffollowers);
        // Looked up again because tapping the followers item brings up a new screen with its own
        // progress view.
        View second = main.findViewById(R.id.progress_view);
        idleUntil("the second map", () -> second.getVisibility() == View.GONE);
        assertEquals("[ana_bcn, john_london, pablo_futbol, tom_travels]", titles(usersMap(main)).toString());
    }

    /** Tweets around: tweets within 2 km get markers; a tap opens TweetDialog; "update location" searches again, old markers still open theirs. */
    @Test
    public void tweetsAroundMarksNearbyTweets() {
        grantLocation();
        locate("gps", 40.4168, -3.7038, 10);
        MainActivity main = mainAs(101);
        GoogleMap map = tweetsAround(main);
        // Markers are added asynchronously, so the test waits on their count before reading
        // titles.
        idleUntil("markers", () -> map.getMarkers().size() == 3);
        assertEquals("[lucia_runs, maria_dev, sofia_photo]", titles(map).toString());

        // The marker is kept across the location update so that, after the second search, the
        // marker from the first search can be clicked again.
        Marker sofia = map.getMarkers().stream().filter(m -> m.getTitle().equals("sofia_photo")).findFirst().get();
        assertTrue(shownTweet(map, sofia).startsWith("Sunset by the Royal Palace"));

        // A new position followed by update_location makes the search run again; the map then
        // holds four markers while the first search's marker still opens its tweet.
        locate("gps", 41.3874, 2.1686, 10);
        shadowOf(main).clickMenuItem(R.id.update_location);
        idleUntil("second search", () -> map.getMarkers().size() == 4);
        assertTrue(shownTweet(map, sofia).startsWith("Sunset by the Royal Palace"));
    }

    /** Screens left before their search ends stop it: the followings' map and the tweets-around map get no markers. */
    @Test
    public void leftMapScreensAddNoMarkers() {
        grantLocation();
        locate("gps", 40.4168, -3.7038, 10);
        MainActivity main = mainAs(101);
        // The latch is counted down only after both screens have been left, so none of their
        // background work finishes while they are showing.
        CountDownLatch held = holdTasks();
        GoogleMap users = usersMap(tap(main, R.string.mapoffollowings));
        GoogleMap tweets = tweetsAround(main);
        tap(main, R.string.myprofile);
        held.countDown();
        // Once the latch is released, finishTasks lets the pending work end, so empty marker lists
        // mean the results were dropped rather than still running.
        finishTasks();
        assertTrue(users.getMarkers().isEmpty() && tweets.getMarkers().isEmpty());
    }

    private static String shownTweet(GoogleMap map, Marker marker) {
        assertTrue(map.clickMarker(marker));
        // Idling the main looper lets the click handler show its dialog before the latest
        // AlertDialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Tweets around, branches: without permission nothing is searched; without a location the toast says so. */
    @Test
    public void tweetsAroundNeedsPermissionAndLocation() {
        locate("gps", 40.4168, -3.7038, 10);
        MainActivity main = mainAs(101);
        GoogleMap map = tweetsAround(main);
        // Without the permission, even after all pending work is run, no marker is placed and no
        // toast is shown.
        finishTasks();
        assertTrue(map.getMarkers().isEmpty());
        assertNull(ShadowToast.getTextOfLatestToast());

        grantLocation();
        // Clearing the gps fix after the grant leaves no last known location, so the next
        // update_location shows the toast.
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation("gps", null);
        shadowOf(main).clickMenuItem(R.id.update_location);
        assertEquals("Unable to get the current location", ShadowToast.getTextOfLatestToast());
    }

    /** Both screens take the most accurate last known location, wherever its provider is listed. */
    @Test
    public void mostAccurateProviderIsUsed() {
        grantLocation();
        // The accuracies are 900, 15 and 500 m. The lowest, 15 on gps, is the most accurate, so
        // the results must match the gps position even though fused and network point elsewhere.
        locate("fused", 41.3874, 2.1686, 900);
        locate("gps", 40.4168, -3.7038, 15);
        locate("network", 41.3874, 2.1686, 500);
        MainActivity main = mainAs(101);
        GoogleMap map = tweetsAround(main);
        idleUntil("markers", () -> map.getMarkers().size() == 3);
        assertEquals("[lucia_runs, maria_dev, sofia_photo]", titles(map).toString());

        tap(main, R.string.mapoffollowers);
        idleUntil("the map", () -> main.findViewById(R.id.progress_view).getVisibility() == View.GONE);
        // The followers map also centres on the gps latitude, so both screens pick the same fix.
        assertEquals(40.4168, usersMap(main).getCameraTarget().latitude, 1e-6);
    }

    private void grantLocation() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Each call enables the provider as well as setting its fix, so a provider is enabled in a
     * test only if that test located through it.
     */
    private void locate(String provider, double lat, double lon, float accuracy) {
        Location l = new Location(provider);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setAccuracy(accuracy);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(provider, true);
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(provider, l);
    }

    private static GoogleMap tweetsAround(MainActivity main) {
        tap(main, R.string.tweets_around);
        return ((MapView) main.findViewById(R.id.tweets_map)).getMap();
    }

    /**
     * The users map is a SupportMapFragment nested inside the fragment at R.id.container, so it is
     * found through that fragment's child manager.
     */
    private static GoogleMap usersMap(MainActivity main) {
        return ((SupportMapFragment) main.getSupportFragmentManager().findFragmentById(R.id.container)
                .getChildFragmentManager().findFragmentById(R.id.map_view)).getMap();
    }

    private static List<String> titles(GoogleMap map) {
        return map.getMarkers().stream().map(Marker::getTitle).sorted().collect(Collectors.toList());
    }
}
