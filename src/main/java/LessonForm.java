/*
 * Presents one exercise of Morse groups to copy down and plays it as a MIDI melody, moving lesson
 * progress in the shared GameState fields. The constructor shows the description, adds the
 * commands and puts itself on screen. It then either plays the melody or, for a lesson not yet
 * open, shows a help screen instead. Help screens use this same listener, and helpStage, set by
 * showHelp, decides where Ok leads. The one player field is stopped and closed before every
 * replay, lesson change or return to the menu.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDlet;

public final class LessonForm
        extends Form
        implements CommandListener {

    /**
     * Screen the menu command returns to, and also where Ok leads after any help message other
     * than the plain instructions.
     */
    private Displayable previousScreen;
    private Display display;
    private Player player = null;
    private String[] lessonParams;          // {melody, description}
    /**
     * Number of the help message last shown; 0 means the instructions opened from this lesson, so
     * Ok comes back to this form.
     */
    private int helpStage;
    private Command startCommand = new Command("Старт", Command.ITEM, 1);
    private Command nextCommand = new Command("След.урок", Command.ITEM, 2);
    private Command helpCommand = new Command("Помощь", Command.ITEM, 3);
    private Command okCommand = new Command("Ok", Command.BACK, 1);
    private Command menuCommand = new Command("Гл.меню", Command.BACK, 1);

    public LessonForm(MIDlet dlet, Displayable mMenu, String[] params) {
        // The title shows the lesson and the exercise counting from 1, so currentLevel 0 with
        // resumeExercise 2 reads "1.3".
        super("Группы : " + (GameState.currentLevel + 1) + "." + (GameState.resumeExercise + 1));
        this.previousScreen = mMenu;
        this.display = Display.getDisplay(dlet);
        this.lessonParams = params;

        // показать описание мелодии
        append(params[1]);

        // добавить команды
        addCommand(startCommand);
        addCommand(nextCommand);
        addCommand(helpCommand);
        addCommand(menuCommand);
        setCommandListener(this);

        // вывести форму на экран
        display.setCurrent(this);
        // A lesson counts as locked when it is at or past the last opened lesson and its exercise
        // number is below three. For example, currentLevel 4, lastLesson 4 and resumeExercise 1
        // show message 2 and play nothing.
        if (GameState.currentLevel >= GameState.lastLesson && 3 > GameState.resumeExercise) {
            // показать помощь, запретить воспроизведение, если урок недоступен
            this.showHelp(2);
        } else {
            // иначе - воспроизведение
            this.playMelody(0);
        }
    }

    /**
     * Maps message numbers 0 to 5 to fixed texts and shows them on a new form whose only command
     * is Ok. It records the number in helpStage so that commandAction knows where to go next.
     */
    private void showHelp(int arg) {
        // экран помощи
        Form helpScr = new Form("Помощь");
        StringItem si = null;

        if (arg == 0) {
            si = new StringItem("", "Слушайте группы записывайте на бумагу,"
                    + " после окончания сравните текст. Если правильно приняли все"
                    + " символы перейдите к следующему упражнению,"
                    + "команда <След.урок> (внизу экрана).");
        }
        if (1 == arg) {
            si = new StringItem("", "Теперь вам доступна следущая группа символов."
                    + "Начинайте изучение новых символов,"
                    + " команда <Мелодии символов> в главном меню программы");
        }
        if (2 == arg) {
            si = new StringItem("", "Надо вначале пройти предыдущие уроки. ");
        }
        if (3 == arg) {
            si = new StringItem("", "Поздравляем вы выучили все коды "
                    + "Морзе для латинских букв !!! \n Осталось выучить цифры и знаки.");
        }
        if (4 == arg) {
            si = new StringItem("", "Поздравляем вы выучили все коды "
                    + "Морзе для кириллицы !!! \n Осталось выучить цифры и знаки.");
        }
        if (5 == arg) {
            si = new StringItem("", "Это было последнее упражнение.\n"
                    + "Поздравляем вы выучили все коды Морзе !!!");
        }
        helpScr.append(si);
        helpScr.addCommand(okCommand);
        helpScr.setCommandListener(this);
        display.setCurrent(helpScr);
        helpStage = arg;
    }

    public final void commandAction(Command cmd, Displayable d) {

        if (cmd == nextCommand) {
            stopPlayback();
            // Moving on always restarts at the first exercise; the steps below may clamp or skip
            // the new level and pick the message to show.
            GameState.currentLevel++; // переход к следующему уроку
            GameState.resumeExercise = 0;
            int mboxes = 0;

            // Lesson 11 is the last: going past it stays at 11 and selects the final
            // congratulations, message 5.
            if (GameState.currentLevel > 11) {
                GameState.currentLevel = 11;
                mboxes = 5;
            }
            // With alphabet below 2, lesson 6 is skipped, and arriving at lesson 9 means the
            // Cyrillic letters are done. Otherwise, reaching lesson 7 jumps straight to 9, the
            // digits.
            if (2 > GameState.alphabet) {
                if (6 == GameState.currentLevel) {
                    GameState.currentLevel = 7;
                }
                if (9 == GameState.currentLevel) {
                    mboxes = 4;// кириллица изучена
                }
            } else {
                // Example with alphabet 2: leaving lesson 6 gives 7, which becomes 9 and selects
                // message 3.
                if (7 == GameState.currentLevel) {
                    GameState.currentLevel = 9;  // переходим на цифры
                    mboxes = 3;   // выучены все латинские буквы
                }
            }
            // если изучен новый урок -> увеличить lastLesson
            if (GameState.currentLevel > GameState.lastLesson) {
                GameState.lastLesson = GameState.currentLevel;
                GameState.lastExercise = 0;
            }
            // Message 1 announces the next group of symbols unless one of the milestones above set
            // mboxes.
            if (5 == mboxes) {
                showHelp(5);
            } else if (4 == mboxes) {
                showHelp(4);
            } else if (3 == mboxes) {
                showHelp(3);
            } else {
                showHelp(1);
            }
        } else if (cmd == startCommand) {
            stopPlayback();
            playMelody(0);
        } else if (cmd == menuCommand) {
            stopPlayback();
            display.setCurrent(previousScreen);
        } else if (cmd == helpCommand) {
            showHelp(0);

        } else if (cmd == okCommand) {
            display.setCurrent(this);
            // Ok first returns to this form, then goes on to the previous screen for any message
            // other than the instructions, since those messages follow a lesson change or a locked
            // lesson.
            if (helpStage > 0) {
                display.setCurrent(previousScreen);
            }
        }
    }

    private void playMelody(int ai) {
        // The group text in lessonParams[0] is encoded as Morse MIDI and played.
        ResourceLoader resourceloader = new ResourceLoader(GameState.speed, 20000);
        resourceloader.encode(lessonParams[0]);
        try {
            player = Manager.createPlayer(resourceloader.toInputStream(), "audio/midi");
            player.realize();
            player.prefetch();
            // The two-second pause runs on the calling thread, so the constructor or command
            // handler that called this waits that long before returning; the volume from GameState
            // is applied only after start.
            Thread.sleep(2000L);
            player.start();

            int k1 = GameState.volume;
            if (player != null) {
                VolumeControl vc = (VolumeControl) player.getControl("VolumeControl");
                if (vc != null) {
                    vc.setLevel(k1);
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Stops and closes the current player if one was ever created; errors are printed and ignored
     * so the command that called this still goes on.
     */
    private void stopPlayback() {
        try {
            if (this.player != null) {
                this.player.stop();
                this.player.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
