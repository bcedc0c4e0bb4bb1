import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One choice of a list or group: a label with an optional image, and a box showing its state
 * outside IMPLICIT mode.
 */
public class ChoiceItem extends IconItem {
    private static final int BOX = 14;

    boolean selected;
    /**
     * Set when the item is activated; the group then fires its action.
     */
    boolean actionPending;
    private final int mode;

    public ChoiceItem(String label, Image image, int mode, Settings settings) {
        super(label, null, image, settings);
        this.mode = mode;
        if (settings != null) setStyle(settings);
    }

    public String getLabel() {
        return label;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        update();
    }

    public void setStyle(Settings settings) {
        applyAttributes(settings);
        applyAttributes(settings, true);
    }

    public void setCommandHandler(CommandHandler handler) {
        itemCommandHandler = handler;
    }

    public void fireAction() {
        actionPending = false;
    }

    protected void layoutContent(int x, int y, int height) {
        if (mode == Choice.IMPLICIT) {
            super.layoutContent(x, y, height);
        } else {
            super.layoutContent(x - BOX, y - BOX, height);
            contentWidth += BOX;
            contentHeight = Math.max(contentHeight, BOX);
        }
    }

    public void paintIcon(int x, int y, int w, int h, Graphics g) {
        if (mode != Choice.IMPLICIT) {
            int by = y + (h - BOX + 4) / 2;
            g.drawRect(x, by, BOX - 5, BOX - 5);
            if (selected) g.fillRect(x + 2, by + 2, BOX - 8, BOX - 8);
            x += BOX;
        }

        super.paintIcon(x, y, w, h, g);
    }
}
