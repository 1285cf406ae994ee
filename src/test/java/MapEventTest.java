/*
 * Each test starts a game past the opening lines and steps onto one map event: a gate, coins,
 * chests, a one time message and a secret passage. It checks what the event gives and that events
 * already taken give nothing again. Phone.stand places the player, and Phone.step moves him once
 * the way he faces.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MapEventTest {
    @Test
    public void aGateLoadsTheOtherMapAndTheWayBack() throws Exception {
        Phone.start();
        Phone.newGamePastOpening();
        Phone.toTown();
        // The town is 16 tiles wide and the player arrives at (7,14) facing up; from there a step
        // down leads back to MapS1.
        assertEquals(7, Rings.mc.playerX);
        assertEquals(14, Rings.mc.playerY);
        assertEquals(40, Rings.mc.playerFrame);
        assertEquals(16, MapCanvas.mapWidth);
        Phone.stand(7, 14, 43);
        Phone.step();
        assertEquals("MapS1", Rings.mc.mapName);
    }

    @Test
    public void coinsAreTakenOnce() throws Exception {
        Phone.start();
        Phone.newGamePastOpening();
        // Facing right from (5,2), the step takes the 300 coins; the same step after Ok adds
        // nothing and opens no message.
        Phone.stand(5, 2, 42);
        Phone.step();
        assertEquals(300, Rings.mc.coins);
        assertEquals("Found 300 coins.", Rings.mc.messageText);
        Phone.ok();
        Phone.stand(5, 2, 42);
        Phone.step();
        assertEquals(300, Rings.mc.coins);
        assertEquals(0, Rings.mc.messageState);
    }

    @Test
    public void foundItemsStonesAndKeys() throws Exception {
        Phone.start();
        Phone.newGamePastOpening();
        // Each chest lies in row 8 below the player, who stays on row 7. The first chest holds
        // item 1, and its tile then changes.
        Phone.stand(2, 7, 43);
        Phone.step();
        assertEquals(7, Rings.mc.playerY);
        assertEquals(1, ((Integer) Rings.mc.items.elementAt(0)).intValue());
        assertEquals(23, MapCanvas.mapTiles[2][8]);
        Phone.ok();
        // The soul stone raises STR from 10 to 12 and takes no item slot.
        Phone.stand(3, 7, 43);
        Phone.step();
        assertEquals(1, Rings.mc.soulStones);
        assertEquals(12, Rings.mc.GetHeroSTR());
        assertEquals(1, Rings.mc.items.size());
        Phone.ok();
        // The key chest adds one key.
        Phone.stand(4, 7, 43);
        Phone.step();
        assertEquals(1, Rings.mc.keys);
        Phone.ok();

        // with the backpack full the sword stays in its chest
        for (int i = 1; i < Rings.mc.maxItems; i++) {
            // The loop starts at 1 because the potion already fills one slot, so the items reach
            // maxItems, which the count of 12 below equals.
            Rings.mc.items.addElement(new Integer(1));
        }
        Phone.stand(5, 7, 43);
        Phone.step();
        assertEquals(12, Rings.mc.items.size());
        assertTrue(Rings.mc.messageText.startsWith("Mochila llena"));
        assertEquals(340022, MapCanvas.mapTiles[5][8]);
    }

    @Test
    public void aOneTimeMessageGoesAfterOneRead() throws Exception {
        Phone.start();
        Phone.newGamePastOpening();
        // Once read, the message tile becomes ground 5, so a second step opens no message.
        Phone.stand(4, 5, 43);
        Phone.step();
        assertTrue(Rings.mc.messageText.startsWith("Una voz lejana"));
        assertEquals(5, MapCanvas.mapTiles[4][6]);
        Phone.ok();
        Phone.stand(4, 5, 43);
        Phone.step();
        assertEquals(0, Rings.mc.messageState);
    }

    @Test
    public void theSecretPassageOpens() throws Exception {
        Phone.start();
        Phone.newGamePastOpening();
        // The first step left leaves the player at x 4; two more steps bring him to x 2 past the
        // rewritten tile at (3,12).
        Phone.stand(4, 12, 41);
        Phone.step();
        assertEquals(4, Rings.mc.playerX);
        Phone.step();
        Phone.step();
        assertEquals(2, Rings.mc.playerX);
        assertEquals(971300, MapCanvas.mapTiles[3][12]);
    }
}
