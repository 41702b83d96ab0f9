/*
 * Starts Trainer and checks that the main menu lists its nine items in order. Help, item 7, opens
 * a DescriptionForm whose Ok returns to the same menu object.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.junit.Test;

public class TrainerTest {

    @Test
    public void startShowsTheMainMenuAndHelpReturnsToIt() {
        Phone phone = Phone.start();
        Displayable menu = phone.current();
        assertTrue(menu instanceof MainMenu);
        // These positions are the indexes the other tests pass to Phone.menu.
        String[] items = {"Пройденные уроки", "Мелодии символов", "Новые символы", "Все символы",
            "Группы для записи", "Текст, Q-code", "Конфигурация", "Помощь", "Выход"};
        List list = (List) menu;
        assertEquals(items.length, list.size());
        for (int i = 0; i < items.length; i++) {
            assertEquals(items[i], list.getString(i));
        }
        Displayable help = phone.select(7);
        assertTrue(help instanceof DescriptionForm);
        assertSame(menu, phone.fire("Ok"));
    }
}
