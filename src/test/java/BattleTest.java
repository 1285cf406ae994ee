/*
 * Drives battles through the Phone helper: fightBat starts a game and steps into the Bat's fight,
 * then each test moves the battle cursor with keys and gives battleGoCommand, reading results from
 * the static Rings.mc and Rings.bc. Phone starts the MIDlet only once per JVM, so every test calls
 * Phone.start and then begins a new game, which overwrites the state an earlier test left. Turns
 * run on a timer, and Phone.monsterAnswers waits for the monster's move before the next command.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class BattleTest {
    /** Fights the Bat on the field at (11,4), object 11 on grass. */
    static void fightBat() throws Exception {
        // The score is set past the opening lines so that their messages don't replace the step's
        // event. Standing at (11,3) with frame 43, which Phone.step maps to down, the step goes
        // onto the Bat's tile.
        Phone.newGamePastOpening();
        Phone.fight(11, 3, 43);
        // The battle canvas must be on screen, or the later cursor and battle calls would act on
        // the map.
        assertEquals(Rings.bc, Phone.current());
    }

    @Test
    public void theCursorWrapsOverTheFourCommands() throws Exception {
        Phone.start();
        fightBat();
        // From cursor 0, LEFT wraps to 3 and RIGHT from 3 wraps back to 0. UP and DOWN move by
        // two, so 0 goes to 2 and then back to 0.
        Phone.key(Canvas.LEFT);
        assertEquals(3, Rings.bc.cursor);
        Phone.key(Canvas.RIGHT);
        assertEquals(0, Rings.bc.cursor);
        Phone.key(Canvas.UP);
        assertEquals(2, Rings.bc.cursor);
        Phone.key(Canvas.DOWN);
        assertEquals(0, Rings.bc.cursor);
    }

    @Test
    public void aWinPaysItsExpAndCoinsAndIsKept() throws Exception {
        Phone.start();
        fightBat();
        // With 3 HP left, the loop attacks until the map replaces the battle canvas, so the test
        // doesn't depend on how much damage each hit does.
        Rings.bc.monsterHp = 3;
        while (Phone.current() == Rings.bc) {
            Phone.battle(0);
        }
        // A new game starts with 0 coins, so both totals of 100 come only from this win; the map
        // then shows the defeat message.
        assertEquals(100, Rings.mc.heroExp);
        assertEquals(100, Rings.mc.coins);
        assertEquals(101, Rings.mc.messageState);
        assertTrue(Rings.mc.messageText.startsWith("Bat is defeated"));
        // The won tile becomes ground 5, which the reload check below looks for.
        assertEquals(5, MapCanvas.mapTiles[11][4]);
        Phone.ok();

        // the fight on ground 13 also gives a blood stone
        Phone.fight(11, 5, 43);
        // Only one attack is given, relying on any hit ending a monster that has 1 HP.
        Rings.bc.monsterHp = 1;
        Phone.battle(0);
        assertEquals(1, Rings.mc.bloodStones);
        assertEquals(13, MapCanvas.mapTiles[11][6]);

        // both tiles stay won when the field is loaded again
        Phone.ok();
        // Going to the town and back through the gate loads the field again, so the asserts read
        // the tiles as they were reloaded.
        Phone.toTown();
        Phone.stand(7, 14, 43);
        Phone.step();
        assertEquals(5, MapCanvas.mapTiles[11][4]);
        assertEquals(13, MapCanvas.mapTiles[11][6]);
    }

    @Test
    public void aDefeatAndRunningAwayCost200Coins() throws Exception {
        Phone.start();
        fightBat();
        // At 150 coins the 200 coin loss stops at 0 instead of going negative, and 1 HP lets the
        // monster's answer end the hero.
        Rings.mc.coins = 150;
        Rings.mc.heroHP = 1;
        Phone.battle(0);
        assertEquals(0, Rings.mc.heroHP);
        assertEquals(0, Rings.mc.coins);
        // After a defeat, and after running away, the map canvas is back on screen.
        assertEquals(Rings.mc, Phone.current());

        fightBat();
        Rings.mc.coins = 500;
        // Command 3 runs away, which takes 200 of the 500 coins.
        Phone.battle(3);
        assertEquals(300, Rings.mc.coins);
        assertEquals(Rings.mc, Phone.current());
    }

    @Test
    public void itemsAndSpellsInBattle() throws Exception {
        Phone.start();
        fightBat();
        // Item code 1 is listed as Pocion; drinking it at 5 HP fills HP to the maximum of 20 and
        // removes it from the items.
        Rings.mc.items.addElement(new Integer(1));
        Rings.mc.heroHP = 5;
        Phone.battle(1);
        Phone.choose("Pocion", Phone.midlet.useItemOkCommand);
        assertEquals(20, Rings.mc.heroHP);
        assertEquals(0, Rings.mc.items.size());
        // The monster answers after the item, so HP falls below 20 again.
        Phone.monsterAnswers();
        assertTrue(Rings.mc.heroHP < 20);

        // Lanzar hielo: STR 10 + 3 against the Bat's defense 8 at its wind rate of 100
        Rings.mc.spells.addElement(new Integer(1));
        // The cast takes the 10 MP of a new game down to 4 and leaves the Bat at 7 HP. A second
        // cast needs more than the 4 MP left, so it is refused and MP stays at 4.
        Phone.battle(2);
        Phone.choose("Lanzar hielo", Phone.midlet.castCommand);
        assertEquals(4, Rings.mc.heroMP);
        assertEquals(7, Rings.bc.monsterHp);
        Phone.monsterAnswers();
        Phone.battle(2);
        Phone.choose("Lanzar hielo", Phone.midlet.castCommand);
        assertEquals("No tienes suficiente MP.", Phone.alert());
        assertEquals(4, Rings.mc.heroMP);
        // The spell list stays open after the refusal, so it has to be cancelled back to the
        // battle.
        Phone.command(Phone.midlet.castCancelCommand);

        // With ring 1 the summon spell is listed; casting it raises the combo to 1 and leaves MP
        // at 4.
        Rings.mc.ringIndex = 1;
        Phone.battle(2);
        Phone.choose("Invocar a Shiva", Phone.midlet.castCommand);
        assertEquals(1, Rings.bc.combo);
        assertEquals(4, Rings.mc.heroMP);
    }

    @Test
    public void ringsFourAndThreeAddTheComboToAttackAndDefense() throws Exception {
        Phone.start();
        fightBat();
        // Both sides get 1000 HP, so no turn can end the battle.
        Rings.bc.monsterHp = 1000;
        Rings.mc.heroHP = 1000;
        // without the combo both sides are down to the least damage: 1 plus at most 1, halved
        Rings.bc.heroAtt = 0;
        Rings.bc.combo = 80;
        Rings.mc.ringIndex = 4;
        // The seed is fixed so that both checks draw the same random numbers on every run.
        BattleCanvas.randSeed = 42;
        Phone.battle(0);
        Phone.monsterAnswers();
        assertTrue(Rings.bc.monsterHp < 990);

        Rings.mc.heroHP = 1000;
        // A heroDef of 8 - 50 leaves ring 3's combo of 1000 to raise the defense, so the hero may
        // lose at most 2 HP to the monster's answer.
        Rings.bc.heroDef = 8 - 50;
        Rings.bc.combo = 1000;
        Rings.mc.ringIndex = 3;
        BattleCanvas.randSeed = 42;
        Phone.battle(0);
        Phone.monsterAnswers();
        assertTrue(Rings.mc.heroHP >= 998);
    }

    @Test
    public void turnsShareOneTimerThread() throws Exception {
        Phone.start();
        fightBat();
        Rings.bc.monsterHp = 1000;
        Rings.mc.heroHP = 1000;
        // Three full turns may add at most one thread named Timer-, which is the name
        // java.util.Timer gives its threads, so the turns must share one timer instead of starting
        // one each.
        int before = timerThreads();
        for (int i = 0; i < 3; i++) {
            Phone.battle(0);
            Phone.monsterAnswers();
        }
        assertTrue(timerThreads() - before <= 1);
    }

    /**
     * Counts the live threads whose names start with Timer-.
     */
    static int timerThreads() {
        int n = 0;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("Timer-")) {
                n++;
            }
        }
        return n;
    }
}
