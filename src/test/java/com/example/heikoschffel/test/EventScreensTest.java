/*
 * Drives the event screens end to end under Robolectric: the event list and details, the booking
 * list with its state toggle, a single booking and its action buttons, deletion and messages, the
 * history, and the check-in flow from scan or name search to the check-in result. Tests change
 * backend data through booking(), which returns the live row map, so a put before a launch changes
 * what the next screen loads. Screen changes are checked with next(), which reads the intent a
 * screen started, or with follow() when the test must go on working in the started screen. Sounds
 * are checked through players, which the create listener in setUp fills with every media player
 * shadow the screens make, and background work runs in idle(), which click() and toggle() call
 * after each tap.
 */
package com.example.heikoschffel.test;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EventScreensTest extends AppTestBase {
    /**
     * Booking screen buttons in the order enabled() writes them, so "11001" means prio,
     * set-registered and mail are enabled while confirm and delete are not.
     */
    private static final int[] ACTIONS = {R.id.button_prio, R.id.button_angemeldet_setzen,
            R.id.button_bestaetigen, R.id.button_eventloesch, R.id.button_eventmail};
    /**
     * Collects every media player shadow made during one test; JUnit creates a new test instance
     * per test, so the list starts empty each time.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Every test here runs with KEY-ALPHA-1 stored in slot 1; the last check-in test also
        // reuses this string as a booking ID that matches nothing.
        activeKey(1, "KEY-ALPHA-1");
        // Registers media info for each raw sound, found by reflection over R.raw, under its
        // android.resource URI, because Robolectric's media player shadow needs registered info
        // for a data source; 100 ms with no preparation delay keeps playback short.
        for (Field f : R.raw.class.getFields()) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                    + app.getPackageName() + "/" + f.getInt(null)), new ShadowMediaPlayer.MediaInfo(100, 0));
        }
        // Records each new player so played() can later ask which resources were loaded; the
        // listener is static on the shadow class, so it is set again before each test.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @Test
    public void eventListOpensDetailsThatStoreTheEvent() {
        Activity events = launch(Eventuebersuicht.class);
        ListView lv = events.findViewById(R.id.list_events);
        // The key's event list holds two events, and row 0 shows booked against total places.
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals("Name: Krimidinner", txt(row(lv, 0), R.id.name));
        assertEquals("10 Teilnehmer von 20 Plätzen", txt(row(lv, 0), R.id.angemeldet));
        // Tapping row 0 starts the details screen, and follow() builds it from that intent so the
        // event fields it stores can be checked.
        lv.performItemClick(null, 0, 0);
        Activity d = follow(events, event_details.class);
        String t = text(d, R.id.textView4);
        // Free places are total minus booked: 20 - 10 = 10.
        assertTrue(t, t.contains("Angemeldet   : 10\nfreie Plätze   : 10\nKostenpflichtig!\nPreis/Ticket: 10.00€"));
        assertEquals("5001", api.getEVENTID(app));
        assertEquals("F%Fisch%2.5;V%Vegetarisch%0;S%Steak%5", api.getEVENT_optionausw1(app));
        assertEquals("1", api.getEVENT_optionart2(app));
        assertEquals("Eingang über den Hof", api.getEVENT_location(app));
        // The three buttons on the details screen start check-in, the booking list and the
        // history.
        click(d, R.id.button7);
        next(d, Checkinhandler.class);
        click(d, R.id.button6);
        next(d, Event_anmeldungen.class);
        click(d, R.id.button_eventhistory);
        next(d, eventhistory.class);

        t = text(event("2"), R.id.textView4);
        assertTrue(t, t.endsWith("freie Plätze   : 47"));
        // Blanking maxtermine in the second event's backend row makes the details load fail with
        // the error toast.
        backend.rows("events").get(1).put("maxtermine", "");
        event("2");
        assertTrue(toast().startsWith("Fehler beim Datenabruf "));

        // With a key the backend does not know, the event list load itself fails with the same
        // toast prefix.
        api.setAPIKEY(app, "KEY-NOPE");
        launch(Eventuebersuicht.class);
        assertTrue(toast().startsWith("Fehler beim Datenabruf "));
    }

    @Test
    public void eventBookingsByStateOpenTheBooking() {
        // Opening details first stores event 1's fields, and the booking list launched next shows
        // event 1's four bookings.
        event("1");
        Activity a = launch(Event_anmeldungen.class);
        ListView lv = a.findViewById(R.id.list_eventanmeldungen);
        assertEquals(4, lv.getAdapter().getCount());
        // Rest is price minus paid: 35.0 - 20.0 = 15.0.
        assertTrue(txt(row(lv, 2), R.id.anmeldetext).contains(
                "Eintrittspreis: 35.0 €\n   Bezahlt:           20.0 €\n   Rest:                15.0 €"));
        ((ViewGroup) a.findViewById(R.id.mstb_multi_id_events)).getChildAt(1).performClick();
        assertEquals(4, lv.getAdapter().getCount()); // the shown rows stay until the new list is set
        // The filtered list for toggle 1 arrives only after idle(), with two bookings.
        idle();
        assertEquals(2, lv.getAdapter().getCount());
        assertTrue(txt(row(lv, 0), R.id.anmeldetext).contains("Verbleibende Zeit: 25 Minuten"));
        // Toggle position 2 selects another state; tapping its first row opens booking 207.
        toggle(a, 2);
        assertEquals("Name: Ingo Fuchs", txt(row(lv, 0), R.id.name));
        lv.performItemClick(null, 0, 0);
        assertEquals("207", next(a, eventbuchung.class).getStringExtra("ID"));

        event("2");
        // After booking 302 is marked confirmed, toggle 1 for event 2 shows one placeholder row,
        // and tapping it starts nothing.
        booking("302").put("best", "1");
        a = launch(Event_anmeldungen.class);
        lv = a.findViewById(R.id.list_eventanmeldungen);
        toggle(a, 1);
        assertEquals("Keine Einträge in dieser Spate!", txt(row(lv, 0), R.id.name));
        lv.performItemClick(null, 0, 0);
        assertNull(started(a));
    }

    @Test
    public void eventBookingRowColours() {
        event("1");
        ListView lv = launch(Event_anmeldungen.class).findViewById(R.id.list_eventanmeldungen);
        // For event 1, rows 0, 1 and 3 show green, red and yellow; row 2 is not checked.
        assertEquals(color(R.color.check_gruen), bg(row(lv, 0)));
        assertEquals(color(R.color.check_rot), bg(row(lv, 1)));
        assertEquals(color(R.color.check_gelb), bg(row(lv, 3)));

        event("2");
        // With booking 303's warte set to 0, event 2's first two rows show the alternating list
        // colours.
        booking("303").put("warte", "0");
        Activity a = launch(Event_anmeldungen.class);
        lv = a.findViewById(R.id.list_eventanmeldungen);
        assertEquals(color(R.color.list1), bg(row(lv, 0)));
        assertEquals(color(R.color.list2), bg(row(lv, 1)));
        toggle(a, 1);
        assertEquals(color(R.color.check_gelb), bg(row(lv, 0)));
        // Setting verbleibend to 0 on booking 302 turns its row from yellow to red once toggle 1
        // is tapped again to reload the list.
        booking("302").put("verbleibend", "0");
        toggle(a, 1);
        assertEquals(color(R.color.check_rot), bg(row(lv, 0)));
    }

    @Test
    public void bookingShowsWhatIsOwedAndReloadsAfterAnAction() {
        event("1");
        Activity b = launch(eventbuchung.class, "ID", "203");
        String t = text(b, R.id.textView_event);
        // Three persons at 10.00 give 30.0, and the Steak menu at 5 raises the admission price to
        // 35.0; the menu and drink lines show the chosen codes with their prices.
        assertTrue(t, t.contains("Anzahl Personen :  3 - 30.0 €\n\n   Eintrittspreis: 35.0 €\n"
                + "   Bezahlt:           20.0 €\n   Rest:                15.0 €\n\nMenü : S - 5 €\nGetränk : W - 0 €\n"));
        assertFalse(t.contains("Tisch"));
        // The text background is red while a rest is still owed.
        assertEquals(color(R.color.check_rot), bg(b.findViewById(R.id.textView_event)));
        // bezahlt is stored in cents: 1990 shows as 19.9 € and leaves 35.0 - 19.9 = 15.1 €.
        booking("203").put("bezahlt", "1990");
        t = text(launch(eventbuchung.class, "ID", "203"), R.id.textView_event);
        assertTrue(t, t.contains("   Bezahlt:           19.9 €\n   Rest:                15.1 €\n"));

        b = launch(eventbuchung.class, "ID", "207");
        // The prio button sets prio on the backend row, then the screen finishes and starts itself
        // again for the same booking so the reloaded state shows.
        click(b, R.id.button_prio);
        assertEquals("1", booking("207").get("prio"));
        assertEquals("Anmeldung auf Warteliste bevorzugt", toast());
        assertTrue(b.isFinishing());
        assertEquals("207", next(b, eventbuchung.class).getStringExtra("ID"));

        b = launch(eventbuchung.class, "ID", "207");
        // The mail button hands both the booking ID and its LOESCHID to the message screen and
        // closes the booking.
        click(b, R.id.button_eventmail);
        Intent m = next(b, message_eventanmeldung.class);
        assertEquals("L207", m.getStringExtra("LOESCHID"));
        assertEquals("207", m.getStringExtra("ID"));
        assertTrue(b.isFinishing());

        b = launch(eventbuchung.class, "ID", "205");
        // Changing loeschid after the screen has loaded makes confirming fail: the button stays
        // enabled and the screen stays open.
        booking("205").put("loeschid", "L999");
        click(b, R.id.button_bestaetigen);
        assertEquals("Buchung konnte nicht als bestätigt markiert werden", toast());
        assertTrue(b.findViewById(R.id.button_bestaetigen).isEnabled());
        assertFalse(b.isFinishing());
    }

    @Test
    public void bookingButtonsFollowItsState() {
        event("1");
        // An ID that matches no booking leaves every action disabled.
        assertEquals("00000", enabled(launch(eventbuchung.class, "ID", "999")));
        assertEquals("00001", enabled(launch(eventbuchung.class, "ID", "202")));
        Activity b = launch(eventbuchung.class, "ID", "207");
        // Booking 207 is on the waiting list, so prio and set-registered are enabled along with
        // mail.
        assertEquals("11001", enabled(b));
        click(b, R.id.button_angemeldet_setzen);
        // Setting it registered clears warte on the backend and closes the screen.
        assertEquals("0", booking("207").get("warte"));
        assertEquals("Buchung von Warteliste auf angemeldet gesetzt", toast());
        assertTrue(b.isFinishing());
        booking("207").put("warte", "1");
        booking("207").put("prio", "1");
        // A waiting booking that already has prio keeps only set-registered and mail.
        assertEquals("01001", enabled(launch(eventbuchung.class, "ID", "207")));
        assertEquals("00101", enabled(launch(eventbuchung.class, "ID", "205")));
        b = launch(eventbuchung.class, "ID", "206");
        assertEquals("00101", enabled(b));
        click(b, R.id.button_bestaetigen);
        assertEquals("1", booking("206").get("best"));
        assertEquals("Buchung als bestätigt markiert", toast());

        event("2");
        // Booking 301 can also be deleted; once bezahlt is 500 cents, delete turns off.
        assertEquals("00011", enabled(launch(eventbuchung.class, "ID", "301")));
        booking("301").put("bezahlt", "500");
        assertEquals("00001", enabled(launch(eventbuchung.class, "ID", "301")));
    }

    @Test
    public void deleteBookingClosesOnStateOk() {
        event("2");
        Activity b = launch(eventbuchung.class, "ID", "301");
        click(b, R.id.button_eventloesch);
        // follow() goes on in the delete screen, which shows the booking's name and person count.
        Activity d = follow(b, eventanmeldung_loeschen.class);
        assertEquals("Name:      Jana Krüger\nAnzahl:    2", text(d, R.id.textView_eventloesch));
        ((EditText) d.findViewById(R.id.editText_message_eventloesch)).setText("Leider abgesagt");
        // Deleting removes the backend row, mails the typed text to the booking's address and
        // closes the screen.
        click(d, R.id.button_eventanmeldung_loeschen);
        assertNull(booking("301"));
        assertMail("jana@example.org", "Leider abgesagt");
        assertEquals("Eventanmeldung erfolgreich gelöscht!", toast());
        assertTrue(d.isFinishing());

        // Deleting booking 301 again, after its row is gone, keeps the screen open.
        d = launch(eventanmeldung_loeschen.class, "ID", "301", "LOESCHID", "L301");
        click(d, R.id.button_eventanmeldung_loeschen);
        assertFalse(d.isFinishing());
    }

    @Test
    public void messageToBookingReopensIt() {
        event("1");
        Activity m = launch(message_eventanmeldung.class, "LOESCHID", "L202", "ID", "202");
        View send = m.findViewById(R.id.button_message_event);
        EditText field = m.findViewById(R.id.editText_message_event);
        assertFalse(send.isEnabled());
        // Typing and then clearing checks that the send button follows the text in both
        // directions, not only on first input.
        field.setText("x");
        field.setText("");
        assertFalse(send.isEnabled());
        field.setText("Bitte bis Freitag zahlen");
        assertTrue(send.isEnabled());
        click(m, R.id.button_message_event);
        assertMail("dirk@example.org", "Bitte bis Freitag zahlen");
        // After sending, the same booking is reopened and the message screen closes.
        assertEquals("202", next(m, eventbuchung.class).getStringExtra("ID"));
        assertTrue(m.isFinishing());
    }

    @Test
    public void eventHistoryLists() {
        event("1");
        ListView lv = launch(eventhistory.class).findViewById(R.id.list_event_history);
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals("Buchung von Clara Hoffmann eingegangen", txt(row(lv, 0), R.id.message));
        event("2");
        lv = launch(eventhistory.class).findViewById(R.id.list_event_history);
        // Event 2 has no history, so the empty list case is covered as well.
        assertEquals(0, lv.getAdapter().getCount());
    }

    @Test
    public void checkinScansTicketOrSearchesName() {
        event("1");
        Activity c = launch(Checkinhandler.class);
        assertEquals("Krimidinner", text(c, R.id.textView_checkin_event));
        click(c, R.id.button_checkin_scan);
        // receiveResult hands a cancelled result to the intent the scan button started; the screen
        // shows a toast and stays open.
        shadowOf(c).receiveResult(started(c), Activity.RESULT_CANCELED, null);
        assertEquals("Scannen Abgebrochen", toast());
        assertFalse(c.isFinishing());
        click(c, R.id.button_checkin_scan);
        // The SCAN_RESULT extra is used as the booking ID for the check-in screen.
        shadowOf(c).receiveResult(started(c), Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "203"));
        assertEquals("203", next(c, checkinbuchung.class).getStringExtra("ID"));
        assertTrue(c.isFinishing());

        c = launch(Checkinhandler.class);
        EditText search = c.findViewById(R.id.editText_checkin_search);
        search.setText("x");
        search.setText("");
        // The search button is disabled again once the field is cleared.
        assertFalse(c.findViewById(R.id.button_checkin_search).isEnabled());
        search.setText("meier");
        assertTrue(c.findViewById(R.id.button_checkin_search).isEnabled());
        click(c, R.id.button_checkin_search);
        assertEquals("meier", next(c, event_search.class).getStringExtra("Search"));
        assertTrue(c.isFinishing());
    }

    @Test
    public void searchLeadsOnByNumberOfHits() {
        event("2");
        // No hits gives a toast, the no_results sound and a return to check-in.
        Activity s = launch(event_search.class, "Search", "xyz");
        assertEquals("Keine Ergebnisse gefunden!", toast());
        assertTrue(played(R.raw.no_results));
        next(s, Checkinhandler.class);
        assertTrue(s.isFinishing());

        s = launch(event_search.class, "Search", "krü");
        // Search matches part of a name regardless of case, and a single hit skips the list to
        // open that booking at once.
        assertEquals("301", next(s, checkinbuchung.class).getStringExtra("ID"));
        assertTrue(s.isFinishing());

        s = launch(event_search.class, "Search", "meier");
        // Two hits are reported by count and listed; tapping row 1 opens that booking.
        assertEquals("2 Ergebnisse", toast());
        ListView lv = s.findViewById(R.id.list_event_search);
        assertEquals("Name: Lisa Meier", txt(row(lv, 1), R.id.name));
        lv.performItemClick(null, 1, 0);
        assertEquals("303", next(s, checkinbuchung.class).getStringExtra("ID"));
        assertTrue(s.isFinishing());
    }

    @Test
    public void checkinBookingShowsWhatIsOwedAndSaves() {
        event("1");
        Activity c = launch(checkinbuchung.class, "ID", "203");
        assertTrue(text(c, R.id.textView_event).contains("Rest:                15.0 €"));
        assertEquals(color(R.color.check_rot), bg(c.findViewById(R.id.textView_event)));
        // A partly paid booking plays the scan beep and the unpaid sound and reports the one
        // person already checked in.
        assertTrue(played(R.raw.scanbeep) && played(R.raw.unbezahlt));
        assertEquals("Mit diesem Eventticket sind bereits 1 Person(en) eingecheckt worden!", toast());
        // The spinner preselects the people still to check in: 3 booked minus 1 already in gives
        // position 2, passed on as anzahl "2".
        assertEquals(2, ((Spinner) c.findViewById(R.id.spinner)).getSelectedItemPosition());
        assertTrue(c.findViewById(R.id.button12).isEnabled());
        click(c, R.id.button12);
        // Confirming passes ID, LOESCHID, the chosen option codes and the count to the result
        // screen.
        Intent ok = next(c, checkin_ok.class);
        assertEquals("203", ok.getStringExtra("ID"));
        assertEquals("L203", ok.getStringExtra("LOESCHID"));
        assertEquals("S", ok.getStringExtra("option1"));
        assertEquals("W", ok.getStringExtra("option3"));
        assertEquals("2", ok.getStringExtra("anzahl"));
        assertTrue(c.isFinishing());
    }

    @Test
    public void checkinBookingColoursOpenPlacesAndOverbooking() {
        event("1");
        Activity c = launch(checkinbuchung.class, "ID", "201");
        // A fully paid booking shows green and plays the paid sound.
        assertEquals(color(R.color.check_gruen), bg(c.findViewById(R.id.textView_event)));
        assertTrue(played(R.raw.bezahlt));
        c = launch(checkinbuchung.class, "ID", "204");
        // Booking 204 shows yellow, plays the fehlerhaft sound and preselects 1.
        assertEquals(color(R.color.check_gelb), bg(c.findViewById(R.id.textView_event)));
        assertTrue(played(R.raw.fehlerhaft));
        assertEquals(1, ((Spinner) c.findViewById(R.id.spinner)).getSelectedItemPosition());

        booking("202").put("erschienen", "3");
        c = launch(checkinbuchung.class, "ID", "202");
        Spinner sp = c.findViewById(R.id.spinner);
        // With erschienen at 3 the spinner starts at 0 and confirm is disabled; choosing 1 anyway
        // warns of overbooking and enables confirm.
        assertEquals(0, sp.getSelectedItemPosition());
        assertFalse(c.findViewById(R.id.button12).isEnabled());
        sp.setSelection(1);
        idle();
        assertEquals("Mit dieser Aktion werden mehr Personen als gebucht eingecheckt", toast());
        assertTrue(c.findViewById(R.id.button12).isEnabled());
        // The overbooking sound plays only after the main looper advances one second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(played(R.raw.achtung_ueberbuch));

        c = launch(checkinbuchung.class, "ID", "KEY-ALPHA-1");
        // An ID that matches no booking leaves the text empty, the spinner without adapter and
        // confirm disabled, and the screen stays open.
        assertEquals("", text(c, R.id.textView_event));
        assertNull(((Spinner) c.findViewById(R.id.spinner)).getAdapter());
        assertFalse(c.findViewById(R.id.button12).isEnabled());
        assertFalse(c.isFinishing());
    }

    @Test
    public void checkinResultShowsCountsAndReturnsAfterEightSeconds() {
        event("1");
        Activity ok = launch(checkin_ok.class, "ID", "203", "LOESCHID", "L203", "option1", "S", "option2", "A",
                "option3", "W", "anzahl", "1");
        assertEquals("Eva Lange wurde mit 1 Person(en) eingecheckt\nVerbleibende Plätze des Teilnehmers 1\n"
                + "Hinweistext Eingang über den Hof\n\n Insgesamt bisher erschienen:\n2 von 10 Teilnehmern",
                text(ok, R.id.textView_checkinok));
        assertTrue(ok.findViewById(R.id.button_checkinweiter).isEnabled());
        // Checking in 1 person raises booking 203's erschienen from 1 to 2, the count the result
        // text reports against the event's 10 registered.
        assertEquals("2", booking("203").get("erschienen"));
        assertTrue(played(R.raw.okay));
        // At 7.9 s the person-count sound has played but nothing has started; the return to
        // check-in comes between 7.9 and 8.1 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7900));
        assertTrue(played(R.raw.pers1));
        assertNull(started(ok));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        next(ok, Checkinhandler.class);
        assertTrue(ok.isFinishing());

        // An unknown booking disables continue, plays the error sound and never returns, even
        // after 9 s.
        ok = launch(checkin_ok.class, "ID", "999", "LOESCHID", "L999", "anzahl", "1");
        assertFalse(ok.findViewById(R.id.button_checkinweiter).isEnabled());
        assertTrue(played(R.raw.checkin_fehlerhaft));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertNull(started(ok));
        assertFalse(ok.isFinishing());
    }

    /**
     * Opens the details screen for an event, which stores its fields for the screens launched
     * after it.
     */
    private Activity event(String id) {
        return launch(event_details.class, "ID", id);
    }

    /**
     * Returns the live backend row for a booking ID, so puts change what later loads; null when no
     * row has that ID, as after a delete.
     */
    private Map<String, String> booking(String id) {
        for (Map<String, String> r : backend.rows("eventbookings")) {
            if (id.equals(r.get("ID"))) return r;
        }
        return null;
    }

    /**
     * Checks only the most recently added mail row, so earlier mails in the same test are not
     * examined.
     */
    private void assertMail(String to, String text) {
        List<Map<String, String>> mails = backend.rows("mails");
        assertEquals(to, mails.get(mails.size() - 1).get("to"));
        assertEquals(text, mails.get(mails.size() - 1).get("text"));
    }

    /**
     * True if any player created in this test was given this raw resource; only loading is
     * checked, not finished playback.
     */
    private boolean played(int sound) {
        for (ShadowMediaPlayer p : players) {
            if (p.getSourceResId() == sound) return true;
        }
        return false;
    }

    private int color(int res) {
        return app.getColor(res);
    }

    /**
     * Reads the solid colour of a view's background; the cast fails if the background is not a
     * ColorDrawable.
     */
    private static int bg(View v) {
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    /**
     * Builds a fresh row view with no recycled view, so it shows the adapter's current data even
     * for rows not on screen.
     */
    private static View row(ListView lv, int i) {
        return lv.getAdapter().getView(i, null, lv);
    }

    private static String txt(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Taps a view and runs pending work so the toast, backend change or started intent is there
     * for the next assertion.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /**
     * Taps one child of the state toggle group by position and idles until the reloaded list is
     * set.
     */
    private static void toggle(Activity a, int position) {
        ((ViewGroup) a.findViewById(R.id.mstb_multi_id_events)).getChildAt(position).performClick();
        idle();
    }

    private static String enabled(Activity a) {
        StringBuilder s = new StringBuilder();
        for (int id : ACTIONS) s.append(a.findViewById(id).isEnabled() ? '1' : '0');
        return s.toString();
    }

    /**
     * Takes the intent from started() and asserts that it targets the given screen, returning it
     * for checks on its extras.
     */
    private static Intent next(Activity a, Class<?> screen) {
        Intent i = started(a);
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * Builds and sets up the screen from that intent and idles so its load has finished before the
     * test reads it.
     */
    private static <T extends Activity> T follow(Activity a, Class<T> screen) {
        T next = Robolectric.buildActivity(screen, next(a, screen)).setup().get();
        idle();
        return next;
    }
}
