/*
 * Checks eventprice's eleven values: total, persons part, sum of option prices, then the price of
 * each of the eight chosen options.
 */
package com.example.heikoschffel.test;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;

public class EventpriceTest extends AppTestBase {

    /**
     * Every test starts from a paid event at 10.00 per person with F priced 2.5 in option list 1.
     */
    @Before
    public void paidEvent() {
        api.setEVENT_kostet(app, "1");
        api.setEVENT_preis(app, "10.00");
        api.setEVENT_optionart1(app, "2");
        api.setEVENT_optionausw1(app, "F%Fisch%2.5;V%Vegetarisch%0;S%Steak%5");
    }

    @Test
    public void totalPersonsPartOptionSumAndEightOptionPricesInCents() {
        api.setEVENT_optionart2(app, "1");
        api.setEVENT_optionausw2(app, "A%Tisch A%3");
        api.setEVENT_optionart8(app, "2");
        api.setEVENT_optionausw8(app, "Z%Zugabe%1.5");
        // 2 × 10.00 = 20.0 plus 2.5 for F and 1.5 for Z gives 24.0; A in type-1 option 2 stays 0.
        assertArrayEquals(new String[]{"24.0", "20.0", "4.0", "2.5", "0", "0", "0", "0", "0", "0", "1.5"},
                new eventprice().eventprice(app, "2", "F", "A", "", "", "", "", "", "Z"));
        api.setEVENT_preis(app, "10.10"); // cent prices give totals in cents
        api.setEVENT_optionausw1(app, "F%Fisch%0.1");
        api.setEVENT_optionausw8(app, "Z%Zugabe%0.2");
        // 3 × 10.10 = 30.3 and 0.1 + 0.2 = 0.3 give exactly 30.6.
        assertArrayEquals(new String[]{"30.6", "30.3", "0.3", "0.1", "0", "0", "0", "0", "0", "0", "0.2"},
                new eventprice().eventprice(app, "3", "F", "A", "", "", "", "", "", "Z"));
    }

    @Test
    public void severalMatchesShortEntriesAndFreeEvents() {
        api.setEVENT_optionart3(app, "2");
        api.setEVENT_optionausw3(app, "W%Wasser%1;W%Wein%4;W%Saft%0");
        api.setEVENT_optionart4(app, "2");
        api.setEVENT_optionausw4(app, "K;K%Kerze;K%Kerze%2");
        // Of the three W entries the result is 4, and K entries without a price part are passed
        // over for the one priced 2.
        assertArrayEquals(new String[]{"16.0", "10.0", "6.0", "0", "0", "4", "2", "0", "0", "0", "0"},
                new eventprice().eventprice(app, "1", "V", "", "W", "K", "", "", "", ""));
        api.setEVENT_kostet(app, "0");
        // With kostet 0 the persons part still counts 3 × 10.0, while each option price and the
        // option sum are zero.
        assertArrayEquals(new String[]{"30.0", "30.0", "0.0", "0", "0", "0", "0", "0", "0", "0", "0"},
                new eventprice().eventprice(app, "3", "S", "", "W", "K", "", "", "", ""));
    }
}
