package com.google.android.gms.maps.model;

// Stand-in for Play services' Marker: a marker placed on the map.
public class Marker {
    private final MarkerOptions options;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }
}
