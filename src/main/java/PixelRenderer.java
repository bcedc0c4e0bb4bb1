/*
 * Hands a pixel array to Graphics.drawRGB from offset 0, each row taken as exactly w entries.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Draws ARGB pixel arrays.
 */
public class PixelRenderer {

    public static void drawPixels(int[] pixels, int x, int y, int w, int h, boolean processAlpha, Graphics g) {
        g.drawRGB(pixels, 0, w, x, y, w, h, processAlpha);
    }
}
