package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

// Stand-in for the support library's AppCompatActivity: a platform Activity with the support-named helpers.
public class AppCompatActivity extends Activity {

    public ActionBar v() {
        return new ActionBar(getActionBar());
    }

    public FragmentManager l() {
        return new FragmentManager(getFragmentManager());
    }

    public void s() {
        invalidateOptionsMenu();
    }
}
