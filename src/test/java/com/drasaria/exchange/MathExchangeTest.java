package com.drasaria.exchange;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The scaled-long product behind every Result. */
public class MathExchangeTest {
    @Test
    public void productHasTwoDecimalsCutNotRounded() {
        assertEquals("18.75", MathExchange.convertEURinVal("12.5", "1.5"));
        assertEquals("24.00", MathExchange.convertEURinVal("12", "2"));
        // The amount is cut to cents first: 12.34 x 1.5 = 18.51, not 12.345 x 1.5 = 18.5175.
        assertEquals("18.51", MathExchange.convertEURinVal("12.345", "1.5"));
        // A rate finer than cents sets the scale: 9.99 x 0.666666 = 6.65999..., cut to 6.65.
        assertEquals("6.65", MathExchange.convertEURinVal("9.99", "0.666666"));
    }
}
