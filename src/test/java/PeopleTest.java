/*
 * Talks to the queen to get a key and uses it to free the princess, then checks that the waiter's
 * tips run through eight different texts before starting again.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

public class PeopleTest {
    @Test
    public void theQueenGivesAKeyAndThePrincessIsFreed() throws Exception {
        Phone.start();
        Phone.newGamePastOpening();
        Phone.toTown();
        Phone.stand(12, 10, 40);
        // The step opens a question, and after Ok the queen's alert shows. Settle waits for the
        // message that follows, and the next Ok gives the key.
        Phone.step();
        Phone.ok();
        assertTrue(Phone.alert().startsWith("La Reina"));
        Phone.settle();
        assertEquals(107, Rings.mc.messageState);
        Phone.ok();
        assertEquals(1, Rings.mc.keys);
        // The queen's tile is rewritten once she has given the key.
        assertEquals(813015, MapCanvas.mapTiles[12][9]);

        // Talking above (3,10) then rewrites that tile and shows the princess's alert.
        Phone.stand(3, 10, 40);
        Phone.step();
        Phone.ok();
        assertEquals(960022, MapCanvas.mapTiles[3][9]);
        assertTrue(Phone.alert().startsWith("La princesa"));
    }

    @Test
    public void theWaitersTipsStartAgainAfterTheEighth() throws Exception {
        Phone.start();
        Phone.newGamePastOpening();
        Phone.toTown();
        Phone.stand(10, 13, 40);
        Vector<String> tips = new Vector<>();
        // Nine talks: each step asks, the first Ok shows a tip and the second Ok closes it.
        for (int i = 0; i < 9; i++) {
            Phone.step();
            Phone.ok();
            tips.add(Rings.mc.messageText);
            Phone.ok();
        }
        assertTrue(tips.get(0).startsWith("Camarero"));
        // Neighbouring tips differ among the first eight, and the ninth tip repeats the first.
        for (int i = 1; i < 8; i++) {
            assertNotEquals(tips.get(i - 1), tips.get(i));
        }
        assertEquals(tips.get(0), tips.get(8));
    }
}
