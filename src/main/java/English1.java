/*
 * Vocabulary MIDlet that moves between a splash screen, a main menu and lazily built feature
 * screens, and runs a two-level lesson browser. Word data sits in three parallel arrays indexed by
 * lesson and word. Picking one of 42 lessons builds a list of its 12 words, and picking a word
 * builds a form with its description and examples. One handler serves every list and form, telling
 * them apart by comparing the page and command with the current fields.
 */
import java.io.IOException;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class English1 extends MIDlet implements CommandHandler2 {
    /**
     * 42 lessons of 12 words, so indices in Words, Description and Examples run from 0 to 503.
     */
    int TOTALWORDS=12*42;
    MainMenuScreen mainmenu;
    SplashScreen splashscreen;
    FlashCardScreen flashcards;
    WordSearchScreen search;
    HelpScreen help;
    ChoiceListScreen MainMenuList = null;
    Navigator display;
    Form myForm;
    Form myAbout;
    ChoiceListScreen myLessons = null;
    ChoiceListScreen myWords = null;
    DetailScreen descBox = null;
    AlertDialog myAlert = null;
    SelectableGroup lessons = null; 
    DetailScreen txt = new DetailScreen("", "");
    
    Image lessonImg;
    Image wordImg;
    
    Command2 cmdGo;
    Command2 cmdBack;
    
	
	int i, j, start;
	
	String[] Words = new String[TOTALWORDS];
    String[] Description = new String[TOTALWORDS];
	String[] Examples = new String[TOTALWORDS];
	
    /**
     * If either image fails to load, the error is printed and that field stays null.
     */
    public English1() {
        try{
            lessonImg = Image.createImage("/lesson.png");
            wordImg = Image.createImage("/word.png");
        }catch(IOException e){
            e.printStackTrace();
        }
    }

    public void startApp() {
        display = Navigator.create(this);
 
        splashScreen();
    }
     
    public void pauseApp() {
    }
    
    public void destroyApp(boolean unconditional) {
    }
     
    public void splashScreen(){
		if(splashscreen==null)
			splashscreen = new SplashScreen(this);
		
		display.show(splashscreen);
   }
	
	public void mainMenu(){
		if(mainmenu==null)
			mainmenu = new MainMenuScreen(this);		
		
		display.show(mainmenu);
	}

	public void flashCards(){
		if(flashcards==null)
			flashcards = new FlashCardScreen(this);
		
		// The flash card and search wrappers are shown through the page they expose, not
		// themselves.
		display.show(flashcards.screen);
	}
      
	public void Help(){
		if(help==null)
			help = new HelpScreen(this);
		
		display.show(help);
	}
	
	public void Search(){
		if(search==null)
			search = new WordSearchScreen(this);
		
		display.show(search.searchForm);
	}
	
	public void StartLearn()
    {  
         // Rebuilds the lesson list and both commands on each call; commandAction compares against
         // these latest command instances.
         myLessons = new ChoiceListScreen("Lessons", Choice.IMPLICIT, Theme.LIST_STYLE);
    
         cmdGo = new Command2("Show", Command.SCREEN, 1);
		 cmdBack = new Command2("Back", Command.BACK, 1);
         myLessons.addCommand(cmdBack);
         myLessons.addCommand(cmdGo);
         myLessons.setCommandListener(this);
        
         for(int lesson=1;lesson<43;lesson++){
             myLessons.append("Lesson "+lesson, lessonImg, Theme.RESULT_STYLE);
         }
         
         myLessons.setSelected(0, true);
          
         display.show(myLessons); 
    }
   
    void Exit()
    {
		 destroyApp(true);
		 // The MIDlet must call notifyDestroyed to end itself, and destroyApp runs first because
		 // the platform does not call it in that case.
		 notifyDestroyed();        
    }
      
    public void commandAction(Command2 c, Page screen) {
		
		String k;
		
		if(c==ChoiceListScreen.SELECT | c==cmdGo){
			if(screen==myWords){
				// Example: lesson 3, word 5 gives j = 3, i = 5 and start = 2 * 12 + 4 = 28.
				j=myLessons.getSelectedIndex()+1;
				i=myWords.getSelectedIndex()+1;
                
				// each lesson holds 12 words
				start=(j-1)*12+(i-1);
				
                myForm = new Form(Words[start]);
                myForm.addCommand(cmdBack);
                myForm.setCommandListener(this);
                txt = new DetailScreen(Words[start],Description[start]+"\n\n"+Examples[start],Theme.TEXT_STYLE);
                myForm.addItem(txt);
                display.show(myForm); 
			}
			
		   if(screen==myLessons){
				k = String.valueOf(myLessons.getSelectedIndex()+1);   
          
				myWords = new ChoiceListScreen("Lesson "+k+" - Words", Choice.IMPLICIT, Theme.LIST_STYLE);
				myWords.addCommand(cmdBack);
				myWords.addCommand(cmdGo);
				myWords.setCommandListener(this);
            
				j=myLessons.getSelectedIndex()+1;
				
				// Lesson j's words occupy indices start to start + 11.
				start=(j-1)*12;			
			
				for(i=start;i<start+12;i++){
					myWords.append(Words[i], wordImg , Theme.RESULT_STYLE);
				}
            
				myWords.setSelected(0, true);
            
				display.show(myWords);
			}
		}
		
		
		// Back moves up one level: word form to word list, word list to lessons, lessons to the
		// main menu.
		if(c==cmdBack){
            if(screen==myWords){
                display.show(myLessons);
            }
            if(screen==myForm){
                display.show(myWords);
            }
            if(screen==myLessons){
                mainMenu();
            }
        }
	}
    
}
