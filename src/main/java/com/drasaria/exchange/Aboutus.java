/*
 * Builds a single About screen holding three text items and a Back command; refresh shows it and
 * Back leaves by building a fresh main form. The instance is created when the class loads, so the
 * MIDlet must already be constructed for the display field to resolve.
 */
package com.drasaria.exchange;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

    public class Aboutus extends Form implements CommandListener {
        public Aboutus() {
            super(TITLE);
            StringItem tempStringItem;
            append(tempStringItem = new StringItem(null, "   Currencies v. 1.0 \n"));
            // Only the first item gets the large bold system font, and the rest of the text keeps
            // the default.
            tempStringItem.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
            append(new StringItem(null, "\n"));
            append("from Northwind Apps \n\n   Web:\nwww.northwind.example \n\n   Support:\nsupport@northwind.example");
            addCommand(cmBack);
            setCommandListener(this);
        }

        private static final String TITLE="About us";
        private Command cmBack = new Command("Back", Command.BACK, 1);
        private javax.microedition.midlet.MIDlet midlet = Exchange.getInstance();
        private Display display = Display.getDisplay(midlet);
        private static Aboutus instance = new Aboutus();

        public static Aboutus getInstance() {
            return instance;
        }

        public void refresh() {
            display.setCurrent(getInstance());
        }

        public void commandAction(Command c,Displayable d) {
            if (c == cmBack) {
                // Back builds a new ExchangeForm, which rereads the stores and makes itself
                // current, rather than returning to an earlier screen.
                new ExchangeForm();
            }
        }
    }
