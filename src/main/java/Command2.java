import javax.microedition.lcdui.Command;

/**
 * A command of the toolkit: CommandForwarder2 passes only these on to the pages.
 */
public class Command2 extends Command {

    public Command2(String label, int commandType, int priority) {
        super(label, commandType, priority);
    }

}
