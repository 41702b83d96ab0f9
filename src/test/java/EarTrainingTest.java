/*
 * Drives the quiz screens of exercises 2 and 3 through Phone and checks how they grade answers. A
 * wrong choice shows an error form that can replay the melody. A round with a mistake keeps the
 * exercise, and a clean round raises GameState.resumeExercise and lastExercise. Each test calls
 * Phone.start(), which loads GameState from an empty in-memory store, so progress exists only
 * where a test sets it by hand.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.media.Player;

import org.junit.Test;

public class EarTrainingTest {

    @Test
    public void quizGradesTheAnswersAndACleanRoundOpensTheNextExercise() {
        Phone phone = Phone.start();
        // The melody screen's След.урок followed by Ok sets resumeExercise to 1, which is what
        // unlocks menu item 2.
        phone.menu(1);
        phone.fire("След.урок");
        phone.fire("Ok");
        EarTrainingScreen quiz = (EarTrainingScreen) phone.menu(2);
        // Lesson and exercise are numbered from one: currentLevel 0 with exercise index 1 gives
        // "1.2".
        assertEquals("Тестирование: 1.2", quiz.getTitle());
        assertEquals(4, quiz.size());
        assertEquals("а  .-", quiz.getString(3));
        phone.fire("Старт/РеСтарт");
        assertEquals(Player.STARTED, ((Player) Phone.field(quiz, "player")).getState());

        // correctIndex is the row of the symbol now playing, so row (asked + 1) % 4 is always a
        // wrong answer among the four rows.
        int asked = (Integer) Phone.field(quiz, "correctIndex");
        Form error = (Form) phone.select((asked + 1) % 4);
        assertEquals("Ошибка", error.getTitle());
        // The error form's second item repeats the row that was asked.
        assertEquals("Cимвол и мелодия: \n" + quiz.getString(asked), ((StringItem) error.get(1)).getText());
        // Повтор replays the melody and leaves the error form on screen.
        assertSame(error, phone.fire("Повтор"));
        assertEquals(Player.STARTED, ((Player) Phone.field(quiz, "player")).getState());
        assertSame(quiz, phone.fire("Ok"));
        // One wrong choice plus 11 right ones make the 12 answers of a round, and the single error
        // keeps resumeExercise at 1.
        Displayable result = answerAll(phone, quiz, 11);
        assertEquals(" Сделано ошибок: 1, повторите упражнение.", Phone.text(result));
        assertEquals(1, GameState.resumeExercise);
        assertSame(quiz, phone.fire("Ok"));

        phone.fire("Старт/РеСтарт");
        // After a restart, 12 right answers make a clean round, which moves both counters on to
        // exercise 2.
        result = answerAll(phone, quiz, 12);
        assertTrue(Phone.text(result).startsWith("Упражнение закончено без ошибок"));
        assertTrue(Phone.text(result).endsWith("<Все символы>"));
        assertEquals(2, GameState.resumeExercise);
        assertEquals(2, GameState.lastExercise);
        assertTrue(phone.fire("Ok") instanceof MainMenu);
    }

    @Test
    public void eachExerciseIsLockedUntilThePreviousOneIsDone() {
        Phone phone = Phone.start();
        assertEquals("Надо вначале пройти предыдущие уроки. ", Phone.text(phone.menu(2)));
        assertTrue(phone.fire("Ok") instanceof MainMenu);
        // Raising resumeExercise by hand opens exercise 2 but not exercise 3.
        GameState.resumeExercise = 1;
        assertTrue(phone.menu(2) instanceof EarTrainingScreen);
        assertEquals("Надо вначале пройти предыдущие уроки. ", Phone.text(phone.menu(3)));
    }

    @Test
    public void allSymbolsOpensTheGroupsAndAPassedLessonStaysOpen() {
        Phone phone = Phone.start();
        GameState.resumeExercise = 2;
        EarTrainingScreen quiz = (EarTrainingScreen) phone.menu(3);
        // Here no start command is fired, so the first pick is not graded and the round of 12
        // follows.
        phone.select(0); // the first choice only starts the round
        assertSame(quiz, phone.current());
        assertTrue(Phone.text(answerAll(phone, quiz, 12)).endsWith("Группы для записи"));
        assertEquals(3, GameState.resumeExercise);
        assertEquals(3, GameState.lastExercise);
        phone.fire("Ok");

        // Level 0 now lies below lastLesson 1, so a clean round opens all exercises
        // (resumeExercise 3) and lastExercise stays at the 0 set here.
        GameState.lastLesson = 1;
        GameState.resumeExercise = 1;
        GameState.lastExercise = 0;
        phone.menu(2);
        phone.fire("Старт/РеСтарт");
        answerAll(phone, (EarTrainingScreen) phone.current(), 12);
        assertEquals(3, GameState.resumeExercise);
        assertEquals(0, GameState.lastExercise);
    }

    /** Chooses the asked symbol count times and returns the screen shown last. */
    private static Displayable answerAll(Phone phone, EarTrainingScreen quiz, int count) {
        Displayable d = null;
        for (int i = 0; i < count; i++) {
            // correctIndex is read again before each pick because every question changes it.
            d = phone.select((Integer) Phone.field(quiz, "correctIndex"));
        }
        return d;
    }
}
