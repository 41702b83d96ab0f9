/*
 * Runs a melody recognition quiz on a MIDP list screen: each melody index is queued three times in
 * shuffled order, played through a MIDI Player, and the user answers by picking the matching
 * symbol from the list. commandAction compares the picked index with correctIndex. A wrong pick
 * counts an error and opens a form that can replay the melody or continue. nextTrial walks
 * position through order, and once order is used up it shows a result form and, only when there
 * were no errors, moves the GameState progress fields forward. The state field, set by showHelp
 * and nextTrial, decides where the shared Ok command leads.
 */
import java.util.Random;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDlet;

public final class EarTrainingScreen extends List implements CommandListener {
    private Displayable returnScreen;
    /**
     * One Random is shared by all instances, so shuffles differ between screens.
     */
    private static Random random= new Random();
    private int[] order;
    private String[] symbols, melodies;
    private Command retryOkCommand,okCommand,repeatCommand,nextLessonCommand,menuCommand,startCommand,helpCommand;
    private int position,correctIndex;
    private Display display;
    /**
     * introPending is 1 until the first selection or Start. wrongIndex holds the melody that
     * Repeat replays. state remembers which form Ok is closing.
     */
    private int introPending, wrongIndex, errors,state;
    private Player player = null;

    /**
     * Gives min plus a value from 0 to max-1, because the remainder of nextInt by max lies between
     * -(max-1) and max-1 before abs. For example, nextInt -7 with max 5 gives abs(-2) = 2. max is
     * not shifted by min, and callers pass min 0.
     */
    private static int randomInt(int min, int max) {
        return min + (Math.abs(random.nextInt() % (max)));
    }

    /**
     * Creates a new instance of EarTrainingScreen
     */
    public EarTrainingScreen(final MIDlet midlet, final Displayable returnScreen,
                             final String[] melodies, final String[] symbols, int stage) {
    	
        // The title shows level and exercise counting from one, so currentLevel 0 with
        // resumeExercise 1 reads "1.2".
        super("Тестирование: " + String.valueOf(GameState.currentLevel + 1) + "." + String.valueOf(GameState.resumeExercise + 1), Choice.IMPLICIT );
        nextLessonCommand= new Command("След.урок", Command.ITEM, 1);
        startCommand=new Command("Старт/РеСтарт", Command.ITEM, 2);
        okCommand=new Command("Ok", Command.BACK, 1);
        retryOkCommand=new Command("Ok", Command.BACK, 1);
        repeatCommand=new Command("Повтор", Command.ITEM, 1);
        menuCommand=new Command("Гл.меню", Command.BACK, 1);
        helpCommand=new Command("Помощь", Command.ITEM, 3);
        this.returnScreen=returnScreen;
        display=Display.getDisplay(midlet);
        this.melodies =melodies;
        this.symbols=symbols;
        // each melody is asked three times, in shuffled order
        order=new int[melodies.length*3];
        for(int i=0;i<melodies.length;i++){
          // This writes into the caller's array, since the field holds the same reference.
          this.melodies[i]=this.melodies[i]+ "**"; 
          // With two melodies, order starts as 0,0,0,1,1,1 before shuffling.
          order[i*3]=i;
          order[i*3+1]=i;
          order[i*3+2]=i;
        }
        // Makes 200 random swaps. When a equals b, that swap changes nothing.
        for(int i=0;i<200;i++){
        	int  a=randomInt(0, order.length), b=randomInt(0, order.length);
        	int temp=order[a];
        	order[a]=order[b];
        	order[b]=temp;
        }
        this.position=0;
        // While introPending is 1, the first list selection only starts the quiz and is not
        // graded.
        introPending=1;
        errors=0;
        for(int i=0;i<symbols.length;i++) {
        	append(symbols[i], null);
        }
        addCommand(nextLessonCommand);
        addCommand(startCommand);
        addCommand(helpCommand);
        addCommand(menuCommand);
        setCommandListener(this);
        display.setCurrent(this);
        if(0==GameState.resumeExercise){
        	showHelp(2);
        }
        if(2==stage&&2>GameState.resumeExercise){
        	showHelp(2);
        }
    }
    
    /**
     * h from 0 to 3 picks the text. It is also stored in state, so showing 2 makes Ok return to
     * returnScreen.
     */
    private void showHelp(int h){
    	Form f=new Form("Помощь");
    	StringItem si=null;
    	if(h==0){
    		si=new StringItem("", 				
			            "Слушайте мелодию и выбирайте те символы которые вы слышали. Если правильно определите все символы автоматически перейдёте к следующему упражнению. Для начала упражнения выберите команду \n<Старт/РеСтарт>.");			
    	}
    	if(1==h){
    		si=new StringItem("", 				
			            	"Теперь вам доступна тренировка приёма на слух разученных символов для записи на бумагу:\nГруппы для записи");			
    	}
    	if(3==h){
    		si=new StringItem("", 				
	            	"Теперь вам доступна тренировка приёма на слух всех разученных символов:\n<Все символы>");			
    	}
        if(2==h){
        	si=new StringItem("", "Надо вначале пройти предыдущие уроки. ");
        }
    	f.append(si);
    	f.addCommand(okCommand);
    	f.setCommandListener(this);
    	display.setCurrent(f);
    	state=h;
    }
    
    private void nextTrial(){
      stopPlayer();
	  // position equals order.length only after all 3 × melodies.length trials have been played.
	  if(position==order.length){
		  Form f=new Form("Результат ");
		  state=0;
	      String t="";
	      if(errors==0){
	        t="Упражнение закончено без ошибок.Можете перейти на следующий уровень, или повторить упражнение. ";
	        stopPlayer();
	        // The 2-check runs before the 1-check, so one pass promotes at most one step:
	        // resumeExercise 1 becomes 2, not 3.
	        if(2==GameState.resumeExercise){
	        	  GameState.resumeExercise=3;
	        	  t+="Теперь вам доступна тренировка приёма на слух разученных символов"+" для записи на бумагу:\nГруппы для записи";
	        }
		    if(1==GameState.resumeExercise){
		      
		      GameState.resumeExercise=2; 
		      t+="Теперь вам доступна тренировка приёма на слух разученных "+" символов:\n<Все символы>";
		    }
	        // When lastLesson is past currentLevel, resumeExercise is set to 3. Otherwise
	        // lastExercise records the reached exercise.
	        if(GameState.lastLesson>GameState.currentLevel){
	          GameState.resumeExercise=3;  
	        } else GameState.lastExercise=GameState.resumeExercise;
	        // state 4 sends Ok back to returnScreen. After errors, state stays 0 and Ok returns to
	        // this list.
	        state=4;
	      } else t=" Сделано ошибок: "+String.valueOf(errors)+", повторите упражнение.";
	      f.append(new StringItem("", t));
	      f.addCommand(okCommand);
	      f.setCommandListener(this);
	      display.setCurrent(f);
	      // Resetting position lets the same order be run again.
	      position=0;
		  return;
		}
	   // correctIndex is read before position++, so grading compares the answer with the melody
	   // just played.
	   correctIndex=order[position];
	   playMelody(correctIndex);
       position++;	
    }
    
    public final void commandAction(final Command command, final Displayable displayable) {
    	// List indexes match symbol indexes because symbols were appended in order. Only indexes
    	// below melodies.length are graded.
    	int index = this.getSelectedIndex();
    	int n = melodies.length;
    	if(command == nextLessonCommand){
    		stopPlayer();
    		display.setCurrent(returnScreen);
    	   return;	
    	}
    	if(command == startCommand){
    		introPending=0;
    		position=0;
    		errors=0;
    		nextTrial();
     	   return;	
     	}
        if(command == menuCommand){
    		stopPlayer();
    		display.setCurrent(returnScreen);
    	   return;	
    	} 
        if(command == helpCommand){
      		showHelp(0);
     	   return;	
     	}
    	if(command == okCommand){
    	  display.setCurrent(this);
    	  // Ok first shows this list, and then states 2 or 4 override that with returnScreen.
    	  if(2==state)display.setCurrent(returnScreen);
    	  if(4==state)display.setCurrent(returnScreen);
    	  return;
    	}
    	if(command == repeatCommand){
      	  stopPlayer();
    	  playMelody(wrongIndex);
      	  return;
      	}
    	// position was already advanced, so the wrongly answered trial stays used up and the quiz
    	// goes on with the next one.
    	if(command == retryOkCommand){
      	  stopPlayer();
    	  display.setCurrent(this);
      	  nextTrial();
      	  return;
      	}
    	if(index<n && index>=0){
    	  if(1==introPending){
    		introPending=0; 
    		nextTrial();
    		return;
    	  }
		  if(correctIndex==index){
			nextTrial();
			return;
		  }
		  // Saved so that Repeat and the message below both refer to the melody that was asked.
		  wrongIndex=correctIndex;
    	  errors++;
    	  Form f=new Form("Ошибка");
          StringItem si1 = new StringItem("",
        		  "Вы ошиблись с выбраным символом, прослушайте мелодию снова <Повтор> " +
        		  "или закройте окно <Ok>.\n");
          StringItem si2 = new StringItem("","C\u0438\u043c\u0432\u043E\u043B и мелодия: \n"+symbols[wrongIndex]);
          
    	  f.append(si1);
    	  f.append(si2);
    	  f.addCommand(retryOkCommand);
    	  f.addCommand(repeatCommand);
    	  f.setCommandListener(this);
    	  
    	  display.setCurrent(f);
		  
		}
    }
    
    private void playMelody(int index){
    	ResourceLoader loader;
    	// ResourceLoader turns the melody text into MIDI data using the current speed setting.
    	loader=new ResourceLoader(GameState.speed, 10000);
    	loader.encode(melodies[index]);
        try {
          // Kept in the field so that stopPlayer can stop and close it before the next melody.
          player = Manager.createPlayer(loader.toInputStream(), "audio/midi");
          player.realize();
          player.prefetch();
          Thread.sleep(20);
          player.start();
          int v=GameState.volume;
          if (player != null) {
        	    // Volume is set after start. If the player offers no VolumeControl, this step is
        	    // skipped.
        	    VolumeControl control = (VolumeControl)player.getControl("VolumeControl");
        	    if (control != null) control.setLevel(v);
          }
        }
        catch (final Exception ex) {
          // On failure the trace is printed and the current screen stays as it is.
          ex.printStackTrace();
        }	
      }
    
    private void stopPlayer() {
    	  // Stop comes before close. Any exception is caught and printed, so callers continue
    	  // regardless.
    	  try {
    	    if (player != null) {
    	      player.stop();
    	      player.close();
    	    }
    	  } catch (final Exception ex) {
    	    ex.printStackTrace();
    	  }
    }
    
}
