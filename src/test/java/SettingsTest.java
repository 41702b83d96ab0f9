/*
 * Checks the settings form, opened as menu item 6. Save clamps the volume to 0..127 and the group
 * count to 8..40, and an empty field keeps the old value. Помощь and Гл.меню leave GameState
 * unchanged. Save also resets currentLevel to fit the chosen symbol kind and alphabet, and chooses
 * resumeExercise from how that level compares with lastLesson. Form items used: 1 volume, 2 speed,
 * 4 symbol kind, 5 alphabet, 7 group count.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class SettingsTest {

    @Test
    public void saveClampsVolumeAndGroupCount() {
        Phone phone = Phone.start();
        Form settings = (Form) phone.menu(6);
        ((TextField) settings.get(1)).setString("200");
        ((TextField) settings.get(7)).setString("5");
        assertTrue(phone.fire("Save") instanceof MainMenu);
        // Traced: 200 is clamped to 127, and 5 is raised to the minimum of 8.
        assertEquals(127, GameState.volume);
        assertEquals(8, GameState.groupCount);
        settings = (Form) phone.menu(6);
        ((TextField) settings.get(1)).setString("-5");
        ((TextField) settings.get(7)).setString("99");
        phone.fire("Save");
        // -5 is raised to 0, and 99 is clamped to 40.
        assertEquals(0, GameState.volume);
        assertEquals(40, GameState.groupCount);
        settings = (Form) phone.menu(6);
        ((TextField) settings.get(1)).setString("");
        ((TextField) settings.get(7)).setString("");
        assertTrue(phone.fire("Save") instanceof MainMenu); // empty fields keep their values
        assertEquals(0, GameState.volume);
        assertEquals(40, GameState.groupCount);
    }

    @Test
    public void helpReturnsToTheFormAndMainMenuLeavesTheSettingsAlone() {
        Phone phone = Phone.start();
        Form settings = (Form) phone.menu(6);
        assertEquals("Описание", phone.fire("Помощь").getTitle());
        assertSame(settings, phone.fire("Ok"));
        ((TextField) settings.get(1)).setString("10");
        ((ChoiceGroup) settings.get(2)).setSelectedIndex(3, true);
        assertTrue(phone.fire("Гл.меню") instanceof MainMenu);
        // Leaving by Гл.меню keeps the default volume 120 and speed 1, not the values typed into
        // the form.
        assertEquals(120, GameState.volume);
        assertEquals(1, GameState.speed);
    }

    @Test
    public void lettersCapTheLevelByAlphabet() {
        // Letters stop at level 6 in the Latin alphabet (2) and at level 8 in Cyrillic (1), so
        // level 9 is pulled back to those.
        assertEquals(6, saved(10, 9, 0, 2));
        assertEquals(8, saved(10, 9, 0, 1));
        assertEquals(3, GameState.resumeExercise); // an earlier lesson than the last one opened
    }

    @Test
    public void digitsStartAtLessonNineOnceTheLettersArePassed() {
        // Digits cover levels 9 and 10: level 2 is raised to 9 and level 11 is lowered to 10.
        assertEquals(9, saved(9, 2, 1, 1));
        assertEquals(10, saved(11, 11, 1, 1));
        assertEquals(1, GameState.symbols);
    }

    @Test
    public void signsJumpToTheLastLessonOnlyWhenAllArePassed() {
        // Signs need lastLesson 11. With lastLesson 10 the kind drops to digits at level 9, and
        // with lastLesson 5 it drops to letters at level 5.
        assertEquals(11, saved(11, 3, 2, 1));
        assertEquals(2, GameState.symbols);
        assertEquals(9, saved(10, 5, 2, 1)); // signs drop to digits, which start at lesson 9
        assertEquals(1, GameState.symbols);
        assertEquals(5, saved(5, 5, 2, 1));
        assertEquals(0, GameState.symbols);
        // When the level equals lastLesson, resumeExercise takes lastExercise, which the helper
        // sets to 2.
        assertEquals(GameState.lastExercise, GameState.resumeExercise); // the last lesson opened
    }

    /** Saves the settings form with these choices and returns the level it leaves. */
    private static int saved(int lastLesson, int currentLevel, int symbols, int alphabet) {
        Phone phone = Phone.start();
        GameState.lastLesson = lastLesson;
        GameState.currentLevel = currentLevel;
        // lastExercise 2 differs from the resumeExercise 3 given to earlier lessons, so the tests
        // can tell which rule applied.
        GameState.lastExercise = 2;
        Form settings = (Form) phone.menu(6);
        ((ChoiceGroup) settings.get(4)).setSelectedIndex(symbols, true);
        ((ChoiceGroup) settings.get(5)).setSelectedIndex(alphabet, true);
        phone.fire("Save");
        return GameState.currentLevel;
    }
}
