/**
 * Callback for a command raised by a given source item.
 */
public interface CommandHandler {

    public void handleCommand(Command2 command, Item source);

}
