import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the Rings MIDlet once in this JVM under the emulator's headless runner, with an
 * in-memory record store, and drives it through the emulator's own input path.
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
            Thread.sleep(20);
        }
    }

    /** The labels of the commands the current screen offers. */
    static Vector<String> labels() {
        Vector<String> labels = new Vector<>();
        for (Object ui : access().getCurrentUI().getCommandsUI()) {
            labels.add(((org.microemu.device.ui.CommandUI) ui).getCommand().getLabel());
        }
        return labels;
    }

    static void command(Command cmd) {
        access().commandAction(cmd, current());
    }

    static void key(int gameAction) {
        access().keyPressed(Rings.mc.getKeyCode(gameAction));
    }
}
