/*
 * Checks, through Phone, the jobs that need loaded rates on the one MIDlet that all tests in the
 * JVM share: updating and replacing rates, a failed update keeping them, conversion with cut
 * results, the rates list, and own currencies. Each test leaves the MIDlet on some screen, so
 * loadRates backs out to the main screen and loads the rates again. Own currencies stay stored
 * across tests, so assertions look only at the head or tail of lists or at rows a test added
 * itself.
 */
package com.drasaria.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.Test;

/** The jobs on loaded rates: update, convert, the rates list and the user's own currencies. */
public class RatesTest {
    private ExchangeForm main;

    /** Each test starts on a main screen with USD 1.0850, JPY 162.40 and IDR 17000 loaded. */
    @Before
    public void loadRates() throws Exception {
        Phone.start();
        // Backs out of whatever list or form the previous test left shown; a screen with no Back
        // command fails inside press.
        while (!(Phone.screen() instanceof ExchangeForm)) {
            Phone.press("Back");
        }
        // Served again because other tests leave a GBP-only or broken document in the file.
        Phone.serve("2026-12-16", "USD", "1.0850", "JPY", "162.40", "IDR", "17000");
        main = (ExchangeForm) Phone.update();
    }

    @Test
    public void updateLoadsRatesAndNextUpdateReplacesThem() throws Exception {
        // Own currencies that other tests added follow the rates.
        assertEquals(Arrays.asList("EUR", "USD", "JPY"), convertList(main).subList(0, 3));
        assertEquals(convertList(main), Phone.entries(choices(main).get(1)));
        String text = Phone.text(main);
        // Phone.text ends each item with |, so |1| is an item reading exactly 1.
        assertTrue(text, text.contains("|1|") && text.contains(" Result 1.00|")
            && text.contains(" Last updated \n2026-12-16"));
        assertTrue(Phone.labels(main).containsAll(Arrays.asList("My currencies", "Exchange Rates")));

        // USD and JPY must be gone afterwards: an update replaces the stored rates rather than
        // merging.
        Phone.serve("2026-12-17", "GBP", "0.83215");
        ExchangeForm next = (ExchangeForm) Phone.update();
        List<String> entries = convertList(next);
        assertEquals(Arrays.asList("EUR", "GBP"), entries.subList(0, 2));
        assertFalse(entries.contains("USD") || entries.contains("JPY"));
        assertTrue(Phone.text(next).contains("2026-12-17"));
    }

    @Test
    public void updateFailureKeepsStoredRates() throws Exception {
        String port = System.getProperty("http.proxyPort");
        // A port taken and freed at once has no listener, so the connection through the proxy
        // fails and update ends on the failure screen.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            Form failed = (Form) Phone.update();
            assertEquals("Connect European System of Central Banks", failed.getTitle());
            assertTrue(Phone.text(failed).contains("Connecting not successful"));
            assertSame(main, Phone.press("Back"));
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        // A malformed document (a Cube left open) fails before the stores are emptied.
        Phone.serve("2026-12-17", "GBP", "0.83215'>");
        assertTrue(Phone.text((Form) Phone.update()).contains("Connecting not successful"));
        assertSame(main, Phone.press("Back"));
        Phone.press("Exchange Rates");
        // 1 EUR plus USD, JPY and IDR from loadRates, so the broken document stored nothing.
        assertEquals(4, ((javax.microedition.lcdui.List) Phone.screen()).size());
    }

    @Test
    public void convertShowsRateAndCutResult() {
        TextField amount = fields(main).get(0);
        TextField rate = fields(main).get(1);
        TextField result = fields(main).get(2);
        Phone.choose(choices(main).get(0), "USD");
        // 1 / 1.0850 = 0.92165898..., shown as 0.9216589; an amount of 10 then gives 9.216589, cut
        // to 9.21.
        assertEquals("0.9216589", rate.getString());
        Phone.edit(amount, "10");
        assertEquals("9.21", result.getString());
        Phone.choose(choices(main).get(1), "JPY");
        // 162.40 / 1.0850 = 149.67741..., shown as 149.6774; 10 x 149.6774 = 1496.774, cut to
        // 1496.77.
        assertEquals("149.6774", rate.getString());
        assertEquals("1496.77", result.getString());
        Phone.edit(amount, "0.5");
        assertEquals("Error", result.getString());
        Phone.edit(amount, "");
        assertEquals("Error", result.getString());
        // From a rate above 1000 the rate is below 0.001, written with plain digits and cut.
        Phone.edit(amount, "100000");
        Phone.choose(choices(main).get(1), "USD");
        Phone.choose(choices(main).get(0), "IDR");
        // 1.0850 / 17000 = 0.00006382..., shown as 0.0000638; 100000 x 0.0000638 = 6.38.
        assertEquals("0.0000638", rate.getString());
        assertEquals("6.38", result.getString());
        Phone.choose(choices(main).get(1), "EUR");
        Phone.choose(choices(main).get(0), "IDR");
        // 1 / 17000 = 0.00005882..., shown as 0.0000588, giving 5.88.
        assertEquals("0.0000588", rate.getString());
        assertEquals("5.88", result.getString());
    }

    @Test
    public void exchangeRatesListsStoredRates() {
        javax.microedition.lcdui.List rates = (javax.microedition.lcdui.List) Phone.press("Exchange Rates");
        assertEquals("1 EUR =", rates.getTitle());
        // A fixed 1 EUR row comes first; the rates keep the served strings, trailing zeros
        // included.
        assertEquals(Arrays.asList("1 EUR", "1.0850 USD", "162.40 JPY", "17000 IDR"), Phone.entries(rates));
        assertTrue(Phone.press("Back") instanceof ExchangeForm);
    }

    @Test
    public void addOwnCurrencySkipsEmptyAndRepeatedNames() {
        Phone.press("My currencies");
        Form form = (Form) Phone.press("New");
        assertEquals("My Currency", form.getTitle());
        // Save on the untouched form keeps that same form shown.
        assertSame(form, Phone.press("Save"));
        Phone.press("Back");
        List<String> rows = addOwn("USD", "Bonus", "2");
        // A new row goes last, written as the name, in, two spaces, the base and the amount.
        assertEquals("Bonus in  USD = 2", rows.get(rows.size() - 1));

        form = (Form) Phone.press("New");
        Phone.edit(fields(form).get(0), "Bonus");
        Phone.edit(fields(form).get(1), "5");
        assertSame(form, Phone.press("Save"));
        // A repeated name keeps the form shown and makes its last item read Exist; the rows seen
        // after Back are unchanged.
        assertTrue(Phone.text(form).endsWith("Exist|"));
        assertEquals(rows, Phone.entries((javax.microedition.lcdui.List) Phone.press("Back")));
    }

    @Test
    public void editOwnCurrencyOverwritesItsRow() {
        Phone.press("My currencies");
        List<String> rows = addOwn("USD", "Edited", "3");
        javax.microedition.lcdui.List list = (javax.microedition.lcdui.List) Phone.screen();
        // Selecting a row opens its form filled with the stored base, name and amount.
        Form form = (Form) Phone.select(list, rows.indexOf("Edited in  USD = 3"));
        assertEquals("USD", choices(form).get(0).getString(choices(form).get(0).getSelectedIndex()));
        assertEquals("Edited", fields(form).get(0).getString());
        assertEquals("3", fields(form).get(1).getString());
        Phone.choose(choices(form).get(0), "JPY");
        Phone.edit(fields(form).get(1), "4.5");
        rows.set(rows.indexOf("Edited in  USD = 3"), "Edited in  JPY = 4.5");
        // The edited row changes in place, and the other rows keep their order.
        assertEquals(rows, Phone.entries((javax.microedition.lcdui.List) Phone.press("Save")));
    }

    @Test
    public void deleteOwnCurrencyKeepsTheOthersInOrder() {
        Phone.press("My currencies");
        addOwn("EUR", "First", "1");
        addOwn("EUR", "Second", "2");
        List<String> rows = addOwn("EUR", "Third", "3");
        javax.microedition.lcdui.List list = (javax.microedition.lcdui.List) Phone.screen();
        // Delete acts on the selected row, so selecting without firing SELECT_COMMAND is enough
        // and opens no form.
        list.setSelectedIndex(rows.indexOf("Second in  EUR = 2"), true);
        rows.remove("Second in  EUR = 2");
        list = (javax.microedition.lcdui.List) Phone.press("Delete");
        assertEquals(rows, Phone.entries(list));
        // Third now sits one row higher, and selecting it still opens Third's form.
        Form form = (Form) Phone.select(list, rows.indexOf("Third in  EUR = 3"));
        assertEquals("Third", fields(form).get(0).getString());
    }

    @Test
    public void ownCurrencyJoinsTheConverter() {
        Phone.press("My currencies");
        addOwn("USD", "Points", "2");
        main = (ExchangeForm) Phone.press("Back");
        List<String> entries = convertList(main);
        assertEquals(Arrays.asList("EUR", "USD", "JPY"), entries.subList(0, 3));
        assertEquals("Points", entries.get(entries.size() - 1));
        assertEquals(entries, Phone.entries(choices(main).get(1)));
        Phone.choose(choices(main).get(1), "Points");
        // 1.0850 x 2 = 2.17: the USD rate times the amount stored for Points.
        assertEquals("2.17", fields(main).get(1).getString());
    }

    /** New, then Save on the filled form, from the own-currencies list; returns its rows. */
    private static List<String> addOwn(String base, String name, String amount) {
        Form form = (Form) Phone.press("New");
        // The first choice group is the base, and the text fields are the name and then the
        // amount, in form order.
        Phone.choose(choices(form).get(0), base);
        Phone.edit(fields(form).get(0), name);
        Phone.edit(fields(form).get(1), amount);
        return Phone.entries((javax.microedition.lcdui.List) Phone.press("Save"));
    }

    /**
     * The first choice group, the source of each conversion; the second must hold the same
     * entries.
     */
    private static List<String> convertList(Form form) {
        return Phone.entries(choices(form).get(0));
    }

    private static List<ChoiceGroup> choices(Form form) {
        return Phone.items(form, ChoiceGroup.class);
    }

    private static List<TextField> fields(Form form) {
        return Phone.items(form, TextField.class);
    }
}
