/*
 * Lists every downloaded rate as "rate code" under a 1 EUR title: refresh clears the list, rereads
 * the rates store, appends one line per row and shows the single static instance. Back leaves by
 * building a fresh main form.
 */
package com.drasaria.exchange;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

    public class ExchangeRates extends List implements CommandListener {
        public ExchangeRates() {
            super(TITLE,List.IMPLICIT);
            addCommand(cmBack);
            setCommandListener(this);
        }
        private static final String TITLE="1 EUR =";
        private Command cmBack = new Command("Back", Command.BACK, 1);
        private javax.microedition.midlet.MIDlet midlet = Exchange.getInstance();
        private Display display = Display.getDisplay(midlet);
        /**
         * Created when the class loads, so the MIDlet instance must exist by then for the display
         * field.
         */
        private static ExchangeRates instance = new ExchangeRates();
        private String[][] stringCurrencyRates;

        public static ExchangeRates getInstance() {
            return instance;
        }

        public void refresh() {
            deleteAll();
            recordStoreRatesString();
            if (stringCurrencyRates != null) {
                for (int i = 0; i<stringCurrencyRates.length; i++){
                // Row 0 is the EUR row from the download, so the list starts with 1 EUR.
                append(stringCurrencyRates[i][1]+" "+stringCurrencyRates[i][0],null) ;
                }
            }
            display.setCurrent(getInstance());
        }

        public void recordStoreRatesString(){
            RecordStoreRates r = RecordStoreRates.getInstance();
            r.openRecStore();
            Vector v = r.readRecords();
            r.closeRecStore();
            // Each record is split at its first newline into code and rate, the same layout the
            // main form reads.
            if (v.size() != 0) {
                String [] stringRates = new String[v.size()];
                v.copyInto(stringRates);
                stringCurrencyRates = new String[stringRates.length][2];
                for (int i = 0; i < stringRates.length ; i++) {
                    stringCurrencyRates[i][0] = stringRates[i].substring(0, stringRates[i].indexOf("\n"));
                    stringCurrencyRates[i][1] = stringRates[i].substring(stringRates[i].indexOf("\n") + 1);
                }
            }
        }
        public void commandAction(Command c,Displayable d) {
            if (c == cmBack) {
                // Building a new form rereads the stores, so rates fetched in the meantime appear
                // on return.
                new ExchangeForm();
            }
        }


    }
