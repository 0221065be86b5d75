/*
 * MIDlet entry point: the constructor publishes the running instance for the other screens, and
 * the first startApp creates the shared Connect, opens and closes each of the three record stores
 * once, then shows the main form. A later startApp after a pause does nothing, so the current
 * screen stays.
 */
package com.drasaria.exchange;

import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

    public class Exchange extends MIDlet {
        public Exchange(){
            super();
            // Must be set before any screen class loads, because their static and field
            // initializers call getInstance to reach the display.
            Exchange.instance =this;
        }

        private static Exchange instance;
        private boolean firstTime = true;
        private Connect connect;

        static public Exchange getInstance(){
            return instance;
        }

        public Connect getConnect(){
            return this.connect;
        }

        protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {

        }

        protected void pauseApp() {
        }

        protected void startApp() throws MIDletStateChangeException {
            if (firstTime) {
                connect = new Connect();
                RecordStoreInfa recordStoreInfa = new RecordStoreInfa();
                recordStoreInfa.openRecStore();
                recordStoreInfa.closeRecStore();
                RecordStoreRates recordStoreRates = new RecordStoreRates();
                recordStoreRates.openRecStore();
                recordStoreRates.closeRecStore();
                RecordStoreRatesNew recordStoreRatesNew = new RecordStoreRatesNew();
                recordStoreRatesNew.openRecStore();
                recordStoreRatesNew.closeRecStore();
                new ExchangeForm();
                firstTime = false;
            }
        }

    }
