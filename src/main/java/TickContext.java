/**
 * Collects the screen region that the items mark for repaint during one tick.
 */
public class TickContext {
    int x = Integer.MAX_VALUE, y = Integer.MAX_VALUE, right, bottom;

    void add(int x, int y, int w, int h) {
        this.x = Math.min(this.x, x);
        this.y = Math.min(this.y, y);
        right = Math.max(right, x + w);
        bottom = Math.max(bottom, y + h);
    }
}
