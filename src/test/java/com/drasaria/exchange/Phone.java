package com.drasaria.exchange;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import stubs.RatesServer;

/**
 * Drives the MIDlet as a user would: started once in this JVM by MicroEmulator's headless host,
 * then menu commands and edits on the screen shown. Update rates goes through the JVM's proxy
 * setting to the rates stand-in from stubs/, which serves the file that serve() writes.
 */
final class Phone {
    private static final String RATES = "<?xml version='1.0' encoding='UTF-8'?>\n"
        + "<gesmes:Envelope xmlns:gesmes='http://www.gesmes.org/xml/2002-08-01'"
        + " xmlns='http://www.ecb.int/vocabulary/2002-08-01/eurofxref'>\n"
        + "<gesmes:subject>Reference rates</gesmes:subject>\n"
        + "<gesmes:Sender><gesmes:name>European Central Bank</gesmes:name></gesmes:Sender>\n"
        + "<Cube><Cube time='%s'>%s</Cube></Cube>\n</gesmes:Envelope>\n";

    private static RatesServer server;
    private static Path file;

    private Phone() {
    }

    /** Starts the rates stand-in and the MIDlet, once a JVM; returns the screen shown. */
    static synchronized Displayable start() throws IOException {
        if (server == null) {
            file = Files.createTempFile("rates", ".xml");
            serve("2026-12-16", "USD", "1.0850", "JPY", "162.40");
            server = new RatesServer(0, file);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
                Exchange.class.getName()});
            until(() -> screen() instanceof ExchangeForm);
        }
        return screen();
    }

    /** Serves a rates document of that date with the given code and rate pairs from now on. */
    static void serve(String date, String... codesAndRates) throws IOException {
        StringBuilder cubes = new StringBuilder();
        for (int i = 0; i < codesAndRates.length; i += 2) {
            cubes.append("<Cube currency='").append(codesAndRates[i]).append("' rate='")
                .append(codesAndRates[i + 1]).append("'/>");
        }
        Files.write(file, String.format(RATES, date, cubes).getBytes(StandardCharsets.UTF_8));
    }

    /** Whether the host still runs the MIDlet. */
    static boolean running() {
        return MIDletBridge.getMIDletContext(Exchange.getInstance()) != null;
    }

    /** The screen shown, or null once the MIDlet has ended. */
    static Displayable screen() {
        return !running() ? null : Display.getDisplay(Exchange.getInstance()).getCurrent();
    }

    /** Fires the menu command with that label on the current screen, as the soft keys do. */
    static Displayable press(String label) {
        Displayable shown = screen();
        for (Command command : commands(shown)) {
            if (command.getLabel().equals(label)) {
                return fire(command, shown);
            }
        }
        fail("no command " + label + " on " + shown.getTitle() + ", only " + labels(shown));
        return null;
    }

    /** Selects the row of an implicit list. */
    static Displayable select(javax.microedition.lcdui.List list, int row) {
        list.setSelectedIndex(row, true);
        return fire(javax.microedition.lcdui.List.SELECT_COMMAND, list);
    }

    /** Update rates from the main screen; returns the screen that the connection ends on. */
    static Displayable update() {
        Displayable before = screen();
        press("Update rates");
        return until(() -> screen() != before && (screen() instanceof ExchangeForm
            || screen() instanceof ConnectingForm && labels(screen()).contains("Back")
            && text((Form) screen()).contains("Connecting not successful")));
    }

    static void edit(TextField field, String text) {
        field.setString(text);
        field.notifyStateChanged();
        settle();
    }

    static void choose(ChoiceGroup group, String entry) {
        for (int i = 0; i < group.size(); i++) {
            if (group.getString(i).equals(entry)) {
                group.setSelectedIndex(i, true);
                group.notifyStateChanged();
                settle();
                return;
            }
        }
        fail("no entry " + entry + " in " + entries(group));
    }

    static List<String> labels(Displayable shown) {
        List<String> labels = new ArrayList<>();
        for (Command command : commands(shown)) {
            labels.add(command.getLabel());
        }
        return labels;
    }

    /** The form's text as a reader sees it: labels, strings and field contents in order. */
    static String text(Form form) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < form.size(); i++) {
            Item item = form.get(i);
            if (item.getLabel() != null) {
                text.append(item.getLabel());
            }
            if (item instanceof StringItem) {
                text.append(((StringItem) item).getText());
            } else if (item instanceof TextField) {
                text.append(((TextField) item).getString());
            }
            text.append('|');
        }
        return text.toString();
    }

    static <T extends Item> List<T> items(Form form, Class<T> type) {
        List<T> items = new ArrayList<>();
        for (int i = 0; i < form.size(); i++) {
            if (type.isInstance(form.get(i))) {
                items.add(type.cast(form.get(i)));
            }
        }
        return items;
    }

    static List<String> entries(javax.microedition.lcdui.Choice choice) {
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < choice.size(); i++) {
            entries.add(choice.getString(i));
        }
        return entries;
    }

    static Displayable until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out; the screen shown: " + screen());
            }
            settle();
        }
        return screen();
    }

    private static Displayable fire(Command command, Displayable shown) {
        MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction(command, shown);
        settle();
        return screen();
    }

    /** Waits until the host has handled what is queued, such as a setCurrent. */
    private static void settle() {
        if (!running()) {
            return;
        }
        CountDownLatch done = new CountDownLatch(1);
        Display.getDisplay(Exchange.getInstance()).callSerially(done::countDown);
        try {
            done.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Command> commands(Displayable shown) {
        assertNotNull("no screen shown", shown);
        try {
            Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
            getCommands.setAccessible(true);
            return new ArrayList<>((Vector<Command>) getCommands.invoke(shown));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
