/*
 * Takes the MultipointAdapter from a fully set-up MultipointConversionActivity, fills it with rows
 * and checks which rows getConvertedRows returns for a given source and target system. Each row is
 * built with the seven-argument Coordinate constructor, so its id, inputs, outputs and both zones
 * can be set. The xs helper reduces the result to input x values for comparison.
 */
package ro.priderix.coordinatesconverter.helpers;

import static org.junit.Assert.assertEquals;
import static ro.priderix.coordinatesconverter.enums.CoordinateSystem.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ro.priderix.coordinatesconverter.enums.CoordinateSystem;
import ro.priderix.coordinatesconverter.menuActivities.MultipointConversionActivity;
import ro.priderix.coordinatesconverter.model.Coordinate;

@RunWith(RobolectricTestRunner.class)
public class MultipointAdapterTest {

    // a row is saved only with x/y on both sides, plus a zone on each side that is UTM
    @Test
    public void convertedRowsNeedOutputsAndUtmZones() {
        // The adapter is read straight from the activity's field once setup has run.
        MultipointAdapter a = Robolectric.buildActivity(MultipointConversionActivity.class).setup().get().adapter;
        // Row "in" has no output zone and row "out" has an empty input zone. Row "none" has a null
        // x output and an empty y output, so no system pair returns it.
        a.fillRows(Arrays.asList(new Coordinate(1L, "both", "1", "2", "3", "35", "34"),
                new Coordinate(2L, "in", "1", "2", "3", "35", null),
                new Coordinate(3L, "out", "1", "2", "3", "", "34"),
                new Coordinate(4L, "none", "1", null, "", "35", "34")));
        // Neither side is UTM, so zones are ignored and only the row missing outputs drops out.
        assertEquals(Arrays.asList("both", "in", "out"), xs(a.getConvertedRows(STEREO70, WGS84)));
        // A UTM source needs an input zone, so "out", whose input zone is "", is dropped.
        assertEquals(Arrays.asList("both", "in"), xs(a.getConvertedRows(UTM, S42)));
        // A UTM target needs an output zone, so "in" is dropped.
        assertEquals(Arrays.asList("both", "out"), xs(a.getConvertedRows(WGS84, UTM)));
        assertEquals(Arrays.asList("both"), xs(a.getConvertedRows(UTM, UTM)));
        // Rows keep their own ids: the second row returned for UTM → S42 is "in", with id 2.
        assertEquals(Long.valueOf(2), a.getConvertedRows(UTM, S42).get(1).getId());
    }

    // a row with no x hides none of the rows after it, and a deleted row takes its id along
    @Test
    public void nullRowHidesNothingAndDeleteShiftsIds() {
        MultipointAdapter a = Robolectric.buildActivity(MultipointConversionActivity.class).setup().get().adapter;
        // The first row has a null input x but otherwise full values.
        a.fillRows(Arrays.asList(new Coordinate(1L, null, "1", "2", "3", "", ""),
                new Coordinate(2L, "b", "1", "2", "3", "", ""), new Coordinate(3L, "c", "1", "2", "3", "", "")));
        assertEquals(Arrays.asList("b", "c"), xs(a.getConvertedRows(STEREO70, WGS84)));
        // Position 1 holds "b". Afterwards the first converted row is "c" with id 3, which shows
        // the ids moved with the rows rather than being renumbered.
        a.removeRow(1);
        assertEquals(Long.valueOf(3), a.getConvertedRows(STEREO70, WGS84).get(0).getId());
    }

    private static List<String> xs(List<Coordinate> rows) {
        List<String> r = new ArrayList<>();
        for (Coordinate c : rows) r.add(c.getxIn());
        return r;
    }
}
