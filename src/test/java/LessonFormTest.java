/*
 * Checks the groups screen, the fourth exercise of a lesson, and its След.урок command. The screen
 * shows groups built from the lesson's letters and starts playing them, and it stays locked until
 * resumeExercise reaches 3. Moving to the next lesson resets the exercise counters, skips some
 * levels and picks a notice that depends on the level and the alphabet.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.StringItem;
import javax.microedition.media.Player;

import org.junit.Test;

public class LessonFormTest {

    @Test
    public void showsAndPlaysTheGroupsAndNextLessonMovesOn() {
        Phone phone = Phone.start();
        GameState.resumeExercise = 3;
        LessonForm groups = (LessonForm) phone.menu(4);
        assertEquals("Группы : 1.4", groups.getTitle());
        // With the default settings there are eight groups of five of lesson 1's letters, each
        // followed by a space.
        assertTrue(((StringItem) groups.get(0)).getText().matches("([елжа]{5} ){8}"));
        assertEquals(Player.STARTED, ((Player) Phone.field(groups, "player")).getState());

        assertTrue(Phone.text(phone.fire("След.урок")).startsWith("Теперь вам доступна следущая группа символов."));
        // Level 0 moves to 1, lastLesson follows it, and both exercise counters restart at 0.
        assertEquals(1, GameState.currentLevel);
        assertEquals(1, GameState.lastLesson);
        assertEquals(0, GameState.lastExercise);
        assertEquals(0, GameState.resumeExercise);
        assertTrue(phone.fire("Ok") instanceof MainMenu);
    }

    @Test
    public void groupsAreLockedUntilTheQuizIsDone() {
        Phone phone = Phone.start();
        GameState.resumeExercise = 2;
        assertEquals("Надо вначале пройти предыдущие уроки. ", Phone.text(phone.menu(4)));
        assertTrue(phone.fire("Ok") instanceof MainMenu);
    }

    @Test
    public void nextLessonSkipsRepeatedLessonsAndPicksTheNotice() {
        // Level 5 skips 6 and goes to 7; Cyrillic level 8 goes to 9; with the Latin alphabet (2)
        // level 6 skips 7 and 8 and goes to 9; the last level, 11, stays at 11.
        assertTrue(next(5, 1).contains("следущая группа"));
        assertEquals(7, GameState.currentLevel);
        assertTrue(next(8, 1).contains("для кириллицы"));
        assertEquals(9, GameState.currentLevel);
        assertTrue(next(6, 2).contains("для латинских букв"));
        assertEquals(9, GameState.currentLevel);
        assertTrue(next(11, 1).contains("последнее упражнение"));
        assertEquals(11, GameState.currentLevel);
    }

    /** Runs След.урок of the groups of this lesson and returns the notice it shows. */
    private static String next(int level, int alphabet) {
        Phone phone = Phone.start();
        // lastLesson 11 keeps every level open, and resumeExercise 3 unlocks the groups.
        GameState.lastLesson = 11;
        GameState.currentLevel = level;
        GameState.alphabet = alphabet;
        GameState.resumeExercise = 3;
        phone.menu(4);
        return Phone.text(phone.fire("След.урок"));
    }
}
