/*
 * Opens the town shop above (2,13) and buys, sells and learns through its lists, checking coins,
 * items and spells. It also checks the refusals for too few coins, a spell already learned and a
 * full backpack. Each sublist goes back to the shop list, and Salir on that list ends on the map.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ShopTest {
    /**
     * Picks a row of the shop's own list.
     */
    static void shop(String row) throws Exception {
        Phone.choose(row, Phone.midlet.shopOkCommand);
    }

    @Test
    public void buySellAndLearn() throws Exception {
        Phone.start();
        Phone.newGamePastOpening();
        Phone.toTown();
        Phone.stand(2, 13, 40);
        Phone.step();
        Phone.ok();
        assertEquals(Phone.midlet.shopList, Phone.current());

        Rings.mc.coins = 1000;
        shop("Comprar");
        // The sword costs 500 and sells back for half, 250, leaving 750 coins.
        Phone.choose("Espada - 500", Phone.midlet.buyOkCommand);
        assertEquals(500, Rings.mc.coins);
        assertEquals(102, ((Integer) Rings.mc.items.lastElement()).intValue());
        shop("Vender");
        Phone.choose("Espada - 250", Phone.midlet.sellOkCommand);
        assertEquals(750, Rings.mc.coins);
        assertEquals(0, Rings.mc.items.size());

        shop("Hechizos");
        // Lanzar hielo costs 600 of the 750 coins, leaving 150.
        Phone.choose("Lanzar hielo", Phone.midlet.learnOkCommand);
        assertEquals(150, Rings.mc.coins);
        assertEquals(1, ((Integer) Rings.mc.spells.elementAt(0)).intValue());
        // Learning the same spell again is refused, and Lanzar fuego costs more than 150; both
        // refusals leave the spell list open.
        shop("Hechizos");
        Phone.choose("Lanzar hielo", Phone.midlet.learnOkCommand);
        assertEquals("Hechizo aprendido", Phone.alert());
        Phone.choose("Lanzar fuego", Phone.midlet.learnOkCommand);
        assertEquals("No tienes suficientes monedas", Phone.alert());
        assertEquals(1, Rings.mc.spells.size());
        assertEquals(150, Rings.mc.coins);
        // The Exit rows close the sublists and go back to the shop list.
        Phone.choose("Exit", Phone.midlet.learnOkCommand);

        shop("Comprar");
        Phone.choose("Pocion completa", Phone.midlet.buyOkCommand);
        assertEquals("No tienes suficientes monedas", Phone.alert());
        assertEquals(0, Rings.mc.items.size());
        Phone.choose("Exit", Phone.midlet.buyOkCommand);

        // With maxItems items held, the shop refuses Comprar before showing its list.
        for (int i = 0; i < Rings.mc.maxItems; i++) {
            Rings.mc.items.addElement(new Integer(1));
        }
        shop("Comprar");
        assertEquals("No tienes sitio", Phone.alert());
        shop("Salir");
        assertEquals(Rings.mc, Phone.current());
        assertTrue(Phone.labels().contains("Menu"));
    }
}
