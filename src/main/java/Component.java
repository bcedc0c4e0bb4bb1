import javax.microedition.lcdui.Graphics;

/**
 * What the Navigator draws and sends input to.
 */
public abstract class Component implements Page {
    protected boolean dirty;

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    /**
     * Brings the component up to date before it is painted.
     */
    public abstract void refresh();

    /**
     * Paints the whole component.
     */
    public abstract void draw(Graphics g);

    public void onPointerPressed(int x, int y) {
    }

    public void onPointerDragged(int x, int y) {
    }

    public void onPointerReleased(int x, int y) {
    }

    public void onKeyPressed(int keyCode) {
    }

    public void onKeyReleased(int keyCode) {
    }

    public void onKeyRepeated(int keyCode) {
    }

    public void requestRepaint() {
        setDirty(true);
        Theme.navigator.repaint();
    }
}
