package directions;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;

// Stand-in for Google's directions web service, for runs and tests: the route is a straight line
// from origin to destination.
public class DirectionsServer {
    private HttpServer server;

    // Starts on a free port and returns the URL prefix the app appends its query to.
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/directions/json", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = answer(exchange.getRequestURI().getRawQuery()).getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/directions/json?";
    }

    public void stop() {
        server.stop(0);
    }

    private static String answer(String query) throws UnsupportedEncodingException {
        String origin = null;
        String destination = null;
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq < 0) continue;
                String name = pair.substring(0, eq);
                // Origin and destination must be "lat,lng" numbers here; a place name, which the
                // real service accepts, makes encode throw.
                String value = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                if (name.equals("origin")) origin = value;
                if (name.equals("destination")) destination = value;
            }
        }
        if (origin == null || destination == null) {
            return "{\"routes\":[],\"status\":\"INVALID_REQUEST\"}";
        }
        // The route is a single leg with one step whose polyline joins origin to destination, with
        // no distances, durations or overview polyline, unlike the real service.
        String points = encode(new String[] {origin, destination});
        return "{\"routes\":[{\"legs\":[{\"steps\":[{\"polyline\":{\"points\":\""
                + points.replace("\\", "\\\\") + "\"}}]}]}],\"status\":\"OK\"}";
    }

    // Encoded-polyline format: each "lat,lng" as deltas in 1e-5 degrees.
    static String encode(String[] latLngs) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0;
        long lastLng = 0;
        for (String latLng : latLngs) {
            String[] parts = latLng.split(",");
            long lat = Math.round(Double.parseDouble(parts[0].trim()) * 1e5);
            long lng = Math.round(Double.parseDouble(parts[1].trim()) * 1e5);
            encodeValue(lat - lastLat, out);
            encodeValue(lng - lastLng, out);
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    private static void encodeValue(long delta, StringBuilder out) {
        // Zig-zag sign: the lowest bit says negative.
        long v = delta < 0 ? ~(delta << 1) : delta << 1;
        while (v >= 0x20) {
            out.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        out.append((char) (v + 63));
    }
}
