package ixlenix.com.ixlenix.superhaber

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The update dialog shows only when the config's latest version compares above the app's version. */
@RunWith(RobolectricTestRunner::class)
class VersionComparatorTest {
    @Test
    fun comparesSegmentsNumericallyAndLongerWinsOnTies() {
        // Ten is above three as a number. Compared as text, "1.10.0" would sort below "1.3.0".
        assertTrue(VersionComparator("1.10.0", "1.3.0") > 0)
        assertTrue(VersionComparator("1.2.9", "1.3.0") < 0)
        assertTrue(VersionComparator("1.3.0", "1.3.0") == 0)
        // With equal leading segments, the version with more segments is higher.
        assertTrue(VersionComparator("1.3.0", "1.3") > 0)
        // A trailing dot adds no segment.
        assertTrue(VersionComparator("1.3.", "1.3") == 0)
    }
}
