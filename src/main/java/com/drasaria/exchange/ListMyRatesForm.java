package com.drasaria.exchange;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
* Class ListMyRatesForm, extending class List
* show edit, new or delete records window
*/
public class ListMyRatesForm extends List implements CommandListener  
{	
    //constants
    private static final String RATES_FORM = "My Currencies Rates";

    //commands
    private static final Command CMD_BACK = new Command("Back", Command.BACK, 1);
    /**
     * Edit, New and Delete share priority 2, so the device decides their order in the menu.
     */
    private static final Command CMD_EDIT = new Command("Edit", Command.SCREEN, 2);
    private static final Command CMD_NEW = new Command("New", Command.SCREEN, 2);
    private static final Command CMD_DELETE = new Command("Delete", Command.SCREEN, 2);
    
    //display variable
    private Display display = Display.getDisplay(Exchange.getInstance());

    //variables
	private String[][] stringCurrencyRates;
	
    /**
	*  Method reading data from record store
	*/
   public void recordStoreNewRatesString() { 
        //read rates and currencies infarmation saved
        RecordStoreRatesNew r = RecordStoreRatesNew.getInstance();
        // The store is opened only for this read and is closed again before parsing.
        r.openRecStore();
        Vector v = r.readRecords();
        r.closeRecStore();
        String stringRates[];
        String stringTemp[];
        // With no records stringCurrencyRates stays null, which later hides Edit and Delete.
        if (v.size() != 0)	{
             //if record store exists
        	stringRates = null;
            // This is always true inside the outer check, so stringRates is set before its length
            // is read.
            if (v.size() > 0)
            {
              //saved one kind currencies
             stringRates = new String[v.size()];
             v.copyInto(stringRates);
            }
            stringCurrencyRates = new String[stringRates.length][3];
            stringTemp = new String[stringRates.length]; 
            //split raw data of rate record store to three elements
            //currency name, currency rate, currency into
            for (int i = 0; i < stringRates.length; i++) {
                // Each record holds name, rate and target currency, split on the first two
                // newlines. For example, ABC, 2.5 and EUR joined by newlines give {ABC, 2.5, EUR}.
                // A record with fewer than two newlines makes substring throw.
                stringCurrencyRates[i][0] = 
                   stringRates[i].substring(0, stringRates[i].indexOf("\n"));
                stringTemp[i] = stringRates[i].substring(stringRates[i].indexOf("\n")+1);
                stringCurrencyRates[i][1] = 
                    stringTemp[i].substring(0, stringTemp[i].indexOf("\n"));
                stringCurrencyRates[i][2] = 
                    stringTemp[i].substring(stringTemp[i].indexOf("\n")+1);
            }
        }
    } 
    
	/**
	* ListMyRatesForm constructor
	*/
    public ListMyRatesForm()
    {     
		super(RATES_FORM, List.IMPLICIT);

        recordStoreNewRatesString();
        
        if (stringCurrencyRates != null)
        {
            for (int i = 0; i < stringCurrencyRates.length; i++)
            {
                // Rows read "name in target = rate" and keep the store order, so a list index is a
                // record position.
                append(stringCurrencyRates[i][0] +" in  "+stringCurrencyRates[i][2]
                   +" = "+stringCurrencyRates[i][1], null);
            }
        }
        
        //add command
        addCommand(CMD_NEW);
        // Edit and Delete are offered only when rows exist, so getSelectedIndex has a row for
        // them.
        if (stringCurrencyRates != null)
        {
            addCommand(CMD_EDIT);
            addCommand(CMD_DELETE);
        }
        addCommand(CMD_BACK);

	    //set this command listener
        setCommandListener(this);   

		// The constructor puts itself on screen, so callers only need to create it.
		display.setCurrent(this);
    }

	/**
	* CommandAction method handling user interaction
	*/
    public void commandAction(Command c, Displayable d)
    {
        //choose edit using list
        if (c == List.SELECT_COMMAND)
        {
            new RatesEditForm(getSelectedIndex());
        }
        
        //back present exchange form
        if (c == CMD_BACK)
        {
            new ExchangeForm();
        }
        
        //new calling display new rates form
        if (c == CMD_NEW)
        {
            new RatesNewForm();
        }
        
        //edit calling display edit rates form
        if (c == CMD_EDIT)
        {
            new RatesEditForm(getSelectedIndex());
        }
        
        //delete the record of the selected element
        if (c == CMD_DELETE)
        {
            RecordStoreRatesNew rsrn = RecordStoreRatesNew.getInstance();
            rsrn.openRecStore();
            // The record id is the list index plus one. This holds only while the store's ids run
            // 1..n in list order.
            rsrn.deleteRecord(getSelectedIndex()+1);
            rsrn.closeRecStore();
            
            //and show this form again
            new ListMyRatesForm();
        }        
    } 
}
