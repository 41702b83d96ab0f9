/*
 * Presents a lesson's melodies as an implicit list and plays the selected one as MIDI, which
 * ResourceLoader builds from the melody's text. The constructor repeats each lesson text five
 * times, shows the list and may cover it at once with a help form. Every help form uses the same
 * okCommand as this screen, so helpStage records which form is open and decides where Ok leads.
 * Lesson progress lives in static GameState fields, which the next-lesson command updates before
 * control goes back to returnScreen.
 */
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

public final class MelodyScreen
        extends List
        implements CommandListener {

    private Displayable returnScreen;
    private Display display;

    /**
     * Stage of the last help form shown; it is read only when Ok is pressed, because the same Ok
     * command object is used on every form.
     */
    private int helpStage;

    /**
     * Only one player is kept, and each new playback replaces it after stopPlayer.
     */
    private Player player = null;

    private String[] lessonTexts;

    private Command nextLessonCommand = new Command("След.урок", Command.SCREEN, 1);
    private Command helpCommand = new Command("Помощь", Command.SCREEN, 3);

    private Command okCommand = new Command("Ok", Command.OK, 1);

    private Command mainMenuCommand = new Command("Гл.меню", Command.OK, 1);

    public MelodyScreen(MIDlet midlet, Displayable returnScreen, String[] lessonTexts, String[] texts) {
        // The title shows the lesson level and part counted from one, so currentLevel 0 with
        // resumeExercise 1 gives "1.2".
        super("Мелодии: " + String.valueOf(GameState.currentLevel + 1) + "." + String.valueOf(GameState.resumeExercise + 1), Choice.IMPLICIT);
        this.returnScreen = returnScreen;
        this.display = Display.getDisplay(midlet);
        this.lessonTexts = lessonTexts;
        // texts supplies the visible label for each entry and must be at least as long as
        // lessonTexts; list index i plays lessonTexts[i].
        for (int i = 0; i < lessonTexts.length; i++) {
            // The caller's array is changed in place, so "ab" becomes "ab ab ab ab ab*" both here
            // and for any other holder of the same array.
            append(texts[i], null);
            // мелодия повторяется пять раз, в конце пауза
            lessonTexts[i] += " " + lessonTexts[i] + " " + lessonTexts[i] + " " + lessonTexts[i] + " " + lessonTexts[i] + "*";
        }
        addCommand(nextLessonCommand);
        addCommand(helpCommand);
        addCommand(mainMenuCommand);
        setCommandListener(this);
        display.setCurrent(this);// активизируем страницу 
        // If both checks pass, the stage 3 demo form is shown last and replaces the stage 2 form.
        if (GameState.lastLesson < GameState.currentLevel) {
            showHelp(2);// подсказка, если не сделаны предыдущие уроки
        }
        if (GameState.crcValid == 0 && GameState.currentLevel > 3) {
            showHelp(3);// демо
        }

    }

    private void showHelp(int stage) {
        Form form = new Form("Помощь");
        StringItem info = null;
        if (0 == stage) {
            info = new StringItem("", "Выбирайте символы, слушайте и запоминайте мелодию." +
                    "После того как запомните звучание можете перейти на следующий уровень, использовав команду \n<След.урок> в локальном меню (внизу экрана).");
        }
        if (1 == stage) {
            info = new StringItem("", "Теперь вам доступна интерактивная тренировка приёма на слух разученных символов:\n"
                    + "<Новые символы> ");
        }
        if (2 == stage) {
            info = new StringItem("", "Надо вначале пройти предыдущие уроки. ");
        }
        if (3 == stage) {
            info = new StringItem("", "Демо версия работает только до 4 урока ;) Требуется регистрация программы, подробнее читайте на страничке  www.developer.example\\kmorse.html.\n"
                    + "По всем вопросам пишите support@developer.example");
        }

        form.append(info);
        form.addCommand(okCommand);
        form.setCommandListener(this);
        display.setCurrent(form);
        helpStage =stage;
    }

    /**
     * Implementation of the CommandListener interface.
     *
     * @see javax.microedition.lcdui.CommandListener
     */
    public final void commandAction(final Command cmd, final Displayable disp) {
        // In an IMPLICIT list a selection arrives as the list's select command, which matches none
        // of the named branches and reaches the last one; getSelectedIndex is -1 on an empty list,
        // hence the range check.
        int n = lessonTexts.length;
        int number = getSelectedIndex();

        if (cmd == nextLessonCommand) {
            stopPlayer();
            if (GameState.resumeExercise == 0) {
                GameState.resumeExercise=1;// переход к новым буквам
            }
            // While the learner has not passed this level, the new part is stored in lastExercise; on
            // a level already passed, resumeExercise jumps to 3 instead.
            if (GameState.lastLesson <= GameState.currentLevel) {
                GameState.lastExercise = GameState.resumeExercise;
            } else {
                GameState.resumeExercise = 3;
            }
            showHelp(1);// переход к новым буквам 
        } else if (cmd == mainMenuCommand) {
            stopPlayer();
            display.setCurrent(returnScreen);
        } else if (cmd == helpCommand) {
            showHelp(0);
        } else if (cmd == okCommand) {
            // Ok first returns to the list, then for stages 1 and 3 moves on to returnScreen, so
            // those two forms never lead back to the melodies.
            display.setCurrent(this);
            if (1 == helpStage) {
                display.setCurrent(returnScreen);// переход к следующему уроку
            }
            if (3 == helpStage) {
                display.setCurrent(returnScreen);// выход из демо
            }
        } else if (number < n && number >= 0) {
            stopPlayer();
            play(number);
        }
    }

    /**
     * Errors are printed and swallowed so that a failing stop or close never blocks navigation or
     * the next playback; the reference is kept after close.
     */
    private void stopPlayer() {
        try {
            if (player != null) {
                player.stop();
                player.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void play(int number) {

        String str = lessonTexts[number];
        int vol = GameState.volume;
        ResourceLoader midiResourceLoader = new ResourceLoader(GameState.speed, 10000);
        midiResourceLoader.encode(str);
        try {
            // realize and prefetch run before start, with a short sleep just before it; the volume
            // is applied only after playback has begun and only if the player offers a
            // VolumeControl.
            player = Manager.createPlayer(midiResourceLoader.toInputStream(), "audio/midi");

            player.realize();
            player.prefetch();
            Thread.sleep(20);
            player.start();
            VolumeControl vc;
            if (player != null && (vc = (VolumeControl) player.getControl("VolumeControl")) != null) {
                vc.setLevel(vol);
            };

        } catch (Exception e) {
            // Any failure while building or starting the player is only printed, and the selection
            // then plays nothing.
            e.printStackTrace();
        }

    }
}
