package com.google.android.gms.maps;

// Stand-in for Play services' UiSettings: the map's zoom controls switch.
public class UiSettings {
    private boolean zoomControlsEnabled = true;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
