/*
 * Shows a route from the device's position to a destination given in the "destination" intent
 * extra. onCreate checks Google Play services, then gets the map and the best enabled location
 * provider. It stores the start from the last known location and the destination as the two
 * entries of points. When both are present it builds a Directions URL and hands it, with the map,
 * to DownloadTask. The route button opens the same two points in a maps view, and location updates
 * add points only while fewer than two exist.
 */
package ro.priderix.coordinatesconverter.otherActivities;

import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.priderix.converter.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

import ro.priderix.coordinatesconverter.baseActivities.BaseActivity;
import ro.priderix.coordinatesconverter.helpers.DownloadTask;
import ro.priderix.coordinatesconverter.helpers.PermissionUtils;
import ro.priderix.coordinatesconverter.model.Coordinate;

public class ShowRouteActivity extends BaseActivity implements LocationListener {

    /**
     * These stay 0 when no location is known, so the start point then falls at 0,0.
     */
    double latitude = 0;
    double longitude = 0;
    ImageButton routeButton;
    GoogleMap map;
    /**
     * Index 0 holds the start and index 1 the destination.
     */
    ArrayList<LatLng> points;
    private ImageButton satelliteButton;
    private int satelliteToggleCount = 0;

    /**
     * Example: 44.4,26.1 to 45.7,21.2 gives origin=44.4,26.1&destination=45.7,21.2&sensor=false,
     * appended to the base URL. The directions.url system property can replace that base.
     */
    private String buildDirectionsUrl(LatLng beginPosition, LatLng destinationPosition) {
        String strBegin = "origin=" + beginPosition.latitude + "," + beginPosition.longitude;
        // Building the destination parameters
        String strDestination = "destination=" + destinationPosition.latitude + "," + destinationPosition.longitude;

        // Setting other params
        String parameters = strBegin + "&" + strDestination + "&sensor=false";

        // root path for calling Directions API to do a calculation
        String directionsUrlOutput = System.getProperty("directions.url", "https://maps.googleapis.com/maps/api/directions/json?");

        return directionsUrlOutput + parameters;
    }

    /**
     * The marker style depends on the count after adding. The first point gets the start pin, the
     * second the end pin, and any later point a default marker with no title.
     */
    private void addPoint(LatLng position) {
        points.add(position);
        MarkerOptions marker = new MarkerOptions();
        marker.position(position);
        if (points.size() == 1) {
            marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin_start));
            marker.title(getString(R.string.marker_name));
        } else if (points.size() == 2) {
            marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin_end));
            marker.title(getString(R.string.destination_marker_name));
        }

        map.addMarker(marker);
    }

    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        setContentView(R.layout.show_route_activity);
        routeButton = (ImageButton) findViewById(R.id.routeButton);

        Coordinate destination = (Coordinate) getIntent().getSerializableExtra("destination");

        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext());

        // On failure the error dialog is shown with request code 10, and points and map stay null;
        // the two button listeners check for that.
        if (resultCode != ConnectionResult.SUCCESS) {
            GooglePlayServicesUtil.getErrorDialog(resultCode, this, 10).show();

        } else {

            points = new ArrayList<LatLng>();
            map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
            map.getUiSettings().setZoomControlsEnabled(false);

            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

            Criteria criteria = new Criteria();
            String provider = locationManager.getBestProvider(criteria, true);

            // Without either location permission the method returns here, before any point is
            // added and before the two buttons get their listeners.
            if (!PermissionUtils.hasPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) &&
                    !PermissionUtils.hasPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
                return;
            }
            // With every provider disabled there is no provider, no last location and no updates.
            Location location = provider == null ? null : locationManager.getLastKnownLocation(provider);

            // Passing the last known fix through onLocationChanged stores latitude and longitude
            // and centres the camera. The point it adds is discarded by the clear below, which
            // rebuilds points with the start first.
            if (location != null) {
                onLocationChanged(location);
            }

            if (provider != null) {
                // Updates come at most every 20000 ms with no minimum distance; onDestroy removes
                // them.
                locationManager.requestLocationUpdates(provider, 20000, 0, this);
            }

            points.clear();
            map.clear();

            addPoint(new LatLng(latitude, longitude));

            if(destination != null) {
                addPoint(new LatLng(Double.parseDouble(destination.getxIn()), Double.parseDouble(destination.getyIn())));
            }

            // Only a known destination produces two points, so the route is requested only in that
            // case.
            if (points.size() >= 2) {
                // Getting URL to the Google Directions API
                String url = buildDirectionsUrl(points.get(0), points.get(1));
                DownloadTask downloadTask = new DownloadTask(map);
                downloadTask.execute(url);

            }
        }


        routeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the same two points as the Directions request, passed as saddr and daddr to
                // an ACTION_VIEW intent.
                if (points != null && points.size() >= 2) {
                    LatLng origin = points.get(0);
                    LatLng dest = points.get(1);

                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                            Uri.parse("http://maps.google.com/maps?saddr=" + origin.latitude + "," + origin.longitude + "&daddr=" + dest.latitude + "," + dest.longitude));
                    startActivity(intent);

                 }
            }
        });

        satelliteButton = (ImageButton) findViewById(R.id.satteliteButton);
        satelliteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Even counts switch to satellite and odd counts to terrain, so the first tap
                // shows satellite. Without a map there is nothing to switch.
                if (map == null) {
                    return;
                }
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


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {

        // Once both start and destination exist, later fixes are ignored. Without a destination,
        // the next fix becomes the second point and gets the end pin, but no route is requested
        // for it.
        if (points.size() < 2) {

            latitude = location.getLatitude();
            longitude = location.getLongitude();

            LatLng latLng = new LatLng(latitude, longitude);
            map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
            map.animateCamera(CameraUpdateFactory.zoomTo(15.0f));

            addPoint(latLng);
        }

    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

}
