package android.support.v4.app;

// Stand-in for the support library's FragmentTransaction: forwards to the platform FragmentTransaction.
public class FragmentTransaction {

    private final android.app.FragmentTransaction transaction;

    public FragmentTransaction(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    public FragmentTransaction g(int containerId, Fragment fragment) {
        transaction.replace(containerId, fragment);
        return this;
    }

    public FragmentTransaction a(String name) {
        transaction.addToBackStack(name);
        return this;
    }

    public FragmentTransaction b(Fragment fragment) {
        transaction.attach(fragment);
        return this;
    }

    public FragmentTransaction d(Fragment fragment) {
        transaction.detach(fragment);
        return this;
    }

    public int c() {
        return transaction.commit();
    }
}
