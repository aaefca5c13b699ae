package com.google.android.gms.maps.model;

// Stand-in for Play services' BitmapDescriptor: the drawable a marker shows.
public class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
