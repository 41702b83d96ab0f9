/*
 * Loads settings, lesson progress, the registration text and the practice text from record store
 * "cwdap" into GameState when the application starts. If any record-store call fails it falls back
 * to built-in defaults, and it then hands control to MainMenu. Record 1 holds 20 setting bytes,
 * record 2 the registration number, and record 3 the text as two-byte characters.
 */
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class Trainer extends MIDlet {

	protected void startApp() {
		RecordStore rs = null;
		try {
		    // Открываем, при отсутствии - создаем... 
		    rs = RecordStore.openRecordStore( "cwdap", true );
		    
		    System.out.println(" 1 Открыть БД при старте программы" );
		    
		    // Record 1 is read at fixed positions 0-19; bytes are signed, so each stored setting
		    // ranges over -128..127.
		    byte bArray[] = new byte[20];
		    rs.getRecord(1, bArray, 0);
		    
		    GameState.speed = bArray[0];
		    GameState.gapType = bArray[1];
		    GameState.volume = bArray[2];
		    GameState.symbols = bArray[3];
		    GameState.alphabet = bArray[4];
		    GameState.lastLesson = bArray[5];
		    GameState.lastExercise = bArray[6];		    
		    GameState.currentLevel = bArray[7];
		    GameState.resumeExercise = bArray[8]; 
		    GameState.toneIndex = bArray[9];
		    GameState.order = bArray[10];
		    GameState.repeatDepth = bArray[11];
		    GameState.groupLength = bArray[12];
		    GameState.repeatCount = bArray[13];
		    GameState.groupCount = bArray[14];
		    GameState.configMode = bArray[15];
		    
		    // Позиции в тексте хранятся двумя байтами (младший первым)
		    int byte1 = bArray[16] & 0xFF;
		    int byte2 = bArray[17] & 0xFF;
		     

		    // Low byte first: 0x2C and 0x01 give 0x012C = 300. Masking with 0xFF stops a byte such
		    // as 0x90 from turning negative.
		    GameState.posTxtA = (byte2 << 8) + byte1;
		    
		    int byte21 = bArray[18] & 0xFF;
		    int byte22 = bArray[19] & 0xFF;
		     

		    GameState.posTxtB = (byte22 << 8) + byte21;
		    
		    System.out.println("PosTxtAB = "+GameState.posTxtA+"="+GameState.posTxtB);
		    
		    // This reuses the 20-byte buffer, so bytes past the end of record 2 keep their record
		    // 1 values: they count in the check below, but the number takes only record 2's bytes.
		    int regLength = rs.getRecord(2, bArray, 0);

		    // Текущий номер регистрации версии из strRMS
		    String strRMS = "";

		    int CRC = 0;
		    
		    // Sums the first 11 bytes as signed values; only the low 8 bits count, and they must
		    // equal 65 for crcValid to be 1.
		    for (int i=0;i<11;i++) {
		    	CRC = CRC + bArray[i];		    	
		    	
		    	if (i < regLength) strRMS= strRMS + (char)bArray[i];
		    }
		    
		    GameState.regNumber = strRMS;
		    
		    if (65 == (CRC&255))
		    	GameState.crcValid = 1;
		    else
		    	GameState.crcValid = 0;
		    System.out.println(" CRC ="+(CRC&255));

		    
		    int len = rs.getRecordSize(3);
		    bArray = new byte[len];
		    
		    rs.getRecord(3, bArray, 0);
		    String qsoFEED = "";
		    
		    // Each pair, low byte first, forms one 16-bit char, e.g. 0x41,0x00 gives 'A'; the
		    // inner i++ together with the loop's i++ steps two bytes.
		    for (int i=0;i<len;i++) {
		    	int byte3 = bArray[i] & 0xFF;
		    	i++;
		    	int byte4 = bArray[i] & 0xFF;
		     
		    	
		    	qsoFEED= qsoFEED + (char)((byte4 << 8) + byte3);    	
		    	
		    }
		    GameState.qsoFeed = qsoFEED;

		    System.out.println(" qsoFeed IN="+qsoFEED);	    

		    // Закрываем БД
		    rs.closeRecordStore(); 
		    System.out.println("1 Закрыть БД");
		}
		catch ( RecordStoreException ex ) {
			// A newly created store has no record 1, so getRecord throws InvalidRecordIDException,
			// a RecordStoreException, and a first start takes this path.
			System.out.println(" 2 Ошибка при чтении record store: " + ex);
			// A failed read leaves the store open, and Exit could then not delete it.
			try { if (rs != null) rs.closeRecordStore(); } catch (RecordStoreException e) { }
			System.out.println (" 3 Параметры по умолчанию");
		    // загружаем значения по умолчанию....
		    GameState.speed = 1;
		    GameState.gapType = 1;
		    GameState.volume = 120;
		    GameState.symbols = 0;
		    GameState.alphabet = 1;
		    GameState.toneIndex = 1;
		    GameState.order = 0;
		    GameState.repeatDepth = 1;
		    GameState.groupLength = 0;
		    GameState.groupCount = 8;
		    GameState.repeatCount = 0;
		    GameState.qsoFeed = " CQ CQ CQ PARIS ";
		    GameState.posTxtA = 0;
		    GameState.posTxtB = 0;
		    GameState.lastLesson = 0;
		    GameState.lastExercise = 0;
		    GameState.currentLevel = 0;
		    GameState.resumeExercise = 0;
		    GameState.regNumber = "---";
		    GameState.crcValid = 0;
		}
		
		// Runs on both paths, once GameState is filled.
		new MainMenu(this);
	}

	protected void pauseApp() {	}
	protected void destroyApp(boolean unconditional) {	}
}
