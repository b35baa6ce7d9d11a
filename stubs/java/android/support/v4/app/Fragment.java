// Stand-in for the support library's Fragment: the platform Fragment under the support name, so
// the app's fragments get the platform lifecycle, child fragments and <fragment> tags.
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
