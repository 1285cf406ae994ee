/*
 * Runs the Sistema rows: loading with nothing saved, and saving and help before a game. It then
 * saves, starts a new game and loads, checking that name, HP, coins, sword, position, a full item
 * list, spells and a taken-coins tile all come back.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class SystemTest {
    @Test
    public void saveLoadAndHelp() throws Exception {
        Phone.start();
        Phone.system(1);
        assertEquals("No hay juego salvado.", Phone.alert());
        // Saving before a game is refused and leaves the Sistema list open, which Volver closes.
        Phone.system(2);
        assertTrue(Phone.alert().startsWith("Por favor comienza el juego"));
        Phone.choose("Volver", Phone.midlet.goSystemCommand);
        assertEquals(Rings.mc, Phone.current());
        assertEquals(0, Rings.mc.state);

        Phone.newGamePastOpening();
        Phone.stand(5, 2, 42);
        Phone.step();
        Phone.ok();
        Rings.mc.heroName = "Ana";
        Rings.mc.heroHP = 7;
        Rings.mc.swordIndex = 2;
        // Fills all maxItems slots with 101 and 102 in turn, so a full list is saved.
        for (int i = 0; i < Rings.mc.maxItems; i++) {
            Rings.mc.items.addElement(new Integer(101 + i % 2));
        }
        Phone.system(2);
        // The new game in between makes sure the loaded values come from the save.
        Phone.newGame();
        Phone.system(1);
        assertEquals("Ana", Rings.mc.heroName);
        assertEquals(7, Rings.mc.heroHP);
        assertEquals(300, Rings.mc.coins);
        assertEquals(2, Rings.mc.swordIndex);
        assertEquals("MapS1", Rings.mc.mapName);
        assertEquals(6, Rings.mc.playerX);
        assertEquals(12, Rings.mc.items.size());
        // The coins stay gone after loading, unlike after a new game.
        assertEquals(5, MapCanvas.mapTiles[6][2]);

        Rings.mc.spells.addElement(new Integer(1));
        Rings.mc.spells.addElement(new Integer(5));
        Phone.system(2);
        Phone.newGame();
        Phone.system(1);
        assertEquals(Arrays.asList(1, 5), Rings.mc.spells);
        assertEquals(Rings.mc, Phone.current());

        // Row 3 shows the help.
        Phone.system(3);
        assertTrue(Phone.alert().startsWith("Usa las flechas"));
    }
}
