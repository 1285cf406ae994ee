import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class NewGameTest {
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
    public void comenzarStartsTheHeroOnTheStartMap() throws Exception {
        Phone.start();
        Phone.command(Rings.CommandStart);
        assertNewHero();
        assertEquals(Rings.mc, Phone.current());

        Phone.key(Canvas.DOWN);
        assertEquals(3, Rings.mc.playerY);
    }
}
