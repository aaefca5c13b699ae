package com.google.android.gms.maps.model;

// Stand-in for Play services' BitmapDescriptorFactory: marker icons from drawables.
public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
