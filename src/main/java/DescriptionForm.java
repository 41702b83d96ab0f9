/*
 * Shows a fixed block of description text on a form that makes itself the current screen as soon
 * as it is constructed, so creating it is all a caller has to do. Its only command returns the
 * display to the screen passed in.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

/**
 * Screen that displays an information notice.
 */
public final class DescriptionForm extends Form implements CommandListener
{

    private Displayable previousDisplayable;
    
    private Display display;

    /**
     * The command is of type BACK. `commandAction` compares it by reference, so only this instance
     * restores the previous screen.
     */
    private Command okCommand = new Command("Ok", Command.BACK, 1);

    /**
     * Creates a new screen with the program description.
     */
    public DescriptionForm(MIDlet midlet, Displayable previousDisplayable)
    {
    	super("Описание");

        this.previousDisplayable = previousDisplayable;
        // The Display comes from the MIDlet, and the same object is used both to show this form
        // and later to restore the previous screen.
        this.display = Display.getDisplay(midlet);
        append("Программа \n"+"\"Morse from Kirov\" предназначена для обучения приёму на слух азбуки Морзе. " +
        		"Написана по мотивам очень удобной программы APAK для PC.\n");
        append("Начинайте выполнять упражнения с первого пункта главного меню: <Мелодии символов>. " +
        		"Далее следуйте указаниям подсказок и описаниям каждого урока: <Помощь> в меню каждого конкретного урока. " +
        		"Программа требует регистрации, подробнее читайте на страничке  www.morse-lessons.example\\kmorse.html \n"+" По всем вопросам пишите author@morse-lessons.example \n");
        
        append("Автор: Иван Смирнов г.Киров 21.02.2009г");

        addCommand(okCommand);
        setCommandListener(this);
        // Making the form current inside the constructor means a caller that also calls
        // `setCurrent` on it gains nothing.
        display.setCurrent(this);
    }

    /*
     * see javax.microedition.lcdui.CommandListener#commandAction(Command,
     * Displayable)
     */
    public final void commandAction(Command command, Displayable displayable)
    {
        // Any command other than Ok is ignored and leaves this form on screen.
        if (command == okCommand)
        {
            this.display.setCurrent(previousDisplayable);
        }
    }
}
