// Stand-in for the support library's FragmentTransaction over a platform transaction.
package android.support.v4.app;

public class FragmentTransaction {
    private final android.app.FragmentTransaction transaction;

    FragmentTransaction(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** replace */
    public FragmentTransaction a(int containerId, Fragment fragment) {
        transaction.replace(containerId, fragment);
        return this;
    }

    /** replace, with a tag */
    public FragmentTransaction b(int containerId, Fragment fragment, String tag) {
        transaction.replace(containerId, fragment, tag);
        return this;
    }

    public FragmentTransaction add(Fragment fragment, String tag) {
        transaction.add(fragment, tag);
        return this;
    }

    public FragmentTransaction remove(Fragment fragment) {
        transaction.remove(fragment);
        return this;
    }

    /** commit */
    public int b() {
        return transaction.commit();
    }

    /** commitAllowingStateLoss */
    public int c() {
        return transaction.commitAllowingStateLoss();
    }
}
