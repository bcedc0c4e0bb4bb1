/*
 * Item that draws an image beside, above or below its inherited text and can zoom the image or run
 * pixel effects on it. layoutContent sizes the combined box and sets drawX, drawY and the text's
 * verticalOffset. alignContent then shifts the image once the final width is known, and paintIcon
 * draws the image and then the text in the space left over. Settings choose the side, the image
 * source, the zoom percent and frame count, the offsets and the effects. tick advances the zoom
 * animation and repaints the affected area, and resetState restarts it.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class IconItem extends DetailScreen {
    protected Image image;
    // the image's side as a Graphics anchor, or 3 for text only
    protected int layout = Graphics.LEFT;
    private boolean fitImage;
    /**
     * Image size plus the padding (beside) or spacing (above or below), set in layoutContent.
     */
    protected int imageHeight;
    protected int imageWidth;
    /**
     * Downward shift of the text when the image is taller than it.
     */
    protected int verticalOffset;
    /**
     * When false, the text is neither laid out nor painted.
     */
    protected boolean visible = true;
    /**
     * Zoom amount in percent of the image size, from key 60.
     */
    private int fadePercent;
    /**
     * Number of growth steps of the zoom animation, from key 61; -1 means the zoom is static.
     */
    private int fadeFrames = -1;
    private int fadeStep;
    private int spacing;
    /**
     * ARGB pixels of the unscaled image, read once and dropped whenever the image changes.
     */
    private int[] pixelCache;
    private boolean fadingOut;
    protected boolean fadeDone;
    /**
     * Current zoomed frame as {int[] pixels, Integer width}; the height is the pixel count divided
     * by the width.
     */
    protected Object[] scaledFrame;
    /**
     * Shift applied only to the image, not the text, from keys 82 and 81.
     */
    protected int offsetY;
    protected int offsetX;
    protected int drawX;
    protected int drawY;
    private Effect[] effects;
    private boolean animated;
    private EffectBuffer effectBuffer;
    private EffectBuffer effectResult;
    /**
     * Array the effect instances were copied from, so the same array is not copied again.
     */
    private Effect[] effectsSource;
    private int effectParam;

    public IconItem(String text, Image image, Settings st) {
        this(null, text, image, st);
    }

    public IconItem(String label, String text, Image image, Settings st) {
        super(label, text, 3, st);

        if (image != null) setImage(image);
    }

    protected String getElementName() {
        return "icon";
    }

    protected void layoutContent(int x, int y, int height) {
        if (image == null) {
            if (visible) {
                super.layoutContent(x, y, height);

                verticalOffset = 0;
            } else {
                contentWidth = contentHeight = 0;
            }

            return;
        }

        int w = image.getWidth();
        int h = image.getHeight();

        imageWidth = w;
        imageHeight = h;

        int contentYOffset = 0;

        if (layout == Graphics.LEFT || layout == Graphics.RIGHT) {
            w += defaultPadding;
            imageWidth = w;

            // Both x and y are reduced by the padded image width before the text is laid out; y is
            // restored if that leaves nothing.
            x -= w;
            y -= w;

            if (visible) {
                if (y <= 0) y += w;

                super.layoutContent(x, y, height);
            } else {
                contentWidth = 0;
                contentHeight = h;
            }

            if (h > contentHeight) {
                // Bits 0x30 choose vertical alignment: 0 or both bits centre, 32 puts the shorter
                // side at the bottom, 16 at the top.
                int align = alignFlags & 0x30;

                if (align == 48 || align == 0) {
                    // Example: a 40-pixel image beside 20 pixels of text, centred, gives
                    // verticalOffset 10 and a 40-pixel-high box.
                    verticalOffset = (h - contentHeight) / 2;
                } else if (align == 32) {
                    verticalOffset = h - contentHeight;
                } else {
                    verticalOffset = 0;
                }

                contentHeight = h;
            } else if (contentHeight > h) {
                verticalOffset = 0;

                int align = alignFlags & 0x30;

                if (align == 48 || align == 0) {
                    contentYOffset = (contentHeight - h) / 2;
                } else if (align == 32) {
                    contentYOffset = contentHeight - h;
                }
            } else {
                verticalOffset = 0;
            }

            if (fitWidth && (layout == Graphics.RIGHT) && !fitImage) {
                contentWidth = x;
            }

            contentWidth += w;
        } else {
            // Every other layout, including 3, stacks image and text and reserves the image height
            // plus spacing.
            if (spacing == 0) spacing = defaultSpacing;

            h += spacing;
            imageHeight = h;

            if (visible) {
                super.layoutContent(x, y, height);
            } else {
                contentHeight = contentWidth = 0;
            }

            contentHeight += h;

            if (w > contentWidth) contentWidth = w;
        }

        int nx = 0;
        int ny = contentYOffset;

        // nx and ny place the image within the box; with fitImage and fitWidth beside the text, nx
        // comes from the leftover y + w - contentWidth, halved when alignRight is set.
        if (layout == Graphics.LEFT) {
            if (fitImage && fitWidth) {
                if (alignRight) {
                    nx = (y + w - contentWidth) >> 1;
                } else if (alignLeft) {
                    nx = y + w - contentWidth;
                }
            }
        } else if (layout == Graphics.RIGHT) {
            nx = x;

            if (fitImage && fitWidth) {
                if (alignRight) {
                    nx = x - ((y + w - contentWidth) >> 1);
                } else if (!alignLeft) {
                    nx = contentWidth - w;
                }
            }
        } else {

            if (fitWidth) {
                // Example: a 100-wide box and a 40-wide image give nx = 30.
                nx = (y - w) >> 1;
            } else {
                nx = (contentWidth - w) >> 1;
            }

            if (layout == Graphics.BOTTOM) {
                ny += contentHeight - h;
            }
        }

        drawX = nx;
        drawY = ny;

        // static zoom: pre-scale the image once when no fade animation is set
        if (fadeFrames == -1 && fadePercent != 0) {
            int width = image.getWidth();
            int imgHeight = image.getHeight();

            if (pixelCache == null) {
                pixelCache = new int[width * imgHeight];

                image.getRGB(pixelCache, 0, width, 0, 0, width, imgHeight);
            }

            // Example: a 40 x 20 image at 50 percent gives a 60 x 30 frame.
            int targetWidth = width + ((width * fadePercent) / 100);
            int targetHeight = imgHeight + ((imgHeight * fadePercent) / 100);

            int[] pixels = ImageScaler.scale(targetWidth, targetHeight, width, width, imgHeight, pixelCache);
            scaledFrame = new Object[]{pixels, new Integer(targetWidth)};
        }
    }

    protected void alignContent(int contentWidth) {
        // The parameter is the final width, not the field; e.g. 120 against 80 moves a stacked
        // image right by 20, while a right-side image is pinned to the right edge.
        if (layout == Graphics.TOP || layout == Graphics.BOTTOM) {
            drawX += (contentWidth - this.contentWidth) / 2;
        } else if (layout == Graphics.RIGHT) {
            drawX = contentWidth - imageWidth;
        }

        super.alignContent(contentWidth);
    }

    public void paintIcon(int x, int y, int w, int h, Graphics g) {
        if (image != null) {
            // The offsets move only the image; they are removed again before the text is painted.
            x += offsetX;
            y += offsetY;

            Object[] data = scaledFrame;

            // Scaled frames are drawn during an unfinished zoom animation while showing, or always
            // for a static zoom.
            boolean drawScale = (fadeFrames != -1 && showing && data != null && !fadeDone ||
                        fadeFrames == -1 && data != null && fadePercent != 0);

            if (drawScale) {
                int[] pixels = (int[])data[0];
                int targetWidth = ((Integer)data[1]).intValue();
                int targetHeight = pixels.length / targetWidth;
                // Centring the frame over the image box makes dx negative when the frame is
                // larger, e.g. 40 - 60 gives -10, so it grows around the middle.
                int dx = (imageWidth - targetWidth) >> 1;
                int dy = (imageHeight - targetHeight) >> 1;

                PixelRenderer.drawPixels(pixels, x + drawX + dx, y + drawY + dy, targetWidth, targetHeight, true, g);

            } else if (animated && effects != null) {
                EffectBuffer buffer = effectBuffer;

                if (buffer == null) {
                    // The buffer is built on the first paint and dropped whenever effect settings
                    // change.
                    buffer = new EffectBuffer(image, true);
                    effectBuffer = buffer;
                }

                effectResult = renderEffects(x + drawX, y + drawY, effects, buffer, effectParam, g);
            } else {
                g.drawImage(image, x + drawX, y + drawY, Graphics.LEFT | Graphics.TOP);
            }

            // Beside the image the text is moved down by verticalOffset, and on the left it starts
            // past the image; with TOP it starts below the image.
            if (layout == Graphics.LEFT) {
                x += imageWidth;
                w += imageWidth;
                y += verticalOffset;
            } else if (layout == Graphics.RIGHT) {
                h -= imageWidth;
                y += verticalOffset;
            } else if (layout == Graphics.TOP) {
                y += imageHeight;
            }

            x -= offsetX;
            y -= offsetY;
        }

        if (visible) super.paintIcon(x, y, w, h, g);
    }

    public void applyAttributes(Settings attrs) {
        // Key 7 maps codes 0 to 4 to the four sides or to 3; other codes leave the layout
        // unchanged.
        Integer layoutCode = attrs.getInt(7);

        if (layoutCode != null) {
            switch(layoutCode.intValue()) {
                case 0: {
                    layout = Graphics.LEFT;
                    break;
                }
                case 1: {
                    layout = Graphics.RIGHT;
                    break;
                }
                case 2: {
                    layout = Graphics.TOP;
                    break;
                }
                case 3: {
                    layout = Graphics.BOTTOM;
                    break;
                }
                case 4: {
                    layout = 3;
                    break;
                }
                default: {
                    break;
                }
            }
        }

        Boolean fit = attrs.getBoolean(272);

        if (fit != null) fitImage = fit.booleanValue();

        // Key 6 names an image source, resolved by the nearest ChoiceBase ancestor or used as
        // given when there is none.
        String src = attrs.getString(6);

        if (src != null) {
            Item tail = this;
            Item child = parent;

            // tail ends as the ancestor directly beneath the choice, which is passed to resolve
            // together with the source.
            while (child != null && !(child instanceof ChoiceBase)) {
                if (child.parent == null) break;

                tail = child;
                child = child.parent;
            }

            if (child instanceof ChoiceBase) {
                src = ((ChoiceBase)child).resolve(src, tail);
            }

            // A failed or null load keeps the current image; a new image drops the zoom caches.
            try {
                Image img = Theme.loadImage(src, this, true);

                if (img != null) {
                    image = img;
                    pixelCache = null;
                    scaledFrame = null;
                }
            } catch (IOException e) {}
        }

        Integer frames = attrs.getInt(61);

        if (frames != null) {
            fadeFrames = frames.intValue();
        }

        Effect[] attributeEffects = (Effect[])attrs.getObject(372);

        if (attributeEffects != null) {
            // The same array keeps the existing instances and their state; a new array is copied
            // as fresh instances of each effect class, built through their no-argument
            // constructors.
            if (attributeEffects != effectsSource) {
                // every item gets its own effect instances
                effects = new Effect[attributeEffects.length];

                for(int i = 0; i < attributeEffects.length; i++) {
                    Effect attr = attributeEffects[i];

                    try {
                        effects[i] = (Effect)attr.getClass().newInstance();
                    } catch (Exception e) {}
                }

                effectsSource = attributeEffects;
            }
        } else if (effects != null) {
            effects = effectsSource = null;
            effectBuffer = null;
        }

        Integer param = attrs.getInt(414);

        if (param != null) effectParam = param.intValue();

        Boolean visibility = attrs.getBoolean(111);

        // Key 111 true gives displayMode 0, false gives 3.
        if (visibility != null) {
            if (visibility.booleanValue()) {
                displayMode = 0;
            } else {
                displayMode = 3;
            }
        }

        super.applyAttributes(attrs);
    }

    public void applyAttributes(Settings attrs, boolean theme) {
        super.applyAttributes(attrs, theme);

        Integer spacing = attrs.getInt(286);

        if (spacing != null) {
            this.spacing = spacing.intValue();
        } else if (this.spacing == 0) {
            this.spacing = defaultSpacing;
        }

        Integer offsetY = attrs.getInt(82);

        if (offsetY != null) {
            this.offsetY = offsetY.intValue();
        }

        Integer offsetX = attrs.getInt(81);

        if (offsetX != null) {
            this.offsetX = offsetX.intValue();
        }

        // A new zoom percent forces a relayout, since a static zoom is rendered in layoutContent.
        Integer fade = attrs.getInt(60);

        if (fade != null) {
            fadePercent = fade.intValue();
            invalidate(false);
        }

        // Effects see every settings change; animated is true if any of them reports itself
        // active, and the buffer is rebuilt on the next paint.
        if (effects != null) {
            boolean anim = false;

            for(int i = 0; i < effects.length; i++) {
                Effect effect = effects[i];

                effect.applyAttributes(attrs, theme);

                anim |= effect.isActive();
            }

            animated = anim;

            effectBuffer = null;
        }
    }

    public void setImage(Image image) {
        setImage(image, null);
    }

    public void setImage(Image image, Settings attrs) {
        // The same image does nothing unless new settings differ from the current ones; settings
        // are applied before the image is stored, so the argument wins over any key 6 source.
        if (image != this.image || (attrs != null && attrs != settings)) {
            if (attrs != null) applyAttributes(attrs);

            this.image = image;
            pixelCache = null;
            scaledFrame = null;

            if (isDisplayed()) {
                redraw();
            } else if (attached) {
                requestRepaint();
            }
        }
    }

    public void setLayout(int layout) {
        this.layout = layout;
        invalidate(false);
    }

    public void tick(long currentTime, TickContext ctx) {
        super.tick(currentTime, ctx);

        // Animated zoom only; a static zoom is done in layoutContent.
        if (fadeFrames != -1 && fadePercent != 0) {
            if (fadeDone || image == null) return;

            int width = image.getWidth();
            int height = image.getHeight();
            int step = fadeStep;

            if (pixelCache == null) {
                pixelCache = new int[width * height];

                image.getRGB(pixelCache, 0, width, 0, 0, width, height);
            }

            // grow for fadeFrames steps, then shrink back
            if (fadingOut) {
                if (--step <= 0) {
                    fadeDone = true;
                    scaledFrame = null;
                    return;
                }
            } else {
                // Example with 2 frames: steps 1 and 2 grow, the third tick switches to fading out
                // with no new frame, step 1 shrinks, and step 0 ends.
                if (++step > fadeFrames) {
                    fadingOut = true;
                    return;
                }
            }

            fadeStep = step;

            // Example: width 40, 50 percent, 2 frames: step 1 gives 40 + 2000 / 200 = 50, step 2
            // gives 60.
            int targetWidth = width + ((width * fadePercent * step) / (fadeFrames * 100));
            int targetHeight = height + ((height * fadePercent * step) / (fadeFrames * 100));

            int[] pixels = ImageScaler.scale(targetWidth, targetHeight, width, width, height, pixelCache);
            Object[] data = new Object[]{pixels, new Integer(targetWidth)};
            Object[] back = scaledFrame;

            // the repaint area must also cover the previous, possibly larger frame
            if (back != null) {
                pixels = (int[])back[0];
                int last = ((Integer)back[1]).intValue();
                int lastHeight = pixels.length / last;

                if (last > targetWidth) targetWidth = last;
                if (lastHeight > targetHeight) targetHeight = lastHeight;
            }

            scaledFrame = data;

            // The region is centred on the image box, the same way paintIcon draws the frame.
            repaintRegion(ctx, drawX + ((imageWidth - targetWidth) >> 1),
                          drawY + ((imageHeight - targetHeight) >> 1),
                          targetWidth, targetHeight);
        }
    }

    protected void resetState(Settings attrs) {
        super.resetState(attrs);

        // Restarts the zoom animation from step 0 in its growing phase.
        fadeDone = false;
        fadingOut = false;

        fadeStep = 0;
        scaledFrame = null;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;

        // Hiding drops the cached text layout, and the dirty flag makes it rebuild.
        if (!visible) layoutCache = null;

        layoutDirty = true;

        invalidate(false);
    }
}
