/*
 * Shows the main menu as an implicit list of five entries. On a command it opens the part that
 * matches the selected index.
 */
import javax.microedition.lcdui.Choice;

/**
 * The main menu: an implicit list whose entries open the app's parts.
 */
public class MainMenuScreen extends ChoiceListScreen implements CommandHandler2 {
    private final English1 app;

    public MainMenuScreen(English1 app) {
        super("English1", Choice.IMPLICIT, Theme.LIST_STYLE);
        this.app = app;

        String[] entries = { "Learn", "Flash Cards", "Search", "Help", "Exit" };
        for (int i = 0; i < entries.length; i++) {
            append(entries[i], null, Theme.RESULT_STYLE);
        }

        // The first entry starts selected, so getSelectedIndex has a value before the user moves.
        setSelected(0, true);
        setCommandListener(this);
    }

    public void commandAction(Command2 c, Page p) {
        switch (getSelectedIndex()) {
        case 0:
            app.StartLearn();
            break;
        case 1:
            app.flashCards();
            break;
        case 2:
            app.Search();
            break;
        case 3:
            app.Help();
            break;
        // Index 4, Exit, and any index not matched above end the app.
        default:
            app.Exit();
        }
    }
}
