import javax.microedition.lcdui.Image;

/**
 * The ARGB pixels of an image that effects work on.
 */
public class EffectBuffer {
    final int width;
    final int height;
    final int[] source;
    /**
     * The pixels effects change: a copy of source when it is kept, otherwise source itself.
     */
    final int[] pixels;

    public EffectBuffer(Image image, boolean keepSource) {
        width = image.getWidth();
        height = image.getHeight();
        source = new int[width * height];
        image.getRGB(source, 0, width, 0, 0, width, height);
        pixels = keepSource ? new int[source.length] : source;
    }
}
