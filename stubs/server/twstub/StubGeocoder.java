// Stand-in for the geocoding service behind android.location.Geocoder (a network service on a
// phone), written for this app's tests and launcher: a Robolectric shadow that answers
// getFromLocationName from the "place" lines of the data file the stand-in server reads.
// Registered for every run in src/test/resources/robolectric.properties.
package twstub;

import android.location.Address;
import android.location.Geocoder;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Geocoder.class)
public class StubGeocoder {

    /** Up to max places of that name (case aside), with their coordinates. */
    @Implementation
    protected List<Address> getFromLocationName(String name, int max) throws IOException {
        List<Address> found = new ArrayList<>();
        try (BufferedReader in = StubServer.data()) {
            for (String line; (line = in.readLine()) != null && found.size() < max; ) {
                Map<String, String> f = StubServer.record(line);
                if (f != null && f.get("").equals("place") && f.get("name").equalsIgnoreCase(name.trim())) {
                    String[] geo = f.get("geo").split(",");
                    Address a = new Address(Locale.US);
                    a.setFeatureName(f.get("name"));
                    a.setLatitude(Double.parseDouble(geo[0]));
                    a.setLongitude(Double.parseDouble(geo[1]));
                    found.add(a);
                }
            }
        }
        return found;
    }
}
