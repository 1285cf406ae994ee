/*
 * Fights the Dark King in the town and wins with one hit, then walks the player to the end, where
 * state 2 offers only Salir.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class EndTest {
    @Test
    public void beatingTheDarkKingOpensTheWayToTheEnd() throws Exception {
        Phone.start();
        Phone.newGamePastOpening();
        Phone.toTown();
        Phone.fight(7, 5, 40);
        assertTrue(Phone.alert().startsWith("Rey Oscuro"));
        assertEquals(Rings.bc, Phone.current());
        // Phone.alert has already dismissed the alert shown before the fight, and 1 HP lets a
        // single attack win.
        Rings.bc.monsterHp = 1;
        Phone.battle(0);
        // The win rewrites two tiles beside the king's place, and the king's alert follows.
        assertEquals(8, MapCanvas.mapTiles[6][3]);
        assertEquals(994408, MapCanvas.mapTiles[6][4]);
        assertTrue(Phone.alert().startsWith("Rey Lionel"));

        // Each first press in a new direction only turns the player, so these keys turn and step
        // left, then turn and step up, which ends the game.
        Phone.key(Canvas.LEFT);
        Phone.key(Canvas.LEFT);
        Phone.key(Canvas.UP);
        Phone.key(Canvas.UP);
        assertEquals(2, Rings.mc.state);
        assertEquals(Arrays.asList("Salir"), Phone.labels());
    }
}
