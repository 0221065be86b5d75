/*
 * Main converter screen: on construction it reads the user-defined currencies, then the downloaded
 * rates and update info, merges them into parallel name and rate arrays and builds two pickers, an
 * amount field, a rate field and a result field. All rates are units per 1 EUR, so a cross rate is
 * the target rate over the source rate. Changing either picker recomputes the rate field, and any
 * item change reruns the conversion. Each construction rereads the stores and becomes the instance
 * returned by getInstance, which other screens use to come back here.
 */
package com.drasaria.exchange;

import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

    public class ExchangeForm extends Form implements CommandListener, ItemStateListener {
        private static final Command CMD_EXIT = new Command("Exit", Command.EXIT, 1);
        private static final Command CMD_CONNECT = new Command("Update rates", Command.SCREEN, 1);
        private static final Command CMD_CURRENCY = new Command("My currencies", Command.SCREEN, 2);
        private static final Command CMD_EXCHANGERATES = new Command("Exchange Rates", Command.SCREEN, 3);
        private static final Command CMD_REGISTER = new Command("Register", Command.SCREEN, 4);
        private static final Command CMD_HELP = new Command("Help", Command.SCREEN, 5);
        private static final Command CMD_ABOUT = new Command("About", Command.SCREEN, 6);
        private static final String TITLE_EXCHANGE = "Currencies";
        /**
         * Holds the most recently constructed form; the constructor sets it last.
         */
        private static Displayable instance;
        private Display display;
        private String [] stringCurrency;
        private String [][] stringCurrencyRates;
        private ChoiceGroup startChoiceGroup;
        private ChoiceGroup endChoiceGroup;
        private TextField  startTextField;
        private TextField  endTextField;
        private TextField  resultsTextField;
        /**
         * Set false by recordStoreRatesString when the rates store is empty; the constructor then
         * shows a hint instead of the converter.
         */
        private boolean indConnect = true;

        /**
         * reads the records of
         * <br><code>RecordStoreRates</code> - basic currency rates
         * <br><code>Vector</code> - record store date update in Vector
         * <br><code>String [] </code>stringInfa - record store date update in String
         * <br><code>String [][] </code>stringCurrencyRates - currency rates vs EUR in String
         * <br><code>String [] </code>stringCurrency - only currency
         */
        public void recordStoreRatesString(){
            RecordStoreRates r = RecordStoreRates.getInstance();
            RecordStoreInfa rsi = RecordStoreInfa.getInstance();
            rsi.openRecStore();
            Vector vi = rsi.readRecords();
            stringInfa = new String[vi.size()];
            vi.copyInto(stringInfa);
            rsi.closeRecStore();
            r.openRecStore();
            Vector v = r.readRecords();
            r.closeRecStore();

            // stringNewCurrencyRates must already be filled by recordStoreNewRatesString, so the
            // constructor calls that first; null means the user store was empty.
            if ((v.size() != 0) && (stringNewCurrencyRates != null) ) {
                indConnect = true;
                String [] stringRates = new String[v.size()];
                v.copyInto(stringRates);
                // User currencies get rows after the downloaded ones, so picker indexes 0 to
                // stringRates.length-1 are downloaded codes and the rest are user entries.
                stringCurrencyRates = new String[stringRates.length + stringNewCurrencyRates.length][2];
                stringCurrency = new String[stringRates.length + stringNewCurrencyRates.length];
                for (int i = 0; i < stringRates.length ; i++) {
                    // Each record is "code\nrate": the code is the text before the first newline
                    // and the rate the text after it.
                    stringCurrencyRates[i][0] = stringRates[i].substring(0, stringRates[i].indexOf("\n"));
                    stringCurrency[i] = stringCurrencyRates[i][0];
                    stringCurrencyRates[i][1] = stringRates[i].substring(stringRates[i].indexOf("\n") + 1);
                }
                for (int l = 0; l<stringNewCurrencyRates.length; l++){                                                                                //placeholders for the user's currencies
                   // A user currency whose base code matches no downloaded row keeps an empty name
                   // and rate 1.
                   stringCurrency[l +stringRates.length] = "";
                   stringCurrencyRates[l + stringRates.length][0] = "";
                   stringCurrencyRates[l + stringRates.length][1] = "1";
                }
                if (stringNewCurrencyRates.length>0) {
                    for (int k=0; k<stringNewCurrencyRates.length; k++){
                        for (int j = 0; j < stringRates.length ; j++) {
                            // The base code is searched for anywhere in the whole "code\nrate"
                            // record, and when several rows match, the last one wins.
                            if(stringRates[j].indexOf(stringNewCurrencyRates[k][2])>= 0) {
                                stringCurrency[k + stringRates.length] = stringNewCurrencyRates[k][0];
                                stringCurrencyRates[k + stringRates.length][0] = stringNewCurrencyRates[k][0];
                                // The user rate per EUR is its factor times the base row's rate
                                // per EUR. A factor of 2 on a base of 1.1 gives
                                // 2.2000000000000002, which the next step cuts to 2.2000000.
                                stringCurrencyRates[k + stringRates.length][1] =  decimal(Double.toString(Double.parseDouble(stringNewCurrencyRates[k][1])*Double.parseDouble(stringCurrencyRates[j][1])));
                                if (stringCurrencyRates[k+stringRates.length][1].length()>9){
                                    stringCurrencyRates[k + stringRates.length][1] = stringCurrencyRates[k + stringRates.length][1].substring(0,9);
                                }
                            }
                        }
                    }
                }
            }else if ((v.size() != 0) && (stringNewCurrencyRates == null) ) {
                indConnect = true;
                String [] stringRates = new String[v.size()];
                v.copyInto(stringRates);
                stringCurrencyRates = new String[stringRates.length][2];
                stringCurrency = new String[stringRates.length];
                for (int i = 0; i < stringRates.length ; i++) {
                    stringCurrencyRates[i][0] = stringRates[i].substring(0, stringRates[i].indexOf("\n"));
                    stringCurrency[i] = stringCurrencyRates[i][0];
                    stringCurrencyRates[i][1] = stringRates[i].substring(stringRates[i].indexOf("\n") + 1);
                }
            }else{indConnect = false;}
        }

        /**
         * One row per user currency: name, factor and base code, filled by
         * recordStoreNewRatesString; stays null when that store is empty.
         */
        private String[][] stringNewCurrencyRates;

        /**
         * reads the records of <code>RecordStoreRatesNew </code>
         */
        public void recordStoreNewRatesString(){
            RecordStoreRatesNew r = RecordStoreRatesNew.getInstance();
            r.openRecStore();
            Vector v = r.readRecords();
            r.closeRecStore();
            if (v.size() != 0) {
                String [] stringRates = new String[v.size()];
                v.copyInto(stringRates);
                // Each record holds three newline-separated parts: the first newline ends the name
                // and the second splits the factor from the base code.
                stringNewCurrencyRates = new String[stringRates.length][3];
                String [] stringTemp = new String[stringRates.length];
                for (int i = 0; i < stringRates.length ; i++) {
                    stringNewCurrencyRates[i][0] = stringRates[i].substring(0, stringRates[i].indexOf("\n"));
                    stringTemp[i] = stringRates[i].substring(stringRates[i].indexOf("\n") + 1);
                    stringNewCurrencyRates[i][1] = stringTemp[i].substring(0, (stringTemp[i].indexOf("\n")));
                    stringNewCurrencyRates[i][2] = stringTemp[i].substring((stringTemp[i].indexOf("\n") + 1));
                }
            }
        }


        public ExchangeForm() {
            super(TITLE_EXCHANGE);
            display = Display.getDisplay(Exchange.getInstance());
            // Order matters: the user currencies must be read before the merge in
            // recordStoreRatesString uses them.
            this. recordStoreNewRatesString()  ;
            this. recordStoreRatesString() ;
            if (indConnect) {
                append(" Convert ");
                startChoiceGroup = new ChoiceGroup(null, Choice.POPUP, stringCurrency, null);
                append(startChoiceGroup);

                append(" Amount ");
                startTextField = new TextField(null, null, 10, TextField.DECIMAL);
                // Row 0 is the EUR row written with rate 1 by the download, and both pickers start
                // on index 0, so amount and rate open at 1.
                startTextField.setString(stringCurrencyRates[0][1]);
                append(startTextField);

                append(" Into ");
                endChoiceGroup = new ChoiceGroup(null, Choice.POPUP, stringCurrency, null);
                append(endChoiceGroup);

                append(" Exchange Rate ");
                endTextField = new TextField(null, null, 10, TextField.DECIMAL);
                endTextField.setString(stringCurrencyRates[0][1]);
                append(endTextField);

                resultsTextField = new TextField(" Result ", null, 20, TextField.ANY);
                resultsTextField.setString(MathExchange.convertEURinVal(startTextField.getString(), endTextField.getString()));
                append(resultsTextField);
                setItemStateListener(this);
                // The first info record is shown as the update time; the download stores
                // single-attribute Cube values there.
                if (stringInfa.length > 0) {
                    append(" Last updated " + "\n" + stringInfa[0]);
                }
            }else{
                append("No currency rate loaded. To load the exchange rates press Options - Update");
            }

            addCommand(CMD_EXIT);
            addCommand(CMD_CONNECT);
            // Null when the rates store was empty, in which case only Exit, Update, Register, Help
            // and About are offered.
            if (stringCurrencyRates != null) {
                if (stringCurrencyRates.length > 0) {
                    addCommand(CMD_CURRENCY);
                    addCommand(CMD_EXCHANGERATES);
                }
            }
            addCommand(CMD_REGISTER);
            addCommand(CMD_HELP);
            addCommand(CMD_ABOUT);
            setCommandListener(this);
            display.setCurrent(this);
            // Set last, so ConnectingForm's Back returns to this newest form.
            instance = this;
        }

        public static Displayable getInstance() {
            return instance;
        }

        public void commandAction(Command c,Displayable d) {
            if (c == CMD_CONNECT) {
                // Each press starts a new thread on the same shared Connect object, whose
                // synchronized run lets one update through at a time.
                new Thread(Exchange.getInstance().getConnect()).start();
            }
            if (c == CMD_EXIT) {
                // Unlike the progress screen's Exit, this one ends without calling destroyApp.
                Exchange.getInstance().notifyDestroyed();
            }
            if (c == CMD_CURRENCY) {
                new ListMyRatesForm();
            }
            if (c == CMD_EXCHANGERATES) {
                ExchangeRates.getInstance().refresh();
            }
            if (c == CMD_REGISTER) {
                Register.getInstance().refresh();
            }
            if (c == CMD_HELP) {
                Help.getInstance().refresh();
            }
            if (c == CMD_ABOUT) {
                Aboutus.getInstance().refresh();
            }
        }
        private String startTFStr;
        private String endTFStr;
        private String [] stringInfa;

        /**
         * Both fields are parsed as doubles, and empty or non-numeric text throws
         * NumberFormatException, which itemStateChanged turns into Error. An amount below 1, such
         * as 0.5, or a rate of zero or less also shows Error.
         */
        public void convert(){
        	startTFStr = startTextField.getString();
        	endTFStr = endTextField.getString();
        	double startF = Double.parseDouble(startTFStr);
            double endF = Double.parseDouble(endTFStr);
            if ((startF >=1) && (endF > 0)){
        	    resultsTextField.setString(MathExchange.convertEURinVal(startTFStr, endTFStr));
            }
            else{resultsTextField.setString("Error");}
        }

        /**
         * Picker changes recompute the rate field from the per-EUR rates, while edits to the
         * amount or rate fields fall through to convert alone. With USD at 1.1 and JPY at 160,
         * choosing USD into JPY gives 160 / 1.1, about 145.45, and USD into EUR gives 1 / 1.1,
         * about 0.909, after the 9-character cut.
         */
        public void itemStateChanged(Item i) {
            if (i == startChoiceGroup) {
                if (stringCurrencyRates[endChoiceGroup.getSelectedIndex()][0].equals("EUR")) {
                    float d =  Float.parseFloat(stringCurrencyRates[startChoiceGroup.getSelectedIndex()][1]);
                    d = 1 / d;
                    if(decimal(Float.toString(d)).length()>9) {
                        endTextField.setString(decimal(Float.toString(d)).substring(0, 9));
                    }else {
                        endTextField.setString(decimal(Float.toString(d)));
                    }
                }else {
                    float d =  Float.parseFloat(stringCurrencyRates[startChoiceGroup.getSelectedIndex()][1]);
                    float f = Float.parseFloat(stringCurrencyRates[endChoiceGroup.getSelectedIndex()][1]);
                    d = 1 / d * f;
                    if(decimal(Float.toString(d)).length()>9) {
                        endTextField.setString(decimal(Float.toString(d)).substring(0, 9));
                    }else {
                        endTextField.setString(decimal(Float.toString(d)));
                    }
                }
            }
            if (i == endChoiceGroup) {
                // From EUR, the target's stored per-EUR rate is already the answer, so it is
                // copied without the cut to 9 characters.
                if (stringCurrencyRates[startChoiceGroup.getSelectedIndex()][0].equals("EUR")) {
                    System.out.println(stringCurrencyRates[endChoiceGroup.getSelectedIndex()][1] );
                    endTextField.setString(stringCurrencyRates[endChoiceGroup.getSelectedIndex()][1]);
                }else {
                    float d =  Float.parseFloat(stringCurrencyRates[startChoiceGroup.getSelectedIndex()][1]);
                    float f = Float.parseFloat(stringCurrencyRates[endChoiceGroup.getSelectedIndex()][1]);
                    d = 1 / d * f;
                    if(decimal(Float.toString(d)).length()>9) {
                        endTextField.setString(decimal(Float.toString(d)).substring(0, 9));
                    }else {
                        endTextField.setString(decimal(Float.toString(d)));
                    }
                }
            }

            // Runs after every item change, including the rate just set above, so the result
            // follows the pickers.
            try{ this.convert();        				      
            } catch (NumberFormatException e) {
            	resultsTextField.setString("Error");
            }
        }

        /**
         * Float.toString and Double.toString write numbers below 0.001 or from 10^7 on in
         * scientific notation. This writes them with plain digits, so "6.6666666E-4" becomes
         * "0.00066666666" and the 9-character cut keeps the magnitude.
         */
        private static String decimal(String number) {
            int e = number.indexOf('E');
            if (e < 0) {
                return number;
            }
            // Joins the digit before the point with the digits after it, so it expects one leading
            // digit, as the toString methods write for positive values.
            StringBuffer digits = new StringBuffer(number.substring(0, 1) + number.substring(2, e));
            // The point lands at 1 plus the exponent, counted from the left of the digit run:
            // "1.2345E7" gives digits 12345 and point 8, zeros pad it to 123450000, and the result
            // is 12345000.0.
            int point = 1 + Integer.parseInt(number.substring(e + 1));
            for (; point < 1; point++) {
                digits.insert(0, '0');
            }
            while (digits.length() <= point) {
                digits.append('0');
            }
            return digits.insert(point, '.').toString();
        }
    }
