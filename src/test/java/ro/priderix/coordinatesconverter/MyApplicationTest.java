package ro.priderix.coordinatesconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ro.priderix.coordinatesconverter.enums.CoordinateSystem.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ro.priderix.coordinatesconverter.database.ConversionStorage;
import ro.priderix.coordinatesconverter.model.ConversionRecord;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    private void free(List<String> taken, String base, String got) {
        assertTrue(got, got.matches(base + "\\d+"));
        assertFalse(got, taken.contains(got));
    }

    // a free name stays; a taken one gets a numeric suffix that is itself free (whatever the listing
    // order); "%20" is decoded before the suffix; a blank name becomes "favorite" plus a suffix
    @Test
    public void uniqueName() {
        List<String> taken = Arrays.asList("x1", "x", "favorite", "x3", "my home");
        ConversionStorage s = app.getStorage();
        for (int i = 0; i < taken.size(); i++)
            s.saveConversion(taken.get(i), new Date(1_000_000_000_000L + i * 60_000L), new ArrayList<>(), WGS84, UTM);
        assertEquals("new", app.uniqueName("new"));
        free(taken, "x", app.uniqueName("x"));
        free(taken, "my home", app.uniqueName("my%20home"));
        free(taken, "favorite", app.uniqueName("  "));
    }

    // 5 fields -> UTM (zone from field 4); field 1 picks 1 S42, 2 WGS84, 4 Stereo 70; others skipped;
    // each point is stored converted to WGS84 (UTM 35 390000/5056000 -> lon 25.588306, cs2cs EPSG:32635 EPSG:4326)
    @Test
    public void importEntries() {
        app.importEntries(new String[]{"s,1,46.0,25.0", "w,2,45.0,26.0", "t,4,500000,500000",
                "u,9,390000,5056000,35", "k,3,46.0,25.0"});
        Map<String, ConversionRecord> m = new HashMap<>();
        for (ConversionRecord r : app.getStorage().getAllConversions()) m.put(r.getName(), r);
        assertEquals(4, m.size());
        assertEquals(S42, m.get("s").getFromConversion());
        assertEquals(WGS84, m.get("w").getFromConversion());
        assertEquals(STEREO70, m.get("t").getFromConversion());
        assertEquals(UTM, m.get("u").getFromConversion());
        assertEquals(WGS84, m.get("u").getToConversion());
        assertTrue(m.get("u").getCoordinates().iterator().next().getyOut().startsWith("25.588306 "));
    }
}
