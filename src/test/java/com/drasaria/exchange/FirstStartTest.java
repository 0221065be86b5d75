/*
 * Checks the main screen with no rates stored and the Help, About and Register screens of its
 * menu. Phone starts the MIDlet once per JVM, so the @Before start only returns the screen shown.
 * Each menu test therefore ends by pressing Back onto the main screen that the next test expects.
 */
package com.drasaria.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import org.junit.Before;
import org.junit.Test;

/** Jobs with no rates stored: the first start and the screens of the main menu. */
public class FirstStartTest {
    private Displayable main;

    @Before
    public void startMidlet() throws Exception {
        main = Phone.start();
    }

    @Test
    public void firstStartShowsMainScreenWithoutRates() {
        assertEquals("Currencies", main.getTitle());
        assertTrue(Phone.text((Form) main).contains(
            "No currency rate loaded. To load the exchange rates press Options - Update"));
        // Labels in the order the screen holds its commands; an added or moved command fails this.
        assertEquals(Arrays.asList("Exit", "Update rates", "Register", "Help", "About"),
            Phone.labels(main));
    }

    @Test
    public void helpShowsTextAndBackReturns() {
        assertMenuScreen("Help", "Help", "Help of Currencies 1.0");
    }

    @Test
    public void aboutShowsVendorAndBackReturns() {
        Form about = assertMenuScreen("About", "About us", "Currencies v. 1.0");
        String text = Phone.text(about);
        assertTrue(text, text.contains("from Northwind Apps") && text.contains("Web:")
            && text.contains("Support:"));
    }

    @Test
    public void registerShowsDonationTextAndBackReturns() {
        assertMenuScreen("Register", "Register", "Currencies is donateware.");
    }

    /**
     * Requires Back to lead to an ExchangeForm and returns the visited form, so a caller can still
     * read its text.
     */
    private Form assertMenuScreen(String command, String title, String text) {
        Form shown = (Form) Phone.press(command);
        assertEquals(title, shown.getTitle());
        assertTrue(Phone.text(shown), Phone.text(shown).contains(text));
        assertTrue(Phone.press("Back") instanceof ExchangeForm);
        return shown;
    }
}
