/**
 * Insets around a page's content.
 */
public class Padding {
    public final int left, right, top, bottom;

    /**
     * Insets are given left, right, top, bottom, not in the clockwise top-first order.
     */
    public Padding(int left, int right, int top, int bottom) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }
}
