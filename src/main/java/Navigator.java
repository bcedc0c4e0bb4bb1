import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * The app's one Canvas. It draws the page shown and passes it keys, pointer events and commands,
 * slides from one page to the next, and ticks the page shown ten times a second.
 */
public class Navigator extends Canvas implements Runnable {
    private static Navigator instance;

    private final Display display;
    /**
     * The page shown, or being slid to.
     */
    private Page page;
    /**
     * What is drawn and takes input: the page, or the slider on its way to it.
     */
    Component shown;
    private ImageSlider slider;
    Vector canvasCommands = new Vector();

    private Navigator(MIDlet midlet) {
        display = Display.getDisplay(midlet);
        display.setCurrent(this);

        new Timer().schedule(new TimerTask() {
            public void run() {
                display.callSerially(Navigator.this);
            }
        }, 100, 100);
    }

    public static Navigator create(MIDlet m) {
        instance = Theme.navigator = new Navigator(m);
        return instance;
    }

    public static Navigator getInstance(MIDlet m) {
        return instance;
    }

    public Page current() {
        return page;
    }

    public void callSerially(Runnable r) {
        display.callSerially(r);
    }

    /**
     * Shows p. While another page is shown, a slider runs first and ends by showing p again, which
     * then appears at once.
     */
    public void show(Page p) {
        BaseScreen screen = (BaseScreen) p;
        screen.show();

        Page old = page;
        page = p;

        if (slider == null && old != null && old != p) {
            slider = new ImageSlider();
            slider.init(screen.settings, this, getWidth(), getHeight(), old, p, true);
            shown = slider;
        } else {
            if (slider != null) slider.cancel();
            slider = null;
            shown = screen;
        }

        setCommandListener(new CommandForwarder2(new CommandForwarder(screen), screen));
        updateCommands();
        repaint();
    }

    /**
     * Puts the page's commands and the item commands of its focused items on the canvas.
     */
    void updateCommands() {
        BaseScreen screen = (BaseScreen) page;
        Vector next = new Vector();

        for (int k = 0; k < screen.commands.size(); k++) {
            next.addElement(screen.commands.elementAt(k));
        }

        for (Item i = screen.content; i != null; i = i instanceof ChoiceBase ? ((ChoiceBase) i).focusedItem : null) {
            for (int k = 0; k < i.itemCommands.size(); k++) {
                next.addElement(i.itemCommands.elementAt(k));
            }
        }

        if (!next.equals(canvasCommands)) {
            for (int k = 0; k < canvasCommands.size(); k++) {
                removeCommand((Command) canvasCommands.elementAt(k));
            }
            for (int k = 0; k < next.size(); k++) {
                addCommand((Command) next.elementAt(k));
            }
            canvasCommands = next;
        }
    }

    /**
     * One tick of the page shown; what its items mark is repainted.
     */
    public void run() {
        if (shown instanceof BaseScreen) {
            TickContext ctx = new TickContext();
            ((BaseScreen) shown).tick(System.currentTimeMillis(), ctx);

            if (ctx.right > ctx.x) repaint(ctx.x, ctx.y, ctx.right - ctx.x, ctx.bottom - ctx.y);
        }
    }

    protected void paint(Graphics g) {
        if (shown != null) shown.draw(g);
    }

    protected void keyPressed(int keyCode) {
        shown.onKeyPressed(keyCode);
        updateCommands();
    }

    protected void keyReleased(int keyCode) {
        shown.onKeyReleased(keyCode);
    }

    protected void keyRepeated(int keyCode) {
        shown.onKeyRepeated(keyCode);
        updateCommands();
    }

    protected void pointerPressed(int x, int y) {
        shown.onPointerPressed(x, y);
        updateCommands();
    }

    protected void pointerDragged(int x, int y) {
        shown.onPointerDragged(x, y);
    }

    protected void pointerReleased(int x, int y) {
        shown.onPointerReleased(x, y);
        updateCommands();
    }
}
