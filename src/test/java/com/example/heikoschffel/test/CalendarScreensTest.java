/*
 * Robolectric tests that drive the calendar screens against the seeded backend from AppTestBase.
 * Each test activates a key, launches a screen with its extras and lets posted work run through
 * idle(). It then checks the visible text, the next started Intent, the latest toast and the
 * backend's stored rows. Names, login codes and row counts come from the backend seed, while dates
 * are computed relative to today through day(), so expectations follow the run date. The helpers
 * at the end read list rows by building adapter views directly instead of relying on laid-out
 * children.
 */
package com.example.heikoschffel.test;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class CalendarScreensTest extends AppTestBase {

    @Test
    public void bookingsOfTodayUpcomingAndPastThroughToggle() {
        // The key is stored and made active before launch, because launch already runs the
        // screen's first load through idle().
        activeKey(1, "KEY-ALPHA-1");
        Kalender_anmeldungen a = launch(Kalender_anmeldungen.class);
        assertEquals(2, count(a, R.id.list));
        assertEquals("Name: Lena Schmidt  (K7P2)", cell(a, R.id.list, 0, R.id.name));
        // The booking text ends in a newline plus a space. Start 10:02 and end 11:05 give the
        // shown duration 01:03.
        assertEquals("   Tag: " + day(0) + " 10:00 Uhr\n   Start: 10:02\n   Ende: 11:05\n   Dauer: 01:03\n ",
                cell(a, R.id.list, 0, R.id.anmeldetext));
        assertEquals("Name: Tom Weber  (X3M9)", cell(a, R.id.list, 1, R.id.name));
        // The code X3M9 is shown on screen in the name row but must appear in no log line.
        assertNotLogged("X3M9");

        ((ViewGroup) a.findViewById(R.id.mstb_multi_id)).getChildAt(1).performClick();
        // Unlike toggle(), this click is not followed by idle(), so the queued result has not yet
        // replaced the adapter.
        assertEquals(2, count(a, R.id.list)); // the shown rows stay until the new list is set
        idle();
        assertEquals(1, count(a, R.id.list));
        assertEquals("Name: Familie Öztürk  (Q8R4)", cell(a, R.id.list, 0, R.id.name));
        Instrumentation device = InstrumentationRegistry.getInstrumentation(); // coming back as a device does
        // A full pause, stop, restart, start and resume cycle must keep the chosen period. After
        // idle() the list still shows the single booking of toggle position 1.
        device.callActivityOnPause(a);
        device.callActivityOnStop(a);
        device.callActivityOnRestart(a);
        device.callActivityOnStart(a);
        device.callActivityOnResume(a);
        idle();
        assertEquals(1, count(a, R.id.list));
        assertEquals("Name: Familie Öztürk  (Q8R4)", cell(a, R.id.list, 0, R.id.name));
        // Toggle positions 0, 1 and 2 follow the order in the test name: today, upcoming, past.
        toggle(a, 2);
        assertEquals(1, count(a, R.id.list));
        assertEquals("Name: Jonas Klein  (H2T6)", cell(a, R.id.list, 0, R.id.name));
        toggle(a, 0);
        assertEquals(2, count(a, R.id.list));

        // Tapping the second of today's rows opens Kalender_details with that booking's ID "2".
        tap(a, R.id.list, 1);
        Intent next = started(a);
        assertEquals(Kalender_details.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("ID"));
    }

    @Test
    public void emptyPeriodShowsPlaceholderRowThatOpensNothing() {
        activeKey(1, "KEY-BETA-2");
        Kalender_anmeldungen a = launch(Kalender_anmeldungen.class);
        // This key's calendar has no bookings in period 1.
        toggle(a, 1);
        assertEquals(1, count(a, R.id.list));
        // An empty period still gets one adapter row carrying the placeholder text, which is why
        // the count is 1.
        assertEquals("Keine Ergebnisse für diesen Zeitraum!", cell(a, R.id.list, 0, R.id.name));
        tap(a, R.id.list, 0);
        // The placeholder row must start no screen, so the queue of started activities stays
        // empty.
        assertNull(started(a));
    }

    @Test
    public void bookingDetailsShowTextAndOpenMessageAndDelete() {
        activeKey(1, "KEY-ALPHA-1");
        Kalender_details a = launch(Kalender_details.class, "ID", "1");
        // Labels are padded with spaces so the values line up in a column. The flag lines read 1
        // for a booking that was started and ended.
        assertEquals("Anmelde ID:     1\nLogin Passwort: K7P2\nName:           Lena Schmidt\nTag / Zeit :    "
                + day(0) + "  10:00 Uhr\nEmail Support : yes\ngestartet :     1\nbeendet :       1\n"
                + "Start :         10:02\nEnde :          11:05\nDauer :         01:03\n", text(a, R.id.textView));
        // In this layout the message button uses the id button_manuell_speichern. It is enabled
        // only when the booking has Email Support yes, as booking 2 shows below.
        View message = a.findViewById(R.id.button_manuell_speichern);
        assertTrue(message.isEnabled());
        message.performClick();
        assertOpened(a, message_kalenderanmeldung.class, "1");
        a.findViewById(R.id.button5).performClick();
        assertOpened(a, kelenderanmeldung_loeschen.class, "1");
        // Opening the delete screen also finishes the details screen.
        assertTrue(a.isFinishing());

        Kalender_details noMail = launch(Kalender_details.class, "ID", "2");
        assertTrue(text(noMail, R.id.textView).contains("Email Support : no"));
        assertFalse(noMail.findViewById(R.id.button_manuell_speichern).isEnabled());
    }

    @Test
    public void messageToBookingNeedsTextIsMailedAndCloses() {
        activeKey(1, "KEY-ALPHA-1");
        message_kalenderanmeldung a = launch(message_kalenderanmeldung.class, "ID", "1");
        View send = a.findViewById(R.id.button_message_kalender);
        EditText field = a.findViewById(R.id.editText_message_kalender);
        // Send starts disabled, turns on with one character and turns off again when the field is
        // cleared.
        assertFalse(send.isEnabled());
        field.setText("x");
        assertTrue(send.isEnabled());
        field.setText("");
        assertFalse(send.isEnabled());

        field.setText("Bitte zehn Minuten früher kommen");
        send.performClick();
        idle();
        // The backend records each sent message as a row in "mails"; the last row is this one,
        // addressed to booking 1's stored address.
        Map<String, String> mail = last(backend.rows("mails"));
        assertEquals("lena.schmidt@example.org", mail.get("to"));
        assertEquals("Bitte zehn Minuten früher kommen", mail.get("text"));
        assertEquals("Die Nachricht wurde gesendet", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void deleteBookingShowsItRemovesItAndCloses() {
        activeKey(1, "KEY-ALPHA-1");
        // An unknown ID such as 99 leaves the screen open and all five seeded bookings in place.
        kelenderanmeldung_loeschen unknown = launch(kelenderanmeldung_loeschen.class, "ID", "99");
        unknown.findViewById(R.id.button_kalenderanmeldung_loeschen).performClick();
        idle();
        assertFalse(unknown.isFinishing());
        assertEquals(5, backend.rows("bookings").size());

        kelenderanmeldung_loeschen a = launch(kelenderanmeldung_loeschen.class, "ID", "3");
        // Only the name and the date/time are shown; the login code Q8R4 stays off screen and out
        // of the log.
        assertEquals("Name:         Familie Öztürk\nTag / Zeit : " + day(3) + "  16:00 Uhr",
                text(a, R.id.textView_kalenderloesch));
        assertNotLogged("Q8R4");
        ((EditText) a.findViewById(R.id.editText_message_kalenderloesch)).setText("Wegen Krankheit abgesagt");
        a.findViewById(R.id.button_kalenderanmeldung_loeschen).performClick();
        idle();
        // Deleting removes booking 3 and mails the typed reason to that booking's address.
        for (Map<String, String> b : backend.rows("bookings")) {
            assertFalse(b.get("ID").equals("3"));
        }
        Map<String, String> mail = last(backend.rows("mails"));
        assertEquals("oeztuerk@example.org", mail.get("to"));
        assertEquals("Wegen Krankheit abgesagt", mail.get("text"));
        assertEquals("Anmeldung erfolgreich gelöscht!", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void manualBookingNeedsAllThreeFieldsAndIsAdded() {
        activeKey(1, "KEY-ALPHA-1");
        manueller_termin a = launch(manueller_termin.class);
        View save = a.findViewById(R.id.button_manuell_speichern);
        ((EditText) a.findViewById(R.id.editText_manuell_name)).setText("Max Mustermann");
        ((EditText) a.findViewById(R.id.editText_manuell_tag)).setText(day(2));
        // With only two of the three fields filled, Save stays disabled.
        assertFalse(save.isEnabled());
        ((EditText) a.findViewById(R.id.editText_manuell_zeit)).setText("15:00");
        assertTrue(save.isEnabled());

        save.performClick();
        idle();
        Map<String, String> added = last(backend.rows("bookings"));
        // The form sends no calendar id, yet the new row carries calid 101.
        assertEquals("101", added.get("calid"));
        assertEquals("Max Mustermann", added.get("name"));
        assertEquals(day(2), added.get("tag"));
        assertEquals("15:00", added.get("zeit"));
        assertEquals("Der Termin für Max Mustermann am " + day(2) + " um 15:00 Uhr wurde eingetragen!",
                ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void blocksAreListedAndTapOpensEditsperre() {
        activeKey(1, "KEY-ALPHA-1");
        kalendersperren a = launch(kalendersperren.class);
        assertEquals(2, count(a, R.id.list_sperren));
        assertEquals("Renovierung", cell(a, R.id.list_sperren, 0, R.id.name));
        // The block's range is shown as from – to, joined with an en dash.
        assertEquals(day(10) + " – " + day(12), cell(a, R.id.list_sperren, 0, R.id.anmeldetext));
        assertEquals("Betriebsferien", cell(a, R.id.list_sperren, 1, R.id.name));
        tap(a, R.id.list_sperren, 1);
        // Tapping a block opens editsperre with that block's ID, here "2".
        assertOpened(a, editsperre.class, "2");
    }

    @Test
    public void editsperreLoadsBlockAndSavesChanges() {
        activeKey(1, "KEY-ALPHA-1");
        editsperre a = launch(editsperre.class, "ID", "1");
        // The date buttons show the loaded block 1 with Von:/Bis: prefixes.
        assertEquals("Von: " + day(10), text(a, R.id.button_date1_edit));
        assertEquals("Bis: " + day(12), text(a, R.id.button_date2_edit));
        assertEquals("Renovierung", text(a, R.id.gruns_sperre_edit));
        assertTrue(a.findViewById(R.id.button_sperre_speichern_edit).isEnabled());

        // Moves only the end date, from day(12) to day(14).
        pickDate(a, R.id.button_date2_edit, "datePicker2", 14);
        assertEquals("Bis: " + day(14), text(a, R.id.button_date2_edit));
        ((EditText) a.findViewById(R.id.gruns_sperre_edit)).setText("Malerarbeiten");
        a.findViewById(R.id.button_sperre_speichern_edit).performClick();
        idle();
        // Saving edits block 1 in place: it keeps its ID and position, gets the new reason and end
        // date, and keeps its start date.
        Map<String, String> block = backend.rows("blocks").get(0);
        assertEquals("1", block.get("ID"));
        assertEquals("Malerarbeiten", block.get("grund"));
        assertEquals(day(10), block.get("von"));
        assertEquals(day(14), block.get("bis"));
        assertEquals("Die Kalendersperre mit dem Grund Malerarbeiten vom " + day(10) + " bis " + day(14)
                + " wurde erfolgreich geändert!", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void editsperreDeleteRemovesBlock() {
        activeKey(1, "KEY-ALPHA-1");
        editsperre a = launch(editsperre.class, "ID", "2");
        a.findViewById(R.id.button_sperre_loeschen).performClick();
        idle();
        for (Map<String, String> b : backend.rows("blocks")) {
            assertFalse(b.get("ID").equals("2"));
        }
        // Only block 2 is removed; the size check makes sure no other row went with it.
        assertEquals(2, backend.rows("blocks").size());
        assertEquals("Die Kalendersperre wurde gelöscht!", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void editsperreSaveNeedsFromNotAfterToAndAReason() {
        activeKey(1, "KEY-ALPHA-1");
        editsperre a = launch(editsperre.class, "ID", "1");
        View save = a.findViewById(R.id.button_sperre_speichern_edit);
        // A start of day(13) lies after the end of day(12), so Save turns off. A start of day(12),
        // equal to the end, is allowed again.
        pickDate(a, R.id.button_date1_edit, "datePicker1", 13);
        assertFalse(save.isEnabled());
        pickDate(a, R.id.button_date1_edit, "datePicker1", 12);
        assertTrue(save.isEnabled());
        ((EditText) a.findViewById(R.id.gruns_sperre_edit)).setText("");
        // An empty reason also disables Save, even when the dates are valid.
        assertFalse(save.isEnabled());
        ((EditText) a.findViewById(R.id.gruns_sperre_edit)).setText("Umbau");
        assertTrue(save.isEnabled());
    }

    @Test
    public void checkersAreListedAndTapOpensTheirAttempts() {
        activeKey(1, "KEY-ALPHA-1");
        checkers a = launch(checkers.class);
        assertEquals(2, count(a, R.id.list_checkers));
        assertEquals("Tresor-Rätsel", cell(a, R.id.list_checkers, 0, R.id.name));
        // The second line of a checker row shows its ID.
        assertEquals("ID: 1", cell(a, R.id.list_checkers, 0, R.id.anmeldetext));
        assertEquals("Schlüsselcode", cell(a, R.id.list_checkers, 1, R.id.name));
        tap(a, R.id.list_checkers, 0);
        Intent next = started(a);
        assertEquals(history_checker.class.getName(), next.getComponent().getClassName());
        // This screen passes the extra CHECKID instead of ID, so assertOpened cannot be used here.
        assertEquals("1", next.getStringExtra("CHECKID"));
    }

    @Test
    public void checkerAttemptsAreColouredByStatus() {
        activeKey(1, "KEY-ALPHA-1");
        history_checker a = launch(history_checker.class, "CHECKID", "1");
        assertEquals(3, count(a, R.id.list_history_checker));
        assertEquals(day(-1) + " 10:15", cell(a, R.id.list_history_checker, 0, R.id.time));
        // Row 0 is a wrong entry: input 4711, attempt 1, status falsch.
        assertEquals("Eingabe:4711\n Versuche: 1\n Status: falsch", cell(a, R.id.list_history_checker, 0, R.id.message));
        int[] colours = {R.color.check_rot, R.color.check_gelb, R.color.check_gruen};
        // Rows 0 to 2 must use check_rot, check_gelb and check_gruen in that order. row() builds a
        // fresh view, so its background comes from the adapter.
        for (int i = 0; i < 3; i++) {
            View row = row(a, R.id.list_history_checker, i);
            assertEquals(app.getColor(colours[i]), ((ColorDrawable) row.getBackground()).getColor());
        }
    }

    @Test
    public void historyListsTheCalendarsEntries() {
        activeKey(1, "KEY-ALPHA-1");
        history a = launch(history.class);
        assertEquals(3, count(a, R.id.list_history));
        // Row 0 is dated five days ago; row 2 is Lena Schmidt's start entry.
        assertEquals(day(-5) + " 19:00", cell(a, R.id.list_history, 0, R.id.time));
        assertEquals("Termin von Jonas Klein beendet", cell(a, R.id.list_history, 0, R.id.message));
        assertEquals("Termin von Lena Schmidt gestartet", cell(a, R.id.list_history, 2, R.id.message));
    }

    @Test
    public void listScreensShowJsonErrorForKeyUnknownToBackend() {
        // This key is not known to the backend, so every list screen below gets an error answer.
        activeKey(1, "KEY-UNKNOWN-9");
        Object[][] screens = {{Kalender_anmeldungen.class, R.id.list}, {kalendersperren.class, R.id.list_sperren},
                {checkers.class, R.id.list_checkers}, {history.class, R.id.list_history}};
        for (Object[] s : screens) {
            // Counting toasts before each launch makes sure the checked toast comes from this
            // screen and not from an earlier one.
            int before = ShadowToast.shownToastCount();
            @SuppressWarnings("unchecked")
            Activity a = launch((Class<? extends Activity>) s[0]);
            assertTrue(ShadowToast.shownToastCount() > before);
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Fehler beim Datenabruf "));
            // A failed load leaves the list with no adapter, which count() reports as 0.
            assertEquals(0, count(a, (Integer) s[1]));
        }
    }

    /**
     * Scans every log entry captured so far in this test and reports the offending log line as the
     * failure message.
     */
    private static void assertNotLogged(String password) {
        for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
            assertFalse(log.msg, log.msg.contains(password));
        }
    }

    /**
     * Returns today plus offset days in dd.MM.yyyy; Calendar.add rolls months and years over, so
     * day(-1) on the first of a month gives the last day of the previous month.
     */
    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("dd.MM.yyyy").format(c.getTime());
    }

    private static void pickDate(AppCompatActivity a, int button, String tag, int offset) {
        a.findViewById(button).performClick();
        // The dialog fragment is only added once pending transactions run, so this is needed
        // before it can be found by its tag.
        a.getSupportFragmentManager().executePendingTransactions();
        DatePickerDialog d = (DatePickerDialog) ((DialogFragment) a.getSupportFragmentManager()
                .findFragmentByTag(tag)).getDialog();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        // Calendar.MONTH is zero-based, as DatePickerDialog.updateDate expects, so it can be
        // passed on unchanged.
        d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // Pressing the positive button delivers the date to the screen's listener; idle() then
        // runs anything that was posted.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void toggle(Activity a, int position) {
        ((ViewGroup) a.findViewById(R.id.mstb_multi_id)).getChildAt(position).performClick();
        // Lets the period's fetch finish and set the new adapter before the caller inspects the
        // list.
        idle();
    }

    private static int count(Activity a, int list) {
        ListView lv = a.findViewById(list);
        // A list without an adapter, as after a failed load, counts as 0 rows.
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount();
    }

    private static View row(Activity a, int list, int i) {
        ListView lv = a.findViewById(list);
        // getView with a null convertView builds a new row each time, which works without a layout
        // pass.
        return lv.getAdapter().getView(i, null, lv);
    }

    private static String cell(Activity a, int list, int i, int id) {
        return ((TextView) row(a, list, i).findViewById(id)).getText().toString();
    }

    private static void tap(Activity a, int list, int i) {
        ListView lv = a.findViewById(list);
        // Passes the built row view, its position, and the position again as the id.
        lv.performItemClick(row(a, list, i), i, i);
    }

    private static void assertOpened(Activity a, Class<?> screen, String id) {
        // getNextStartedActivity removes the Intent it returns, so back-to-back calls check
        // successive screens.
        Intent next = started(a);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra("ID"));
    }

    private static Map<String, String> last(List<Map<String, String>> rows) {
        // Fails with IndexOutOfBoundsException if the backend table is empty.
        return rows.get(rows.size() - 1);
    }
}
