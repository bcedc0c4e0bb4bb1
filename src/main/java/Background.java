import javax.microedition.lcdui.Graphics;

/**
 * Paints a page's background in one colour.
 */
public class Background {
    private final int color;

    public Background(int color) {
        this.color = color;
    }

    public void fill(int x, int y, int w, int h, Graphics g) {
        g.setColor(color);
        g.fillRect(x, y, w, h);
    }
}
