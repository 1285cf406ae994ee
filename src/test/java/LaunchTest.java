import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LaunchTest {
    @Test
    public void loadingEndsOnTheTitleScreen() throws Exception {
        Phone.start();
        Phone.waitFor("the map canvas", () -> Phone.current() == Rings.mc);
        Phone.waitFor("the title commands", () -> Phone.labels().contains("Comenzar"));
        assertEquals(0, Rings.mc.state);
        assertTrue(Phone.labels().contains("Sistema"));
    }
}
