package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

// Stand-in for Play services' CameraUpdate: a new target and/or zoom for the camera.
public class CameraUpdate {
    final LatLng target; // null keeps the target
    final float zoom; // NaN keeps the zoom

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
