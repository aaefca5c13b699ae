package android.support.v4.app;

import android.app.Activity;
import android.content.res.Configuration;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;

// Stand-in for the support library's ActionBarDrawerToggle: the action bar's home button opens and closes
// the start drawer and shows the drawer image.
public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {

    private final Activity activity;
    private final DrawerLayout drawerLayout;
    private final int drawerImage;
    private final int openText;
    private final int closeText;

    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, int drawerImage,
                                 int openText, int closeText) {
        this.activity = activity;
        this.drawerLayout = drawerLayout;
        this.drawerImage = drawerImage;
        this.openText = openText;
        this.closeText = closeText;
    }

    @Override
    public void b(View drawerView) {
        l();
    }

    @Override
    public void d(View drawerView) {
        l();
    }

    // Shows the drawer image as the home indicator, described by what a tap will do.
    public void l() {
        android.app.ActionBar actionBar = activity.getActionBar();
        actionBar.setHomeAsUpIndicator(drawerImage);
        actionBar.setHomeActionContentDescription(drawerLayout.D(GravityCompat.START) ? closeText : openText);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item == null || item.getItemId() != android.R.id.home) {
            return false;
        }
        if (drawerLayout.D(GravityCompat.START)) {
            drawerLayout.i(GravityCompat.START);
        } else {
            drawerLayout.K(drawerLayout.findDrawer(GravityCompat.START));
        }
        return true;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        l();
    }
}
