/*
 * Rests at the inn from (5,12), facing left: once with enough coins, once without, and once
 * cancelled, checking each time that the map returns to its normal screen with Menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class InnTest {
    @Test
    public void restingCosts100AndFillsHpAndMp() throws Exception {
        Phone.start();
        Phone.newGamePastOpening();
        Phone.toTown();
        Rings.mc.coins = 150;
        Rings.mc.heroHP = 3;
        Rings.mc.heroMP = 1;
        Phone.stand(5, 12, 41);
        // The step asks first; Ok pays 100 of the 150 coins, fills HP and MP to 20 and 10, and
        // puts the player at (4,13) facing up.
        Phone.step();
        Phone.ok();
        assertEquals(50, Rings.mc.coins);
        assertEquals(20, Rings.mc.heroHP);
        assertEquals(10, Rings.mc.heroMP);
        assertEquals(4, Rings.mc.playerX);
        assertEquals(13, Rings.mc.playerY);
        assertEquals(40, Rings.mc.playerFrame);
        assertEquals(0, Rings.mc.messageState);
        assertTrue(Phone.labels().contains("Menu"));

        // with less than 100 coins nothing is paid
        Rings.mc.heroHP = 3;
        // Facing up from (4,13), one step reaches the inn event at (4,12) again.
        Phone.step();
        Phone.ok();
        assertTrue(Rings.mc.messageText.startsWith("Lo siento"));
        assertEquals(50, Rings.mc.coins);
        assertEquals(3, Rings.mc.heroHP);
        // Closes the refusal message.
        Phone.ok();

        Phone.step();
        // Cancel at the question leaves coins and HP as they were.
        Phone.command(Rings.CommandResponseCancel);
        assertEquals(0, Rings.mc.messageState);
        assertEquals(3, Rings.mc.heroHP);
        assertTrue(Phone.labels().contains("Menu"));
    }
}
