/*
 * Lets the user type text, or page through two bundled texts, and plays it as Morse MIDI. On
 * start, Cyrillic letters are mapped to Latin keys through morseAlphabet, optional pause markers
 * are added, and the result is capped and handed to ResourceLoader, whose stream feeds a MIDI
 * player. Both resources are read once at construction and shown in chunks that end at '=' marks.
 * The chunk positions are kept in GameState so they survive leaving the screen, while the lengths
 * of the last chunks shown stay in this object. The typed text is saved to GameState only on
 * return to the main menu.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDlet;

public final class TextScreen
        extends TextBox
        implements CommandListener, PlayerListener {

    /**
     * Latin keys passed to the encoder; the entry at index n stands for the Cyrillic letter at
     * index n of the two lookup strings in commandAction, so all three must keep the same order
     * and length of 32.
     */
    private final String[] morseAlphabet = {
        "a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z",// англ.
        "ш", "я", "ч", "э", "ю", "e",// русск.
    };

    private Displayable returnScreen;
    private Display display;

    private Player player = null;

    private String allCodeText;
    /**
     * Length of the last chunk shown from allCodeText; the next Q-code + press advances
     * GameState.posTxtA by this amount. It starts at 0, so the first press shows the chunk at
     * the saved position.
     */
    private int allCodeOffset = 0;

    private String evoText;
    /**
     * Same role as allCodeOffset, for evoText and GameState.posTxtB.
     */
    private int evoOffset = 0;

    /**
     * Only slot 0 is written; it holds the text last sent to the player.
     */
    private String[] morseText = null;

    private Command startCommand = new Command("Старт", Command.SCREEN, 1);
    private Command stopCommand = new Command("Стoп", Command.SCREEN, 2);
    private Command qCodePlusCommand = new Command("Q-code +", Command.SCREEN, 3);
    private Command qCodeMinusCommand = new Command("Q-code -", Command.SCREEN, 4);
    private Command textPlusCommand = new Command("Текст +", Command.SCREEN, 5);
    private Command textMinusCommand = new Command("Текст -", Command.SCREEN, 6);
    private Command helpCommand = new Command("Помощь", Command.SCREEN, 7);

    private Command okCommand = new Command("Ok", Command.OK, 1);

    private Command mainMenuCommand = new Command("Гл.меню", Command.OK, 1);

    public TextScreen(MIDlet midlet, Displayable returnScreen) {
        // The text box accepts at most 1000 characters of any kind.
        super("Вводите текст:", "", 1000, TextField.ANY);
        this.returnScreen = returnScreen;
        this.display = Display.getDisplay(midlet);
        this.setString(GameState.qsoFeed);

        morseText = new String[2];

        // чтение из ресурсов
        allCodeText = readResource("/allcode.txt");
        evoText = readResource("/evo.txt");

        addCommand(startCommand);
        addCommand(stopCommand);
        addCommand(qCodePlusCommand);
        addCommand(qCodeMinusCommand);
        addCommand(textPlusCommand);
        addCommand(textMinusCommand);
        addCommand(helpCommand);
        addCommand(mainMenuCommand);
        setCommandListener(this);
        display.setCurrent(this);// активизируем страницу 
    }

    /**
     * Reads the resource byte by byte as single-byte text; if reading fails, the error is printed
     * and whatever was read so far is returned.
     */
    private String readResource(String resource) {
        DataInputStream in = null;
        StringBuffer sb = new StringBuffer();
        in = new DataInputStream(getClass().getResourceAsStream(resource));
        int i = 0;
        try {
            while ((i = in.read()) != -1) {
                // Bytes 192 to 255 are the cp1251 letters А to я, and adding 848 moves them to
                // U+0410 to U+044F; for example, 192 becomes 1040 (А).
                if (i >= 192 && i <= 255) {
                    i += 848;
                }// перевод кириллицы из cp1251 в юникод

                sb.append((char) i);
            }

            in.close();

        } catch (Exception e) {
            System.err.println("ERROR in getText() " + e);
        }
        return sb.toString();
    }
    /*
     * этот модуль вызывается со смещением для записи, выделяется кусок
     * не больше 550 знаков. Начиная с этой позиции, до последнего
     * знака = в пределах куска, для проигрывателя
     */

    private static String extractText(int OldPos, String Astring) {

        // Returns the chunk that starts at OldPos and ends just before the last '=' found after
        // it, looking at most about 551 characters ahead; with no such '=' the chunk
        // ends at OldPos + 550 or at the end of the text. Example: length 1000, OldPos 0, '=' at
        // 120 and 480 gives characters 0 to 479. An OldPos past the end makes Beg 0, with En
        // already set to the text length before the scan.
        int MaxCutLen = 550;
        int Beg;
        int En;

        Beg = OldPos;
        if (Astring.length() < Beg + MaxCutLen) {
            En = Astring.length();
        } else {
            En = Beg + MaxCutLen;
        }

        if (Astring.length() < Beg) {
            Beg = 0;
        }

        for (int i = Beg + 1; i < Astring.length(); i++) {
            if ('=' == (Astring.charAt(i))) {
                En = i;
            }
            if (i > Beg + MaxCutLen) {
                break;
            }// дошли до лимита
        }

        System.out.println(" Beg C " + Beg);
        System.out.println(" End C " + En);

        String OutMorse = Astring.substring(Beg, En);

        System.out.println(" OutMorse Get  " + OutMorse);
        return OutMorse;
    }

    /**
     * Measures how far back the previous chunk began. Ende is OldPos clamped to the text length,
     * and Beg becomes the earliest '=' above Ende - 550 and up to Ende. The result runs from that
     * '=' up to Ende and is empty if no '=' is found. Example: OldPos 600 with '=' at 100 and 300
     * gives 500 characters, starting at index 100.
     */
    private static String extractTail(int OldPos, String Astring) {
        int MaxCutLen = 550;
        int Beg;
        int Ende;

        Ende = OldPos;
        if (Astring.length() < Ende) {
            Ende = Astring.length();
        }

        int Limit = Ende - MaxCutLen;// от текущей позиции взять до 550 знаков назад
        if (Limit < 0) {
            Limit = 0;
        }

        Beg = Ende;
        for (int i = Ende; i > Limit; i--) {
            if (i < Astring.length() && '=' == (Astring.charAt(i))) {// самый дальний знак = в пределах куска
                Beg = i;
            }
        }
        return Astring.substring(Beg, Ende);// строка от найденного знака = до текущей позиции
    }

    /**
     * Implementation of the CommandListener interface.
     *
     * @see javax.microedition.lcdui.CommandListener
     */
    public final void commandAction(final Command cmd, final Displayable disp) {

        if (cmd == startCommand) {
            stopPlayer();

            StringBuffer sb = new StringBuffer();
            String s = null;
            String string = this.getString();

            s = "";
            // Each character is mapped on its own: a Cyrillic letter becomes its Latin key, and
            // anything else, including '*', passes through unchanged.
            for (int i = 0; i < string.length(); i++) {
                char ch = string.charAt(i);
                int n = - 1;

                if ((n = "абцдефгхийклмнопщрстужвьызшячэюё".indexOf(ch)) >= 0) {
                    s = morseAlphabet[n];
                } else if ((n = "АБЦДЕФГХИЙКЛМНОПЩРСТУЖВЬЫЗШЯЧЭЮЁ".indexOf(ch)) >= 0) {
                    s = morseAlphabet[n];// заглавные тоже

                } else {
                    s = "" + ch;
                }// все остальные без изменений
                sb.append(s);

                // With hint level 1 or 2, two or four '*' pauses follow every character, so "ab"
                // at level 1 becomes "a**b**"; these pauses also count toward the 1400-character
                // cap.
                if (1 == GameState.gapType) {
                    sb.append("**");
                }// ввод коротких пауз
                if (2 == GameState.gapType) {
                    sb.append("****");
                }// ввод длинных пауз 
            }
            String morseAllText = sb.toString();// наш текст но уже буквами если раньше были русские

            //      Определение размера  текста для проигрывателя
            morseAllText = (morseAllText.length() < 1400) ? morseAllText : morseAllText.substring(0, 1400);// лимит для проигрывателя

            // The cap cuts at character 1400 whatever letter or pause lies there, so only the
            // start of a long text is played.
            morseText[0] = morseAllText;

            System.out.println(" Текст морзе =" + morseText[0]);

            //   ПРОИГРЫВАЕМ
            int vol = GameState.volume;
            ResourceLoader midiResourceLoader;
            midiResourceLoader = new ResourceLoader(GameState.speed, 40000);
            midiResourceLoader.encode(morseText[0]);

            try {
                player = Manager.createPlayer(midiResourceLoader.toInputStream(), "audio/midi");
                // This player registers the screen as its listener, and playerUpdate only logs the
                // end of media.
                player.addPlayerListener(this);
                player.realize();
                player.prefetch();
                Thread.sleep(20);
                player.start();

                VolumeControl vc;
                if (player != null && (vc = (VolumeControl) player.getControl("VolumeControl")) != null) {
                    vc.setLevel(vol);
                };

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (cmd == stopCommand) {
            stopPlayer();

        } else if (cmd == qCodePlusCommand) {
            stopPlayer();
            // Advances past the chunk shown last, then shows the next chunk and records its length
            // for the following press; both extractText calls use the same position and return the
            // same chunk.
            GameState.posTxtA += allCodeOffset;
            setString(extractText(GameState.posTxtA, allCodeText));
            allCodeOffset = extractText(GameState.posTxtA, allCodeText).length();

        } else if (cmd == qCodeMinusCommand) {
            stopPlayer();

            // Steps back by the distance to the earliest '=' within 550 characters before the
            // current position, and any result below 200 snaps to the start of the text. Example:
            // position 600 with '=' at 100 gives 100, which then becomes 0.
            String amendText = extractTail(GameState.posTxtA, allCodeText);// до 550 знаков до текущей позиции
            int amendLen = amendText.length();
            GameState.posTxtA -= amendLen;
            if (GameState.posTxtA < 200) {
                GameState.posTxtA = 0;
            }

            setString(extractText(GameState.posTxtA, allCodeText));
            allCodeOffset = extractText(GameState.posTxtA, allCodeText).length();

        } else if (cmd == textPlusCommand) {
            stopPlayer();

            System.out.println("ConfigVO.PosTxtB  " + GameState.posTxtB);
            // Works like the Q-code + command, but for evoText and GameState.posTxtB.
            GameState.posTxtB += evoOffset;
            setString(extractText(GameState.posTxtB, evoText));

            evoOffset = extractText(GameState.posTxtB, evoText).length();

        } else if (cmd == textMinusCommand) {
            stopPlayer();

            String amendText = extractTail(GameState.posTxtB, evoText);// до 550 знаков до текущей позиции
            int amendLen = amendText.length();
            GameState.posTxtB -= amendLen;
            if (GameState.posTxtB < 200) {
                GameState.posTxtB = 0;
            }

            setString(extractText(GameState.posTxtB, evoText));

            evoOffset = extractText(GameState.posTxtB, evoText).length();

        } else if (cmd == mainMenuCommand) {
            // The typed text is kept only through this command, and the constructor restores it
            // the next time the screen opens.
            GameState.qsoFeed = getString(); // save
            stopPlayer();
            display.setCurrent(returnScreen);

        } else if (cmd == helpCommand) {
            Form form = new Form("Помощь");
            StringItem info = null;
            info = new StringItem("", "Впишите свой текст и запустите проигрыватель, команда <Старт>. Символы которые не присутствуют в коде Морзе, пропускаются. "
                    + "Используйте символ <*>, для  увеличения паузы в нужных вам местах, длительность паузы равна букве <e> на текущей скорости. "
                    + "Размер текста примерно до 100 групп по 5 символов, если текст не проигрывается удалите часть текста.");
            form.append(info);

            form.addCommand(okCommand);
            form.setCommandListener(this);
            display.setCurrent(form);
        } else if (cmd == okCommand) {
            // Ok is added only to the help form, so it simply returns to the text box.
            display.setCurrent(this);
        }

    }

    public final void playerUpdate(Player player, String event, Object eventData) {
        // Only logs; the screen's state does not change when playback ends.
        if (event == PlayerListener.END_OF_MEDIA) {
            System.out.println("Finished part ");
        }
    }

    /**
     * Errors are printed and ignored so any command can proceed; the closed player stays
     * referenced until the next start replaces it.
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

}// public final class TextScreen
