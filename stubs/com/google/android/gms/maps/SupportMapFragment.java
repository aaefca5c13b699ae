package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

// Stand-in for Play services' SupportMapFragment: a plain coloured view holding one GoogleMap.
public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Draws no map here, only a flat coloured view.
        View view = new View(inflater.getContext());
        view.setBackgroundColor(0xffb8a980);
        return view;
    }

    public GoogleMap getMap() {
        return map;
    }
}
