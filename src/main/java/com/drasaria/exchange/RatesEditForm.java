/*
 * Shows and saves edits to one user-defined currency entry, picked by its zero-based position in
 * the user currency store. The constructor reads two stores in turn. The base rates store, whose
 * records are "name\nrate", supplies the popup of base currency names. The user store, whose
 * records are "name\nrate\nbase", prefills the name, the rate and the selected base. Save writes
 * the three fields back as one newline-joined record at id position+1 and then rebuilds the My
 * Currencies list. Both readers must run before the form items are built, since the popup and
 * fields read their arrays.
 */
package com.drasaria.exchange;

import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
* Class RatesEditForm, extending class Form,
* edit record store records for new currencies 
*/
public class RatesEditForm extends Form	implements CommandListener 
{
    //constants
    private static final String TITLE = "My Currency";

	//commands
    private static final Command CMD_BACK = new Command("Back", Command.BACK, 1);
    private static final Command CMD_SAVE = new Command("Save", Command.SCREEN, 1);
    
    //variables
    private Display display;
    
    /**
     * Base currency names in store order; they become the popup entries, so popup index i matches
     * row i of stringCurrencyRates.
     */
    private String[] stringCurrency;
    /**
     * Rows of [name, rate] from the base rates store; stays null when that store holds no records.
     */
    private String[][] stringCurrencyRates;
    /**
     * Rows of [name, rate, base name] from the user store, in the same order as the My Currencies
     * list.
     */
    private String[][] stringNewCurrencyRates;
    private ChoiceGroup currencyChoiceGroup;
    
    private TextField currencyTextField;
    private TextField ratesTextField;
    
    /**
     * Zero-based row being edited; adding one gives the record id to overwrite.
     */
    private int currency;
    
    /**
    *  Method reading data from record store
    */
    public void recordStoreRatesString()
    { 
        //read rates and currencies infarmation saved
        RecordStoreRates r = RecordStoreRates.getInstance();
        // Open, read all, then close; the Vector keeps the record strings, so the store need not
        // stay open while parsing.
        r.openRecStore();
        Vector v = r.readRecords();
        r.closeRecStore();
        String stringRates[];
        if (v.size() != 0)
        {
            //if record store exists
            stringRates = new String[v.size()];
            v.copyInto(stringRates);

            stringCurrencyRates = new String[stringRates.length][2];
            stringCurrency = new String[stringRates.length];
            //split raw data of rate record store to two elements
            //currency name, currency rate
            for (int i = 0; i < stringRates.length; i++)
            {
                // Splits at the first newline: "USD\n1.0842" gives name "USD" and rate "1.0842",
                // and any later newline stays in the rate part.
                stringCurrencyRates[i][0] = 
                    stringRates[i].substring(0, stringRates[i].indexOf("\n"));
                stringCurrency[i] = stringCurrencyRates[i][0];
                stringCurrencyRates[i][1] = 
                    stringRates[i].substring(stringRates[i].indexOf("\n")+1);           
            }
        }
    } 
    
    public void recordStoreNewRatesString()
    { 
        //read rates and currencies infarmation saved
        RecordStoreRatesNew r = RecordStoreRatesNew.getInstance();
        r.openRecStore();
        Vector v = r.readRecords();
        r.closeRecStore();
        String stringRates[];
        String stringTemp[];
        if (v.size() != 0)
        {
            //if record store exists
            stringRates = null;
            if (v.size() > 0)
            {
            	//exist one kind rates
                stringRates = new String[v.size()];
                v.copyInto(stringRates);
            }
            stringNewCurrencyRates = new String[stringRates.length][3];
            stringTemp  = new String[stringRates.length]; 
            for (int i = 0; i < stringRates.length; i++)
            {
                // Two splits give three parts: "ABC\n2.5\nUSD" yields name "ABC", rate "2.5" and
                // base "USD".
                stringNewCurrencyRates[i][0] = 
                    stringRates[i].substring(0, stringRates[i].indexOf("\n"));
                stringTemp[i] = stringRates[i].substring(stringRates[i].indexOf("\n")+1);
                stringNewCurrencyRates[i][1] = 
                    stringTemp[i].substring(0, stringTemp[i].indexOf("\n"));
                stringNewCurrencyRates[i][2] = 
                    stringTemp[i].substring(stringTemp[i].indexOf("\n")+1); 
            }
        }
    } 

	/**
	* RatesEditForm constructor
	*/
    public RatesEditForm(int currency)      
    {
        super(TITLE);
        
        this.currency = currency;
        //for work with display
        display = Display.getDisplay(Exchange.getInstance());
        
        recordStoreRatesString();
        recordStoreNewRatesString();
        
        currencyChoiceGroup = new ChoiceGroup(null, ChoiceGroup.POPUP, stringCurrency, null);
        
        int ind = 0;
        for (int i = 0; i < stringCurrencyRates.length; i++)
        {
        	// Looks up the saved base name among the popup names. If several rows match, the last
        	// one wins; with no match ind stays 0, so the first base currency is preselected.
        	if (stringCurrencyRates[i][0].equals(stringNewCurrencyRates[currency][2]))
        	{
        		ind = i;
        	}
        }
        
        currencyChoiceGroup.setSelectedIndex(ind, true);
        
        append(currencyChoiceGroup);        
        append("into");
        // Fields hold at most 10 characters, the same limit RatesNewForm uses when the entry is
        // first typed.
        currencyTextField = new TextField("Currency", null, 10, TextField.ANY);
        currencyTextField.setString(stringNewCurrencyRates[currency][0]);
        append(currencyTextField);
        ratesTextField = new TextField("Rate", null, 10, TextField.DECIMAL); 
        ratesTextField.setString(stringNewCurrencyRates[currency][1]);              
        append(ratesTextField);

        //commands
        addCommand(CMD_SAVE);
        addCommand(CMD_BACK);

	    //set this command listener
        setCommandListener(this);       
        
        //set current
        display.setCurrent(this);
    }    
    
    /**
	* CommandAction method handling user interaction
	*/
    public void commandAction(Command c, Displayable d)
    {
        //back command, to call my currencies list
        if (c == CMD_BACK)
        {
            new ListMyRatesForm();
        }
        
        //save command, to save edited values into the record of the same index
        if (c == CMD_SAVE)
        {
            RecordStoreRatesNew rsrn = RecordStoreRatesNew.getInstance();
            rsrn.openRecStore();

            // Record ids start at 1 while list rows start at 0, hence currency+1. The base name
            // comes from the popup's current choice, so a changed base is stored too; field text
            // is saved as typed, with no empty check here.
            rsrn.editRecord(currency+1, currencyTextField.getString() + "\n" +
                ratesTextField.getString() + "\n" +
                currencyChoiceGroup.getString(currencyChoiceGroup.getSelectedIndex()));
            
            rsrn.closeRecStore();
            
            // A new list reads the store again, so the edited entry shows its new text.
            new ListMyRatesForm();            
        } 
    }	
}
