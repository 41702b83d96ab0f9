import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class MainMenu
        extends List
        implements CommandListener {

    private MIDlet midlet;
    private Display display;
    private int progress;
    private String[] symbols = null; // символы морзе для изучения (фильтр)
    private String[] codes = null;   // мнемонические коды для символов

    /** 
     * Модель интерфейса главного меню приложения 
     */
    public MainMenu(MIDlet dlet) {
        super("Morse from Kirov", List.IMPLICIT);
        append("Пройденные уроки", null);
        append("Мелодии символов", null);
        append("Новые символы", null);
        append("Все символы", null);
        append("Группы для записи", null);
        append("Текст, Q-code", null);
        append("Конфигурация", null);
        append("Помощь", null);
        append("Выход", null);

        setCommandListener(this);

        this.midlet = dlet;
        this.display = Display.getDisplay(midlet);
        display.setCurrent(this);
    }

    /** 
     * Обработчик событий главного меню приложения
     */
    public final void commandAction(Command cmd, Displayable d) {
    
        // The index follows the order of the append calls in the constructor: 0 is the lessons
        // list and 8 is exit.
        int n = this.getSelectedIndex();

        // The current lesson is captured here and used as the level for every exercise generator
        // below.
        this.progress = GameState.currentLevel;

        if (n == 8) {   // выход
            // Сохраним состояние приложения в БД
            RecordStore rs = null;
            try {
                // Deleting the store first means each save leaves exactly three records, in order:
                // settings, resource name, text. If the store does not exist yet, the error is
                // only logged.
                RecordStore.deleteRecordStore("cwdap");
                System.out.println(" 4 очистим старую record store.");
            } catch (Exception exp) {
                System.out.println(" 5 Ошибка при удалении БД");
            }

            // сохраняем целочисленные данные состояния игры
            byte data1[] = new byte[20];
            data1[0] = (byte) GameState.speed;//Используется ли  синтезатор речи
            data1[1] = (byte) GameState.gapType;//Скорость передачи
            data1[2] = (byte) GameState.volume;//Громкость
            data1[3] = (byte) GameState.symbols;//Эффективная скорость передачи
            data1[4] = (byte) GameState.alphabet;//Тип присвоения звуковых сигналов 0-bouse код 
            data1[5] = (byte) GameState.lastLesson;//Номер последнего открытого урока
            data1[6] = (byte) GameState.lastExercise;//Последнее упражнение в уроке 
            data1[7] = (byte) GameState.currentLevel;//Номер текущего урока
            data1[8] = (byte) GameState.resumeExercise;//Номер упражнения в уроке
            data1[9] = (byte) GameState.toneIndex;//DefaultMR =0  0 - Morse
            data1[10] = (byte) GameState.order;//TestNum -теста ,0 - нет тестов(из-за нехватки памяти)
            data1[11] = (byte) GameState.repeatDepth;// Уровень последенго открытого теста
            data1[12] = (byte) GameState.groupLength;// СТандарты
            data1[13] = (byte) GameState.repeatCount;//Тип последеннего экзамена
            data1[14] = (byte) GameState.groupCount;//Тип последеннего теста
            data1[15] = (byte) GameState.configMode;//Тип файла с группами
            // Позиция текстового редактора (хранится как байты)
            data1[16] = (byte) GameState.posTxtA;
            data1[17] = (byte) (GameState.posTxtA >> 8);
            data1[18] = (byte) GameState.posTxtB;
            data1[19] = (byte) (GameState.posTxtB >> 8);
            System.out.println("PosTxtAB = " + GameState.posTxtA + "=" + GameState.posTxtB);

            try {
                // Открываем record store
                rs = RecordStore.openRecordStore("cwdap", true);
                System.out.println(" 6 Открыть БД перед закрытием программы");
                // Записываем в record store
                rs.addRecord(data1, 0, data1.length);
                System.out.println(" 7 Записать данные");
                // сохраняем строковые данные записи 
                // RESOURCER_NAME
                byte data[] = GameState.regNumber.getBytes();
                rs.addRecord(data, 0, data.length);

                // конвертация строки CW в массив байтов (по два байта на символ)
                byte data2[] = new byte[GameState.qsoFeed.length() << 1];
                char c;
                for (int i1 = 0; i1 < GameState.qsoFeed.length(); i1++) {
                    c = GameState.qsoFeed.charAt(i1);
                    data2[i1 << 1] = (byte) c;
                    data2[(i1 << 1) + 1] = (byte) (c >> 8);
                    System.out.println("data4[i] = " + data2[i1 << 1] + ":" + data2[(i1 << 1) + 1]);
                }

                // CWText
                rs.addRecord(data2, 0, data2.length);

                // закрываем record store
                rs.closeRecordStore();
                System.out.println(" 8 Конец Закрыть БД");

            } catch (RecordStoreException rse) {
                System.out.println("Ошибка при записи record store: " + rse);
            }

            // The exit always happens, whether or not saving succeeded.
            midlet.notifyDestroyed();
            
        } else if (n == 7) {  // справка и o программе
            new DescriptionForm(midlet, this);
        } else if (n == 6) {  // Конфигурация
            new SettingsScreen(midlet, this);
        } else if (n == 5) {  // Текст, q-code
            new TextScreen(midlet, this);
        } else if (n == 4) {  // Группы для записи
            try {
                // The second argument selects the exercise kind: 3 for groups, 2 for all symbols,
                // 1 for new symbols and 0 for melodies. Any exception is swallowed, so the menu
                // simply stays on screen.
                symbols = new MorseLessonGenerator(progress, 3).buildExercise();
                new LessonForm(midlet, this, symbols);
            } catch (Exception e) {
            }
        } else if (n == 3) {  // все буквы и знаки
            try {
                symbols = new MorseLessonGenerator(progress, 2).buildExercise();
                // A second generator with the same arguments supplies the mnemonic codes that go
                // with the symbols.
                codes = new MorseLessonGenerator(progress, 2).buildMnemonics();
                new EarTrainingScreen(midlet, this, symbols, codes, 2);
            } catch (Exception e) {
            }
        } else if (n == 2) {  // Новые символы
            try {
                symbols = new MorseLessonGenerator(progress, 1).buildExercise();
                codes = new MorseLessonGenerator(progress, 1).buildMnemonics();
                new EarTrainingScreen(midlet, this, symbols, codes, 1);
            } catch (Exception e) {
            }
        } else if (n == 1) {  // Мелодии символов
            try {
                symbols = new MorseLessonGenerator(progress, 0).buildExercise();
                codes = new MorseLessonGenerator(progress, 0).buildMnemonics();
                new MelodyScreen(midlet, this, symbols, codes);
            } catch (Exception e) {
            }
        } else if (n == 0) {        // Пройденные уроки (пошаговый урок)
            new LessonListScreen(midlet, this);
        }
    }
}
