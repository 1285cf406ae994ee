/*
 * Checks that loading stops with the gauge at 80 on the title screen, and that calling startApp
 * again after opening the Sistema list brings the map canvas back with Comenzar still offered.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class LaunchTest {
    @Test
    public void loadingEndsOnTheTitleScreenAndALaterStartShowsTheMapAgain() throws Exception {
        Phone.start();
        assertEquals(80, Rings.LoadGauge.getValue());
        assertEquals(0, Rings.mc.state);
        assertTrue(Phone.labels().contains("Comenzar"));
        assertTrue(Phone.labels().contains("Sistema"));

        Phone.command(Rings.CommandSys);
        // startApp is called directly after the Sistema list has replaced the map.
        MIDletBridge.getMIDletAccess(Phone.midlet).startApp();
        Phone.waitFor("the map canvas", () -> Phone.current() == Rings.mc);
        assertTrue(Phone.labels().contains("Comenzar"));
    }
}
