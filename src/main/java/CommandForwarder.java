/**
 * Forwards each page command to the target screen's handleCommand, dropping the page argument.
 */
class CommandForwarder implements CommandHandler2 {

    private final BaseScreen target;

    CommandForwarder(BaseScreen target) {
        this.target = target;
    }

    public void commandAction(Command2 c, Page p) {
        target.handleCommand(c);
    }

}
