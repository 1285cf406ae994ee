/*
 * Checks the cheat console opened from menu row 4: each game accepts only one valid code, an
 * unknown code is refused, and the name field renames the hero unless it is blank.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ConsoleTest {
    /**
     * Both fields are filled before Ok, so each call sends a code and a name together; an empty
     * code is passed when only the name is being tested.
     */
    static void console(String code, String name) throws Exception {
        Phone.menu(4);
        Phone.midlet.codeField.setString(code);
        Phone.midlet.nameField.setString(name);
        Phone.command(Phone.midlet.consoleOkCommand);
    }

    @Test
    public void oneKnownCodeAGameAndANewName() throws Exception {
        Phone.start();
        Phone.newGame();
        console("50578", "");
        assertEquals(1, Rings.mc.bloodStones);
        assertEquals(50578, Rings.mc.bonusCode);
        assertEquals(Rings.mc, Phone.current());
        console("11911", "");
        assertEquals("Solo se permite un codigo.", Phone.alert());
        // The refused second code changes nothing that the first code gave.
        assertEquals(0, Rings.mc.coins);
        assertEquals(1, Rings.mc.bloodStones);

        Phone.newGame();
        console("12345", "");
        assertEquals("Codigo del truco no valido.", Phone.alert());
        assertEquals(0, Rings.mc.bonusCode);
        // The error alert leaves the console open, so it is cancelled before the name checks.
        Phone.command(Phone.midlet.consoleCancelCommand);

        console("", "Ana");
        assertEquals("Ana", Rings.mc.heroName);
        // A name made only of spaces is ignored, and the earlier name is kept.
        console("", "   ");
        assertEquals("Ana", Rings.mc.heroName);
    }
}
