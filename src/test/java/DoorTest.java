/*
 * Walks into the locked door above (7,8) in the town, first without a key and then with one, and
 * checks that the door stays open after the town is loaded again.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DoorTest {
    @Test
    public void aKeyOpensTheDoorForGood() throws Exception {
        Phone.start();
        Phone.newGamePastOpening();
        Phone.toTown();
        Phone.stand(7, 8, 40);
        Phone.step();
        assertTrue(Rings.mc.messageText.contains("no tienes llave"));
        // Without a key the player stays on row 8.
        assertEquals(8, Rings.mc.playerY);
        Phone.ok();

        // With a key, the first step only asks; Ok uses up the key, and the next step goes through
        // to row 7.
        Rings.mc.keys = 1;
        Phone.step();
        Phone.ok();
        assertEquals(0, Rings.mc.keys);
        Phone.step();
        assertEquals(7, Rings.mc.playerY);

        // out to the field and back: the door stays open
        Phone.stand(7, 14, 43);
        // Going out through the gate and coming back loads the town map again.
        Phone.step();
        Phone.toTown();
        Phone.stand(7, 8, 40);
        Phone.step();
        assertEquals(7, Rings.mc.playerY);
    }
}
