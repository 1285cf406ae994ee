/*
 * Starts a game with Comenzar and then with Sistema > Nuevo, and checks that both give the same
 * new hero on MapS1 and that a new game puts back the coins taken on the start map.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class NewGameTest {
    /**
     * The fields a new game must set; the title screen has state 0, while the map in play has
     * state 1.
     */
    static void assertNewHero() {
        assertEquals(1, Rings.mc.state);
        assertEquals("MapS1", Rings.mc.mapName);
        assertEquals(2, Rings.mc.playerX);
        assertEquals(2, Rings.mc.playerY);
        assertEquals(43, Rings.mc.playerFrame);
        assertEquals("Eric", Rings.mc.heroName);
        assertEquals(20, Rings.mc.heroHP);
        assertEquals(10, Rings.mc.heroMP);
        assertEquals(10000, Rings.mc.score);
        assertEquals(0, Rings.mc.coins);
        assertEquals(0, Rings.mc.items.size());
    }

    @Test
    public void comenzarAndNuevoStartTheHeroOnTheStartMap() throws Exception {
        Phone.start();
        Phone.command(Rings.CommandStart);
        assertNewHero();
        assertEquals(Rings.mc, Phone.current());
        assertTrue(Phone.labels().contains("Menu"));
        assertTrue(Phone.labels().contains("Sistema"));
        assertFalse(Phone.labels().contains("Comenzar"));

        // The new hero already faces down with frame 43, so one press moves him from row 2 to row
        // 3.
        Phone.key(Canvas.DOWN);
        assertEquals(3, Rings.mc.playerY);

        // the coins on the start map are taken, then a new game finds them there again
        Phone.stand(5, 2, 42);
        Phone.step();
        Phone.ok();
        assertEquals(300, Rings.mc.coins);
        // Taking the coins rewrites tile (6,2), and the new game loads that tile back with its
        // coins.
        assertEquals(5, MapCanvas.mapTiles[6][2]);
        Phone.newGame();
        assertNewHero();
        assertEquals(20005, MapCanvas.mapTiles[6][2]);
        // Comenzar is offered only on the title screen, not after a new game started from Sistema.
        assertFalse(Phone.labels().contains("Comenzar"));
    }
}
