/*
 * Shows a form with a donation message and a Back command; one shared instance is built when the
 * class loads, and refresh makes that instance the current screen on the Exchange MIDlet's
 * display.
 */
package com.drasaria.exchange;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

/**
 * Register form.
 */
public class Register extends Form implements CommandListener {

    private static final String TITLE = "Register";
    private Command cmBack = new Command("Back", Command.BACK, 1);
    /**
     * Read when each Register is constructed, the static one included, so Exchange's instance must
     * already be set before this class is first used.
     */
    private MIDlet midlet = Exchange.getInstance();
    private Display display = Display.getDisplay(midlet);
    private static Register instance = new Register();

    public static Register getInstance() {
        return instance;
    }

    public void refresh() {
        display.setCurrent(Register.getInstance());
    }

    /** Creates the register form. */
    public Register() {
        super(TITLE);

        // the form message
        append("   Currencies is donateware. \n\n   If you like this application, please donate at www.donations.example . \n\n   Many thanks for your support!");

        // add commands and set listener
        addCommand(cmBack);
        setCommandListener(this);
    }

    public void commandAction(final Command c, final Displayable d) {
        if (c == cmBack) {
            // Back builds a new ExchangeForm; which displayable raised the command is not checked.
            new ExchangeForm();
       }
    }
}
