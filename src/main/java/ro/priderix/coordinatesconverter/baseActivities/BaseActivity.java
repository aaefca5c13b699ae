/*
 * Provides a shared base for the app's screens: it sets up a back-arrow action bar in onCreate,
 * keeps one toast at a time, and hides the soft keyboard when a touch ends outside the focused
 * EditText. It also routes runtime-permission results to two overridable hooks. Subclasses ask for
 * permissions with requestMissingPermissions using request code 0 or 1. onRequestPermissionsResult
 * then calls onFirstPermissionsGranted or onSecondPermissionsGranted, or shows a red warning
 * snackbar when the first result is a denial. setActionBarTitle depends on the actionBar field
 * that onCreate fills.
 */
package ro.priderix.coordinatesconverter.baseActivities;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priderix.converter.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import ro.priderix.coordinatesconverter.helpers.AppHelper;
import ro.priderix.coordinatesconverter.helpers.PermissionUtils;
import ro.priderix.coordinatesconverter.helpers.PreferencesHelper;
import ro.priderix.coordinatesconverter.model.Preferences;

public class BaseActivity extends AppCompatActivity {

    /**
     * Set in onCreate from getSupportActionBar; setActionBarTitle uses it, so it is only ready
     * after onCreate has run.
     */
    ActionBar actionBar;
    /**
     * Holds the last toast shown so that showToast and onBackPressed can cancel it.
     */
    private Toast toast;

    private final String tag = BaseActivity.class.getSimpleName();

    /**
     * Builds a short snackbar on the activity's content root, recolours its background and centres
     * the text, taking the text view from the snackbar's own layout by its id.
     */
    private void showPermissionsSnackbar() {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content),
                R.string.permissions_not_granted, Snackbar.LENGTH_SHORT);
        TextView snackBarTextView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);

        snackbar.getView().setBackgroundColor(getResources().getColor(R.color.red_warning));
        snackBarTextView.setGravity(Gravity.CENTER_HORIZONTAL);

        snackbar.show();
    }

    /**
     * Cancels any toast still on screen before showing the new one, so quick repeated calls
     * replace the message instead of queueing several.
     */
    public void showToast(String message) {
        if (toast != null) {
            toast.cancel();
        }

        toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Gives the current instant, read from a Calendar in the device's default time zone and
     * locale.
     */
    public Date getCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        return calendar.getTime();
    }

    /**
     * Returns the EditText's area in screen coordinates, widened by 20 pixels on the right. For an
     * EditText at (100, 300) that is 200 wide and 50 high, the result spans left 100, top 300,
     * right 320, bottom 350.
     */
    protected Rect getEditTextBounds(EditText editText) {

        Rect bounds = new Rect();
        int[] location = new int[2];
        editText.getLocationOnScreen(location);
        bounds.left = location[0];
        bounds.top = location[1];
        bounds.right = location[0] + editText.getWidth() + 20;
        bounds.bottom = location[1] + editText.getHeight();

        return bounds;
    }

    /**
     * Returns false at the first permission that is not held, and true for an empty array.
     */
    public boolean hasPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (!PermissionUtils.hasPermission(getApplicationContext(), permission))
                return false;
        }
        return true;
    }

    /**
     * Empty hook for subclasses, run when request code 1 comes back with its first result granted.
     */
    protected void onSecondPermissionsGranted() {

    }

    /**
     * Empty hook for subclasses, run when request code 0 comes back with its first result granted.
     */
    protected void onFirstPermissionsGranted() {
    }

    @SuppressLint("NewApi")
    protected void requestMissingPermissions(String[] permissions, int requestCode) {
        // Only permissions not yet held are asked for. When all are held, no system dialog appears
        // and onRequestPermissionsResult is not called, so neither granted hook runs.
        List<String> missingPermissions = new ArrayList<>();

        for (String permission : permissions) {
            if (!PermissionUtils.hasPermission(getApplicationContext(), permission)) {
                missingPermissions.add(permission);
            }
        }
        if (missingPermissions.size() > 0) {
            requestPermissions(missingPermissions
                    .toArray(new String[missingPermissions.size()]), requestCode);
        }
    }

    protected void setActionBarTitle(String title) {
        actionBar.setTitle(title);
    }

    public void setupAdBanner(final AppHelper helper) {
        LinearLayout adLinearLayout = (LinearLayout) findViewById(R.id.adLinearLayout);
        TextView adText = (TextView) findViewById(R.id.adText);
        Button adButton = (Button) findViewById(R.id.adButton);

        if (adLinearLayout != null && adText != null && adButton != null) {
            if (PreferencesHelper.getInstance().getString(this, "selectedlanguage")
                    .equals(String.valueOf(Preferences.romanianLocale))) {
                adText.setText("Incearca versiunea PRO pentru mai multe functionalitati");
                adButton.setText("Cumpara");
            } else {
                adText.setText("Try the new PRO version for enhanced features");
                adButton.setText("Buy");
            }

            adButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent i = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.example.proversion"));
                    startActivity(i);
                }
            });
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The event is passed on first so the touched view still gets it; the keyboard check below
        // only adds to normal handling.
        boolean ret = super.dispatchTouchEvent(ev);

        View view = this.getCurrentFocus();
        // Raw coordinates are used because getEditTextBounds measures with getLocationOnScreen, so
        // both are in screen space.
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();
        // Hide the keyboard when the touch ends outside the focused EditText
        if (view instanceof EditText) {
            if (ev.getAction() == MotionEvent.ACTION_UP
                    && !getEditTextBounds((EditText) view).contains(x, y)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // This only hides the keyboard; focus stays on the EditText.
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
            }
        }
        return ret;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (toast != null) {
            toast.cancel();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getSupportActionBar returns null when the theme has no action bar, so the next calls
        // require a theme that provides one.
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The Up arrow finishes this activity; every item, Up or not, is reported as handled by
        // returning true.
        if (id == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case 0:
                // Only the first entry of grantResults is checked, so when several permissions
                // share one code the first alone decides. An empty array counts as not granted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onFirstPermissionsGranted();
                    return;
                }
                break;
            case 1:

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onSecondPermissionsGranted();
                    return;
                }
                break;
            // Unknown request codes return without logging or showing the snackbar.
            default:
                return;
        }
        // Reached only for codes 0 and 1 when the first result is missing or denied.
        Log.i(tag, "Permisions were NOT granted.");
        showPermissionsSnackbar();
    }
}
