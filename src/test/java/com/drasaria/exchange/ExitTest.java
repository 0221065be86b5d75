package com.drasaria.exchange;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Exit ends the MIDlet, so it has a JVM of its own. */
public class ExitTest {
    @Test
    public void exitEndsTheMidlet() throws Exception {
        Phone.start();
        assertTrue(Phone.running());
        Phone.press("Exit");
        assertFalse("the host still runs the MIDlet", Phone.running());
    }
}
