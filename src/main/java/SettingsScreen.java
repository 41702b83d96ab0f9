/*
 * Shows a settings form filled from the static GameState fields, and on Save copies the user's
 * choices back into GameState. Save clamps the number fields and adjusts symbols and currentLevel
 * to the lessons already passed. The constructor builds the items, appends them and puts the form
 * on screen itself. commandAction handles Save, a help page, the return from that page, and going
 * back. Save and the main-menu command both return to the Displayable given at construction.
 */
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public final class SettingsScreen extends Form implements CommandListener
{
        /**
         * Screen shown again after Save or the main-menu command.
         */
        private Displayable previous;
        private Display display;
        private TextField tTxtVolume;
        private TextField tTxtRegNumber;
        private ChoiceGroup chgrSpeed;
        private ChoiceGroup chgrGap;
        private ChoiceGroup chgrSymbol;
        private ChoiceGroup chgrTone;
        private ChoiceGroup chgrAlphabet;
        private ChoiceGroup chgrOrder;
        private ChoiceGroup chgrRepeatDepth;
        private ChoiceGroup chgrGroupLength;
        private ChoiceGroup chgrRepeatCount;
        private ChoiceGroup chgrConfig;
        private TextField   tTxtGroupCount;
                
        private Command comSave = new Command ("Save", Command.ITEM, 1);
        private Command comHelp = new Command ("Помощь", Command.ITEM, 2);
        /**
         * comYes is added only to the help form; since that form also uses this listener, its
         * press arrives in this class's commandAction.
         */
        private Command comYes = new Command ("Ok", Command.BACK, 1);
        private Command comMainMenu = new Command ("Гл.меню", Command.BACK, 1);

        // При открытии конструктора в аргументе передаем
        // какая форма надо вернется
        public SettingsScreen (MIDlet m, Displayable back)
        {
                // The constructor ends with display.setCurrent(this), so creating the screen is
                // enough to show it.
                super("Конфигурация");
                previous = back;
                display = Display.getDisplay(m);
                
                // на каком уроке пользователь в данный момент
                StringBuffer reg = new StringBuffer();
                reg.append ("Последний \nпройденный урок: ");

	            // lastLesson and lastExercise are stored 0-based and shown 1-based: lastLesson 2
	            // and lastExercise 0 show as 3.1.
	            reg.append(String.valueOf(GameState.lastLesson+1)).append(".").append(String.valueOf(GameState.lastExercise+1)).append("\n");
	                
                   append (reg.toString());
                   
                   // который сейчас
                   System.out.println(" cfg ConfigVO.CurrLevelCW = i"+GameState.currentLevel);

                tTxtVolume = new TextField ("Громкость (0-127)", String.valueOf(GameState.volume), 10, TextField.NUMERIC);
                
                // The limit of 11 characters matches the 11 bytes Trainer reads for this number at
                // start-up.
                tTxtRegNumber = new TextField ("Рег. номер", String.valueOf(GameState.regNumber), 11, TextField.ANY);
                                
                chgrSpeed = new ChoiceGroup ("Скорость", Choice.EXCLUSIVE);
                chgrSpeed.append("10 wpm", null);
                chgrSpeed.append("12 wpm", null);
                chgrSpeed.append("18 wpm", null);
                chgrSpeed.append("23 wpm", null);
                // Each group is preset from GameState; setSelectedIndex throws
                // IndexOutOfBoundsException when a stored index is outside the group's choices,
                // e.g. GameState.speed 4 with four speeds.
                chgrSpeed.setSelectedIndex(GameState.speed, true);

                
                chgrGap = new ChoiceGroup ("Пауза между символами и группами", Choice.EXCLUSIVE);
                chgrGap.append("Обычная", null);
                chgrGap.append("Средняя", null);
                chgrGap.append("Увеличенная", null);
                chgrGap.setSelectedIndex(GameState.gapType, true);
                
                chgrSymbol = new ChoiceGroup ("Символы", Choice.EXCLUSIVE);
                chgrSymbol.append("Буквы уроки 1-9", null);
                chgrSymbol.append("Цифры уроки 10-11", null);
                chgrSymbol.append("Знаки урок  12", null);
                chgrSymbol.setSelectedIndex(GameState.symbols, true);
                
                chgrAlphabet = new ChoiceGroup ("Алфавит", Choice.EXCLUSIVE);
                chgrAlphabet.append("Напевы RUS", null);
                chgrAlphabet.append("RUS", null);
                chgrAlphabet.append("ENG", null);
                chgrAlphabet.setSelectedIndex(GameState.alphabet, true);
                
                chgrTone = new ChoiceGroup ("Тон сигнала", Choice.EXCLUSIVE);
                chgrTone.append("600 Hz", null);
                chgrTone.append("800 Hz", null);
                chgrTone.append("1000 Hz", null);
                // Indexes 0-2 here are the toneIndex values ResourceLoader maps to its three note
                // numbers.
                chgrTone.setSelectedIndex(GameState.toneIndex, true);
                
                chgrRepeatCount = new ChoiceGroup ("Повтор символов в первом упражнении",
                                                       Choice.EXCLUSIVE);
                chgrRepeatCount.append("Без повторов", null);
                chgrRepeatCount.append("Пять повторов", null);
                chgrRepeatCount.setSelectedIndex(GameState.repeatCount, true);
                
                // Режим обычной группы
                chgrGroupLength = new ChoiceGroup ("Длина группы", Choice.EXCLUSIVE);
                chgrGroupLength.append("5 символов", null);
                chgrGroupLength.append("2..8 символов", null);
               
                chgrGroupLength.setSelectedIndex(GameState.groupLength, true);
                
                // maxSize 2 limits the count to two digits; Save then clamps it to 8-40.
                tTxtGroupCount = new TextField ("Количество групп (по 5 знаков)", 
                                                String.valueOf(GameState.groupCount), 2, TextField.NUMERIC);
                
                
                chgrOrder = new ChoiceGroup ("Порядок символов", Choice.EXCLUSIVE);
                chgrOrder.append("Как изучаются", null);
                chgrOrder.append("По алфавиту", null);
                chgrOrder.setSelectedIndex(GameState.order, true);
                
                chgrRepeatDepth = new ChoiceGroup ("Глубина повторений", Choice.EXCLUSIVE);
                chgrRepeatDepth.append("2 группы", null);
                chgrRepeatDepth.append("3 группы", null);
                chgrRepeatDepth.append("Все изученные", null);
                chgrRepeatDepth.setSelectedIndex(GameState.repeatDepth, true);
                
                chgrConfig = new ChoiceGroup ("Конфигурация", Choice.EXCLUSIVE);
                chgrConfig.append("Побольше", null);
                chgrConfig.append("Хочу попроще", null);
                chgrConfig.setSelectedIndex(GameState.configMode, true);
                
                // Громкость
                append (tTxtVolume);
                
                append (chgrSpeed);
                
                append (chgrGap);
                // Буквы или цифры
                append (chgrSymbol);
                append (chgrAlphabet);
                append (chgrTone);
                append (tTxtGroupCount);
                append (chgrGroupLength);
                // Глубина повторений
                append (chgrRepeatDepth);
                 
                append (tTxtRegNumber);
                
                // реакция на нажатия на кнопки
                addCommand (comSave);
                addCommand (comHelp);
                addCommand (comMainMenu);
                
                
                // обработчики событий
                setCommandListener (this);
                // отправка на экран
                display.setCurrent (this);
        }
        
        /**
         * Dispatches by comparing c with the command fields and never looks at d, so commands from
         * the help form and from this form are handled alike.
         */
        public final void commandAction (Command c, Displayable d)
        {
       if (c == comSave)
    	   {
                   System.out.println(" ConfigVO.CurrLevelCW = "+GameState.currentLevel);
				   // Chooses the exercise to resume before any level rule runs: with lastLesson
				   // above currentLevel it becomes 3, otherwise lastExercise. This reads
				   // currentLevel as it was before this Save changes it below.
				   if (GameState.lastLesson > GameState.currentLevel)
	                {
					GameState.resumeExercise= 3; // новый
	                   }
				   else
					{	GameState.resumeExercise= GameState.lastExercise; // тот что есть
					}

                // Громкость
                // An empty field keeps the volume as it was. NUMERIC input allows a minus sign,
                // which is why there is a lower bound.
                int volu = GameState.volume;
                try {
                    // Integer.parseInt also throws on a lone minus sign, which likewise keeps the
                    // old volume.
                    volu = Integer.parseInt(tTxtVolume.getString());
                } catch (NumberFormatException e) {
                }
                // Clamps to the 0-127 range given in the field label, e.g. 200 becomes 127 and -5
                // becomes 0.
                if (volu<0) volu=0;
                if (volu>127) volu=127;
                GameState.volume = volu;
                
                // Скорость
                GameState.speed = chgrSpeed.getSelectedIndex();
                
                GameState.gapType = chgrGap.getSelectedIndex();
                // Буквы или цифры
                GameState.symbols = chgrSymbol.getSelectedIndex();
                GameState.alphabet = chgrAlphabet.getSelectedIndex();
                GameState.toneIndex = chgrTone.getSelectedIndex();
                GameState.repeatCount = chgrRepeatCount.getSelectedIndex();
                GameState.groupLength = chgrGroupLength.getSelectedIndex();
                // An empty field keeps the count as it was.
                try {
                    // Unlike volume, the parsed value goes straight into GameState, and the clamp
                    // below then works on it: 5 becomes 8 and 99 becomes 40.
                    GameState.groupCount = Integer.parseInt(tTxtGroupCount.getString());
                } catch (NumberFormatException e) {
                }
                if(GameState.groupCount < 8)
                  GameState.groupCount = 8;
                if(GameState.groupCount > 40)
                  GameState.groupCount = 40;
                GameState.order = chgrOrder.getSelectedIndex();
                GameState.repeatDepth = chgrRepeatDepth.getSelectedIndex();
                GameState.configMode = chgrConfig.getSelectedIndex();
                
                // Регистрационный номер
                GameState.regNumber = tTxtRegNumber.getString();

                				// Если буквы
				                if (1>GameState.symbols)
                                {
                                    // With letters chosen, the level is capped by alphabet: index
                                    // 2 (ENG) caps at 6, and indexes 0 and 1 (the two RUS entries)
                                    // cap at 8. For example, ENG at level 8 becomes 6.
                                    if ((2==GameState.alphabet)&&(GameState.currentLevel>6))
                                    {
                                        // Для английского алфавита не дальше урока 6
                                    	GameState.currentLevel = 6;
                                    }
                                    if ((2>GameState.alphabet)&&(GameState.currentLevel>8))
                                    {
                                        // Для русского алфавита не дальше урока 8
                                    	GameState.currentLevel = 8;
                                    }
                                }               

				                System.out.println ("Цифры 1 ConfigVO.CurrLevelCW = i"+GameState.currentLevel);
                // Signs drop to digits before the digit rules, so that the digit level applies.
                if ((2==GameState.symbols)&&(GameState.lastLesson < 11))
                {
                    					  // Signs need lastLesson to reach 11; below that the
                    					  // choice falls back to digits and is handled by the
                    					  // digit rule right after.
                    					  GameState.symbols = 1; // Открываю только цифры
                }
								    if (1==GameState.symbols)
								    {
								    // Digits move the level only when lastLesson is above 8: any
								    // level up to 9 becomes 9 and 11 becomes 10. So level 4
								    // becomes 9, and level 10 stays 10.
								    if(GameState.lastLesson > 8)
								    {
								    	// Если цифры, то начиная с урока 9
								    	if (GameState.currentLevel <= 9)
								    	    GameState.currentLevel = 9;
								    	// но не может быть 11 а только 10....
								    	if (GameState.currentLevel == 11)
								    		GameState.currentLevel = 10;
								    }}
				                
				                System.out.println ("Цифры 2 ConfigVO.CurrLevelCW = i"+GameState.currentLevel);
				                                
				                                // Signs are still selected here only when lastLesson
				                                // is 11 or more. Exactly 11 sets the level to 11,
				                                // and larger values leave it as it was.
				                                if (2==GameState.symbols)
                                                {
			                                 		    // Если выбраны знаки и пройдены все уроки
                                                  if(GameState.lastLesson == 11)
                                                  {
                                                	  GameState.currentLevel = 11;
                                                  }
                                                }
				                                
                // The drop to letters runs after the level rules, so it does not get the letter
                // cap: with symbols 2 and lastLesson 5 the result is 0, and currentLevel is left as
                // it was.
			    if ((1==GameState.symbols)&&(GameState.lastLesson < 9))
                 {
                            	GameState.symbols = 0;	// открываю только буквы
                 }
                				  
                				  
            // Save changes GameState in memory only; nothing in this method writes it to the
            // record store.
            display.setCurrent(previous);
            return;
    	   }
        
        if (c == comMainMenu)
        {
     	   // Returns without copying anything from the form into GameState.
     	   display.setCurrent(previous);
     	   return;
        } 
        
        if (c == comHelp)
        {
    	   // Создаем форму и помещаем на экран
    	Form frm = new Form ("Описание");
        StringItem strSetting = null;
        String msg = "";
        msg = "После изменений параметров, не забудте сохранить их, используйте команду <Save>, изменения будут проверенны и автоматически откорректированны. В процессе обучения можно вернутся к предыдущим урокам, и повторить их. Цифры и знаки доступны только после изучения букв.";
        msg = msg + "После ввода номера регистрации перезапустите программу ;)";
        
	    
	    // A new help form is built on each request, holding one text item and comYes.
	    strSetting = new StringItem ("", msg);
        frm.append (strSetting);
	    frm.addCommand(comYes);
	    
	    // обработчик
	    frm.setCommandListener (this);
	    // показать форму
		display.setCurrent(frm);
		return;
        }
        
        if (c == comYes)
         {
           		// Shows this form again; its items still hold any unsaved edits.
           		display.setCurrent(this);
       	   }        
    }
}
