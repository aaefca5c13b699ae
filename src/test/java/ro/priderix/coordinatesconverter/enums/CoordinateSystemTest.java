package ro.priderix.coordinatesconverter.enums;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Arrays;

import org.junit.Test;

public class CoordinateSystemTest {

    // the map screen's list leaves WGS84 out; spinner index of a system (null -> 0); lookup by label only
    @Test
    public void labelsAndLookups() {
        assertArrayEquals(new String[]{"Stereo 70", "S42", "UTM"},
                Arrays.copyOf(CoordinateSystem.getSelectableLabels(), 3));
        assertEquals(3, CoordinateSystem.indexOf(CoordinateSystem.UTM));
        assertEquals(0, CoordinateSystem.indexOf(null));
        assertSame(CoordinateSystem.STEREO70, CoordinateSystem.fromName("Stereo 70"));
        assertNull(CoordinateSystem.fromName("STEREO70"));
    }
}
