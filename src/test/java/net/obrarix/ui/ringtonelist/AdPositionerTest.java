/*
 * Checks AdPositioner's mapping between list rows, data rows and ads. Row 0 is the header, rows
 * 1–5 are data, row 6 is ad 0, rows 7–11 are data and row 12 is ad 1. Data index 10 is therefore
 * at row 13.
 */
package net.obrarix.ui.ringtonelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Where the lists put their ads: header at row 0, then an ad after every five data rows. */
public class AdPositionerTest {

    private final AdPositioner positioner = new AdPositioner();

    @Test
    public void everySixthRowAfterTheHeaderIsAnAdAndDataRowsMapBothWays() {
        assertFalse(positioner.isAdPosition(0));
        assertTrue(positioner.isAdPosition(6));
        assertTrue(positioner.isAdPosition(12));
        assertEquals(1, positioner.toAdIndex(12));
        for (int data = 0; data < 20; data++) {
            int row = positioner.toListPosition(data);
            assertFalse(positioner.isAdPosition(row));
            assertEquals(data, positioner.toDataPosition(row));
        }
        assertEquals(13, positioner.toListPosition(10));
    }

    @Test
    public void aPageAsksForOneAdPerFiveRowsAndAListEndingInAnAdIsSeen() {
        assertEquals(0, positioner.countAdsBefore(4));
        // Twenty data rows need four ads, one per five rows, and four rows need none.
        assertEquals(4, positioner.countAdsBefore(20));
        // 7 and 13 are one past the ad rows 6 and 12, while 8 is not.
        assertTrue(positioner.isAdAfterHeader(7));
        assertTrue(positioner.isAdAfterHeader(13));
        assertFalse(positioner.isAdAfterHeader(8));
    }
}
