import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

/**
 * A screen showing a list of choice items, in exclusive, multiple or implicit
 * mode, which handles the basic selection commands.
 */
public class ChoiceListScreen extends BaseScreen {
	/**
	 * Shared static command, compared by identity here and in SelectableGroup, which fires it
	 * whenever no select command of its own is set.
	 */
	public static final Command2 SELECT = new Command2("Select", Command.ITEM, 3);

	protected SelectableGroup choices;

	/**
	 * Starts as SELECT; dropCommand sets it to null when that same command is dropped.
	 */
	private Command2 selectCommand = SELECT; // Null once the select command
												// has been removed
	protected int mode; // Selection mode
	private boolean selectFirst; // If true, the selected item's label is the
									// title

	/**
	 * Constructs a <code>ChoiceListScreen</code> (with no items) in the
	 * specified mode.
	 * 
	 * @param title
	 *            The screen's title.
	 * @param mode
	 *            The type of selection operation allowed (exclusive, multiple
	 *            or implicit).
	 * @param settings
	 *            The set of style settings to pass along to items added
	 *            without explicit style.
	 */
	public ChoiceListScreen(String title, int mode, Settings settings) {
		// Empty arrays rather than null, so createItems builds a zero-length item array.
		this(title, mode, new String[0], new Image[0], settings);
	}

	/**
	 * Constructs a <code>ChoiceListScreen</code> with the specified items,
	 * images, and mode.
	 * 
	 * @param title
	 *            The screen's title.
	 * @param mode
	 *            The type of selection operation allowed (exclusive, multiple
	 *            or implicit).
	 * @param items
	 *            The labels of the items.
	 * @param images
	 *            The icons for the items (or null, if no icons).
	 * @param settings
	 *            The set of style settings to pass along to the items.
	 */
	public ChoiceListScreen(String title, int mode, String[] items, Image[] images, Settings settings) {
		// createItems throws IllegalArgumentException when images is non-null and its length
		// differs from items.
		this(title, mode, SelectableGroup.createItems(items, images, mode, settings), settings);
	}

	/**
	 * Constructs a <code>ChoiceListScreen</code> with the specified items
	 * and mode.
	 * 
	 * @param title
	 *            The screen's title.
	 * @param mode
	 *            The type of selection operation allowed (exclusive, multiple
	 *            or implicit).
	 * @param items
	 *            The array of items to show.
	 * @param settings
	 *            The set of style settings.
	 */
	public ChoiceListScreen(String title, int mode, ChoiceItem[] items, Settings settings) {
		super(title, settings, false);

		// POPUP is rejected here, although SelectableGroup accepts it.
		if (mode != Choice.EXCLUSIVE && mode != Choice.MULTIPLE && mode != Choice.IMPLICIT) {
			throw new IllegalArgumentException();
		}

		this.mode = mode;
		// An IMPLICIT list selects through its select command.
		if (mode == Choice.IMPLICIT) addCommand(selectCommand);

		// Create a new SelectableGroup with the specified items. It will get
		// the specified style
		choices = new SelectableGroup(null, this.mode, items, settings, true);
		// Passing autoSelect true is what lets SelectableGroup accept IMPLICIT mode. The flags
		// below request a pending scroll and make later setSelected calls scroll to the selection.
		choices.scrollPending = true;
		choices.screen = this;
		choices.scrollToSelection = true;
		content = choices;
	}

	/**
	 * @return The number of items in this screen.
	 */
	public int size() {
		return content.size();
	}

	/**
	 * @param index
	 *            The item index.
	 * @return The item's label.
	 */
	public String getLabel(int index) {
		return getItem(index).getLabel();
	}

	/**
	 * @param index
	 *            The item index.
	 * @return The item's ChoiceItem.
	 */
	public ChoiceItem getItem(int index) {
		return (ChoiceItem) choices.getItemAt(index);
	}

	/**
	 * Appends a new item (with the specified style) to the screen.
	 * 
	 * @param title
	 *            The new item's title (same as item's label).
	 * @param image
	 *            The image to display or null if no image.
	 * @param settings
	 *            The settings that specify the style of the new item.
	 * 
	 * @return The index of the new item.
	 */
	public int append(String title, Image image, Settings settings) {
		ChoiceItem newItem = new ChoiceItem(title, image, mode, settings);
		return appendItem(newItem);
	}

	/**
	 * Appends an existing item to the list.
	 * 
	 * @param newItem
	 *            The item to append.
	 * 
	 * @return The index of the new item.
	 */
	public int appendItem(ChoiceItem newItem) {
		// When the selected item is used as title, the first item's label
		// becomes the title text
		if (selectFirst) {
			// With selectFirst set, items hide their own labels. Only the first item appended to
			// an empty list sets the title.
			newItem.setLabelShown(false);
			String label = newItem.getLabel();
			if (choices.size() == 0) {
				setTitleText(label);
			}
		}

		return choices.appendItem(newItem);
	}

	/**
	 * Removes the item with the specified index.
	 * 
	 * @param index
	 *            The index of the item to delete.
	 */
	public void deleteItem(int index) {
		choices.deleteItem(index);
		// An emptied IMPLICIT list loses its select command, so nothing can be selected. Other
		// modes show the empty view instead.
		if (choices.size() == 0) // If there are no more items
		{
			if (mode == Choice.IMPLICIT && selectCommand != null) {
				// Calls super directly, so selectCommand keeps its value and stays non-null.
				super.dropCommand(selectCommand); // Prevent selection
			} else {
				showEmptyView(choices);
			}
		}
	}

	/**
	 * @param item
	 *            The index of the item to check.
	 * @return The selected state of that item.
	 */
	public boolean isSelected(int item) {
		return choices.isSelected(item);
	}

	/**
	 * @return Index of selected item. In EXCLUSIVE mode, this is the index of
	 *         the single item that is selected. In MULTIPLE mode, this is -1.
	 */
	public int getSelectedIndex() {
		return choices.getSelectedIndex();
	}

	/**
	 * @param index
	 *            Index of item to be checked or unchecked
	 * @param selected
	 *            State to set item to. In exclusive mode, for the item to be
	 *            unselected (false), another item must be selected instead.
	 *            e.g. to implement radio buttons, simply call setSelected(n,
	 *            true) to choose item 'n'.
	 */
	public void setSelected(int index, boolean selected) {
		choices.setSelected(index, selected);
	}

	/**
	 * Removes a Command object from the Screen.
	 * 
	 * @param cmd
	 *            the Command object to be removed
	 */
	public void dropCommand(Command2 cmd) {
		// Identity comparison: only the exact tracked instance clears the field.
		if (cmd == selectCommand) {
			selectCommand = null;
		}
		super.dropCommand(cmd);
	}

	protected String getTypeName() {
		return "list";
	}

	public void loadSettings(Settings style) {
		super.loadSettings(style);

		// When setting 37 is absent, selectFirst keeps its previous value.
		Boolean selectFirst = style.getBoolean(37);
		if (selectFirst != null) {
			this.selectFirst = selectFirst.booleanValue();
			if (this.selectFirst) {
				Item[] items = choices.getItems();
				for (int i = 0; i < items.length; ++i) {
					((ChoiceItem) items[i]).setLabelShown(false);
				}

				// If item was already selected when we got this, we didn't get
				// a chance to override items' repns
				// so set title now
				if (choices.getCurrentIndex() != -1) {
					setTitleText(((ChoiceItem) items[choices.getCurrentIndex()]).getLabel());
				} else if (items.length > 0) {
					// With no current item, the first item's label is used. An empty list leaves
					// the title unchanged.
					setTitleText(((ChoiceItem) items[0]).getLabel());
				}
			}
		}
	}

	protected boolean handleKey(int keyCode, int gameCode) {
		boolean used = choices.handleKey(keyCode, gameCode);
		// The title follows the selection only after a key the group consumed. An index of -1, as
		// in MULTIPLE mode, leaves it unchanged.
		if (used && selectFirst) {
			int sel = choices.getSelectedIndex();
			if (sel != -1) {
				setTitleText(getLabel(sel));
			}
		}
		return used;
	}
}
