package com.google.android.gms.maps;

// Stand-in for Play services' UiSettings: the map's zoom controls switch.
public class UiSettings {
    private boolean zoomControlsEnabled = true;

    // zoom controls enabled
    public void a(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
