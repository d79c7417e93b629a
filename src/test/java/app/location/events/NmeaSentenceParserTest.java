/*
 * Robolectric tests of NmeaSentenceParser. A valid RMC sentence must give position, speed, course
 * and the caller's timestamp. A bad checksum, a sentence type that is not parsed, heights in feet,
 * or text that is not NMEA must all give null.
 */
package app.location.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NmeaSentenceParserTest {
    private final NmeaSentenceParser parser = new NmeaSentenceParser();

    @Test
    public void rmcGivesPositionSpeedAndCourse() {
        // The 8L is the time passed by the caller; the sentence's own 123519 field is not what
        // ends up in time.
        NmeaSentence.RmcEvent rmc = (NmeaSentence.RmcEvent) parser.parse(8L,
                "$GPRMC,123519,A,4807.038,N,01131.000,E,022.4,084.4,230394,003.1,W*6A");

        // Degrees and minutes turn into decimal degrees: 4807.038 is 48 + 7.038 / 60 = 48.1173,
        // and 01131.000 is 11 + 31 / 60 = 11.516667.
        assertEquals(48.1173, rmc.latLng.latitude, 1e-9);
        assertEquals(11.516667, rmc.latLng.longitude, 1e-6);
        // Speed and course are kept as written, so 022.4 becomes 22.4 and 084.4 becomes 84.4.
        assertEquals(22.4, rmc.speed, 0.0);
        assertEquals(84.4, rmc.direction, 0.0);
        assertEquals(8L, rmc.time);
    }

    @Test
    public void badOrOtherSentencesAreIgnored() {
        // wrong checksum, a sentence type that is not parsed, heights in feet, no NMEA at all
        assertNull(parser.parse(1L, "$GPGGA,123519,4807.038,N,01131.000,E,1,08,0.9,545.4,M,46.9,M,,*48"));
        assertNull(parser.parse(1L, "$GPGSA,A,3,04,05,,09,12,,,24,,,,,2.5,1.3,2.1*39"));
        // Besides the checksum, the only change from the sentence above is F in place of M for the
        // altitude unit.
        assertNull(parser.parse(1L, "$GPGGA,123519,4807.038,N,01131.000,E,1,08,0.9,545.4,F,46.9,M,,*4C"));
        assertNull(parser.parse(1L, "no sentence"));
    }
}
