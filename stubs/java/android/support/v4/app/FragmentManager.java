// Stand-in for the support library's FragmentManager: a view of a platform FragmentManager that
// hands back the app's support fragments.
package android.support.v4.app;

public class FragmentManager {
    private final android.app.FragmentManager manager;

    public FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(manager.beginTransaction());
    }
    public Fragment findFragmentById(int id) {
        return support(manager.findFragmentById(id));
    }
    public Fragment findFragmentByTag(String tag) {
        return support(manager.findFragmentByTag(tag));
    }

    public boolean executePendingTransactions() {
        return manager.executePendingTransactions();
    }

    private static Fragment support(android.app.Fragment fragment) {
        return fragment instanceof Fragment ? (Fragment) fragment : null;
    }
}
