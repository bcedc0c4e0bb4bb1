/**
 * Receives a command together with the page that raised it.
 */
public interface CommandHandler2 {

    public void commandAction(Command2 c, Page p);

}
