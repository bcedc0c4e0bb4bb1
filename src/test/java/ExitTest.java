/*
 * Opens main-menu entry 4 with FIRE and passes once the emulator's current MIDlet is no longer
 * this app.
 */
import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

    @Test
    public void exitEndsTheMidlet() {
        English1 app = Phone.start();
        Phone.highlight(4);
        Phone.display.keyPressed(Phone.FIRE);
        Phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() != app);
    }
}
