/*
 * Checks the melody screen, the first exercise. Its rows pair each symbol of the lesson with its
 * dots and dashes. Choosing a row builds that symbol's text and starts a player. След.урок unlocks
 * the quiz, and the screen shows a lock notice or a demo notice depending on currentLevel and
 * lastLesson.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.media.Player;

import org.junit.Test;

public class MelodyScreenTest {

    @Test
    public void playsTheChosenSymbolAndNextLessonOpensTheQuiz() {
        Phone phone = Phone.start();
        List melodies = (List) phone.menu(1);
        assertEquals("Мелодии: 1.1", melodies.getTitle());
        // Each row is the symbol, two spaces, then its code.
        String[] rows = {"е  .", "л  .-..", "ж  ...-", "а  .-"};
        assertEquals(rows.length, melodies.size());
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i], melodies.getString(i));
        }
        phone.select(1);
        // lessonTexts holds the text built for each row; row 1 is filled once it is chosen.
        assertEquals("L L L L L*", ((String[]) Phone.field(melodies, "lessonTexts"))[1]);
        assertEquals(Player.STARTED, ((Player) Phone.field(melodies, "player")).getState());

        // A first pass sets both resumeExercise and lastExercise to 1.
        assertTrue(Phone.text(phone.fire("След.урок")).contains("<Новые символы>"));
        assertEquals(1, GameState.resumeExercise);
        assertEquals(1, GameState.lastExercise);
        assertTrue(phone.fire("Ok") instanceof MainMenu);
    }

    @Test
    public void nextLessonOnAPassedLevelOpensAllExercises() {
        Phone phone = Phone.start();
        // Level 1 is below lastLesson 2, so След.урок opens every exercise and leaves lastExercise
        // at 0.
        GameState.lastLesson = 2;
        GameState.currentLevel = 1;
        phone.menu(1);
        phone.fire("След.урок");
        assertEquals(3, GameState.resumeExercise);
        assertEquals(0, GameState.lastExercise);
    }

    @Test
    public void lockAndDemoNotices() {
        Phone phone = Phone.start();
        // Level 1 is above lastLesson 0, so the lock notice shows, and its Ok goes back to the
        // melody screen rather than the main menu.
        GameState.currentLevel = 1;
        Displayable lock = phone.menu(1);
        assertEquals("Надо вначале пройти предыдущие уроки. ", Phone.text(lock));
        assertTrue(phone.fire("Ok") instanceof MelodyScreen);

        GameState.lastLesson = 3;
        GameState.currentLevel = 3;
        assertTrue(phone.menu(1) instanceof MelodyScreen);
        GameState.lastLesson = 4;
        // Level 3 still plays, while level 4 (shown as lesson 5) gets the demo notice, whose Ok
        // goes to the main menu.
        GameState.currentLevel = 4;
        assertTrue(Phone.text(phone.menu(1)).startsWith("Демо версия работает только до 4 урока"));
        assertTrue(phone.fire("Ok") instanceof MainMenu);
    }
}
