package app.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class CreationExtrasTest {

    @Test
    public void mutableExtrasCopyTheInitialOnesAndTakeNewOnes() {
        CreationExtras.Key name = new CreationExtras.Key() { };
        CreationExtras.Key other = new CreationExtras.Key() { };
        MutableCreationExtras first = new MutableCreationExtras(CreationExtras.Empty.INSTANCE);
        first.put(name, "wallpaper");
        MutableCreationExtras second = new MutableCreationExtras(first);
        second.put(other, 7);
        assertEquals("wallpaper", second.get(name));
        assertEquals(Integer.valueOf(7), second.get(other));
        assertNull(first.get(other));
        assertNull(CreationExtras.Empty.INSTANCE.get(name));
    }
}
