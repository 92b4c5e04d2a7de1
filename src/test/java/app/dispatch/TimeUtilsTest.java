package app.dispatch;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TimeUtilsTest {

    @Test
    public void toNanosClampsAtBothEnds() {
        assertEquals(0L, TimeUtils.toNanos(-5));
        assertEquals(3_000_000L, TimeUtils.toNanos(3));
        assertEquals(Long.MAX_VALUE, TimeUtils.toNanos(9223372036854L));
    }
}
