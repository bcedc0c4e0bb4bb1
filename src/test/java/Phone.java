import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

/**
 * Starts English1 headless in MicroEmulator, once for the test JVM, and works it through the
 * emulator's display as a user does: keys, soft-key commands, waiting for each slide to end.
 */
class Phone {
    static final int UP = -1, DOWN = -2, FIRE = -5, BACKSPACE = -8;

    static English1 app;
    static DisplayAccess display;

    static English1 start() {
        if (app == null) {
            System.setProperty("java.awt.headless", "true");
            org.microemu.app.Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "English1" });
            app = (English1) MIDletBridge.getCurrentMIDlet();
            display = MIDletBridge.getMIDletAccess(app).getDisplayAccess();
            waitFor(() -> app.mainmenu != null && page() == app.mainmenu);
            settle();
        }
        return app;
    }

    /** Runs r on the UI thread and waits for it; what r throws is thrown here. */
    static void ui(Runnable r) {
        CountDownLatch done = new CountDownLatch(1);
        Throwable[] thrown = new Throwable[1];
        Display.getDisplay(app).callSerially(() -> {
            try {
                r.run();
            } catch (Throwable t) {
                thrown[0] = t;
            }
            done.countDown();
        });
        try {
            if (!done.await(10, TimeUnit.SECONDS)) throw new AssertionError("the UI thread does not answer");
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        if (thrown[0] instanceof Error) throw (Error) thrown[0];
        if (thrown[0] != null) throw new RuntimeException(thrown[0]);
    }

    /** Presses and releases a key; the emulator queues both, so the test waits until they are handled. */
    static void key(int keyCode) {
        display.keyPressed(keyCode);
        display.keyReleased(keyCode);
        ui(() -> { });
        settle();
    }

    static void type(String s) {
        for (int i = 0; i < s.length(); i++) key(s.charAt(i));
    }

    /** Chooses a command of the soft keys. */
    static void command(Command c) {
        if (!Theme.navigator.canvasCommands.contains(c)) throw new AssertionError("no soft key " + c.getLabel());
        ui(() -> display.commandAction(c, Theme.navigator));
        settle();
    }

    /** Goes to the main menu and moves the highlight to entry index. */
    static void highlight(int index) {
        ui(app::mainMenu);
        settle();
        for (int i = 0; i < 5; i++) key(UP);
        for (int i = 0; i < index; i++) key(DOWN);
    }

    /** Opens entry index of the main menu with FIRE. */
    static void open(int index) {
        highlight(index);
        key(FIRE);
    }

    static Page page() {
        return Theme.navigator.current();
    }

    /** Waits until no slide runs. */
    static void settle() {
        waitFor(() -> Theme.navigator.shown == page());
    }

    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
