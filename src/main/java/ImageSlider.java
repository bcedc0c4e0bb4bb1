/*
 * Two-image slide transition: advance moves position one step per call and returns false once the
 * slide is complete, and paintContent draws the fixed image and then the moving one at position.
 * As root, the back image slides in from the right over the front one, with position falling from
 * width to 0. Otherwise the front image slides off to the right from 0 to width, uncovering the
 * back image.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageSlider extends SnapshotPanel {
    private int position;
    private int speed = -1;
    private boolean offsetStart;

    public ImageSlider() {
        labelsEnabled = true;
    }

    protected void onSettings(Settings attrs) {
        super.onSettings(attrs);

        if (isRoot) position = width;
        else position = 0;

        Integer sp = attrs.getInt(64);

        // Key 64 gives a fixed step per call; when it is absent, -1 selects the proportional step.
        if (sp != null) speed = sp;
        else speed = -1;

        Boolean b = attrs.getBoolean(218);

        if (b != null) offsetStart = b;
        else offsetStart = false;
    }

    protected boolean advance() {
        int step;

        if (speed != -1) {
            step = speed;
        } else {
            // without a fixed speed the slide slows down as it approaches its end
            step = position / 3;

            // Example from 240: steps of 80, 53, 35 and so on, never below 2, so position can pass
            // its end before advance reports false.
            if (step < 2) step = 2;
        }

        if (isRoot) {
            if (position > 0) {
                position -= step;
            } else {
                return false;
            }
        } else if (position < width) {
            position += step;
        } else {
            return false;
        }

        return true;
    }

    public void paintContent(Graphics g) {
        int startX = 0;

        // Key 218 makes the fixed image move with the slide, kept one width to the left of the
        // moving one.
        if (offsetStart) {
            startX = position - width;
        }

        int rootOffsetX = 0;
        int rootOffsetY = 0;
        int nextOffsetX = 0;
        int nextOffsetY = 0;

        Image rootImage;
        Image nextImage;
        int rootX;
        int rootY;
        int nextX;
        int nextY;

        if (isRoot) {
            rootImage = frontImage;
            nextImage = backImage;
            rootX = scrollX;
            rootY = scrollY;
            nextX = offsetX;
            nextY = offsetY;
        } else {
            rootImage = backImage;
            nextImage = frontImage;
            rootX = offsetX;
            rootY = offsetY;
            nextX = scrollX;
            nextY = scrollY;
        }

        g.drawImage(rootImage, startX + rootX, rootY, Graphics.LEFT | Graphics.TOP);
        g.drawImage(nextImage, position + nextX, nextY, Graphics.LEFT | Graphics.TOP);
    }

}
