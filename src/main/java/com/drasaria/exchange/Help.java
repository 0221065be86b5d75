/*
 * Builds a read-only help screen once and shows it on demand. The single shared instance is
 * created in the static initializer, and the instance fields take their Display from
 * Exchange.getInstance(), so that call must already return the running MIDlet before this class is
 * first used. Callers reach the screen through getInstance() and refresh(). The constructor fills
 * the form with styled text items, attaches one Back command and makes the form its own listener,
 * whose only action builds an ExchangeForm.
 */
package com.drasaria.exchange;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;

/**
* Class Help, extending class Form
* show help
*/
public class Help extends Form implements CommandListener
{
    //constants
    private static final String TITLE = "Help";
    
    //commands
    private Command cmBack = new Command("Back", Command.BACK, 1);
	
	//midlet link to get instance
	private MIDlet midlet = Exchange.getInstance();
	
	//display variable
    private Display display = Display.getDisplay(midlet);
    
    //singleton help instance
    private static Help instance = new Help();
    
    //method returning singleton instance
	public static Help getInstance() {
        // Always returns the object made when the class was initialized and never a fresh one, so
        // the filled form is reused on every visit.
        return instance;     
    }
    
    //set help window to current
    public void refresh() {
        // Shows the shared instance rather than this, so calling refresh on a separately
        // constructed Help still displays the static one.
        display.setCurrent(getInstance());
    }

    /**
	* Help constructor
	*/
    public Help()
    { 
    	// Items appear in append order, so the sequence of appends below is the on-screen reading
    	// order from top to bottom.
    	super(TITLE);
    	
    	// Reused holder: each assignment inside an append call keeps a reference to the item just
    	// added, so its font can be set on the next line.
    	StringItem tempStringItem;
    
    	// The top heading uses large bold; section titles below use medium bold and body
    	// paragraphs small bold, all in the system face.
    	append(tempStringItem = new StringItem(null, "Help of Currencies 1.0 \n"));
    	tempStringItem.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE)); 
    	// Each standalone newline item acts as a blank-line spacer between blocks and keeps the
    	// default font.
    	append(new StringItem(null, "\n"));

    	// Every section repeats this pattern: a medium bold title, then a spacer, then one or more
    	// small bold paragraphs, each followed by a spacer.
    	append(tempStringItem = new StringItem(null, "General Information  \n"));
    	tempStringItem.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM)); 
    	append(new StringItem(null, "\n"));
    	
    	// The string literals are joined with + into one text, so the whole paragraph wraps inside
    	// a single StringItem.
    	append(tempStringItem = new StringItem(null, 
    	"Currencies application is a currency converter for your mobile. "
    	+ "Application updates currencies exchange rates from Central European Bank in real time, keeping you always up to date with exchange rates. "
        + "There is unlimited amount of currencies that you may convert with Currencies application. \n"));    	
    	// Setting the font after append still takes effect, because the form holds this same item
    	// object.
    	tempStringItem.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
    	append(new StringItem(null, "\n"));
    	
    	append(tempStringItem = new StringItem(null, 
    	"Attention. In order to use Currencies application your mobile must have GPRS connection allowed and tuned. \n"));    	
    	tempStringItem.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
    	append(new StringItem(null, "\n"));

    	append(tempStringItem = new StringItem(null, "Application first start \n"));
    	tempStringItem.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM)); 
    	append(new StringItem(null, "\n"));
    	
    	append(tempStringItem = new StringItem(null, 
    	"At the application first start there is no data saved yet. "
    	+ "In order to start downloading your currencies exchange rates please go to Options \u2013 Update Rates.\n"));    	
    	tempStringItem.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
    	append(new StringItem(null, "\n"));
    	
    	append(tempStringItem = new StringItem(null, 
    	"After that you will get access to all currencies exchange rates and be able to use the currency converter with saved currencies. \n"));    	
    	tempStringItem.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
    	append(new StringItem(null, "\n"));

    	append(tempStringItem = new StringItem(null, "Application in action \n"));
    	tempStringItem.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM)); 
    	append(new StringItem(null, "\n"));
    	
    	append(tempStringItem = new StringItem(null, 
    	"Currencies application uses two types of currencies: the predefined currencies which exchange rates are downloaded from the Central bank and your own currencies which rates you can freely define in My Currencies option. "
    	+ "In this way you can exchange any currency with any rate, also with your own one. \n"));    	
    	tempStringItem.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
    	append(new StringItem(null, "\n"));
    	
    	append(tempStringItem = new StringItem(null, 
    	"After you download the exchange rates you can exchange currencies. In the main window you should enter the amount and the currencies from which and to which you want to exchange. "
        + "The currencies names from My Currencies are situated at the end of the currencies list and are added to this list automatically. \n"));    	
    	tempStringItem.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
    	append(new StringItem(null, "\n"));
    	
    	append(tempStringItem = new StringItem(null, "Exchange Rates \n"));
    	tempStringItem.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM)); 
    	append(new StringItem(null, "\n"));
    	
    	append(tempStringItem = new StringItem(null, "You can view the last updated exchange rates in Exchange Rates menu. \n"));
    	tempStringItem.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
    	append(new StringItem(null, "\n"));
    	
    	append(tempStringItem = new StringItem(null, "My Currencies \n"));
    	tempStringItem.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM)); 
    	append(new StringItem(null, "\n"));
    	
    	append(tempStringItem = new StringItem(null, 
    	"You should enter your own currencies in the My Currencies menu. There you will be able to define the exchange rate of your currency to one of the main currencies and to save it. \n"));    	
    	tempStringItem.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
    	append(new StringItem(null, "\n"));
    	
    	append(tempStringItem = new StringItem(null, "Update Rates \n"));
    	tempStringItem.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM)); 
    	append(new StringItem(null, "\n"));
    	
    	append(tempStringItem = new StringItem(null, 
    	"You may update the exchange rates as often as you want. In order to do it please go to Options \u2013 Update Rates. \n"));    	
    	tempStringItem.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
    	append(new StringItem(null, "\n"));
    	
    	append(tempStringItem = new StringItem(null, "Info and Support  \n"));
    	tempStringItem.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM)); 
    	append(new StringItem(null, "\n"));
    	
    	append(tempStringItem = new StringItem(null, 
    	"More info about Currencies and other products you can obtain at www.appmaker.example  \n"));    	
    	tempStringItem.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
    	append(new StringItem(null, "\n"));
    	
    	append(tempStringItem = new StringItem(null,
    	"If you have any questions or comments please contact us at support@appmaker.example  \n"));    	
    	// The last paragraph gets no trailing spacer, so the form ends on this item.
    	tempStringItem.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
    
    	//add command
    	addCommand(cmBack);

    	//set this command listener
    	setCommandListener(this); 
    }
    
    /**
	* CommandAction method handling user interaction
	*/
    public void commandAction(Command c, Displayable d)
    {
    	// Reference comparison works because cmBack is the very Command object added in the
    	// constructor, which is the only command this form registers.
    	if (c == cmBack)
    	{
        	// A new ExchangeForm is built on each Back; this method makes no setCurrent call of
        	// its own.
        	new ExchangeForm();
    	}
    } 
}
