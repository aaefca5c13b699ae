package android.support.v4.app;

// Stand-in for the support library's FragmentManager: forwards to the platform FragmentManager.
public class FragmentManager {

    private final android.app.FragmentManager manager;

    public FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction a() {
        return new FragmentTransaction(manager.beginTransaction());
    }

    public Fragment c(int id) {
        return (Fragment) manager.findFragmentById(id);
    }

    public Fragment findFragmentById(int id) {
        return c(id);
    }

    public void d() {
        manager.popBackStack();
    }
}
