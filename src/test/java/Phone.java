import java.lang.reflect.Field;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: starts Trainer in MicroEmulator's headless host, the way the phone does, and drives
 * the shown screens through their own commands and command listeners.
 */
final class Phone {

    private final Display display;

    private Phone(MIDlet midlet) {
        this.display = Display.getDisplay(midlet);
    }

    /** Starts Trainer on a new in-memory record store. */
    static Phone start() {
        return start("memory");
    }

    /** Starts Trainer on the given record store kind, "memory" or "file". */
    static Phone start(String rms) {
        Headless.main(new String[] {"--rms", rms, "--appclassloader", "system", "Trainer"});
        return new Phone(MIDletBridge.getCurrentMIDlet());
    }

    /** Chooses item of the main menu and returns the screen shown next. */
    Displayable menu(int item) {
        Displayable d = current();
        while (!(d instanceof MainMenu)) {
            d = fire("Гл.меню");
        }
        return select(item);
    }

    /** The screen shown once every pending display change has been carried out. */
    Displayable current() {
        final CountDownLatch done = new CountDownLatch(1);
        display.callSerially(new Runnable() {
            public void run() {
                done.countDown();
            }
        });
        try {
            if (!done.await(10, TimeUnit.SECONDS)) {
                throw new AssertionError("display events did not settle");
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return display.getCurrent();
    }

    /** Fires the shown screen's command with this label and returns the screen shown next. */
    Displayable fire(String label) {
        Displayable d = current();
        Vector commands = (Vector) call(d, Displayable.class, "getCommands");
        for (int i = 0; i < commands.size(); i++) {
            Command c = (Command) commands.elementAt(i);
            if (c.getLabel().equals(label)) {
                listener(d).commandAction(c, d);
                return current();
            }
        }
        throw new AssertionError("no command " + label + " on " + d.getTitle());
    }

    /** Chooses row index of the shown list, as the select key does, and returns the next screen. */
    Displayable select(int index) {
        List list = (List) current();
        list.setSelectedIndex(index, true);
        listener(list).commandAction(List.SELECT_COMMAND, list);
        return current();
    }

    /** The text of a notice form: its first item. */
    static String text(Displayable form) {
        return ((StringItem) ((Form) form).get(0)).getText();
    }

    static CommandListener listener(Displayable d) {
        return (CommandListener) call(d, Displayable.class, "getCommandListener");
    }

    /** Reads a private field of a screen. */
    static Object field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static Object call(Object o, Class type, String method) {
        try {
            java.lang.reflect.Method m = type.getDeclaredMethod(method);
            m.setAccessible(true);
            return m.invoke(o);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
