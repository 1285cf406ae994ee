import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Starts the Rings MIDlet once in this test JVM (each test class has a JVM of its own) under the
 * emulator's headless runner, with an in-memory record store, and drives it through the
 * emulator's own input path.
 */
class Phone {
    static Rings midlet;

    static synchronized void start() throws Exception {
        if (midlet != null) {
            return;
        }
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "Rings"});
        waitFor("the MIDlet", () -> MIDletBridge.getCurrentMIDlet() instanceof Rings);
        midlet = (Rings) MIDletBridge.getCurrentMIDlet();
        waitFor("the title screen", () -> current() == Rings.mc && labels().contains("Sistema"));
        settle();
    }

    static DisplayAccess access() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    static Displayable current() {
        return access().getCurrent();
    }

    interface Check {
        boolean ok() throws Exception;
    }

    static void waitFor(String what, Check check) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!check.ok()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(10);
        }
    }

    /** The labels of the commands that the current screen offers. */
    static Vector<String> labels() {
        Vector<String> labels = new Vector<>();
        for (Object ui : access().getCurrentUI().getCommandsUI()) {
            labels.add(((CommandUI) ui).getCommand().getLabel());
        }
        return labels;
    }

    /** Gives the command to the current screen from outside the display's event thread, as the emulator's window does. */
    static void command(Command cmd) throws Exception {
        access().commandAction(cmd, current());
        settle();
    }

    /** Chooses row index of the current list with the given command. */
    static void choose(int index, Command cmd) throws Exception {
        ((List) current()).setSelectedIndex(index, true);
        command(cmd);
    }

    /** Chooses the row that starts with the given text. */
    static void choose(String row, Command cmd) throws Exception {
        List list = (List) current();
        for (int i = 0; i < list.size(); i++) {
            if (list.getString(i).startsWith(row)) {
                choose(i, cmd);
                return;
            }
        }
        throw new AssertionError("no row " + row + " in " + list.getTitle());
    }

    static void system(int row) throws Exception {
        command(Rings.CommandSys);
        choose(row, midlet.goSystemCommand);
    }

    static void menu(int row) throws Exception {
        command(Rings.CommandMenu);
        choose(row, midlet.goMenuCommand);
    }

    /** Sistema > Nuevo. */
    static void newGame() throws Exception {
        system(0);
        waitFor("the map", () -> current() == Rings.mc);
    }

    /** A new game whose score is already past the two opening lines, which override the events of the 3rd and 6th step. */
    static void newGamePastOpening() throws Exception {
        newGame();
        Rings.mc.score = 9000;
    }

    /** The text of the alert on screen, which is then dismissed. */
    static String alert() throws Exception {
        waitFor("an alert", () -> current() instanceof Alert);
        Alert alert = (Alert) current();
        String text = alert.getString();
        command(Alert.DISMISS_COMMAND);
        return text;
    }

    static void key(int gameAction) throws Exception {
        access().keyPressed(Rings.mc.getKeyCode(gameAction));
        settle();
    }

    /** Puts the player at x,y on the current map, facing the given way, as a walk there would. */
    static void stand(int x, int y, int frame) {
        Rings.mc.playerX = x;
        Rings.mc.playerY = y;
        Rings.mc.playerFrame = frame;
        Rings.mc.updateView();
    }

    /** Steps once in the direction the player faces. */
    static void step() throws Exception {
        int frame = Rings.mc.playerFrame;
        key(frame == 40 ? Canvas.UP : frame == 41 ? Canvas.LEFT : frame == 42 ? Canvas.RIGHT : Canvas.DOWN);
    }

    /** Closes the message on the map with Ok. */
    static void ok() throws Exception {
        command(Rings.CommandResponseOK);
    }

    /** Goes from the start map to the town through its gate. */
    static void toTown() throws Exception {
        stand(7, 14, 43);
        step();
        waitFor("the town", () -> "MapT1".equals(Rings.mc.mapName));
    }

    /** Steps from x,y into the battle that the player faces and accepts the fight. */
    static void fight(int x, int y, int frame) throws Exception {
        stand(x, y, frame);
        step();
        ok();
    }

    /** Moves the battle cursor to the given command and gives it. */
    static void battle(int cursor) throws Exception {
        while (Rings.bc.cursor != cursor) {
            key(Canvas.RIGHT);
        }
        command(midlet.battleGoCommand);
    }

    /** Waits until the monster has answered and the hero has the turn again. */
    static void monsterAnswers() throws Exception {
        waitFor("the monster's answer", () -> Rings.bc.message.endsWith("is ready for the command"));
        settle();
    }

    /** Waits until the loading messages, a running battle turn and the display's queued events have ended. */
    static void settle() throws Exception {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof LoadingMessage) {
                t.join();
            }
        }
        waitFor("the battle turn", () -> !BattleTimerTask.flag);
        java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        Rings.display.callSerially(done::countDown);
        done.await();
    }
}
