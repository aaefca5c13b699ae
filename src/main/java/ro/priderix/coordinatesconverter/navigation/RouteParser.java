/*
 * Turns a directions JSON response into lists of points. Each step's encoded polyline is decoded
 * to LatLng values, which are then written out as text maps of lat and lng. parseRoutes walks
 * routes, legs and steps in order and calls decodePolyline once for every step.
 */
package ro.priderix.coordinatesconverter.navigation;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RouteParser {

    /**
     * Decodes the encoded polyline format: each character minus 63 gives a 5-bit chunk, lowest
     * chunk first, and a value of 32 or more means another chunk follows.
     */
    private List<LatLng> decodePolyline(final String poly) {
        final List<LatLng> decoded = new ArrayList<>();
        final int len = poly.length();
        int index = 0;
        int lat = 0;
        int lng = 0;
        while (index < len) {
            int nextCh;
            int shift = 0;
            int result = 0;
            do {
                nextCh = poly.charAt(index++) - '?';
                result |= (nextCh & 0x1F) << shift;
                shift += 5;
            } while (nextCh >= 32);
            // A set low bit means negative: result 3 gives ~1, which is -2, while 4 gives 2; each
            // value is a delta added to the running total.
            lat += ((result & 1) == 1) ? ~(result >> 1) : (result >> 1);

            shift = 0;
            result = 0;
            do {
                nextCh = poly.charAt(index++) - '?';
                result |= (nextCh & 0x1F) << shift;
                shift += 5;
            } while (nextCh >= 32);
            lng += ((result & 1) == 1) ? ~(result >> 1) : (result >> 1);

            // Totals are in units of 1e-5 degrees, so 3850000 becomes 38.5.
            decoded.add(new LatLng(lat / 1E5, lng / 1E5));
        }
        return decoded;
    }

    /**
     * @param jObject Extract the JSON objects and store them into a list.
     * @return list
     */
    public List<List<HashMap<String, String>>> parseRoutes(final JSONObject jObject) {
        // Each point becomes a map with "lat" and "lng" as text. Each route gives one point list,
        // its legs joined in order.
        final List<List<HashMap<String, String>>> routes = new ArrayList<>();
        // A JSONException is printed and any other exception, such as reading past the end of a
        // malformed polyline, is swallowed. Either way the routes completed so far are returned,
        // and the route in progress is dropped.
        try {
            final JSONArray jRoutes = jObject.getJSONArray("routes");
            for (int i = 0; i < jRoutes.length(); i++) {
                final JSONArray jLegs = ((JSONObject) jRoutes.get(i)).getJSONArray("legs");
                final List<HashMap<String, String>> path = new ArrayList<>();
                for (int j = 0; j < jLegs.length(); j++) {
                    final JSONArray jSteps = ((JSONObject) jLegs.get(j)).getJSONArray("steps");
                    for (int k = 0; k < jSteps.length(); k++) {
                        final String polyline = (String) ((JSONObject) ((JSONObject) jSteps.get(k)).get("polyline")).get("points");
                        final List<LatLng> list = decodePolyline(polyline);
                        for (int l = 0; l < list.size(); l++) {
                            final HashMap<String, String> hm = new HashMap<>();
                            hm.put("lat", Double.toString(list.get(l).latitude));
                            hm.put("lng", Double.toString(list.get(l).longitude));
                            path.add(hm);
                        }
                    }
                }
                routes.add(path);
            }
        } catch (final JSONException e) {
            e.printStackTrace();
        } catch (final Exception ignored) { // NOSONAR
        }
        return routes;
    }
}
