package android.support.v7.app;

import android.content.Context;

// Stand-in for the support library's ActionBar: forwards to the platform ActionBar.
public class ActionBar {

    public static final int NAVIGATION_MODE_STANDARD = android.app.ActionBar.NAVIGATION_MODE_STANDARD;

    private final android.app.ActionBar bar;

    public ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public void r(boolean showHomeAsUp) {
        bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void s(boolean showTitle) {
        bar.setDisplayShowTitleEnabled(showTitle);
    }

    public void t(boolean enabled) {
        bar.setHomeButtonEnabled(enabled);
    }

    public void u(int mode) {
        bar.setNavigationMode(mode);
    }

    public void w(int resId) {
        bar.setTitle(resId);
    }

    public void x(CharSequence title) {
        bar.setTitle(title);
    }

    public Context j() {
        return bar.getThemedContext();
    }
}
