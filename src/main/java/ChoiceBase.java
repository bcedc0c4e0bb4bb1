import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * An ordered container of items under an optional title, with one focused child. The container
 * with no parent is a page's content: it scrolls to keep the focused item in view.
 */
public class ChoiceBase extends Item {
    Vector items = new Vector();
    boolean scrollPending;
    boolean scrollToSelection;
    int scrollTarget;
    BaseScreen screen;
    int focusIndex = -1;
    Item focusedItem;
    // origin of the children area on screen, scroll included
    int contentX, contentY;
    ChoiceBase menu;
    boolean visible;
    int menuTop;
    boolean dragging;
    int dragStartOffset;
    Command2 defaultCommand;
    /**
     * Height of the screen area that a page's content scrolls in.
     */
    int viewHeight;
    private final String title;
    private int scroll;
    private int dragY;

    public ChoiceBase(String title, boolean b, Settings settings, int focusMode) {
        this.title = title;
        this.settings = settings;
        this.focusMode = focusMode;
    }

    public int size() {
        return items.size();
    }

    public Item getItemAt(int index) {
        return (Item) items.elementAt(index);
    }

    public Item[] getItems() {
        Item[] all = new Item[items.size()];
        items.copyInto(all);
        return all;
    }

    public int getCurrentIndex() {
        return focusIndex;
    }

    public void appendItem(Item item) {
        addChild(item);
    }

    public void addChild(Item item) {
        items.addElement(item);
        item.parent = this;
        item.attached = true;
        update();
    }

    public void removeItem(int index) {
        getItemAt(index).attached = false;
        items.removeElementAt(index);

        // the focus stays on its item, or moves to the new last one
        if (index < focusIndex || focusIndex == items.size()) focusIndex--;
        focusedItem = focusIndex < 0 ? null : getItemAt(focusIndex);
        update();
    }

    boolean isVisibleOnScreen() {
        return showing;
    }

    void setValid(boolean valid) {
        layoutDirty = !valid;
    }

    void relayout() {
        measure(width);
        requestRepaint();
    }

    public BaseScreen getScreen() {
        return screen != null || parent == null ? screen : ((ChoiceBase) parent).getScreen();
    }

    void fireStateChanged() {
        update();
    }

    /**
     * Scrolls the page so that item, offset pixels further down, is in view; focus also gives it
     * the focus of this container.
     */
    void scrollTo(int index, Item item, int offset, boolean focus) {
        if (focus) {
            focusIndex = index;
            focusedItem = item;
        }

        if (parent instanceof ChoiceBase) {
            ((ChoiceBase) parent).scrollTo(index, item, offset + top, false);
            return;
        }

        int y = offset + item.top;

        if (y + item.height > scroll + viewHeight) scroll = y + item.height - viewHeight;
        if (y < scroll) scroll = y;
    }

    private void setFocus(int index) {
        Item item = getItemAt(index);
        item.resetState(item.settings);
        scrollTo(index, item, 0, true);
    }

    int getScrollOffset() {
        return scroll;
    }

    private boolean scrollBy(int dy) {
        int old = scroll;
        scroll = Math.max(0, Math.min(contentHeight - viewHeight, scroll + dy));
        return scroll != old;
    }

    /**
     * The focused item takes the key first; UP and DOWN move the focus, or scroll a page's content
     * when no item can take it; the select key activates a focused choice.
     */
    protected boolean handleKey(int keyCode, int gameCode) {
        if (focusedItem != null && focusedItem.handleKey(keyCode, gameCode)) return true;

        if (gameCode == Canvas.UP || gameCode == Canvas.DOWN) {
            int dir = gameCode == Canvas.DOWN ? 1 : -1;

            for (int i = focusIndex + dir; i >= 0 && i < items.size(); i += dir) {
                if (getItemAt(i).focusMode != 0) {
                    setFocus(i);
                    return true;
                }
            }

            return parent == null && scrollBy(dir * 3 * Theme.PLAIN.getHeight());
        }

        if (focusedItem instanceof ChoiceItem && getScreen().isSelectKey(keyCode, gameCode)) {
            ((ChoiceItem) focusedItem).actionPending = true;
            return handlePointer(keyCode, gameCode);
        }

        return false;
    }

    /**
     * A press: focuses the item under the point and starts a drag.
     */
    protected boolean handlePointer(int x, int y) {
        dragging = true;
        dragY = y;
        dragStartOffset = scroll;

        for (int i = 0; i < items.size(); i++) {
            Item item = getItemAt(i);

            if (item.focusMode != 0 && hitTest(x - contentX, y - contentY, item)) {
                if (i != focusIndex) setFocus(i);
                if (item instanceof ChoiceBase) ((ChoiceBase) item).handlePointer(x, y);
                return true;
            }
        }

        return false;
    }

    protected boolean onPointerReleased(int x, int y) {
        dragging = false;
        return focusedItem instanceof ChoiceBase && ((ChoiceBase) focusedItem).onPointerReleased(x, y);
    }

    protected boolean onPointerDragged(int x, int y) {
        return dragScroll(x, y);
    }

    boolean hitTest(int x, int y, Item item) {
        return item != null && x >= 0 && x < width && y >= item.top && y < item.top + item.height;
    }

    /**
     * A drag scrolls a page's content.
     */
    boolean dragScroll(int x, int y) {
        if (!dragging || parent != null) return false;

        int dy = dragY - y;
        dragY = y;
        return scrollBy(dy);
    }

    public void onShow(Settings style, boolean goingNext) {
        for (int i = 0; i < items.size(); i++) {
            if (items.elementAt(i) instanceof ChoiceBase) ((ChoiceBase) items.elementAt(i)).onShow(style, goingNext);
        }
    }

    /**
     * Passes the command to a focused container; returns true when handled.
     */
    protected boolean handleCommand(Command2 c) {
        return focusedItem instanceof ChoiceBase && ((ChoiceBase) focusedItem).handleCommand(c);
    }

    public String resolve(String src, Item child) {
        return src;
    }

    public void tick(long currentTime, TickContext ctx) {
        for (int i = 0; i < items.size(); i++) {
            getItemAt(i).tick(currentTime, ctx);
        }
    }

    /**
     * Stacks the children under the title, each 4 pixels narrower than the container.
     */
    protected void layoutContent(int x, int y, int height) {
        int top = title == null ? 0 : Theme.BOLD.getHeight() + 2;

        for (int i = 0; i < items.size(); i++) {
            Item item = getItemAt(i);
            item.measure(x - 4);
            item.top = top;
            top += item.height + 2;
        }

        contentWidth = x;
        contentHeight = top;

        if (scrollPending && scrollTarget < items.size()) {
            scrollPending = false;
            setFocus(scrollTarget);
        }

        for (int i = 0; focusIndex == -1 && i < items.size(); i++) {
            if (getItemAt(i).focusMode != 0) setFocus(i);
        }

        scrollBy(0);
    }

    public void paintIcon(int x, int y, int w, int h, Graphics g) {
        posX = contentX = x;
        posY = contentY = y;

        g.setColor(Theme.TEXT_COLOR);
        if (title != null) {
            g.setFont(Theme.BOLD);
            g.drawString(title, x, y, Graphics.TOP | Graphics.LEFT);
        }

        boolean focused = hasFocus();

        for (int i = 0; i < items.size(); i++) {
            Item item = getItemAt(i);
            int iy = y + item.top;

            item.showing = item.height > 0 && iy < g.getClipY() + g.getClipHeight() && iy + item.height > g.getClipY();

            if (item.showing) {
                if (focused && i == focusIndex && !(item instanceof ChoiceBase)) {
                    g.setColor(Theme.FOCUS_COLOR);
                    g.fillRect(x, iy - 1, w, item.height + 2);
                }

                g.setColor(Theme.TEXT_COLOR);
                item.posX = x + 2;
                item.posY = iy;
                item.paintIcon(x + 2, iy, item.width, item.height, g);
            }
        }
    }

    /**
     * True when every container above holds the focus on this one.
     */
    private boolean hasFocus() {
        return parent == null || ((ChoiceBase) parent).focusedItem == this && ((ChoiceBase) parent).hasFocus();
    }

    /**
     * Paints the content at (x,y), clipped to the columns from clipX on.
     */
    void drawRegion(int x, int y, int clipX, int clipWidth, Graphics g) {
        g.clipRect(clipX, y, clipWidth, height);
        paintIcon(x, y, clipWidth, height, g);
    }
}
