/*
 * Shows a loading message and hands itself to the navigator's callSerially, and its run reads
 * /words.txt as UTF-8 one char at a time. Each line is split into word, definition and example,
 * stored at the same index of the app's Words, Description and Examples arrays. The main menu
 * opens afterwards, also after an IOException.
 */
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The first page: shown while the words load from /words.txt, then it opens the main menu.
 */
public class SplashScreen extends Form implements Runnable {
    private final English1 app;

    public SplashScreen(English1 app) {
        super("English1");
        this.app = app;
        addItem(new DetailScreen("English vocabulary", "42 lessons of 12 words\n\nLoading the words...", Theme.TEXT_STYLE));
        Theme.navigator.callSerially(this);
    }

    /**
     * Reads the lines word|definition|example, in lesson order, then opens the main menu.
     */
    public void run() {
        try {
            InputStreamReader in = new InputStreamReader(getClass().getResourceAsStream("/words.txt"), "UTF-8");
            StringBuffer line = new StringBuffer();
            int n = 0;

            for (int c = in.read(); c != -1 && n < app.TOTALWORDS; c = in.read()) {
                if (c == '\n') {
                    String s = line.toString();
                    // Only the first two '|' split the line: "cat|a pet|A cat sleeps." gives
                    // "cat", "a pet" and "A cat sleeps."
                    int a = s.indexOf('|'), b = s.indexOf('|', a + 1);
                    app.Words[n] = s.substring(0, a);
                    app.Description[n] = s.substring(a + 1, b);
                    app.Examples[n++] = s.substring(b + 1);
                    line.setLength(0);
                } else if (c != '\r') {
                    line.append((char) c);
                }
            }

            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        app.mainMenu();
    }
}
