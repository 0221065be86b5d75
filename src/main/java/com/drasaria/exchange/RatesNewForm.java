/*
 * Collects a new user-defined currency: a popup of base currency names read from the base rates
 * store, then a name and an amount, laid out as "One <base> Equals" that amount of the named
 * currency. Save acts only when both text fields are non-empty and then reads the user store. A
 * name that is already stored is refused: "Exist" is appended and this form stays. Otherwise a
 * "name\nrate\nbase" record is added, a confirmation is appended and the My Currencies list opens.
 * At most one status line sits at the end of the form at a time, tracked through strStored.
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
* Class RatesNewForm, extending class Form
* write record store new records for new currencies
*/
public class RatesNewForm extends Form implements CommandListener
{	
    //constants
    private static final String TITLE = "My Currency";
    
	//commands
    private static final Command CMD_BACK = new Command("Back", Command.BACK, 1);
    private static final Command CMD_SAVE = new Command("Save", Command.SCREEN, 2);
        
    //variables
	private Display display;
    private String[] stringCurrency;
    private String[][] stringCurrencyRates;
    /**
     * True when the base rates store had records at the last read, false when it was empty.
     */
    private boolean indConnect = true;
    private ChoiceGroup currencyChoiceGroup;
    private TextField currencyTextField;
    private TextField ratesTextField;
	
	/**
	 * Null until a save attempt appends a status text; once set, the form's last item is that
	 * text, which the next save removes first.
	 */
	private String strStored = null;
	
    /**
	*  Method reading data from record store
	*/
    public void recordStoreRatesString()  
    { 
        //read rates and currencies infarmation saved
        RecordStoreRates r = RecordStoreRates.getInstance();
        r.openRecStore();
        Vector v = r.readRecords();
        r.closeRecStore();
        
        if (v.size() != 0)
        {   
        	//exist record store
            indConnect = true;
            String stringRates[] = new String[v.size()];
            v.copyInto(stringRates);

            stringCurrencyRates = new String[stringRates.length][2];
            stringCurrency = new String[stringRates.length];
            
            //split raw data into two elements
            //currency name, currency rate
            for (int i = 0; i < stringRates.length; i++)
            {
                // Splits at the first newline, so "USD\n1.0842" gives name "USD" and rate
                // "1.0842".
                stringCurrencyRates[i][0] = 
                    stringRates[i].substring(0, stringRates[i].indexOf("\n"));
                stringCurrency[i] = stringCurrencyRates[i][0]; 
                stringCurrencyRates[i][1] = 
                    stringRates[i].substring(stringRates[i].indexOf("\n")+1);           
            }
        }
        else
        {
            indConnect = false;
        }
    }   
  
	/**
	* RatesNewForm constructor
	*/ 
    public RatesNewForm()      
    {
    	//Form constructor, add form name
    	super(TITLE);

    	//for work with display
        display = Display.getDisplay(Exchange.getInstance());
        
        //read rate record store
        recordStoreRatesString();  
        
        currencyChoiceGroup = new ChoiceGroup(null, ChoiceGroup.POPUP, stringCurrency, null);
        // Form.append(String) wraps the label in a StringItem, so it shows as plain text between
        // the popup and the fields.
        append("One");
        append(currencyChoiceGroup);
        append("Equals");
        currencyTextField = new TextField("Currency name", null, 10, TextField.ANY);
        append(currencyTextField);
        ratesTextField = new TextField("Currency amount", null, 10, TextField.DECIMAL);               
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
        //back command call my currencies list
        if (c == CMD_BACK)
        {
            new ListMyRatesForm();
        }
        
        //save command, save raw data into record store
        if (c == CMD_SAVE && (!currencyTextField.getString().equals("") && 
            !ratesTextField.getString().equals("")))
        {
            if ( strStored != null)
            {
                // Removes the previous status so the new one replaces it rather than stacking.
                delete(size()-1);
            }
           
            RecordStoreRatesNew rsrn = RecordStoreRatesNew.getInstance();
            rsrn.openRecStore();
            
            Vector vrn = rsrn.readRecords(); 
            String stringRTemp[] = new String[vrn.size()];
            vrn.copyInto(stringRTemp);
            
            //check whether the currency name is already stored
            boolean stored = false;
            if (stringRTemp.length > 0)
            {
                for (int i = 0; i < stringRTemp.length; i++ )
                {
                    // Compares the exact, case-sensitive text before each record's first newline
                    // with the typed name.
                    if ((stringRTemp[i].substring(0, stringRTemp[i].indexOf("\n")))
                    .equals(currencyTextField.getString()))
                    {
                        stored = true;
                    }
                }
            }
            // On an empty store stored stays false, so either operand lets the add run.
            if (stringRTemp.length <= 0 | !stored)
            {           
             rsrn.addRecord(currencyTextField.getString() + "\n" +
                ratesTextField.getString() + "\n" +
                currencyChoiceGroup.getString(currencyChoiceGroup.getSelectedIndex()));
            
             strStored = "Information is stored";
             append(strStored); 
             rsrn.closeRecStore();
             // The list constructor calls setCurrent on itself, so it replaces this form right
             // after the confirmation is appended.
             display.setCurrent(this);
             
             new ListMyRatesForm();
            }
            else
            {
            	strStored = "Exist";
            	append(strStored);
                rsrn.closeRecStore();
                // The store is closed and this form stays shown, so the name can be changed and
                // saved again.
                display.setCurrent(this);
            }
        } 
    }	
}
