/*
 * Modal message page that shows an icon-and-text item and then returns to the page that was
 * current when it opened. The constructor adds a default OK command, which is swapped out when
 * other commands are added and put back when all are removed. The dialog is its own listener, so
 * any command, or the timeout checked in tick, navigates back to the saved page. show must run
 * first, because it records the start time and the return page.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Image;

public class AlertDialog extends BaseScreen implements CommandHandler2 {
    public static final Command2 okCommand = Theme.okCommand;

    /**
     * Milliseconds before tick dismisses the dialog; Alert.FOREVER disables this, and it is forced
     * back to FOREVER once more than one command is counted.
     */
    private int timeout = Alert.FOREVER;
    private long shownAt;
    private IconItem alertItem;
    private Item extraItem;
    /**
     * Page restored on dismissal; show sets it from the navigator's current page and commandAction
     * clears it, so a second dismissal does nothing.
     */
    protected Page returnTo;
    private boolean autoDismiss = true;
    /**
     * Counts the commands added. The constructor's OK counts as one until another command
     * removes it.
     */
    private int commandCount;
    private Settings attributes;

    public AlertDialog(String title, String text, Image image, Layout layout, Settings st) {
        super(title, st, true);

        if (text != null || image != null) {
            createAlertItem(text, image, null);
        }

        addCommand(okCommand);

        super.setCommandListener(this);
    }

    public void addCommand(Command2 c) {
        // A present default OK is uncounted before it is removed, so adding the first own command
        // leaves the count at one, not two.
        if (commands.contains(okCommand)) commandCount--;
        super.removeCommand(okCommand);
        super.addCommand(c);

        if (++commandCount > 1) {
            timeout = Alert.FOREVER;
        }
    }

    public void removeCommand(Command2 c) {
        super.removeCommand(c);

        // When the last counted command goes, the default OK is restored through super.addCommand,
        // which bypasses the count.
        if (--commandCount == 0) {
            if (autoDismiss || timeout == Alert.FOREVER) super.addCommand(okCommand);
        }
    }

    public void setCommandListener(CommandHandler2 handler) {

        if (handler == null) {
            super.setCommandListener(this);
        } else {
            super.setCommandListener(handler);
        }
    }

    private void createAlertItem(String text, Image image, Settings attrs) {
        if (attrs == null) alertItem = new IconItem(text, image, Theme.defaultSettings);
        else alertItem = new IconItem(text, image, attrs);

        if (attributes != null) alertItem.applyAttributes(attributes);

        alertItem.displayMode = 0;

        items.appendItem(alertItem);
    }

    public void setText(String text) {
        setText(text, null);
    }

    public void setText(String text, Settings attrs) {
        if (attrs == null) {
            attrs = attributes;
        }

        if (alertItem == null) {
            createAlertItem(text, null, attrs);
        } else if (attrs != null) {
            alertItem.applyAttributes(attrs);
        }

        alertItem.setText(text);
    }

    protected String getElementName() {
        return "alert";
    }

    public void tick(long currentTime, TickContext ctx) {
        super.tick(currentTime, ctx);

        if (alertItem != null) alertItem.tick(currentTime, ctx);
        if (extraItem != null) extraItem.tick(currentTime, ctx);

        // Example: shown at 1000 with a 3000 ms timeout, a tick at 4001 gives 3001 > 3000 and
        // fires OK.
        if (timeout != Alert.FOREVER && currentTime - shownAt > timeout) {
            commandAction(okCommand, this);
        }
    }

    public void commandAction(Command2 command, Page screen) {
        if (returnTo == null) return;

        Page copy = returnTo;
        // Cleared before the page is shown so later calls, such as the next tick after a timeout,
        // return early.
        returnTo = null;

        Theme.navigator.show(copy);
    }

    public void show() {
        shownAt = System.currentTimeMillis();

        // a title without a text item is shown as the alert text
        if (alertItem == null && getTitle() != null) {
            setText(getTitle());
            setTitleText(null);
        }

        if (returnTo == null) {
            Page current = Theme.navigator.current();

            if (current != this && current != null) {
                returnTo = current;
            }
        }

        super.show();
    }

    public void applyAttributes(Settings attrs) {
        super.applyAttributes(attrs);

        // Key 112 sets autoDismiss; false drops the default OK without touching commandCount.
        Boolean dismiss = attrs.getBoolean(112);

        if (dismiss != null) {
            autoDismiss = dismiss.booleanValue();
            if (!autoDismiss) super.removeCommand(okCommand);
        }

        // Key 297 holds item settings, applied now and kept for alert items created later by
        // setText or show.
        Settings item = (Settings)attrs.getObject(297);

        if (item != null) {
            if (alertItem != null) alertItem.applyAttributes(item);

            attributes = item;
        }
    }

}
