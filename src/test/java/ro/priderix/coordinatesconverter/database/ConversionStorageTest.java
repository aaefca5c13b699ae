/*
 * Saves two conversion records through ConversionStorage on the Robolectric application, then
 * reads them back through sorted listing, last-record lookup and lookup by id. It then updates one
 * record and deletes the other. Every step uses one storage instance in sequence, so each
 * assertion depends on the rows left by the calls before it.
 */
package ro.priderix.coordinatesconverter.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ro.priderix.coordinatesconverter.enums.CoordinateSystem.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ro.priderix.coordinatesconverter.model.ConversionRecord;
import ro.priderix.coordinatesconverter.model.Coordinate;

@RunWith(RobolectricTestRunner.class)
public class ConversionStorageTest {

    /**
     * Reduces records to their names so list order can be compared as plain strings.
     */
    private static List<String> names(List<ConversionRecord> rs) {
        List<String> n = new ArrayList<>();
        for (ConversionRecord r : rs) n.add(r.getName());
        return n;
    }

    /**
     * Reduces a record to the input x of each of its points, in the order the record returns them.
     */
    private static List<String> xIns(ConversionRecord r) {
        List<String> n = new ArrayList<>();
        for (Coordinate c : r.getCoordinates()) n.add(c.getxIn());
        return n;
    }

    // save keeps systems and points; listing sorts by date both ways; last is the highest id, not
    // the newest date; update drops the points left out; delete removes the record
    @Test
    public void saveListUpdateDelete() {
        ConversionStorage s = new ConversionStorage(RuntimeEnvironment.getApplication());
        // "b" gets the later date (2,000,000,000,000 ms) and three points; "a" gets the earlier
        // date and one point but is saved second.
        s.saveConversion("b", new Date(2_000_000_000_000L), new ArrayList<>(Arrays.asList(
                new Coordinate("1", "2", "10", "20"), new Coordinate("3", "4", "30", "40"),
                new Coordinate("5", "6", "50", "60"))), STEREO70, WGS84);
        s.saveConversion("a", new Date(1_000_000_000_000L),
                new ArrayList<>(Arrays.asList(new Coordinate("7", "8", "70", "80"))), UTM, S42);

        // With false the oldest date comes first, so "a" leads; with true the newest comes first,
        // so "b" leads.
        assertEquals(Arrays.asList("a", "b"), names(s.getConversionsSorted(false)));
        assertEquals(Arrays.asList("b", "a"), names(s.getConversionsSorted(true)));
        // "a" is returned because it was saved second, even though its date is older than b's.
        ConversionRecord a = s.getLastConversion();
        assertEquals("a", a.getName());
        assertEquals(UTM, a.getFromConversion());
        assertEquals(S42, a.getToConversion());
        ConversionRecord b = s.getConversionsSorted(true).get(0);
        // The points come back in the order they were passed to saveConversion.
        assertEquals(Arrays.asList("1", "3", "5"), xIns(b));
        // The record from the sorted list and the one from the id lookup are separate loads, so
        // this passes only if ConversionRecord equality and hash codes match across loads.
        assertTrue(new HashSet<>(Arrays.asList(b)).contains(s.getConversionById(b.getId()).get(0)));

        // Rebuilds points 1 and 5 with their stored ids and leaves out the point whose input x is
        // "3", so the update has to drop it.
        List<Coordinate> kept = new ArrayList<>();
        for (Coordinate c : b.getCoordinates())
            if (!c.getxIn().equals("3"))
                kept.add(new Coordinate(c.getId(), c.getxIn(), c.getyIn(), c.getxOut(), c.getyOut(), null, null));
        // The update also swaps the systems to S42 → UTM and moves the date later.
        s.updateConversion(b.getId(), "b2", new Date(3_000_000_000_000L), kept, S42, UTM);
        ConversionRecord u = s.getConversionById(b.getId()).get(0);
        assertEquals("b2", u.getName());
        assertEquals(S42, u.getFromConversion());
        assertEquals(Arrays.asList("1", "5"), xIns(u));
        // Three point rows remain: two for b2 and one for a. This shows the omitted point was
        // deleted from the table, not just detached from the record.
        assertEquals(3, s.getCoordinateDao().countOf());

        s.deleteConversion(a.getId());
        assertTrue(s.getConversionById(a.getId()).isEmpty());
        assertEquals(Arrays.asList("b2"), names(s.getConversionsSorted(false)));
    }
}
