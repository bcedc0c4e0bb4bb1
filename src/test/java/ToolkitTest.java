/*
 * Checks the toolkit rules one class at a time: SelectableGroup selection and MARK/UNMARK,
 * ChoiceListScreen digit keys, title and SELECT, AlertDialog's default OK and its one return,
 * IconItem sizes, zoom and effects, and ImageSlider's snapshot and step counts. Phone.start runs
 * first so the emulator and Theme.navigator are ready; most objects are built and called straight
 * on the test thread, and only navigation and slide input go through Phone.ui.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules that the jobs rest on, class by class.
 */
public class ToolkitTest {

    @BeforeClass
    public static void start() {
        Phone.start();
    }

    @Test
    public void exclusiveGroupKeepsOneSelectionOnItsItem() {
        SelectableGroup g = new SelectableGroup("g", Choice.EXCLUSIVE, new String[] { "a", "b", "c" }, null, null, false);
        // In EXCLUSIVE mode selecting index 2 clears the earlier selection at 0.
        g.setSelected(0, true);
        g.setSelected(2, true);
        assertFalse(g.isSelected(0));
        assertEquals(2, g.getSelectedIndex());

        // An item appended already selected takes the selection from c.
        ChoiceItem d = new ChoiceItem("d", null, Choice.EXCLUSIVE, null);
        d.selected = true;
        g.appendItem(d);
        assertFalse("the last selected wins", g.isSelected(2));
        assertEquals(3, g.getSelectedIndex());

        // Deleting index 0 shifts d from 3 to 2; deleting it then leaves no selection, so -1.
        g.deleteItem(0);
        assertEquals("the index follows its item", 2, g.getSelectedIndex());
        g.deleteItem(2);
        assertEquals(-1, g.getSelectedIndex());

        // A group made with no strings has no earlier selection, so its first selected item stays
        // selected.
        SelectableGroup empty = new SelectableGroup("e", Choice.EXCLUSIVE, null);
        ChoiceItem first = new ChoiceItem("f", null, Choice.EXCLUSIVE, null);
        first.selected = true;
        empty.appendItem(first);
        assertTrue("the first selected item keeps its selection", empty.isSelected(0));
    }

    @Test
    public void multipleGroupTogglesWithMarkAndUnmark() {
        SelectableGroup g = new SelectableGroup("g", Choice.MULTIPLE, null);
        g.append("a", null, null);
        ChoiceItem a = g.getItem(0);
        assertTrue(a.itemCommands.contains(SelectableGroup.MARK));
        g.focusIndex = 0;

        // MARK and UNMARK swap on the item: after MARK only UNMARK is offered, after UNMARK MARK
        // again, and the selection follows.
        g.handleCommand(SelectableGroup.MARK, a);
        assertTrue(g.isSelected(0));
        assertTrue(a.itemCommands.contains(SelectableGroup.UNMARK));
        assertFalse(a.itemCommands.contains(SelectableGroup.MARK));

        g.handleCommand(SelectableGroup.UNMARK, a);
        assertFalse(g.isSelected(0));
        assertTrue(a.itemCommands.contains(SelectableGroup.MARK));
        assertEquals(-1, g.getSelectedIndex());
    }

    @Test
    public void digitKeySelectsAndFiresSelectInAnImplicitList() {
        ChoiceListScreen list = new ChoiceListScreen("l", Choice.IMPLICIT, new String[] { "a", "b", "c" }, null, new Settings());
        Object[] got = new Object[2];
        list.setCommandListener((c, p) -> {
            got[0] = c;
            got[1] = new Integer(list.getSelectedIndex());
        });
        // '3' picks the third entry, index 2, and fires SELECT; the listener already reads 2, so
        // the selection is set before the command is sent.
        assertTrue(list.handleKey('3', 0));
        assertSame(ChoiceListScreen.SELECT, got[0]);
        assertEquals(2, got[1]);
    }

    @Test
    public void badImagesOrModeAreRejected() {
        // Two images for one string, and IMPLICIT mode, which a group does not take, each throw
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class,
                () -> new SelectableGroup("g", Choice.EXCLUSIVE, new String[] { "a" }, new Image[2], null, false));
        assertThrows(IllegalArgumentException.class, () -> new SelectableGroup("g", Choice.IMPLICIT, null));
    }

    @Test
    public void selectFirstPutsTheSelectedLabelInTheTitle() {
        // With setting 37 on, the title is the selected label: "a" once items exist, "b" after
        // moving down.
        ChoiceListScreen list = new ChoiceListScreen("l", Choice.IMPLICIT, new Settings().set(37, Boolean.TRUE));
        list.show();
        list.append("a", null, null);
        list.append("b", null, null);
        assertEquals("a", list.getTitle());
        list.handleKey(Phone.DOWN, Canvas.DOWN);
        list.handleKey(Phone.DOWN, Canvas.DOWN);
        assertEquals("b", list.getTitle());
    }

    @Test
    public void emptiedImplicitListDropsItsSelectCommand() {
        ChoiceListScreen list = new ChoiceListScreen("l", Choice.IMPLICIT, new String[] { "a" }, null, new Settings());
        assertTrue(list.commands.contains(ChoiceListScreen.SELECT));
        list.deleteItem(0);
        assertFalse(list.commands.contains(ChoiceListScreen.SELECT));
    }

    @Test
    public void alertOkIsTheDefaultCommand() {
        // OK is present only while no other command is added; removing the added one restores it.
        AlertDialog alert = new AlertDialog("t", "x", null, Layout.CENTER, new Settings());
        Command2 other = new Command2("Other", Command.SCREEN, 1);
        assertTrue(alert.commands.contains(Theme.okCommand));
        alert.addCommand(other);
        assertFalse(alert.commands.contains(Theme.okCommand));
        alert.removeCommand(other);
        assertTrue("removing the only added command brings OK back", alert.commands.contains(Theme.okCommand));

        AlertDialog single = new AlertDialog("t", "x", null, Layout.CENTER, new Settings());
        single.removeCommand(Theme.okCommand);
        assertTrue("removing the last command brings OK back", single.commands.contains(Theme.okCommand));
        // Setting 112 set to FALSE removes OK even though no command is left.
        single.applyAttributes(new Settings().set(112, Boolean.FALSE));
        assertFalse(single.commands.contains(Theme.okCommand));
    }

    @Test
    public void alertOkReturnsToThePageShownBeforeOnce() {
        English1 app = Phone.app;
        AlertDialog alert = new AlertDialog("t", "x", null, Layout.CENTER, new Settings());
        // The main menu is the page before the alert, so OK leads back to it.
        Phone.ui(app::mainMenu);
        Phone.settle();
        Phone.ui(() -> Theme.navigator.show(alert));
        Phone.settle();
        Phone.command(Theme.okCommand);
        assertSame(app.mainmenu, Phone.page());
        // After Help, OK on the same alert again leaves the help page shown: the return to the
        // earlier page happens once.
        Phone.ui(app::Help);
        Phone.ui(() -> alert.commandAction(Theme.okCommand, alert));
        assertSame(app.help, Phone.page());
    }

    @Test
    public void iconLayoutsGiveTheSizesOfTheirCode() {
        Image image = Image.createImage(20, 10);
        int tw = Theme.PLAIN.stringWidth("ab"), th = Theme.PLAIN.getHeight();
        // left and right: image, padding 4, text; top, bottom and text only: image, spacing 2, text
        int[][] sizes = { { tw + 24, Math.max(th, 10) }, { tw + 24, Math.max(th, 10) },
                { Math.max(tw, 20), th + 12 }, { Math.max(tw, 20), th + 12 }, { Math.max(tw, 20), th + 12 } };

        // Each code gets a fresh IconItem; the settings go in through the one-argument call and
        // again with the flag true, before measure, whose contentWidth and contentHeight are
        // checked.
        for (int code = 0; code < 5; code++) {
            IconItem item = new IconItem("ab", image, null);
            Settings s = new Settings().set(7, new Integer(code));
            item.applyAttributes(s);
            item.applyAttributes(s, true);
            item.measure(100);
            assertEquals("width, code " + code, sizes[code][0], item.contentWidth);
            assertEquals("height, code " + code, sizes[code][1], item.contentHeight);
        }
    }

    /**
     * Reads one pixel and drops its alpha byte so it compares as 0xRRGGBB.
     */
    static int pixel(Image image, int x, int y) {
        int[] pixel = new int[1];
        image.getRGB(pixel, 0, 1, x, y, 1, 1);
        return pixel[0] & 0xFFFFFF;
    }

    @Test
    public void staticZoomDrawsAScaledFrame() {
        int[] red = new int[20 * 10];
        java.util.Arrays.fill(red, 0xFFFF0000);
        // the 30x15 frame of zoom 50 is centred on the image box at (20,10), 24 wide with its
        // padding: it starts at x 17, left of the image; the 40x20 frame of zoom 100 at x 12
        int[][] zoomAndX = { { 50, 18 }, { 100, 13 } };
        // Each x is one pixel right of that frame's left edge, 17 or 12, left of the image at x
        // 20, so red there shows the frame was drawn scaled.
        for (int[] zx : zoomAndX) {
            IconItem item = new IconItem(null, Image.createRGBImage(red, 20, 10, false), null);
            Settings s = new Settings().set(60, new Integer(zx[0]));
            item.applyAttributes(s);
            item.applyAttributes(s, true);
            item.measure(100);

            Image screen = Image.createImage(100, 40);
            item.paintIcon(20, 10, 100, 40, screen.getGraphics());
            assertEquals("zoom " + zx[0], 0xFF0000, pixel(screen, zx[1], 12));
        }
    }

    /**
     * An effect that is always active and paints every pixel opaque red, so any use of it shows.
     */
    public static class Redden extends Effect {
        public void applyAttributes(Settings attrs, boolean theme) {
        }

        public boolean isActive() {
            return true;
        }

        public void apply(EffectBuffer buffer, int param) {
            java.util.Arrays.fill(buffer.pixels, 0xFFFF0000);
        }
    }

    @Test
    public void effectsRemovedBeforeAPaintAreNotDrawn() {
        IconItem item = new IconItem(null, Image.createImage(20, 10), null);
        Settings effects = new Settings().set(372, new Effect[] { new Redden() }), none = new Settings();
        item.applyAttributes(effects);
        item.applyAttributes(effects, true);
        // The empty Settings replaces the effect list before the first paint, in both calls.
        item.applyAttributes(none);
        item.applyAttributes(none, true);
        item.measure(100);

        Image screen = Image.createImage(100, 40);
        // A new Graphics draws in black, so this fills the white mutable screen black; white at
        // (5,5) can only come from the item's white image.
        screen.getGraphics().fillRect(0, 0, 100, 40);
        item.paintIcon(0, 0, 100, 40, screen.getGraphics());
        assertEquals("the white image, drawn plainly", 0xFFFFFF, pixel(screen, 5, 5));
    }

    @Test
    public void inputDuringASlideRereadsTheRebuiltSnapshot() {
        Form b = new Form("b");
        b.settings = new Settings().set(116, Boolean.TRUE);
        b.addItem(new TextField("t", "", 5, 0));
        ImageSlider slider = new ImageSlider();
        slider.cacheBackPixels = true;
        slider.init(new Settings(), Theme.navigator, 176, 176, new Form("a"), b, true);
        // The key 'x' arrives while the slide from a to b runs, with page b holding a TextField;
        // afterwards the cached backPixels must match a fresh getRGB read of backImage, pixel for
        // pixel.
        Phone.ui(() -> slider.onKeyPressed('x'));

        Image back = slider.backImage;
        int w = back.getWidth(), h = back.getHeight();
        int[] pixels = new int[w * h];
        back.getRGB(pixels, 0, w, 0, 0, w, h);
        assertArrayEquals(pixels, slider.backPixels);
    }

    /**
     * Counts the advance calls that return true; the final false one is not counted, so positions
     * 176, 112, 48, -16 make 3 steps.
     */
    static int slideSteps(Settings s, boolean root) {
        ImageSlider slider = new ImageSlider();
        slider.init(s, Theme.navigator, 176, 176, new Form("a"), new Form("b"), root);
        int steps = 0;
        while (slider.advance()) steps++;
        return steps;
    }

    @Test
    public void slideRunsAcrossTheWidthAndEnds() {
        // speed 64: 176, 112, 48, -16 as root; 0, 64, 128, 192 otherwise
        assertEquals(3, slideSteps(new Settings().set(64, new Integer(64)), true));
        assertEquals(3, slideSteps(new Settings().set(64, new Integer(64)), false));
        // the slowing step, a third of the position and at least 2
        assertEquals(12, slideSteps(new Settings(), true));
        assertEquals(16, slideSteps(new Settings(), false));
    }
}
