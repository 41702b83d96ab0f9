import java.util.Random;

/**
 ************************************************************************************
 *			Генерация текстов уроков                                                *
 ************************************************************************************
 */

public final class MorseLessonGenerator {
	
	private int lessonIndex;
	private int mode; 

private static Random random = new Random();
// Создаем распределение уроков. 
/****************************************************************************************************
 * [i][0] номер символа в массиве, с которого учить                                                 * 
 * [i][1] номер символа, до которого учить                                                          *
 ***************************************************************************************************/

	private int[][] rowRanges=
		
	  {{0, 3}, 
	   {4, 7},
	   {8, 11},
	   {12, 15},
	   {16, 19},
	   {20, 23},
	   {23, 25},
	   {24, 27},
	   {27, 30},
	   {31, 35},
	   {36, 40},
	   {41, 46}};
	   
		// Создаем алфавит по порядку [j]  
		private String[] cyrillicSymbols = { 
		"е", "л", "ж", "а", "с", "щ", 
		"т", "ц", "д", "о", "р", "и","г",
		"ь", "ф", "н", "й", "у", "х",
		"к", "б", "п",  "м", "ы", 
		"з", "в", "ш", 
		"я", "ч", "э",
		"ю", "0",  
		"1", "3", "5", "7", 
		"2", "4", "6", 
		"8", "9",
		".", ",", "?", "-", "=", "/"   
		 };
		// Создаем алфавит по порядку [j] латинский
		private String[] latinSymbols = { 
		"E", "L", "V", "A", "S", "Q", 
		"T", "C", "D", "O", "R", "I", "G",
		"X", "F", "N", "J", "U", "H", 
		"K", "B", "P", "M", "Y", 
		"Z", "W", "ш", 
		"я", "ч", "э",
		"ю", "0",  
		"1", "3", "5", "7", 
		"2", "4", "6", 
		"8", "9",
		".", ",", "?", "-", "=", "/"   
		 };  
		//Ассоциативные фразы		 
		private String[] cyrillicMnemonics = { 
		"е  есть", 
		"л  лунатики", 
		"ж  я буква ж", 
		"а  айда", 
		"с  самолёт",
 		"щ  ща вам не ша",     
		"т  та",      
		"ц  цапли наши",
		"д  домики",
		"о  около", 
		"р  руками",     
		"и  иди",
		"г  гаражи", 
		"ь  то мягкий знак", 
		"ф  филимончик",      
		"н  нате",
		"й  Йошкар-Ола",      
		"у  убегу", 
		"х  химичите", 
		"к  катенька",
		"б  баки текут",
		"п  пила поет",
 		"м  мама",  
		"ы  Ы не надо",    
		"з  закатики", 
		"в  видала", 
		"ш  шаровары", 
		"я  Я мал Я мал",
		"ч  человечeк",     
		"э  элероники",
		"ю  юлиана", 
		"0 Ноль то около",
		"1 И только одна",
		"3 Три тебе мало",
		"5 Пятилетие",
		"7 Да, да семери",
		"2 Два не хорошо", 
		"4 Четверитека",
		"6 По шести бери", 
		"8 Восьмого иди",
		"9 Нона нонами",
		"(.)  точка",
		"(,)  запятая",
		"(?)  вопрос",
		"(-)  тире",
		"(=)  равно",        
		"(/) слэш"   
		};
		
		
		//Морзе
		private String[] cyrillicMorse = { 
		"е  .", 
		"л  .-..", 
		"ж  ...-", 
		"а  .-", 
		"с  ...", 
		"щ  --.-", 
		"т  -", 
		"ц  -.-.", 
		"д  -..", 
		"о  ---", 
		"р  .-.", 
		"и  ..", 
		"г  --.", 
		"ь  -..-", 
		"ф  ..-.", 
		"н  -.",     
		"й  .---", 
		"у  ..-",
		"х  ....", 
		"к  -.-", 
		"б  -...",      
		"п  .--.", 
		"м  --", 
		"ы  -.--",  
		"з  --..", 
		"в  .--", 
		"ш  ----", 
		"я  .-.-", 
		"ч  ---.", 
		"э  ..-..",
		"ю  ..--",  
		"0  -----", 
		"1  .----",
		"3 ...--",
		"5  .....",
		"7  --...",
		"2  ..---",
		"4  ....-",
		"6  -....", 
		"8  ---..", 
		"9  ----.",
	    "(.)  .-.-.-", 
	    "(,)  --..--", 
	    "(?)  ..--..",
	    "(-)  -....-", 
	    "(=)  -...-",      
		"(/)  -..-." };
		
		//Морзе  латинский алфавит
		private String[] latinMorse = { 
		"E  .", 
		"L  .-..", 
		"V  ...-", 
		"A  .-", 
		"S  ...", 
		"Q  --.-", 
		"T  -", 
		"C  -.-.", 
		"D  -..", 
		"O  ---", 
		"R  .-.", 
		"I  ..", 
		"G  --.", 
		"X  -..-", 
		"F  ..-.", 
		"N  -.",     
		"J  .---", 
		"U  ..-",
		"H  ....", 
		"K  -.-", 
		"B  -...",      
		"P  .--.", 
		"M  --", 
		"Y  -.--",  
		"Z  --..", 
		"W  .--", 
		"ш  ----", 
		"я  .-.-", 
		"ч  ---.", 
		"э  ..-..",
		"ю  ..--",  
		"0  -----", 
		"1  .----",
		"3 ...--",
		"5  .....",
		"7  --...",
		"2  ..---",
		"4  ....-",
		"6  -....", 
		"8  ---..", 
		"9  ----.",
	    "(.)  .-.-.-", 
	    "(,)  --..--", 
	    "(?)  ..--..",
	    "(-)  -....-", 
	    "(=)  -...-",      
		"(/)  -..-." };
		

	   
	/**
	 * The mode is stored and read on each build call: 0 is used for the lesson list, 1 and below
	 * take only the lesson's own row, above 1 uses GameState.symbols, and 3 also builds a
	 * shuffled group text.
	 */
	public MorseLessonGenerator(int lessonIndex, int mode){
		this.lessonIndex=lessonIndex;
		this.mode=mode;  // для списка уроков =0;
	}	

// --------------------------------------------------------------------------
// Генерация случайного числа
//  ---------------------------------------------------------------------------

private static int randomInRange(int rangeBegin,int rangeEnd)
	{
		// Returns a value from rangeBegin to rangeEnd-1; for example (3, 5) yields 3 or 4.
		// rangeEnd must be greater than rangeBegin, or the remainder divides by zero.
		return rangeBegin+Math.abs(random.nextInt()%(rangeEnd-rangeBegin));	
	}
	
	
// Генерация урока		
	public final String[] buildExercise(){
	// first ends up as the first symbol index and symbolCount as the count minus one, because the
	// rowRanges bounds are inclusive.
	int first=0,symbolCount=0;
	
	if(1 < this.mode) { 
	  switch(GameState.symbols){
	    case 0:{ // повторить все пройденное

			// Review widens the range back to the previous lesson (step 0) or to two lessons back
			// (step 1). For example, with lessonIndex 2 and step 0 it starts at symbol 4 and ends
			// at 11, giving 8 symbols.
			if(GameState.repeatDepth==0)      first=lessonIndex-1;
				else{
				  if(1==GameState.repeatDepth)  first=lessonIndex-2;
				  else   						 	  first=0;
				}
			if (first<0)  						   first=0;
			// The group text in mode 3 always draws from the first symbol up to the current
			// lesson.
			if(3==this.mode) first=0;
		    symbolCount=rowRanges[lessonIndex][1]-rowRanges[first][0]; 
		    first=rowRanges[first][0];
	 	break;	
	}    
		    case 1:{
		    	// Lessons 9 and 10 are reviewed from the start of row 9, the digit rows.
		    	symbolCount=(rowRanges[lessonIndex][1]-rowRanges[9][0]);
		    	first=rowRanges[9][0];
			
			break;
		}
		
		    case 2:{
		    	symbolCount=rowRanges[11][1]-rowRanges[11][0];	
		    	first=rowRanges[11][0];	
			
		} 	break; 
	  } // end switch
	} //end if
	
	else {
		symbolCount=rowRanges[lessonIndex][1]-rowRanges[lessonIndex][0]; 
		first=rowRanges[lessonIndex][0];			
		
		
	}
	// This turns the inclusive end into a count; for lesson 0 (0..3) it gives 4.
	symbolCount++;

    // Both arrays come from the same indices, so str[i] and str2[i] are the same sign in the two
    // alphabets.
    String[] str=new String[symbolCount]; 
    for(int i=0;i<str.length;i++){
    	str[i]=latinSymbols[first+i];
    }
    String[] str2=new String[symbolCount];
    for(int i=0;i<str2.length;i++){
    	str2[i]=cyrillicSymbols[first+i];
    } 
	if(3==this.mode){
		//Случайным образом выстраиваем номера букв и пробелы в массиве
		if(GameState.groupCount<8)GameState.groupCount=8;
		int iter=5*GameState.groupCount;
		
		int[] cRandomIndex=new int[iter];
		//непосредственно формирование массива
		int counter=0;
		// The array is filled cyclically with 0..symbolCount-1, so each lesson symbol appears about
		// equally often. With a group length of 8 there are 40 entries.
		for(int i=0;i<cRandomIndex.length;i++){
		    cRandomIndex[i]=counter;
			counter++;
			if(counter==symbolCount) counter=0;	
		}
		//Теперь перетасовываем буквы
		//по умолчанию для цикла 400 раз
		for(int i=0;i<400;i++){
			
			// The 400 random swaps reorder the cyclic sequence while keeping how many times each
			// symbol occurs.
			int iDec=randomInRange(0,cRandomIndex.length);
			int iInc=randomInRange(0,cRandomIndex.length);
			int iTmp=cRandomIndex[iDec];	

			cRandomIndex[iDec]=cRandomIndex[iInc];
			cRandomIndex[iInc]=iTmp;
		}
		
		// [0] - текст для воспроизведения, [1] - текст для показа
	    String[]groups=new  String[2];
	    groups[1]="";
	    groups[0]="";
	
		
		 // counter counts down to the next space, so each group has counter+1 symbols; the fixed
		 // value 4 gives groups of 5.
		 if(1==GameState.groupLength) counter=randomInRange(3, 5);
		 else counter=4;
	     for(int i=0;i<cRandomIndex.length;i++){
		  groups[0]+=(str[cRandomIndex[i]]);	     
	     
		// Alphabet 2 shows Latin letters, and every other value shows the Cyrillic ones; the
		// played text [0] is always Latin.
		if(2==GameState.alphabet) groups[1]+=(str[cRandomIndex[i]]);
		else groups[1]+=(str2[cRandomIndex[i]]);
		 if(counter==0){
			 groups[0]+=" ";
			 groups[1]+=" "; 
			if(1==GameState.groupLength) counter=randomInRange(1, 7);
			else counter=4;
		}
		 else counter--;
		 // Если паузы между группами регулируются
		 if(1==GameState.gapType) groups[0]+="***";
		 if(2==GameState.gapType) groups[0]+="******";
	     }       
      // In mode 3 the result has exactly two strings, the played text and the shown text, instead
      // of the symbol list.
      str=groups;

	}// if

	System.out.println("str.length ="+ str[0].length());
	System.out.println("str ="+str[0]);
	return str;

	
	}
	 
	// Подсказки для символов урока в выбранном алфавите
	public final String[] buildMnemonics(){
		// The range selection repeats buildExercise step for step. It must stay identical so that
		// the hints line up with the exercise symbols.
		int first=0,symbolCount=0;
		if(1 < this.mode) { 
		  switch(GameState.symbols){
		    case 0:{ // повторить все пройденное

				if(GameState.repeatDepth==0)      first=   lessonIndex-1;
					else{
					  if(1==GameState.repeatDepth)  first=lessonIndex-2;
					  else   						 	  first=0;
					}
				if (first<0)  						   first=0;
				if(3==this.mode) first=0;
			    symbolCount=rowRanges[lessonIndex][1]-rowRanges[first][0]; 
			    first=rowRanges[first][0];
		 	break;	
		}    
			    case 1:{
			    	symbolCount=(rowRanges[lessonIndex][1]-rowRanges[9][0]);
			    	first=rowRanges[9][0];
				
				break;
			}
			
			    case 2:{
			    	symbolCount=rowRanges[11][1]-rowRanges[11][0];	
			    	first=rowRanges[11][0];	
				
			} 	break; 
		  } // end switch
		} //end if
		
		else {
			symbolCount=rowRanges[lessonIndex][1]-rowRanges[lessonIndex][0]; 
			first=rowRanges[lessonIndex][0];			
			
			
		}
		symbolCount++;
		String[] strMnemonics=new String[symbolCount]; 
		for(int i=0;i<strMnemonics.length;i++){
			// An alphabet value other than 0, 1 or 2 leaves the entries null.
			if (0==GameState.alphabet) strMnemonics[i]=cyrillicMnemonics[first+i];
			if (1==GameState.alphabet) strMnemonics[i]=cyrillicMorse[first+i];
			if (2==GameState.alphabet) strMnemonics[i]=latinMorse[first+i];
			 } 
		
		return strMnemonics;
		
	}

	
}//end class
