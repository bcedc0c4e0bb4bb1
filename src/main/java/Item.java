import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Something laid out and painted inside a page, with commands of its own for when it has the focus.
 */
public class Item {
    Item parent;
    // size once laid out, y within the parent, and where it was last painted on screen
    int width, height, top, posX, posY;
    int contentWidth, contentHeight;
    /**
     * 0: the item takes no focus.
     */
    int focusMode;
    /**
     * 0: shown, 3: hidden.
     */
    int displayMode;
    Settings settings;
    boolean showing, attached, layoutDirty = true;
    /**
     * What layoutContent measured; null makes the next layout measure again.
     */
    Object layoutCache;
    CommandHandler itemCommandHandler;
    Vector itemCommands = new Vector();

    /**
     * Lays the item out for the given width, unless its last layout still holds.
     */
    void measure(int w) {
        if (displayMode == 3) {
            width = w;
            height = 0;
        } else if (layoutDirty || layoutCache == null || width != w) {
            layoutContent(w, w, 0);
            alignContent(w);
            width = w;
            height = contentHeight;
            layoutDirty = false;
        }
    }

    protected void layoutContent(int x, int y, int height) {
    }

    protected void alignContent(int contentWidth) {
    }

    public void paintIcon(int x, int y, int w, int h, Graphics g) {
    }

    /**
     * Returns true when the key is consumed.
     */
    protected boolean handleKey(int keyCode, int gameCode) {
        return false;
    }

    public void applyAttributes(Settings attrs) {
        settings = attrs;
        invalidate(false);
    }

    public void applyAttributes(Settings attrs, boolean theme) {
    }

    public void tick(long currentTime, TickContext ctx) {
    }

    /**
     * Called when the item takes the focus.
     */
    protected void resetState(Settings attrs) {
    }

    public void update() {
        invalidate(true);
    }

    void invalidate(boolean repaint) {
        layoutDirty = true;
        if (repaint) requestRepaint();
    }

    boolean isDisplayed() {
        return showing;
    }

    void redraw() {
        requestRepaint();
        Theme.navigator.serviceRepaints();
    }

    void requestRepaint() {
        if (Theme.navigator != null) Theme.navigator.repaint();
    }

    /**
     * Marks a region, relative to where the item is painted, for repaint after the tick.
     */
    void repaintRegion(TickContext ctx, int x, int y, int w, int h) {
        ctx.add(posX + x, posY + y, w, h);
    }

    public void addItemCommand(Command2 c) {
        if (!itemCommands.contains(c)) itemCommands.addElement(c);
    }

    public void removeItemCommand(Command2 c) {
        itemCommands.removeElement(c);
    }
}
