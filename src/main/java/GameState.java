/**
 * The program's state and settings, shared by every screen. Trainer.startApp loads them from
 * record store "cwdap" and the Exit item of MainMenu saves them there, one record slot a field.
 */
public final class GameState {
    public static int speed;          // r1[0]  tempo scale 0..3
    public static int gapType;        // r1[1]  pause between symbols and groups 0..2
    public static int volume;         // r1[2]
    public static int symbols;        // r1[3]  0 letters, 1 digits, 2 signs
    public static int alphabet;       // r1[4]  2 is the Latin alphabet
    public static int lastLesson;     // r1[5]  highest lesson opened so far
    public static int lastExercise;   // r1[6]  exercise reached in that lesson
    public static int currentLevel;   // r1[7]  the lesson now being worked on
    public static int resumeExercise; // r1[8]  exercise 0..3 of the current lesson
    public static int toneIndex;      // r1[9]
    public static int order;          // r1[10]
    public static int repeatDepth;    // r1[11]
    public static int groupLength;    // r1[12] 0 groups of 5, 1 random lengths
    public static int repeatCount;    // r1[13]
    public static int groupCount;     // r1[14]
    public static int configMode;     // r1[15]
    public static int posTxtA;        // r1[16..17] position in the Q-code text
    public static int posTxtB;        // r1[18..19] position in the second text
    public static String regNumber;   // record 2
    public static String qsoFeed;     // record 3, the text typed on the text screen
    public static int crcValid;       // 1 only when record 2 passes the check in Trainer.startApp
}
