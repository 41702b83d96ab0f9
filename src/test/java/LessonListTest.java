/*
 * Checks the list of passed lessons. It shows one row of symbols per opened level and leaves out
 * levels the chosen alphabet skips. Choosing a row sets currentLevel and opens that lesson at the
 * exercise it has reached.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.junit.Test;

public class LessonListTest {

    @Test
    public void listsTheOpenedLessonsAndOpensTheChosenOne() {
        Phone phone = Phone.start();
        GameState.lastLesson = 8;
        List lessons = (List) phone.menu(0);
        // lastLesson 8 covers levels 0..8, and dropping level 6 leaves 8 rows.
        assertEquals(8, lessons.size()); // lesson 6 repeats its neighbours and is left out
        assertEquals("е л ж а ", lessons.getString(0));
        assertEquals("з в ш я ", lessons.getString(6));
        // Row 6 is level 7, shown as 8, which is below lastLesson, so it opens at the groups with
        // resumeExercise 3.
        LessonForm groups = (LessonForm) phone.select(6);
        assertEquals("Группы : 8.4", groups.getTitle());
        assertEquals(3, GameState.resumeExercise);

        lessons = (List) phone.menu(0);
        // the last lesson, at its exercise 0: its melodies, covered by the demo notice past lesson 4
        Displayable demo = phone.select(7);
        assertTrue(Phone.text(demo).startsWith("Демо версия"));
        assertEquals("Мелодии: 9.1", ((Displayable) Phone.listener(demo)).getTitle());
    }

    @Test
    public void theLatinAlphabetSkipsLessonsSevenAndEightAndSetsTheSymbolKind() {
        Phone phone = Phone.start();
        GameState.lastLesson = 11;
        GameState.lastExercise = 2;
        GameState.alphabet = 2;
        List lessons = (List) phone.menu(0);
        // The Latin alphabet drops levels 7 and 8 instead of 6, so levels 0..11 give 10 rows; row
        // 9 is level 11 and row 7 is level 9.
        assertEquals(10, lessons.size());
        assertEquals("(.) (,) (?) (-) (=) (/) ", lessons.getString(9));
        List quiz = (List) phone.select(9);
        assertEquals("Тестирование: 12.3", quiz.getTitle());
        // The row's level also sets the symbol kind: level 11 gives signs (2) and level 9 gives
        // digits (1).
        assertEquals(2, GameState.symbols);
        assertEquals(6, quiz.size());
        assertEquals("(/)  -..-.", quiz.getString(5));

        phone.fire("Гл.меню");
        LessonForm groups = (LessonForm) phone.select(7);
        assertEquals("Группы : 10.4", groups.getTitle());
        assertEquals(1, GameState.symbols);
        assertEquals(9, GameState.currentLevel);
    }
}
