/*
 * Goes through menu rows 0 to 3: the status alert, using an item, equipping a sword and dropping
 * an item. The items helper fills the list for each check.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class MenuTest {
    /**
     * Replaces the items with the given codes, so each check starts from a known list.
     */
    static void items(Integer... codes) {
        Rings.mc.items.removeAllElements();
        for (Integer code : codes) {
            Rings.mc.items.addElement(code);
        }
    }

    @Test
    public void statusUseEquipAndDrop() throws Exception {
        Phone.start();
        Phone.newGame();
        Rings.mc.coins = 123;
        Rings.mc.swordIndex = 1;
        // Spell 5 shows as Lanzar fuego in the status text.
        Rings.mc.spells.addElement(new Integer(5));
        Phone.menu(0);
        String status = Phone.alert();
        assertTrue(status.startsWith("Level: 1\n"));
        assertTrue(status.contains("HP: 20/20\n"));
        assertTrue(status.contains("Coin: 123\n"));
        assertTrue(status.contains("Sword: Espada corta\n"));
        assertTrue(status.contains(" * Lanzar fuego\n"));

        items(1, 101);
        Rings.mc.heroHP = 5;
        Phone.menu(1);
        Phone.choose("Pocion", Phone.midlet.useItemCommand);
        assertEquals(20, Rings.mc.heroHP);
        // Using the potion removes only that item and keeps the other one.
        assertEquals(Arrays.asList(101), Rings.mc.items);

        items(102, 201);
        Phone.menu(2);
        // Equipping item 102 sets sword 2 and puts the old sword 1 back at the end of the list as
        // item 101.
        Phone.choose("Espada", Phone.midlet.equipCommand);
        assertEquals(2, Rings.mc.swordIndex);
        assertEquals(Arrays.asList(201, 101), Rings.mc.items);

        items(1, 101, 201);
        Phone.menu(3);
        // The row is chosen by index here, so row 1 drops item 101.
        Phone.choose(1, Phone.midlet.dropCommand);
        assertEquals(Arrays.asList(1, 201), Rings.mc.items);
        assertEquals(Rings.mc, Phone.current());
    }
}
