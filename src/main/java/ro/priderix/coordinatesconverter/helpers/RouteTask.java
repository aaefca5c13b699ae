/*
 * The map is held from construction until onPostExecute, which runs on the main thread where
 * polylines can be added to it. Only the first string passed to execute is parsed, and
 * RouteParser's result arrives as a list of routes, each a list of point maps.
 */
package ro.priderix.coordinatesconverter.helpers;

import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ro.priderix.coordinatesconverter.navigation.RouteParser;

/**
 * Parses the directions text off the main thread, then draws each route as a line on the map.
 */
public class RouteTask extends AsyncTask<String, Void, List<List<HashMap<String, String>>>> {
    private GoogleMap map;

    public RouteTask(GoogleMap map) {
        this.map = map;
    }

    @Override
    protected List<List<HashMap<String, String>>> doInBackground(String... jsonData) {
        try {
            // Any strings after the first are ignored.
            return new RouteParser().parseRoutes(new JSONObject(jsonData[0]));
        } catch (JSONException e) {
            Log.d("RouteTask", e.toString());
            // Malformed JSON is logged and gives an empty list, so onPostExecute draws nothing
            // instead of failing.
            return new ArrayList<>();
        }
    }

    @Override
    protected void onPostExecute(List<List<HashMap<String, String>>> routes) {
        // Each inner list is one route and becomes one polyline.
        for (List<HashMap<String, String>> path : routes) {
            PolylineOptions lineOptions = new PolylineOptions();
            for (HashMap<String, String> point : path) {
                // Points keep their list order; a map {"lat":"44.43","lng":"26.10"} becomes
                // LatLng(44.43, 26.10).
                lineOptions.add(new LatLng(Double.parseDouble(point.get("lat")), Double.parseDouble(point.get("lng"))));
            }
            map.addPolyline(lineOptions.width(5).color(Color.BLUE));
        }
    }
}
