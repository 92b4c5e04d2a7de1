package kotlin.lazy.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ParamPairsTest {

    @Test
    public void ofPairsTheTwoValuesInOrder() {
        assertEquals(new kotlin.Pair<>("k", 1), ParamPairs.of("k", 1));
    }
}
