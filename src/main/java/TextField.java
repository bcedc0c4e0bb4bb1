/*
 * A DetailScreen edited by key codes: BackSpace (-8) drops the last char while any is left, any
 * code from the space up is appended as a char while fewer than maxSize are held, and every other
 * key returns false as unhandled. paintIcon adds a box one PLAIN line high at the bottom of the
 * icon area.
 */
import javax.microedition.lcdui.Graphics;

/**
 * A labelled one-line text box that takes printable keys, up to maxSize of them, and BackSpace.
 */
public class TextField extends DetailScreen {
    private static final int BACKSPACE = -8;

    private final int maxSize;

    public TextField(String label, String text, int maxSize, int constraints) {
        super(label, text, 1, null);
        this.maxSize = maxSize;
    }

    public String getString() {
        return text;
    }

    protected boolean handleKey(int keyCode, int gameCode) {
        if (keyCode == BACKSPACE && text.length() > 0) {
            setText(text.substring(0, text.length() - 1));
        } else if (keyCode >= ' ' && text.length() < maxSize) {
            setText(text + (char) keyCode);
        } else {
            return false;
        }

        return true;
    }

    public void paintIcon(int x, int y, int w, int h, Graphics g) {
        super.paintIcon(x, y, w, h, g);

        int lineHeight = Theme.PLAIN.getHeight();
        g.drawRect(x - 1, y + h - lineHeight, w - 3, lineHeight - 1);
    }
}
