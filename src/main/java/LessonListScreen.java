/*
 * Builds a list with one row per lesson from 0 to `GameState.lastLesson`, each row listing that
 * lesson's symbols taken from `MorseLessonGenerator` hints in mode 0. Choosing a row maps the row
 * index back to a lesson number and skips the lessons left out of the list. It then writes
 * `GameState.currentLevel`, `resumeExercise` and `symbols`, and opens the screen for the resumed
 * exercise. Those `GameState` fields must be set before any generator is created, because its
 * build methods read them when called. Help opens a separate form whose Ok returns here, and the
 * main-menu command returns to `previousScreen`.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;

/**
 * Список пройденных уроков.
 */
public final class LessonListScreen extends List implements CommandListener
{
	
    private MIDlet midlet;
    
    private Displayable previousScreen;
	private Display display;	
	
    private String[] exerciseSymbols = null;
    private String[] exerciseHints = null;
    private int lessonIndex;
    private int hintIndex;

    private Command helpCommand = new Command("Помощь", Command.ITEM, 3);
    private Command okCommand = new Command("Ok", Command.BACK, 1);
    
    private Command menuCommand = new Command("Гл.меню", Command.BACK, 1);

    /**
     * Создаёт список уроков и показывает его.
     *
     * @param midlet         the MIDlet running the application
     * @param previousScreen экран, к которому возвращается команда главного меню
     */
    
     public LessonListScreen(MIDlet midlet, Displayable previousScreen)
     
    {
     	super("Пройденные уроки",List.IMPLICIT);   	
        this.midlet = midlet;
      //---------------------------------------------      
	    this.previousScreen=previousScreen;
	  	this.display=Display.getDisplay(midlet);
      //-----------------------------------------------
	  	try{
		    // `str` receives the first two characters of each hint. The third slot is never
		    // filled.
		    char[]str=new char[3];
		    // The loop runs up to lastLesson inclusive because lessons are numbered from 0.
		    for(lessonIndex=0;lessonIndex<GameState.lastLesson+1;lessonIndex++){// +1 так как нумерация с 0  0-11
			    
	    		 // In mode 0, `buildMnemonics` takes only this lesson's own row of `rowRanges`,
	    		 // with entries picked by `GameState.alphabet`. For example, lesson 0 covers
	    		 // indices 0..3 and gives four hints.
	    		 exerciseHints=new MorseLessonGenerator(lessonIndex,0).buildMnemonics();
	        System.out.println(" songs ="+ exerciseHints[0]);
	       
	 		String strLine="";	        

	 		for(hintIndex=0;hintIndex<exerciseHints.length;hintIndex++){	  
					 	 	  
	 			// A hint shorter than two characters would throw here. Because the catch sits
	 			// outside the loop, no further lesson rows would be added.
	 			exerciseHints[hintIndex].getChars(0,2,str,0);
 	 		
	 				 // Hints for lesson 11 all start with a parenthesis, so the second character
	 				 // is the punctuation mark. For example, "(?)  вопрос" appends "(?) ".
	 				 if(11==lessonIndex){ // отдельный случай для урока номер 11
				 		strLine+="("+ str[1]+") ";
				 	} 
	 				 
				 	else{strLine+=str[0]+" ";
				 		} 
	 			 	}     
		 		// With alphabet 2, lessons 7 and 8 get no row; otherwise lesson 6 gets none. Row
		 		// indices after the gap therefore no longer equal lesson numbers.
		 		if(2==GameState.alphabet) {
		 			if(lessonIndex!=7&&lessonIndex!=8)append(strLine,null);
		 		}
		 		else if(lessonIndex!=6)append(strLine,null);
  			      
		 		System.out.println(" strLine ="+ strLine);
    	        }//end for
	   }
	   catch(Exception ex) {
	   };

       	addCommand(helpCommand); addCommand(menuCommand);
        setCommandListener(this); 	 		

     
	    display.setCurrent(this);
    }
    


    
    

    
    /**
     * see javax.microedition.lcdui.CommandListener#commandAction(Command,
     * Displayable)
     */
    public final void commandAction(Command command, Displayable displayable)
    {
        // The index is read before the command is examined. For this IMPLICIT list, a selection
        // arrives as a command that matches none of the three named ones, so it falls through to
        // the last branch.
        int cursor = this.getSelectedIndex();     
    	if (command == menuCommand) {
             display.setCurrent(previousScreen);return; 		    
      }  	
    	else  if (command == helpCommand)
        {
    		
    	        // A new help form is built each time it is opened. Its listener is this screen, so
    	        // its Ok is handled by the `okCommand` branch below.
    	        Form descriptionForm=new Form("Помощь");	
    	        
    	          descriptionForm.append(new StringItem("","Выбирайте урок, который вы хотите повторить. Урок начнётся с последнего пройденного упражнения. "+
    	        		"Если нужно повторить для этого урока другие упражнения, используйте команды в главном меню."));
    	        
    	        descriptionForm.addCommand(okCommand);
    	        
    	        descriptionForm.setCommandListener(this);
    	        display.setCurrent(descriptionForm);
            }	         

    	else if (command == okCommand)
        {	    		    		
    		// `okCommand` is added only to the help form, so this branch always returns from help
    		// to the list.
    		display.setCurrent(this);
            
        }	
    	else if(cursor<GameState.lastLesson+1&&cursor>=0) // проверка на конец массива
    	    	{
      	System.out.println(" LevelCW  1="+ cursor);
      	
      	// пропущенные в списке уроки сдвигают номер
      	int correcture_=0;
      	if(2==GameState.alphabet) {
      		// With alphabet 2, rows past 6 skip the missing lessons 7 and 8. For example, row 7
      		// becomes lesson 9.
      		if(cursor>6)	correcture_=2;
    	}	
      	else{
      		// Otherwise rows past 5 skip the missing lesson 6. For example, row 6 becomes lesson
      		// 7.
      		if(cursor>5) correcture_=1;
      	}  

      	GameState.currentLevel=cursor+correcture_; 
      	// A lesson earlier than the last one reached resumes at exercise 3, the group text; the
      	// last lesson resumes at `GameState.lastExercise`.
      	if (GameState.lastLesson>GameState.currentLevel) GameState.resumeExercise=3;
        else GameState.resumeExercise=GameState.lastExercise;
        
        
        System.out.println(" ConfigVO.CurrExecCW =" + GameState.currentLevel);
        
    	int levelLesson=GameState.currentLevel;
    	int currentMode_ =GameState.resumeExercise;
		// symbols must be set before the generator is built, because buildExercise and
		// buildMnemonics read it to choose the symbol range.
		if(9==levelLesson||10==levelLesson){
		// With `symbols` 1, the generator in modes above 1 spans from row 9 through this lesson's
		// row. With 2 it uses only row 11, and with 0 it reaches back a number of lessons set by
		// `GameState.repeatDepth`.
		GameState.symbols=1;

		}  
		else if(11==levelLesson){
	    	GameState.symbols=2;
			} 
		else {
			GameState.symbols=0;
			}    	
    	
	    // Запускаем исполняемое упражнение
    	    try{
    	    	
    		// In mode 3, `buildExercise` returns two strings, one to play and one to show.
    		// `LessonForm` gets `previousScreen`, not this list, as its return screen.
    		if(currentMode_==3){ 	 		

        			this.exerciseSymbols = new MorseLessonGenerator(levelLesson, 3).buildExercise();   		               		
   	    			new LessonForm(midlet, previousScreen, this.exerciseSymbols);
 	    	} 
    		else if(currentMode_==2){// распознавание 
    			this.exerciseSymbols = new MorseLessonGenerator(levelLesson, 2).buildExercise();       		
    			this.exerciseHints = new MorseLessonGenerator(levelLesson, 2).buildMnemonics();            		               		               		
    			// Modes 1 and 2 share `EarTrainingScreen` and differ only in the final mode
    			// argument. This list is passed as the screen to return to.
    			new EarTrainingScreen(midlet, this, this.exerciseSymbols, this.exerciseHints,2);
    		} 	    		
    		else if(currentMode_==1){ // учимся различать символы 
    			this.exerciseSymbols = new MorseLessonGenerator(levelLesson, 1).buildExercise();       		
    			this.exerciseHints = new MorseLessonGenerator(levelLesson, 1).buildMnemonics();            		               		               		
    			new EarTrainingScreen(midlet, this, this.exerciseSymbols, this.exerciseHints,1);
    		} 	    		
          	   else if(currentMode_==0) {// Слушаем мелодии букв
               	this.exerciseSymbols = new MorseLessonGenerator(levelLesson,0).buildExercise();       		
               	this.exerciseHints = new MorseLessonGenerator(levelLesson,0).buildMnemonics();            		               		               		
        	   // Mode 0 plays each symbol's melody with its hint. Any other `resumeExercise` value
        	   // opens no screen.
        	   new MelodyScreen(midlet, this, this.exerciseSymbols,this.exerciseHints);
             }
	    	    }	   
	    	    	catch(Exception ex) {
				};
       } //else
    }
}
