/*
 * Adapts the platform CommandListener to CommandHandler2: Command2 events are passed on together
 * with the stored page rather than the platform displayable.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * A class that implements CommandListener and forwards out any Command2-specific events.
 */
public class CommandForwarder2 implements CommandListener {
  CommandHandler2 listener;
  Page screen;

  public CommandForwarder2 (CommandHandler2 listener, Page screen) {
    this.listener = listener;
    this.screen = screen;
  }
  
  public void commandAction (Command c, Displayable s) {
    // Commands that are not Command2 are ignored.
    if (c instanceof Command2) {
      listener.commandAction ((Command2)c, screen);
    }
  }
}
