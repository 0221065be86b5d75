/*
 * Progress screen for a rate download: it makes itself current on construction, and Connect later
 * calls goodConnect or badConnect on the same form to report the result. Back only appears after
 * one of those calls and returns to the last built main form, while Exit ends the MIDlet at any
 * stage.
 */
package com.drasaria.exchange;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

    /**
     * the connecting form class
     */
    public class ConnectingForm extends Form  implements CommandListener{

        /**
         * constructor
         * shows the waiting message and the exit command
         */
        public ConnectingForm() {
            super(TITLE_CONNECTINGFORM);
            messageLabel = "Connecting...\nPlease wait.";
            append(messageLabel);
            setCommandListener(this);
            addCommand(CMD_EXIT);
            // Shown at once, so the wait message is visible while the download thread blocks on
            // the network.
            theParentDisplay.setCurrent(this);
        }

        public void    goodConnect() {
            addCommand(CMD_BACK);
            theParentDisplay.setCurrent(this);
        }
        public void    badConnect() {
            // Appended below the wait text rather than replacing it, so the screen keeps both
            // lines.
            messageLabel  = "\nConnecting not successful \nPlease make an attempt once again.";
            append(messageLabel);
            addCommand(CMD_BACK);
            theParentDisplay.setCurrent(this);
        }

        /**
         * commands handler
         */
        public void commandAction(Command c, Displayable displayable) {
            if (c == CMD_EXIT) {
                try {
                    // destroyApp is called with false before notifyDestroyed, since
                    // notifyDestroyed does not call it itself.
                    Exchange.getInstance().destroyApp(false);
                } catch (javax.microedition.midlet.MIDletStateChangeException e) {
                    e.printStackTrace();
                }
                Exchange.getInstance().notifyDestroyed();
            } else if (c == CMD_BACK) {
                theParentDisplay.setCurrent(ExchangeForm.getInstance());
            }
        }
        /**
         * the title for this Form
         */
        private static final String TITLE_CONNECTINGFORM= "Connect European System of Central Banks";
        private Display theParentDisplay = Display.getDisplay(Exchange.getInstance());
        private String messageLabel;
        private static final Command CMD_BACK = new Command("Back", Command.SCREEN, 2);
        private static final Command CMD_EXIT = new Command("Exit", Command.EXIT, 1);
    }
