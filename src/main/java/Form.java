/**
 * A titled page of items, one under the other.
 */
public class Form extends BaseScreen {

    public Form(String title) {
        super(title, Theme.defaultSettings, true);
    }

    public void addItem(Item item) {
        items.appendItem(item);
    }
}
