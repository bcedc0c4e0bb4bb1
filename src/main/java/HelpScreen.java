/*
 * Shows a page of usage instructions whose only command, Back, returns to the main menu.
 */
import javax.microedition.lcdui.Command;

/**
 * How to use the app, with Back to the main menu.
 */
public class HelpScreen extends Form implements CommandHandler2 {
    private final English1 app;

    public HelpScreen(English1 app) {
        super("Help");
        this.app = app;

        addItem(new DetailScreen("How to use English1",
                "Move with UP and DOWN, choose with FIRE or the Show and Select keys. Back goes up one level.\n\n"
                + "Learn: choose one of the 42 lessons, then one of its 12 words, to read the word's meaning and an example.\n\n"
                + "Flash Cards: a card shows a word. Answer shows its meaning and example; Next deals another card.\n\n"
                + "Search: type a word, tick where to look (words, definitions, examples) and press Search. "
                + "Choose a result to open its word.", Theme.TEXT_STYLE));

        addCommand(new Command2("Back", Command.BACK, 1));
        setCommandListener(this);
    }

    public void commandAction(Command2 c, Page p) {
        // Back is the only command added, so any command leads to the main menu.
        app.mainMenu();
    }
}
