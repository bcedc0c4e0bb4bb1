/*
 * Wraps a label and a text into one cached array of lines, with the label's lines first, and
 * paints them from that cache. Item's measure calls layoutContent, which fills layoutCache,
 * contentWidth and contentHeight. paintIcon then uses labelLines to pick bold for the label lines
 * and plain for the rest. renderEffects separately draws an image buffer through a list of
 * effects.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A labelled text item: the label in bold, then the text, wrapped to the width, with '\n' starting
 * a new line.
 */
public class DetailScreen extends Item {
    protected String label;
    protected String text;
    // gap beside a left or right image, and between a top or bottom image and the text
    int defaultPadding = 4;
    int defaultSpacing = 2;
    int alignFlags;
    boolean fitWidth, alignRight, alignLeft;
    boolean labelShown = true;
    /**
     * Counts the leading lines in the cache that belong to the label; layout and paint both rely
     * on it to choose the font.
     */
    private int labelLines;

    public DetailScreen(String label, String text) {
        this(label, text, 0, null);
    }

    public DetailScreen(String label, String text, Settings st) {
        this(label, text, 0, st);
    }

    public DetailScreen(String label, String text, int focusMode, Settings st) {
        this.label = label;
        this.text = text;
        this.focusMode = focusMode;
        settings = st;
    }

    public void setText(String text) {
        this.text = text;
        update();
    }

    public void setLabelShown(boolean shown) {
        labelShown = shown;
        update();
    }

    protected void layoutContent(int x, int y, int height) {
        Vector lines = new Vector();

        // A hidden, null or empty label adds no lines, so labelLines becomes 0.
        if (labelShown && label != null && label.length() > 0) wrap(label, Theme.BOLD, x, lines);
        labelLines = lines.size();

        // Because start may equal the length, a trailing '\n' or an empty text still yields one
        // empty line. For "a\n\nb" the lines are "a", "", "b", and the empty line works as a blank
        // gap.
        for (int start = 0; text != null && start <= text.length(); ) {
            int end = text.indexOf('\n', start);
            if (end < 0) end = text.length();
            wrap(text.substring(start, end), Theme.PLAIN, x, lines);
            start = end + 1;
        }

        String[] cache = new String[lines.size()];
        lines.copyInto(cache);
        layoutCache = cache;

        contentWidth = 0;
        contentHeight = 0;
        for (int i = 0; i < cache.length; i++) {
            Font f = i < labelLines ? Theme.BOLD : Theme.PLAIN;
            // The width is the widest line in its own font, and the height is the sum of each
            // line's font height.
            contentWidth = Math.max(contentWidth, f.stringWidth(cache[i]));
            contentHeight += f.getHeight();
        }
    }

    /**
     * Breaks s into lines no wider than w, at spaces where it can.
     */
    private static void wrap(String s, Font f, int w, Vector lines) {
        int start = 0;

        while (true) {
            int end = start, space = -1;

            // Extends end while the characters from start to end still fit in w, remembering the
            // last space seen.
            while (end < s.length() && f.substringWidth(s, start, end + 1 - start) <= w) {
                if (s.charAt(end) == ' ') space = end;
                end++;
            }

            if (end == s.length()) {
                lines.addElement(s.substring(start));
                return;
            }

            // The line breaks at the last space after start. If not even one character fits, one
            // character is taken so the loop still advances; otherwise the line breaks where the
            // width ran out.
            if (space > start) end = space;
            else if (end == start) end++;

            lines.addElement(s.substring(start, end));

            // Spaces at the break are skipped, so the next line does not start with them; if only
            // spaces remain, no empty line is added.
            for (start = end; start < s.length() && s.charAt(start) == ' '; start++);

            if (start == s.length()) return;
        }
    }

    public void paintIcon(int x, int y, int w, int h, Graphics g) {
        String[] lines = (String[]) layoutCache;

        // Nothing is drawn before the first layout fills the cache.
        if (lines == null) return;

        for (int i = 0; i < lines.length; i++) {
            Font f = i < labelLines ? Theme.BOLD : Theme.PLAIN;
            g.setFont(f);
            g.drawString(lines[i], x, y, Graphics.TOP | Graphics.LEFT);
            y += f.getHeight();
        }
    }

    /**
     * Draws the image held in buffer through the effects at (x,y).
     */
    protected EffectBuffer renderEffects(int x, int y, Effect[] effects, EffectBuffer buffer, int param, Graphics g) {
        // When the buffer keeps its source, the working pixels are reset from it on each call, so
        // effects start from the original image instead of building on the last result.
        if (buffer.pixels != buffer.source) System.arraycopy(buffer.source, 0, buffer.pixels, 0, buffer.source.length);

        for (int i = 0; i < effects.length; i++) {
            effects[i].apply(buffer, param);
        }

        PixelRenderer.drawPixels(buffer.pixels, x, y, buffer.width, buffer.height, true, g);

        return buffer;
    }
}
