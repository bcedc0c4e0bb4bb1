/*
 * Runs the flash-card page. deal picks a random word different from the previous one and builds a
 * new Form holding the card and three commands. commandAction adds the answer to the card, deals
 * and shows a new card, or returns to the main menu.
 */
import java.util.Random;

import javax.microedition.lcdui.Command;

/**
 * Flash cards: a card shows a word and its lesson; Answer adds its definition and example, Next
 * deals another word's card.
 */
public class FlashCardScreen implements CommandHandler2 {
    Form screen;
    DetailScreen card;
    /**
     * Starting at -1 lets the first deal accept any index.
     */
    int word = -1;

    English1 app;
    Random random = new Random();
    Command2 backCommand = new Command2("Back", Command.BACK, 1);
    Command2 answerCommand = new Command2("Answer", Command.SCREEN, 1);
    Command2 nextCommand = new Command2("Next", Command.SCREEN, 2);

    FlashCardScreen(English1 app) {
        this.app = app;
        deal();
    }

    private void deal() {
        int last = word;
        // Draws again until the index differs from the last card's.
        while (word == last) {
            word = random.nextInt(app.TOTALWORDS);
        }

        screen = new Form("Flash Card");
        screen.addCommand(backCommand);
        screen.addCommand(answerCommand);
        screen.addCommand(nextCommand);
        screen.setCommandListener(this);

        card = new DetailScreen(app.Words[word], lesson(), Theme.TEXT_STYLE);
        screen.addItem(card);
    }

    private String lesson() {
        // Twelve words make a lesson: word 25 gives 25 / 12 + 1 = Lesson 3.
        return "Lesson " + (word / 12 + 1);
    }

    public void commandAction(Command2 command, Page p) {
        if (command == answerCommand) {
            card.setText(lesson() + "\n\n" + app.Description[word] + "\n\n" + app.Examples[word]);
        } else if (command == nextCommand) {
            deal();
            // deal replaced screen, so the new Form is the one shown.
            Theme.navigator.show(screen);
        } else {
            app.mainMenu();
        }
    }
}
