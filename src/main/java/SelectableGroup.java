import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

/**
 * This class provides a generic way to select one or more of a number of constituent items. It
 * takes the EXCLUSIVE, MULTIPLE or POPUP selection mode, or IMPLICIT when the select command is
 * fired automatically.
 */

public class SelectableGroup extends ChoiceBase implements CommandHandler {
	/**
	 * In MULTIPLE mode each item carries exactly one of MARK or UNMARK, matching its state.
	 */
	public static final Command2 MARK = new Command2("Mark", Command.ITEM, 9);
	public static final Command2 UNMARK = new Command2("Unmark", Command.ITEM, 10);

	/**
	 * -1 while no item is selected. getSelectedIndex returns -1 while the group is empty.
	 */
	private int selectedIndex = -1;
	private boolean multiSelect; // True for MULTIPLE
	protected int type; // Selection mode
	private boolean autoSelect; // Whether to automatically fire select
	private Command2 selectCommand;
	private CommandHandler choiceListener;
	private boolean pendingTouch;

	/**
	 * Constructs a SelectableGroup (with no items) in the specified mode.
	 * @param title The title text.
	 * @param mode The mode.
	 * @param settings The style settings.
	 */
	public SelectableGroup(String title, int mode, Settings settings) {
		this(title, mode, new String[0], null, settings, false);
	}

	public SelectableGroup(String title, int mode, String[] items, Image[] images, Settings settings, boolean autoSelect) {
		this(title, mode, createItems(items, images, mode, settings), settings, autoSelect);
	}

	public SelectableGroup(String title, int mode, ChoiceItem[] items, Settings settings, boolean autoSelect) {
		super(title, false, settings, -1);

		// EXCLUSIVE and POPUP pass, MULTIPLE sets multiSelect, and IMPLICIT passes only with
		// autoSelect; anything else throws. type and multiSelect are set before items are appended
		// because appendItemWith reads them.
		if (mode != Choice.EXCLUSIVE && mode != Choice.POPUP) {
			if (mode == Choice.MULTIPLE) {
				multiSelect = true;
			} else if (mode == Choice.IMPLICIT && autoSelect) {
				this.autoSelect = true;
				scrollPending = true;
			} else {
				throw new IllegalArgumentException();
			}
		}
		this.type = mode;
		if (items != null) {
			for (int i = 0; i < items.length; ++i) {
				appendItem(items[i]);
			}
		}
	}

	protected static ChoiceItem[] createItems(String[] items, Image[] images, int mode, Settings settings) {
		// images may be null, meaning no icons for any item.
		if (images != null && images.length != items.length) {
			throw new IllegalArgumentException();
		}

		ChoiceItem[] ret = new ChoiceItem[items.length];
		for (int i = 0; i < items.length; ++i) {
			Image img = null;
			if (images != null) {
				img = images[i];
			}
			ret[i] = new ChoiceItem(items[i], img, mode, settings);
		}

		return ret;
	}

	public ChoiceItem getItem(int index) {
		return (ChoiceItem) items.get(index);
	}

	public int append(String title, Image image, Settings settings) {
		ChoiceItem newItem = new ChoiceItem(title, image, type, settings);
		return appendItemWith(newItem, settings);
	}

	/**
	 * Appends a new item to the group.
	 * 
	 * @param newItem The item to append.
	 * 
	 * @return The index of the new item.
	 */
	public int appendItem(ChoiceItem newItem) {
		return appendItemWith(newItem, null);
	}

	public int appendItemWith(ChoiceItem newItem, Settings settings) {
		addChild(newItem);
		if (settings != null) {
			newItem.setStyle(settings);
		}
		int index = items.size() - 1;
		// In EXCLUSIVE mode the last appended selected item wins, and the previous one is cleared.
		if (type == Choice.EXCLUSIVE && newItem.selected) {
			if (selectedIndex != -1)
				((ChoiceItem) getItemAt(selectedIndex)).setSelected(false);
			selectedIndex = index;
		}
		// Attaches MARK or UNMARK to match the item's state and routes its commands to this group.
		if (multiSelect) {
			setItemSelected(newItem, newItem.selected);
			newItem.setCommandHandler(this);
		}

		return index;
	}

	/**
	 * Removes the item with the specified index.
	 * 
	 * @param index The index of the item to delete.
	 */
	public void deleteItem(int index) {
		removeItem(index);
		// Keeps selectedIndex on the same item. For example, with 3 selected, deleting 1 gives 2;
		// deleting 3 gives -1.
		if (selectedIndex == index)
			selectedIndex = -1;
		else if (index < selectedIndex)
			--selectedIndex;
	}

	/**
	 * @param item The index of the item to check.
	 * @return The selected state of that item.
	 */
	public boolean isSelected(int item) {
		return ((ChoiceItem) items.get(item)).selected;
	}

	/**
	 * @return Index of selected item. In EXCLUSIVE mode, this is the index of the single item that
	 * is selected. In MULTIPLE mode, or when the group is empty, this is -1.
	 */
	public int getSelectedIndex() {
		if (multiSelect || items.size() == 0)
			return -1;
		// In auto-select mode the focused item takes precedence over the stored selection.
		if (autoSelect) {
			if (focusIndex != -1) {
				return focusIndex;
			}
		}
		return selectedIndex;
	}

	/**
	 * @param index Index of item to be checked or unchecked.
	 * @param selected State to set item to. In exclusive mode, for the item to be unselected
	 * (false), another item must be selected instead. e.g. to implement radio buttons, simply call
	 * setSelected(n, true) to choose item 'n'.
	 */
	public void setSelected(int index, boolean selected) {
		if (multiSelect) {
			setItemSelected((ChoiceItem) items.get(index), selected);
		} else {
			// Outside MULTIPLE mode, a false request is ignored. Index -1 clears the old selection
			// without choosing a new one.
			if (!selected)
				return; // Exactly one must always be selected
			if (selectedIndex != -1)
				((ChoiceItem) items.get(selectedIndex)).setSelected(false);
			if (index != -1) {
				selectedIndex = index;
				ChoiceItem choice = (ChoiceItem) items.get(index);
				choice.setSelected(true);
				// Scrolls now if visible, otherwise records the target for a later scroll.
				if (scrollToSelection) {
					if (isVisibleOnScreen()) {
						scrollTo(index, choice, 0, true);
					} else {
						scrollPending = true;
						scrollTarget = index;
					}
				}
			}
		}
		if (isVisibleOnScreen()) {
			setValid(false);
			relayout();
		}
	}

	protected String getTypeName() {
		return "choicegroup";
	}

	protected boolean handleKey(int keyCode, int gameCode) {
		if (items.size() == 0)
			return super.handleKey(keyCode, gameCode);

		// Evaluated before super.handleKey, which may move the focus.
		boolean selectKey = getScreen().isSelectKey(keyCode, gameCode);

		boolean used = super.handleKey(keyCode, gameCode);

		if (!used) {
			ChoiceItem toggleItem = (ChoiceItem) focusedItem;
			if (selectKey && toggleItem != null) {
				toggleItem.update();
				return true;
			}
			// Digit keys 1-9 select the matching item
			if (keyCode >= '1' && keyCode <= '9') {
				// '1' maps to index 0 and '9' to index 8. Items with focusMode 0 are skipped.
				int index = keyCode - '1';
				if (index < items.size() && getItem(index).focusMode != 0) {
					setSelected(index, true);
					if (autoSelect) {
						BaseScreen cs = getScreen();
						if (cs != null) {
							// Falls back to the shared SELECT when no select command has been set.
							Command2 selCmd = (selectCommand == null) ? ChoiceListScreen.SELECT : selectCommand;
							cs.fireCommand(selCmd);
						}
					} else {
						fireStateChanged();
					}
					update();
					return true;
				}
			}
		}
		return used;
	}

	protected void setItemSelected(ChoiceItem item, boolean selected) {
		item.setSelected(selected);
		if (multiSelect) {
			if (selected) {
				item.removeItemCommand(MARK);
				item.addItemCommand(UNMARK);
			} else {
				item.removeItemCommand(UNMARK);
				item.addItemCommand(MARK);
			}
		}
	}

	protected boolean handlePointer(int px, int py) {
		if (getScreen().isSelectKey(px, py)) {
			ChoiceItem ci = (ChoiceItem) focusedItem;
			boolean pressed = false;
			if (ci != null) {
				if (multiSelect) {
					// Flip state
					setItemSelected(ci, !ci.selected);
					pressed = true;
				} else {
					// Outside MULTIPLE mode a press counts only if it changes the selection.
					if (selectedIndex != focusIndex) {
						setSelected(focusIndex, true);
						pressed = true;
					}
				}
				// IMPLICIT mode reports through the select command rather than state changes.
				if (type != Choice.IMPLICIT) {
					fireStateChanged();
				}
				if (ci.actionPending) {
					ci.fireAction();
					if (autoSelect) {
						BaseScreen cs = getScreen();
						if (cs != null) {
							Command2 selCmd = (selectCommand == null) ? ChoiceListScreen.SELECT : selectCommand;
							cs.fireCommand(selCmd);
						}
					}
				}
			}
			return pressed;
		}

		return super.handlePointer(px, py);
	}

	protected boolean onPointerReleased(int px, int py) {
		// Focus is captured before super handles the release, to detect a tap that moved focus
		// while a menu exists but is hidden.
		int preSelectedIndex = focusIndex;

		boolean used = super.onPointerReleased(px, py);
		int adjustedY = py - contentY;
		int adjustedX = px - contentX;
		// In case we literally hit a selection item, treat it as such.
		if ((used || hitTest(adjustedX, adjustedY, focusedItem))
				&& !(preSelectedIndex != focusIndex && menu != null && !menu.visible)) {
			pendingTouch = true;
			// Replays the tap as a FIRE key event with code 0.
			used |= handleKey(0, Canvas.FIRE);
		}
		return used;
	}

	protected boolean onPointerDragged(int x, int y) {
		// Once dragged far enough, treat it as scrolling.
		if (dragging && Math.abs(getScrollOffset() - dragStartOffset) > 20)
			return super.onPointerDragged(x, y);

		if (pendingTouch) {
			// Only the first drag after a tap gets this handling.
			pendingTouch = false;
			boolean handled = dragScroll(x, y);
			if (!handled) {
				if (menu != null) {
					handled = menu.onPointerDragged(x, y - menuTop);
				}
				if (!handled && hitTest(x - contentX, y - contentY, focusedItem)) {
					handled = handlePointer(0, Canvas.FIRE);
				}
			}
			if (handled) {
				return true;
			}
		}

		return super.onPointerDragged(x, y);
	}

	/**
	 * Set the select command to the specified command.
	 */
	public void setSelectCommand(Command2 selectCommand) {
		// MULTIPLE drops MARK. Other modes drop SELECT and any earlier custom command. The new one
		// also becomes the default command.
		if (type == Choice.MULTIPLE) {
			removeItemCommand(MARK);
		} else {
			removeItemCommand(ChoiceListScreen.SELECT); // Remove previous command
			if (this.selectCommand != null)
				removeItemCommand(this.selectCommand);
		}
		addItemCommand(selectCommand); // Add new command
		this.selectCommand = selectCommand;
		defaultCommand = selectCommand;
		itemCommandHandler = this;
	}


	public void onShow(Settings style, boolean goingNext) {
		super.onShow(style, goingNext);
		if (type != Choice.MULTIPLE) {
			if (type == Choice.EXCLUSIVE && menu == null)
				setSelectCommand(ChoiceListScreen.SELECT);
		}
		itemCommandHandler = this;
		applyAttributes(style, true);
	}

	public void handleCommand(Command2 command, Item source) {
		// Only commands from the group itself or one of its items are handled.
		if (source == this || items.contains(source))
			handleCommand(command);
	}

	protected boolean handleCommand(Command2 command) {
		if (command == ChoiceListScreen.SELECT || command == MARK || command == selectCommand) {
			if (focusIndex != -1) {
				setSelected(focusIndex, true);
				if (type != Choice.IMPLICIT)
					fireStateChanged();
				// In auto-select mode a handled select returns false.
				return !autoSelect;
			}
		}

		else if (command == UNMARK) {
			if (focusIndex != -1) {
				setSelected(focusIndex, false);
				if (type != Choice.IMPLICIT)
					fireStateChanged();
				return true;
			}
		} else {
			// Other commands go to the listener, unless the listener is this group, which would
			// recurse.
			if (choiceListener != null && choiceListener != this) {
				choiceListener.handleCommand(command, this);
				return true;
			}
		}

		return super.handleCommand(command);
	}

	public void setListener(CommandHandler listener) {
		this.choiceListener = listener;
	}

}
