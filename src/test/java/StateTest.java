/*
 * Checks what survives a restart. On the file-backed record store, the saved settings, both text
 * positions and the typed text are still there after Выход and a new start. A new in-memory store
 * gives the default settings and the default text.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class StateTest {

    @Test
    public void exitSavesAndTheNextStartRestores() {
        // The "file" store keeps its records after the MIDlet ends, so the second start reads them
        // back.
        Phone phone = Phone.start("file");
        Form settings = (Form) phone.menu(6);
        ((TextField) settings.get(1)).setString("90");
        ((ChoiceGroup) settings.get(2)).setSelectedIndex(3, true);
        ((ChoiceGroup) settings.get(3)).setSelectedIndex(2, true);
        ((ChoiceGroup) settings.get(5)).setSelectedIndex(2, true);
        ((ChoiceGroup) settings.get(6)).setSelectedIndex(0, true);
        ((TextField) settings.get(7)).setString("20");
        ((ChoiceGroup) settings.get(8)).setSelectedIndex(1, true);
        ((ChoiceGroup) settings.get(9)).setSelectedIndex(2, true);
        ((TextField) settings.get(10)).setString("UA4NAB");
        phone.fire("Save");
        TextBox box = (TextBox) phone.menu(5);
        // Paging both texts moves posTxtA and posTxtB away from their start values.
        phone.fire("Q-code +");
        phone.fire("Q-code +");
        phone.fire("Текст +");
        phone.fire("Текст +");
        box.setString("Съешь этих булок 73");
        phone.fire("Гл.меню");
        // The form is read back after Save, so this snapshot is what should be persisted.
        String saved = values((Form) phone.menu(6));
        int posA = GameState.posTxtA;
        int posB = GameState.posTxtB;
        MainMenu menu = (MainMenu) phone.fire("Гл.меню");
        menu.setSelectedIndex(8, true);
        // The listener is called directly because Phone.select reads the shown screen afterwards.
        menu.commandAction(List.SELECT_COMMAND, menu); // Выход: the MIDlet ends, so nothing is shown next

        phone = Phone.start("file");
        assertEquals(saved, values((Form) phone.menu(6)));
        assertEquals(posA, GameState.posTxtA);
        assertEquals(posB, GameState.posTxtB);
        assertEquals("Съешь этих булок 73", ((TextBox) phone.menu(5)).getString());
    }

    @Test
    public void aNewStoreGivesTheDefaults() {
        Phone phone = Phone.start();
        // The first item shows the last lesson passed, then one value per item: volume 120,
        // choices, group count 8 and "---" in item 10.
        assertEquals("Последний \nпройденный урок: 1.1\n|120|1|1|0|1|1|8|0|1|---|", values((Form) phone.menu(6)));
        assertEquals(" CQ CQ CQ PARIS ", ((TextBox) phone.menu(5)).getString());
    }

    /** What the settings form shows, item by item. */
    static String values(Form form) {
        // Text fields give their text, choice groups their selected index, and any other item is
        // read as a StringItem; '|' closes every item.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < form.size(); i++) {
            Item item = form.get(i);
            if (item instanceof TextField) {
                sb.append(((TextField) item).getString());
            } else if (item instanceof ChoiceGroup) {
                sb.append(((ChoiceGroup) item).getSelectedIndex());
            } else {
                sb.append(((StringItem) item).getText());
            }
            sb.append('|');
        }
        return sb.toString();
    }
}
