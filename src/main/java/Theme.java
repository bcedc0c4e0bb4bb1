/*
 * Keeps the app's shared static style: a Settings per screen role, the OK command, fonts, colours,
 * page background and padding, plus the navigator that other classes reach as Theme.navigator. Of
 * the Settings, only ALERT_STYLE gets entries here; the others start empty. loadImage loads src
 * with Image.createImage, passing its IOException on.
 */
import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * The app's style sheet: one Settings per role, the fonts and colours, and the navigator.
 */
public class Theme {
    public static Navigator navigator;

    public static final Command2 okCommand = new Command2("OK", Command.OK, 1);

    public static final Settings LIST_STYLE = new Settings();
    public static final Settings RESULT_STYLE = new Settings();
    public static final Settings TEXT_STYLE = new Settings();
    public static final Settings CHOICE_GROUP_STYLE = new Settings();
    public static final Settings CHOICE_STYLE = new Settings();
    public static final Settings defaultSettings = new Settings();
    // the alert's image stands above its text (setting 7, code 2)
    public static final Settings ALERT_STYLE = new Settings().set(297, new Settings().set(7, new Integer(2)));

    static final Font PLAIN = Font.getDefaultFont();
    static final Font BOLD = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    static final Background PAGE_BACKGROUND = new Background(0xFFFFFF);
    static final Padding PAGE_PADDING = new Padding(2, 2, 2, 2);
    /**
     * Colours are 0xRRGGBB values, so 0xFFFFFF is white and 0x000000 black.
     */
    static final int TEXT_COLOR = 0x000000;
    static final int TITLE_COLOR = 0x1F4E79;
    static final int TITLE_TEXT_COLOR = 0xFFFFFF;
    static final int FOCUS_COLOR = 0xC6DCF2;

    public static Image loadImage(String src, Item item, boolean b) throws IOException {
        return Image.createImage(src);
    }
}
