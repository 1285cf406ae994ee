/*
 * Checks that the first press in a new direction only turns the player, that later presses move
 * him at a cost of one score point each, and that a blocked step still costs a point.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class WalkTest {
    @Test
    public void theFirstPressTurnsTheNextMovesAndEveryStepCosts() throws Exception {
        Phone.start();
        Phone.newGame();
        Phone.key(Canvas.RIGHT);
        assertEquals(42, Rings.mc.playerFrame);
        assertEquals(2, Rings.mc.playerX);
        assertEquals(10000, Rings.mc.score);
        Phone.key(Canvas.RIGHT);
        assertEquals(3, Rings.mc.playerX);
        assertEquals(9999, Rings.mc.score);
        // Facing right, the first DOWN only turns the player and the second moves him to row 3;
        // the third reaches row 4 at score 9997, where the opening line shows.
        Phone.key(Canvas.DOWN);
        Phone.key(Canvas.DOWN);
        assertEquals(0, Rings.mc.messageState);
        Phone.key(Canvas.DOWN);
        assertEquals(4, Rings.mc.playerY);
        assertEquals(9997, Rings.mc.score);
        assertEquals(101, Rings.mc.messageState);
        assertTrue(Rings.mc.messageText.startsWith("¿Donde estoy?"));

        // the wall above the top row is not entered, but the try still costs
        Phone.stand(1, 1, 40);
        // At (1,1) facing up the step is blocked, but the score still drops from 9997 to 9996.
        Phone.step();
        assertEquals(1, Rings.mc.playerY);
        assertEquals(9996, Rings.mc.score);
    }
}
