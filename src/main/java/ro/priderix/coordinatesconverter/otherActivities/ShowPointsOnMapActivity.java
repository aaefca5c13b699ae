/*
 * Draws the coordinates passed in the "coordinates" intent extra on a map. It puts a pin on the
 * first point, joins each consecutive pair with a red line, and adds one more line from the last
 * point back to the first. ensureMap finds the map through the layout's fragment, so onCreate sets
 * the content view before calling it. A button switches between satellite and terrain map types.
 */
package ro.priderix.coordinatesconverter.otherActivities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.priderix.converter.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.List;

import ro.priderix.coordinatesconverter.baseActivities.BaseActivity;
import ro.priderix.coordinatesconverter.model.Coordinate;

public class ShowPointsOnMapActivity extends BaseActivity {

    private GoogleMap map;

    private ImageButton satelliteButton;
    private int satelliteToggleCount = 0;

    /**
     * Fetches the map only once. The default marker at 0,0 is added only when the map is first
     * obtained, and showMarkerAt's clear removes it again.
     */
    private void ensureMap() {
        if (map == null) {
            map = ((SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.map))
                    .getMap();
            if (map != null) {
                addDefaultMarker();
            }
        }
    }

    private void addDefaultMarker() {
        map.addMarker(new MarkerOptions().position(new LatLng(0, 0)).title(getString(R.string.marker_title)));
    }


    /**
     * Each coordinate's xIn is read as latitude and yIn as longitude, as text that
     * Double.parseDouble must accept. Clearing removes everything drawn so far, so this must run
     * before the lines are added; the camera then centres on the point at zoom 15.
     */
    private void showMarkerAt(String lat, String lng) {
        if (lat != null && lng != null) {
            LatLng point = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));

            map.clear();
            map.addMarker(new MarkerOptions().position(point).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin)));
            map.moveCamera(CameraUpdateFactory.newLatLng(point));
            map.animateCamera(CameraUpdateFactory.zoomTo(15.0f));
        }
    }


    @Override
    public void onCreate(Bundle icicle) {

        super.onCreate(icicle);

        setContentView(R.layout.show_points_map);

        ImageButton routeButton = (ImageButton) findViewById(R.id.routeButton);

        ensureMap();

        // From here on, onCreate needs ensureMap to have produced a map.
        map.getUiSettings().setZoomControlsEnabled(false);

        List<Coordinate> coord = (List<Coordinate>) getIntent().getSerializableExtra("coordinates");

        // The list must be present in the extra; an empty list leaves only the default marker.
        if (!coord.isEmpty()) {

            Coordinate firstCoordinate = coord.get(0);

            showMarkerAt(firstCoordinate.getxIn(), firstCoordinate.getyIn());


            // Stops one short of the end so i + 1 stays in range; a null entry skips both segments
            // it belongs to.
            for (int i = 0; i < coord.size()-1; i++) {
                // add connector line between the coordinates
                Coordinate to, from;

                from = coord.get(i);
                to = coord.get(i + 1);
                if ((from != null) && (to != null)) {
                    // Connect these two points
                    map.addPolyline(new PolylineOptions()
                            .add(new LatLng(Double.parseDouble(from.getxIn()), Double.parseDouble(from.getyIn())),
                                    new LatLng(Double.parseDouble(to.getxIn()), Double.parseDouble(to.getyIn())))
                            .width(5).color(Color.RED));

                }

            }

            // Example: for A, B, C the loop drew A–B and B–C, and this adds A–C. With a single
            // point the loop draws nothing and this line runs from the point to itself.
            Coordinate from = coord.get(0);
            Coordinate to = coord.get(coord.size() - 1);

            if ((from != null) && (to != null)) {
                // Connect these two points
                map.addPolyline(new PolylineOptions()
                        .add(new LatLng(Double.parseDouble(from.getxIn()), Double.parseDouble(from.getyIn())),
                                new LatLng(Double.parseDouble(to.getxIn()), Double.parseDouble(to.getyIn())))
                        .width(5).color(Color.RED));

            }

        }

        satelliteButton = (ImageButton) findViewById(R.id.satteliteButton);
        satelliteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Even counts switch to satellite and odd counts to terrain, so the first tap
                // shows satellite.
                if (satelliteToggleCount % 2 == 1) {
                    map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                    satelliteButton.setBackgroundResource(R.drawable.map_earth);
                } else {
                    map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    satelliteButton.setBackgroundResource(R.drawable.map_satellite);
                }
                satelliteToggleCount++;
            }
        });
    }
}
