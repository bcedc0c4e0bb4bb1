/*
 * Builds a page from a title item and one content container, lays both out against the Navigator's
 * size on every paint, and draws the content clipped and shifted by its scroll offset. Keys and
 * pointer events arrive from the Navigator and are handed to the content, and a repaint is
 * requested only when the content reports a change. A command goes first to the deepest focused
 * item that holds it, then to the content, and then to the page's handler. The Navigator's command
 * set is refreshed after each command.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A page: a title bar over one container of items that scrolls, and soft-key commands whose handler
 * gets this page with each command.
 */
public class BaseScreen extends Component {
    /**
     * The screen's own item container, when it was asked for one.
     */
    ChoiceBase items;
    /**
     * The container painted under the title.
     */
    ChoiceBase content;
    Settings settings;
    Background background = Theme.PAGE_BACKGROUND;
    Padding padding = Theme.PAGE_PADDING;
    int contentTop;
    int contentHeight;
    Vector commands = new Vector();
    private CommandHandler2 handler;
    private String title;
    /**
     * A label-less text item that holds the title; it is measured and painted only while title is
     * non-null.
     */
    private final DetailScreen titleItem = new DetailScreen(null, null);
    /**
     * While this group has no items, an "(empty)" placeholder is drawn at the content's top.
     */
    private ChoiceBase emptyView;

    public BaseScreen(String title, Settings settings, boolean withItems) {
        this.settings = settings;
        setTitleText(title);

        if (withItems) {
            // Both fields point at one container, and screen lets that container and its children
            // find this page through getScreen.
            content = items = new ChoiceBase(null, false, settings, 0);
            items.screen = this;
        }
    }

    public void addCommand(Command2 c) {
        // Adding the same command twice keeps a single entry.
        if (!commands.contains(c)) commands.addElement(c);
    }

    /**
     * Removing a command the screen does not hold does nothing.
     */
    public void removeCommand(Command2 c) {
        commands.removeElement(c);
    }

    public void dropCommand(Command2 c) {
        removeCommand(c);
    }

    public void setCommandListener(CommandHandler2 h) {
        handler = h;
    }

    /**
     * The item commands of the focused items come first, the deepest item first; then the
     * content's own handling; then the page's handler.
     */
    public void handleCommand(Command2 c) {
        Item holder = null;

        // Walks down from content through each container's focused item and stops at a
        // non-container or an unfocused one; a later match overwrites an earlier one, so holder
        // ends as the deepest item holding the command.
        for (Item i = content; i != null; i = i instanceof ChoiceBase ? ((ChoiceBase) i).focusedItem : null) {
            if (i.itemCommandHandler != null && i.itemCommands.contains(c)) holder = i;
        }

        if (holder != null) {
            holder.itemCommandHandler.handleCommand(c, holder);
        } else if (content == null || !content.handleCommand(c)) {
            fireCommand(c);
        }

        // The handler may have moved the focus or changed the commands, so the canvas commands are
        // rebuilt before repainting.
        Theme.navigator.updateCommands();
        requestRepaint();
    }

    public void fireCommand(Command2 c) {
        if (handler != null) handler.commandAction(c, this);
    }

    public String getTitle() {
        return title;
    }

    public void setTitleText(String t) {
        title = t;
        titleItem.setText(t);
    }

    /**
     * Prepares the page to be shown; the Navigator calls it while the old page is still current.
     */
    public void show() {
        applyAttributes(settings);
        content.onShow(settings, true);
    }

    public void applyAttributes(Settings attrs) {
        loadSettings(attrs);
    }

    public void loadSettings(Settings style) {
        settings = style;
    }

    public void tick(long currentTime, TickContext ctx) {
        content.tick(currentTime, ctx);
    }

    public void showEmptyView(ChoiceBase group) {
        emptyView = group;
    }

    public boolean isSelectKey(int keyCode, int gameCode) {
        return gameCode == Canvas.FIRE;
    }

    protected boolean handleKey(int keyCode, int gameCode) {
        return content.handleKey(keyCode, gameCode);
    }

    public void onKeyPressed(int keyCode) {
        if (handleKey(keyCode, Theme.navigator.getGameAction(keyCode))) requestRepaint();
    }

    public void onKeyRepeated(int keyCode) {
        // A held key acts as repeated presses, so holding DOWN keeps moving the focus.
        onKeyPressed(keyCode);
    }

    public void onPointerPressed(int x, int y) {
        if (content.handlePointer(x, y)) requestRepaint();
    }

    public void onPointerDragged(int x, int y) {
        if (content.onPointerDragged(x, y)) requestRepaint();
    }

    public void onPointerReleased(int x, int y) {
        if (content.onPointerReleased(x, y)) requestRepaint();
    }

    public Item getLabelItem() {
        return title == null ? null : titleItem;
    }

    /**
     * Lays the title and the content out for the screen size.
     */
    public void refresh() {
        int w = Theme.navigator.getWidth();

        titleItem.measure(w - 4);
        // With a 16-pixel title and padding.top of 2, contentTop is 16 + 4 + 2 = 22; with no title
        // it is just padding.top.
        contentTop = (title == null ? 0 : titleItem.height + 4) + padding.top;
        contentHeight = Theme.navigator.getHeight() - contentTop - padding.bottom;
        // viewHeight is set before measuring because the content's layout ends by clamping its
        // scroll against it.
        content.viewHeight = contentHeight;
        content.measure(w - padding.left - padding.right);
        setDirty(false);
    }

    public void draw(Graphics g) {
        // Layout runs on every paint, but measure skips items whose last layout still holds.
        refresh();
        background.fill(0, 0, Theme.navigator.getWidth(), Theme.navigator.getHeight(), g);
        paintHeader(g);
        paintBody(g);
    }

    void paintTitle(Graphics g) {
        if (title != null) {
            g.setColor(Theme.TITLE_COLOR);
            g.fillRect(0, 0, Theme.navigator.getWidth(), titleItem.height + 4);
            g.setColor(Theme.TITLE_TEXT_COLOR);
            titleItem.paintIcon(2, 2, titleItem.width, titleItem.height, g);
        }
    }

    void paintHeader(Graphics g) {
        paintTitle(g);
    }

    void paintBody(Graphics g) {
        // The caller's clip is saved so it can be restored after the content is clipped to its own
        // band.
        int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();

        g.clipRect(0, contentTop, Theme.navigator.getWidth(), contentHeight);
        // The content is drawn shifted up by its scroll: with a scroll of 40 it starts at
        // contentTop - 40, and the clip hides what rises above contentTop.
        content.paintIcon(padding.left, contentTop - content.getScrollOffset(), content.width, content.height, g);
        g.setClip(cx, cy, cw, ch);

        // The placeholder is drawn only when an empty view was given and it holds no items.
        if (emptyView != null && emptyView.size() == 0) {
            g.setColor(Theme.TEXT_COLOR);
            g.setFont(Theme.PLAIN);
            g.drawString("(empty)", padding.left, contentTop, Graphics.TOP | Graphics.LEFT);
        }
    }
}
