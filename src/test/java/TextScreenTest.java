/*
 * Checks the text screen, opened as menu item 5. Старт turns the typed text into morseText, using
 * the gap setting, and plays it. Q-code and Текст page through two built-in texts, and their
 * positions persist in GameState. Гл.меню stores the typed text in GameState.qsoFeed.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextBox;
import javax.microedition.media.Player;

import org.junit.Test;

public class TextScreenTest {

    @Test
    public void startPlaysTheTypedTextAndStopStopsIt() {
        Phone phone = Phone.start();
        TextBox box = (TextBox) phone.menu(5);
        assertEquals(" CQ CQ CQ PARIS ", box.getString());
        box.setString("щука 5");
        phone.fire("Старт");
        // With the default gapType 1, each character, including the space, is followed by "**",
        // and щ maps to q.
        assertEquals("q**u**k**a** **5**", ((String[]) Phone.field(box, "morseText"))[0]);
        Player player = (Player) Phone.field(box, "player");
        assertEquals(Player.STARTED, player.getState());
        phone.fire("Стoп");
        assertEquals(Player.CLOSED, player.getState());
    }

    @Test
    public void pagesThroughBothTextsAndKeepsThePositions() {
        Phone phone = Phone.start();
        TextBox box = (TextBox) phone.menu(5);
        // Each Q-code + shows the next page; the first starts with "QRA".
        String first = text(phone, "Q-code +");
        assertTrue(first.startsWith("QRA"));
        String second = text(phone, "Q-code +");
        String third = text(phone, "Q-code +");
        assertNotEquals(first, second);
        assertNotEquals(second, third);
        assertTrue(third.length() > 0);
        int position = GameState.posTxtA;
        phone.fire("Гл.меню");
        box = (TextBox) phone.menu(5);
        // After leaving and reopening, posTxtA is unchanged and the next Q-code + shows the third
        // page again.
        assertEquals(third, text(phone, "Q-code +"));
        assertEquals(position, GameState.posTxtA);
        // Q-code - steps back one page at a time.
        assertEquals(second, text(phone, "Q-code -"));
        assertEquals(first, text(phone, "Q-code -"));

        // Switching to the second text sets posTxtA back to 0 and moves posTxtB.
        String evo = text(phone, "Текст +");
        assertTrue(evo.startsWith("Первые телеграфные линии"));
        String next = text(phone, "Текст +");
        assertNotEquals(evo, next);
        assertTrue(text(phone, "Текст +").length() > 0);
        assertEquals(0, GameState.posTxtA);
        assertTrue(GameState.posTxtB > 0);

        phone.fire("Гл.меню");
        box = (TextBox) phone.menu(5);
        StringBuilder pages = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            pages.append(text(phone, "Q-code +"));
        }
        // Ten forward pages joined together equal the whole allCodeText, so nothing is dropped,
        // including the last piece.
        assertEquals(Phone.field(box, "allCodeText"), pages.toString()); // the piece after the last '=' too
    }

    @Test
    public void helpReturnsAndMainMenuKeepsTheTypedText() {
        Phone phone = Phone.start();
        TextBox box = (TextBox) phone.menu(5);
        box.setString("ПРИВЕТ");
        assertTrue(phone.fire("Помощь") instanceof Form);
        assertSame(box, phone.fire("Ok"));
        assertTrue(phone.fire("Гл.меню") instanceof MainMenu);
        // Гл.меню copies the box text into qsoFeed, and reopening the screen shows it again.
        assertEquals("ПРИВЕТ", GameState.qsoFeed);
        assertEquals("ПРИВЕТ", ((TextBox) phone.menu(5)).getString());
    }

    @Test
    public void capitalsMapLikeSmallLettersAndTheGapSettingSetsThePauses() {
        Phone phone = Phone.start();
        TextBox box = (TextBox) phone.menu(5);
        // Capitals map like small letters: Щ gives q and Ё gives e, while ъ passes through
        // unchanged.
        box.setString("ЩЁ ъ");
        GameState.gapType = 0;
        phone.fire("Старт");
        assertEquals("qe ъ", ((String[]) Phone.field(box, "morseText"))[0]);
        GameState.gapType = 2;
        phone.fire("Старт");
        // gapType 0 adds no asterisks and gapType 2 adds four after each character.
        assertEquals("q****e**** ****ъ****", ((String[]) Phone.field(box, "morseText"))[0]);
    }

    private static String text(Phone phone, String command) {
        return ((TextBox) phone.fire(command)).getString();
    }
}
