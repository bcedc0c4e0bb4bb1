/*
 * Drives the real English1 MIDlet in MicroEmulator through Phone, one test per user task: the
 * loaded words, reading a lesson word, search, flash cards, help, page slides and an icon fade.
 * The app starts once for the class and stays shared, so the tests that open a menu entry first go
 * back to the main menu inside Phone.open. Expected words come from /words.txt itself through
 * line, not from copies in the test.
 */
import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * One test a job, through the real MIDlet in the emulator.
 */
public class JobsTest {
    static English1 app;

    @BeforeClass
    public static void start() {
        app = Phone.start();
    }

    /**
     * n counts from 1: line(504) skips 503 lines and splits the 504th at each '|', the line the
     * loader stored at index 503.
     */
    static String[] line(int n) throws Exception {
        BufferedReader in = new BufferedReader(new InputStreamReader(JobsTest.class.getResourceAsStream("/words.txt"), "UTF-8"));
        for (int i = 1; i < n; i++) in.readLine();
        return in.readLine().split("\\|");
    }

    @Test
    public void startShowsTheMainMenuWithTheWordsLoaded() throws Exception {
        assertEquals(5, app.mainmenu.size());
        assertEquals("Learn", app.mainmenu.getLabel(0));
        assertEquals(line(504)[0], app.Words[503]);
        assertEquals(line(504)[2], app.Examples[503]);
    }

    @Test
    public void learnOpensLessonThreeWordFiveAndBacksOut() throws Exception {
        Phone.open(0);
        assertSame(app.myLessons, Phone.page());
        assertEquals(42, app.myLessons.size());
        // Two DOWNs from the first lesson reach the third, so the word list is titled Lesson 3.
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        assertSame(app.myWords, Phone.page());
        assertEquals("Lesson 3 - Words", app.myWords.getTitle());
        for (int i = 0; i < 4; i++) Phone.key(Phone.DOWN);
        Phone.command(app.cmdGo);
        String[] entry = line(29);
        assertSame(app.myForm, Phone.page());
        assertEquals(entry[0], app.myForm.getTitle());
        assertEquals(entry[0], app.txt.label);
        // The word page shows the definition, a blank line, then the example.
        assertEquals(entry[1] + "\n\n" + entry[2], app.txt.text);
        // Each Back steps up one level: word, lesson words, lessons, main menu.
        Phone.command(app.cmdBack);
        assertSame(app.myWords, Phone.page());
        Phone.command(app.cmdBack);
        assertSame(app.myLessons, Phone.page());
        Phone.command(app.cmdBack);
        assertSame(app.mainmenu, Phone.page());
    }

    @Test
    public void searchFindsAWordOpensItAndReportsNotFound() {
        Phone.open(2);
        WordSearchScreen search = app.search;
        assertSame(search.searchForm, Phone.page());
        Phone.command(search.searchCommand);
        assertSame("an empty query does nothing", search.searchForm, Phone.page());

        Phone.type("elephant");
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        Phone.key(Phone.DOWN);
        Phone.command(SelectableGroup.UNMARK);
        assertTrue(search.methodGroup.isSelected(0));
        assertFalse(search.methodGroup.isSelected(1));
        assertFalse(search.methodGroup.isSelected(2));
        Phone.command(search.searchCommand);
        assertSame(search.resultList, Phone.page());
        assertEquals("Search for elephant / Result(s)=1", search.resultList.getTitle());
        assertTrue(search.resultList.getLabel(0).startsWith("1- Lesson "));
        assertTrue(search.resultList.getLabel(0).endsWith("  /  Word: elephant"));

        Phone.key(Phone.FIRE);
        assertSame(search.detailForm, Phone.page());
        Phone.command(search.backCommand);
        assertSame(search.resultList, Phone.page());
        Phone.command(search.backCommand);
        assertSame(search.searchForm, Phone.page());
        assertEquals("elephant", search.wordField.getString());
        assertTrue(search.methodGroup.isSelected(2));

        // The field still holds "elephant", so this searches "elephantq", which must find nothing
        // and raise an alert titled Error; OK closes it.
        Phone.type("q");
        Phone.command(search.searchCommand);
        assertTrue(Phone.page() instanceof AlertDialog);
        assertEquals("Error", ((AlertDialog) Phone.page()).getTitle());
        Phone.command(Theme.okCommand);
        assertSame(search.searchForm, Phone.page());

        // Nine BackSpaces empty the nine chars of "elephantq", so the next search is for "e"
        // alone.
        for (int i = 0; i < 9; i++) Phone.key(Phone.BACKSPACE);
        Phone.type("e");
        Phone.command(search.searchCommand);
        assertSame(search.resultList, Phone.page());
        assertTrue("more hits than the first 2000 slots", search.resultList.size() > 2000);
        assertEquals("Search for e / Result(s)=" + search.resultList.size(), search.resultList.getTitle());
    }

    @Test
    public void flashCardsRevealTheWordAndDealAnother() {
        Phone.open(1);
        FlashCardScreen cards = app.flashcards;
        assertSame(cards.screen, Phone.page());
        int word = cards.word;
        assertEquals(app.Words[word], cards.card.label);
        // Words are stored 12 to a lesson, so word index 28 would show "Lesson 3" (28 / 12 + 1).
        assertEquals("Lesson " + (word / 12 + 1), cards.card.text);
        Phone.command(cards.answerCommand);
        assertTrue(cards.card.text.contains(app.Description[word]));
        assertTrue(cards.card.text.contains(app.Examples[word]));
        Phone.command(cards.nextCommand);
        assertSame(cards.screen, Phone.page());
        assertNotEquals(word, cards.word);
        Phone.command(cards.backCommand);
        assertSame(app.mainmenu, Phone.page());
    }

    @Test
    public void helpShowsItsTextAndGoesBack() {
        Phone.open(3);
        assertSame(app.help, Phone.page());
        assertTrue(((DetailScreen) app.help.items.getItemAt(0)).text.contains("Flash Cards"));
        // The help page's first command is the one that leads back to the main menu.
        Phone.command((Command2) app.help.commands.elementAt(0));
        assertSame(app.mainmenu, Phone.page());
    }

    @Test
    public void pageChangesSlideThenTheNewPageTakesKeys() {
        Phone.open(3);
        Phone.ui(app::mainMenu);
        Phone.settle();
        // Checked in the same UI call as Help, so nothing else runs between them: the navigator
        // first shows an ImageSlider rather than the help page itself.
        Phone.ui(() -> {
            app.Help();
            assertTrue(Theme.navigator.shown instanceof ImageSlider);
        });
        Phone.settle();
        assertSame(app.help, Theme.navigator.shown);
        // Once settled, DOWN scrolls the help content, showing that keys now reach the new page
        // rather than the slider.
        Phone.key(Phone.DOWN);
        assertTrue(app.help.content.getScrollOffset() > 0);
    }

    @Test
    public void theShownPageTicksAnIconFade() {
        Form page = new Form("fade");
        IconItem icon = new IconItem("icon", Image.createImage(8, 8), null);
        Settings fade = new Settings().set(60, new Integer(50)).set(61, new Integer(2));
        icon.applyAttributes(fade);
        icon.applyAttributes(fade, true);
        page.addItem(icon);
        // The fade runs only once the page is shown, so the test waits, up to Phone's ten seconds,
        // for fadeDone.
        Phone.ui(() -> Theme.navigator.show(page));
        Phone.waitFor(() -> icon.fadeDone);
    }
}
