/*
 * Runs a dictionary search. A form takes a word and a set of search methods, and commandAction
 * scans the dictionary's Words, Description and Examples arrays for the lowercased query, filling
 * parallel result arrays. A new implicit list screen then shows one labelled row per match, and
 * choosing a row opens a detail form built from that dictionary entry. Back commands step from
 * details to results, from results to a rebuilt search form, and from the form to the main menu.
 */
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

public class WordSearchScreen implements CommandHandler2 {
	Form searchForm;
	ChoiceListScreen resultList;
	Form detailForm;
	SelectableGroup methodGroup;
	TextField wordField;

	Command2 backCommand, searchCommand, showCommand;

	/**
	 * Lowercased text of the word field, reread on every command.
	 */
	String query;
	/**
	 * Parallel arrays: results[k] is the label shown for hit k and resultIndexes[k] is the
	 * dictionary index it came from; only the first resultCount slots are in use.
	 */
	String results[] = new String[2000];
	int resultIndexes[] = new int[2000];
	int resultCount = 0;

	Navigator navigator;
	English1 dictionary;

	Image errorImage;
	Image images[] = { null, null, null, null, null, null };

	WordSearchScreen(English1 app) {
		dictionary = app;
		errorImage = null;
		searchForm = new Form("Search");
		detailForm = new Form("Search");
		resultList = new ChoiceListScreen("Result(s)", Choice.IMPLICIT, Theme.LIST_STYLE);
		// MULTIPLE mode lets any mix of the three methods be ticked; their indexes 0, 1 and 2
		// choose the Words, Definitions and Examples scans below.
		methodGroup = new SelectableGroup("Method of Search :", Choice.MULTIPLE, Theme.CHOICE_GROUP_STYLE);
		wordField = new TextField("Type a Word:", "", 20, 0);

		/**
		 * Error Image
		 */
		try {
			errorImage = Image.createImage("/error.png");
		} catch (Exception e) {
			errorImage = null;
			e.printStackTrace();
		}

		backCommand = new Command2("Back", Command.BACK, 1);
		searchCommand = new Command2("Search", Command.OK, 1);
		showCommand = new Command2("Show", Command.OK, 1);

		searchForm.addCommand(backCommand);
		searchForm.addCommand(searchCommand);
		searchForm.setCommandListener(this);

		detailForm.addCommand(backCommand);

		resultList.addCommand(backCommand);
		resultList.addCommand(showCommand);
		resultList.setCommandListener(this);

		methodGroup.append(" Words", null, Theme.CHOICE_STYLE);
		methodGroup.append(" Definitions", null, Theme.CHOICE_STYLE);
		methodGroup.append(" Examples", null, Theme.CHOICE_STYLE);

		// All three methods start ticked.
		for (int i = 0; i < 3; i++) {
			methodGroup.setSelected(i, true);
		}

		searchForm.addItem(wordField);
		searchForm.addItem(methodGroup);

		resultCount = 0;
	}

	/**
	 * Doubles both arrays when they are full, so any number of hits fits.
	 */
	void growResults() {
		// Growth happens only when every slot is used, so calling this before each write keeps
		// index resultCount in range; for example, at 2000 hits both arrays become 4000 long with
		// the old entries copied over.
		if (resultCount == results.length) {
			String[] moreResults = new String[resultCount * 2];
			int[] moreIndexes = new int[resultCount * 2];
			System.arraycopy(results, 0, moreResults, 0, resultCount);
			System.arraycopy(resultIndexes, 0, moreIndexes, 0, resultCount);
			results = moreResults;
			resultIndexes = moreIndexes;
		}
	}

	/**
	 * The query is reread for every command, including Back and Show, so titles and the rebuilt
	 * form use the field's current text.
	 */
	public void commandAction(Command2 command, Page screen) {
		query = wordField.getString();
		query = query.toLowerCase();

		//SEARCH
		if ((command == searchCommand | command == ChoiceListScreen.SELECT) & screen == searchForm & !query.equals("")) {
			//Search Words
			if (methodGroup.isSelected(0)) {
				// Every start position j is tried, and each position where the query matches
				// ignoring case adds its own hit, so a word holding the query twice is listed
				// twice; a region running past the end of the text simply does not match.
				for (int i = 0; i < dictionary.TOTALWORDS; i++) {
					for (int j = 0; j < dictionary.Words[i].length(); j++) {
						if (query.regionMatches(true, 0, dictionary.Words[i], j, query.length())) {				
							// Twelve words per lesson: index 25 gives 25/12+1 = 3.
							int lesson=(i/12)+1;			
							growResults();
							resultIndexes[resultCount] = i;
							// The slot index is read before resultCount is incremented and the
							// label after, so the first hit goes in slot 0 labelled "1- ".
							results[resultCount++] = resultCount + "- Lesson "+lesson+"  /  Word: " + dictionary.Words[i];
						}
					}
				}
			}

			//Search Definitions
			if (methodGroup.isSelected(1)) {
				for (int i = 0; i < dictionary.TOTALWORDS; i++) {
					for (int j = 0; j < dictionary.Description[i].length(); j++) {
						// The match is in the description, but the label still shows the word
						// itself.
						if (query.regionMatches(true, 0, dictionary.Description[i], j, query.length())) {
							int lesson=(i/12)+1;
							growResults();
							resultIndexes[resultCount] = i;
							results[resultCount++] = resultCount + "- Lesson "+lesson+"  /  Definition: " + dictionary.Words[i];
						}
					}
				}
			}

			//Search Examples
			if (methodGroup.isSelected(2)) {
				for (int i = 0; i < dictionary.TOTALWORDS; i++) {
					for (int j = 0; j < dictionary.Examples[i].length(); j++) {
						if (query.regionMatches(true, 0, dictionary.Examples[i], j, query.length())) {
							int lesson=(i/12)+1;
							growResults();
							resultIndexes[resultCount] = i;
							results[resultCount++] = resultCount + "- Lesson "+lesson+"  /  Example: " + dictionary.Words[i];
						}
					}
				}
			}

			// navigator is set here and then used by the Back and Show branches.
			navigator = Navigator.getInstance(dictionary);

			// A fresh list is built for each search, so rows from an earlier search are not
			// carried over.
			resultList = new ChoiceListScreen("Result(s)", Choice.IMPLICIT, Theme.LIST_STYLE);
			resultList.addCommand(backCommand);
			resultList.addCommand(showCommand);
			resultList.setCommandListener(this);

			for (int i = 0; i < resultList.size(); i++) //Clear List
				resultList.deleteItem(i);

			resultList.setTitleText("Search for " + query + " / Result(s)=" + resultCount);

			if (resultCount > 0) { // Found ?
				for (int i = 0; i < resultCount; i++)
					resultList.append(results[i], null, Theme.RESULT_STYLE);

				// Selects the first row before the list is shown.
				resultList.setSelected(0, true);
				navigator.show(resultList);
			} else { //Not Found
				// With no hits, an alert is shown instead of the list.
				AlertDialog errorDialog = new AlertDialog("Error", "Not Found!", errorImage, Layout.CENTER, Theme.ALERT_STYLE);
				navigator.show(errorDialog);
			}
		}

		if (command == backCommand) {
			if (screen == searchForm) //From Search -> Dictionary
				dictionary.mainMenu();

			if (screen == resultList) { //From Result -> Search
				// Leaving the results blanks every label and restarts the count at zero; the
				// search form is then rebuilt with the last query prefilled and all three methods
				// ticked.
				for (int i = 0; i < results.length; i++)
					results[i] = "";
				resultCount = 0;

				searchForm = new Form("Search");
				searchForm.addCommand(backCommand);
				searchForm.addCommand(searchCommand);
				searchForm.setCommandListener(this);

				methodGroup = new SelectableGroup("Method of Search :", Choice.MULTIPLE, Theme.CHOICE_GROUP_STYLE);
				wordField = new TextField("Type a Word:", query, 20, 0);

				methodGroup.append(" Words", null, Theme.CHOICE_STYLE);
				methodGroup.append(" Definitions", null, Theme.CHOICE_STYLE);
				methodGroup.append(" Examples", null, Theme.CHOICE_STYLE);
				methodGroup.setSelected(0, true);
				methodGroup.setSelected(1, true);
				methodGroup.setSelected(2, true);

				searchForm.addItem(wordField);
				searchForm.addItem(methodGroup);

				navigator.show(searchForm);
			}

			if (screen == detailForm) {
				// Returning from details restores the list's title, which the same text as after
				// the search.
				resultList.setTitleText("Search for " + query + " / Result(s)=" + resultCount);
				navigator.show(resultList);
			}
		}

		//SHOW DETAILS
		if ((command == showCommand | command == ChoiceListScreen.SELECT) & screen == resultList) {
			// Show or the list's implicit SELECT opens details: the selected row's position maps
			// through resultIndexes to the dictionary entry, whose word, description and examples
			// fill the form, titled with the row's label.
			detailForm = new Form("Search");
			detailForm.addCommand(backCommand);
			detailForm.setCommandListener(this);

			int i = resultIndexes[resultList.getSelectedIndex()];

			DetailScreen details = new DetailScreen(dictionary.Words[i], dictionary.Description[i] + "\n\n" + dictionary.Examples[i], Theme.TEXT_STYLE);
			detailForm.addItem(details);

			detailForm.setTitleText(results[resultList.getSelectedIndex()]);
			navigator.show(detailForm);
		}
	}
}
