/*
 * Checks CoordinateConverter on one fixed point per source system, converting it into each of the
 * four systems and comparing against reference values. chk() runs one conversion and checks both
 * halves of the CoordinatePair. The first half holds the target coordinates. The second holds the
 * WGS84 position of the same point, so w must match whatever the target is. formatDms is tested on
 * its own for sign handling.
 */
package ro.priderix.coordinatesconverter.navigation;

import static org.junit.Assert.assertEquals;
import static ro.priderix.coordinatesconverter.enums.CoordinateSystem.*;

import org.junit.Test;

import ro.priderix.coordinatesconverter.enums.CoordinateSystem;
import ro.priderix.coordinatesconverter.model.Coordinate;
import ro.priderix.coordinatesconverter.model.CoordinatePair;

// Refs: PROJ 9.1.1 `cs2cs -d 9 [--authority ESRI] SRC DST`, Stereo 70 EPSG:31700 (N,E order), S42 EPSG:4317, UTM EPSG:32634/5; ESRI:108374 = EPSG:15994, the app's shift
public class CoordinateConverterTest {
    /**
     * M is 1 cm for projected outputs in metres; D is 1e-7 degrees, about 1.1 cm of latitude, for
     * geographic outputs.
     */
    private static final double M = 0.01, D = 1e-7;
    private final CoordinateConverter cc = new CoordinateConverter();

    private Coordinate chk(CoordinateSystem f, CoordinateSystem t, Coordinate in, double x, double y, double[] w) {
        CoordinatePair p = cc.convert(f, t, in);
        // The tolerance follows the target: STEREO70 and UTM outputs are in metres, while WGS84
        // and S42 outputs are in degrees.
        double tol = t == STEREO70 || t == UTM ? M : D;
        // Outputs are strings and are parsed before comparing, so a non-numeric output fails with
        // NumberFormatException rather than a plain mismatch.
        assertEquals(f + ">" + t + " x", x, Double.parseDouble(p.getFirst().getxOut()), tol);
        assertEquals(f + ">" + t + " y", y, Double.parseDouble(p.getFirst().getyOut()), tol);
        assertEquals(f + ">" + t + " wgs lat", w[0], Double.parseDouble(p.getSecond().getxOut()), D);
        assertEquals(f + ">" + t + " wgs lon", w[1], Double.parseDouble(p.getSecond().getyOut()), D);
        return p.getFirst();
    }

    // Stereo 70 (E 585000, N 330000) to each system, WGS84 half included
    @Test
    public void fromStereo70() {
        double[] w = {44.464725834, 26.066722548};
        // A same-system conversion must return the input unchanged while still producing the WGS84
        // half.
        chk(STEREO70, STEREO70, new Coordinate("585000", "330000"), 585000, 330000, w);
        chk(STEREO70, WGS84, new Coordinate("585000", "330000"), w[0], w[1], w);
        chk(STEREO70, S42, new Coordinate("585000", "330000"), 44.465018672, 26.068220501, w);
        Coordinate u = chk(STEREO70, UTM, new Coordinate("585000", "330000"), 425761.756, 4923914.564, w);
        assertEquals("35", u.getZoneOut());
    }

    // WGS84 (45.75, 21.23: UTM zone 34) to each system; the input is the WGS84 half
    @Test
    public void fromWgs84() {
        double[] w = {45.75, 21.23};
        chk(WGS84, STEREO70, new Coordinate("45.75", "21.23"), 206900.684, 479178.535, w);
        chk(WGS84, WGS84, new Coordinate("45.75", "21.23"), w[0], w[1], w);
        chk(WGS84, S42, new Coordinate("45.75", "21.23"), 45.750340871, 21.231585831, w);
        // Zone from longitude 21.23: floor((21.23 + 180) / 6) + 1 = 34.
        Coordinate u = chk(WGS84, UTM, new Coordinate("45.75", "21.23"), 517889.468, 5066297.108, w);
        assertEquals("34", u.getZoneOut());
    }

    // S42 (47.16, 27.59) to each system
    @Test
    public void fromS42() {
        double[] w = {47.159775849, 27.588442093};
        chk(S42, STEREO70, new Coordinate("47.16", "27.59"), 696351.000, 632147.168, w);
        chk(S42, WGS84, new Coordinate("47.16", "27.59"), w[0], w[1], w);
        chk(S42, S42, new Coordinate("47.16", "27.59"), 47.16, 27.59, w);
        // 27.59 gives floor(207.59 / 6) + 1 = 35.
        Coordinate u = chk(S42, UTM, new Coordinate("47.16", "27.59"), 544603.053, 5223087.618, w);
        assertEquals("35", u.getZoneOut());
    }

    // UTM zone 35 (E 390000, N 5056000) to each system; the zone is read from zoneIn
    @Test
    public void fromUtm() {
        double[] w = {45.648826318, 25.588305507};
        // The third constructor argument is the input zone; it must carry through to getZoneOut on
        // the UTM-to-UTM identity.
        chk(UTM, STEREO70, new Coordinate("390000", "5056000", "35"), 545968.586, 461177.493, w);
        chk(UTM, WGS84, new Coordinate("390000", "5056000", "35"), w[0], w[1], w);
        chk(UTM, S42, new Coordinate("390000", "5056000", "35"), 45.649105602, 25.589842439, w);
        Coordinate u = chk(UTM, UTM, new Coordinate("390000", "5056000", "35"), 390000, 5056000, w);
        assertEquals("35", u.getZoneOut());
    }

    // DMS keeps the sign on the degrees only: -44.5125 is 44° 30' 45" south/west
    @Test
    public void formatDmsSign() {
        // For 26.1025, 0.1025 × 60 = 6.15 gives 6 minutes, and 0.15 × 60 = 9.000 seconds.
        assertEquals("(26° 6' 9.000\")", cc.formatDms("26.1025"));
        assertEquals("(-44° 30' 45.000\")", cc.formatDms("-44.5125"));
        // Below one degree the degrees part is 0, so the minus must still print as -0° or the
        // hemisphere is lost.
        assertEquals("(-0° 30' 0.000\")", cc.formatDms("-0.5"));
    }
}
