/*
 * Exercises the main screen, the key scanner with its five key slots, the push notification
 * settings, the support mail form and the options menu under Robolectric. Keys get into slots
 * through api or by feeding a scan result to the scanner, and the effects are read back from api,
 * from the screens' views and from the backend's keys and mails rows. row() returns the live
 * backend row for a key, and flags() joins that row's api_ columns into a string, so a change to
 * one notification setting shows as one changed digit.
 */
package com.example.heikoschffel.test;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Switch;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreensTest extends AppTestBase {
    private static final String ALPHA = "KEY-ALPHA-1", BETA = "KEY-BETA-2";
    private static final String BETA_DETAIL = "Kalender: Kletterhalle Beta\nUser: Bernd Müller";
    /**
     * Background of the slot that holds the active key.
     */
    private static final int GREEN = Color.parseColor("#AAFFAA");
    /**
     * Main screen buttons in the order the second test pairs them with the screens they open.
     */
    private static final int[] BUTTONS = {R.id.button_select, R.id.button1, R.id.button2, R.id.button3,
            R.id.button4, R.id.button5, R.id.button_push, R.id.button_manuell, R.id.button_sperre};

    @Test
    public void withoutKeyOnlySelectIsEnabledAndOpensTheScanner() {
        Haupseite h = launch(Haupseite.class);
        for (int id : BUTTONS) {
            // Without a key, only the select button is enabled.
            assertEquals(id == R.id.button_select, h.findViewById(id).isEnabled());
        }
        assertEquals("Kalender\nauswählen", text(h, R.id.button_select));
        h.findViewById(R.id.button_select).performClick();
        assertEquals(API_Scanner.class.getName(), started(h).getComponent().getClassName());
    }

    @Test
    public void firstStoredKeyBecomesActiveAndEachButtonOpensItsScreen() {
        // Slots 2 and 4 hold keys and slot 1 is empty; on launch the main screen makes the key in
        // the lowest filled slot active and shows its detail text on the select button.
        api.getfirstrun(app);
        api.setAPI_KEY2(app, BETA);
        api.setAPI_DETAIL2(app, BETA_DETAIL);
        api.setAPI_KEY4(app, ALPHA);
        Haupseite h = launch(Haupseite.class);
        assertEquals(BETA, api.getAPIKEY(app));
        assertEquals(BETA_DETAIL, text(h, R.id.button_select));
        // screens lines up with BUTTONS; null marks button5, which opens a view intent whose URL
        // carries the calendar ID and active key instead of a screen.
        Class<?>[] screens = {API_Scanner.class, Kalender_anmeldungen.class, Eventuebersuicht.class,
                checkers.class, history.class, null, Push_Settings.class, manueller_termin.class,
                kalendersperren.class};
        for (int i = 0; i < BUTTONS.length; i++) {
            View button = h.findViewById(BUTTONS[i]);
            assertTrue(button.isEnabled());
            button.performClick();
            Intent next = started(h);
            if (screens[i] == null) {
                assertEquals(Intent.ACTION_VIEW, next.getAction());
                assertTrue(next.getDataString().endsWith("kalenderloginnew1.php?CALID=999&API=" + BETA));
            } else {
                assertEquals(screens[i].getName(), next.getComponent().getClassName());
            }
        }
    }

    @Test
    public void changedTokenIsSentForEveryStoredKey() {
        // When the stored token already equals the current one, launching sends nothing, so the
        // key row's token stays empty.
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        activeKey(1, ALPHA);
        api.setAPI_KEY3(app, BETA);
        api.setFCM_Token(app, token);
        launch(Haupseite.class);
        assertEquals("", row(ALPHA).get("token"));
        // A stale stored token makes launch send the current one for both stored keys, in slots 1
        // and 3, and then store it.
        api.setFCM_Token(app, "alt");
        launch(Haupseite.class);
        assertEquals(token, row(ALPHA).get("token"));
        assertEquals(token, row(BETA).get("token"));
        assertEquals(token, api.getFCM_Token(app));
    }

    @Test
    public void scannedKeyFillsFirstFreeSlotSavesDefaultsAndSendsToken() {
        activeKey(1, ALPHA);
        api.setFCM_Token(app, "tok-1");
        API_Scanner s = launch(API_Scanner.class);
        // Slot 1 is taken, so the scanned key goes to slot 2 and gets its detail text, the default
        // flags with digit 6 off, and the stored token.
        scan(s, BETA);
        assertEquals(BETA, api.getAPI_KEY2(app));
        assertEquals(BETA_DETAIL, text(s, R.id.API2));
        assertEquals("111110111111", flags(BETA));
        assertEquals("tok-1", row(BETA).get("token"));
        backend.stop(); // the next key's lookup gets no answer
        scan(s, "KEY-GAMMA-3");
        // With no reply, slot 3 and its label stay empty.
        assertEquals("", api.getAPI_KEY3(app));
        assertEquals("", text(s, R.id.API3));
    }

    @Test
    public void scannerMessagesForCancelledInvalidStoredKeyAndFullSlots() {
        api.getfirstrun(app);
        API_Scanner s = launch(API_Scanner.class);
        scan(s, null);
        assertEquals("Scannen Abgebrochen", toast());
        // An unknown key is rejected and no slot is filled.
        scan(s, "KEY-UNBEKANNT");
        assertEquals("Der Gescannte Schlüssel ist ungültig!", toast());
        assertEquals("", api.getAPI_KEY1(app));
        api.setAPI_KEY1(app, "K1");
        api.setAPI_KEY2(app, "K2");
        api.setAPI_KEY3(app, "K3");
        api.setAPI_KEY4(app, "K4");
        api.setAPI_KEY5(app, "K5");
        // With all five slots full, a key already stored is reported as present, while a new key
        // gets the no-slots message.
        scan(s, "K3");
        assertEquals("Dieser Schlüssel ist bereits vorhanden!", toast());
        scan(s, ALPHA);
        assertEquals("Keine API Slots verfügbar", toast());
    }

    @Test
    public void scanStartsCustomScannerWhoseLightButtonSwitchesTheStoredSetting() {
        api.getfirstrun(app);
        API_Scanner s = launch(API_Scanner.class);
        // The scan button starts the custom scanner, built here from that intent; each tap of its
        // light button flips the stored barcode light setting.
        s.findViewById(R.id.scan_btn).performClick();
        Intent scan = started(s);
        assertEquals(CustomScannerActivity.class.getName(), scan.getComponent().getClassName());
        CustomScannerActivity camera = Robolectric.buildActivity(CustomScannerActivity.class, scan).setup().get();
        camera.findViewById(R.id.button_licht).performClick();
        assertFalse(api.getBARCODELIGHT(app));
        camera.findViewById(R.id.button_licht).performClick();
        assertTrue(api.getBARCODELIGHT(app));
    }

    @Test
    public void tappedSlotTurnsActiveAndDeleteClearsItOnTheBackend() {
        activeKey(2, BETA);
        // ALPHA is set up last and ends up active, as slot 1's green background shows.
        activeKey(1, ALPHA);
        row(ALPHA).put("token", "tok-1");
        API_Scanner s = launch(API_Scanner.class);
        assertEquals(GREEN, background(s, R.id.API1));
        // Tapping the empty slot 3 leaves the active key unchanged.
        s.findViewById(R.id.API3).performClick();
        assertEquals(ALPHA, api.getAPIKEY(app));
        s.findViewById(R.id.API2).performClick();
        assertEquals(BETA, api.getAPIKEY(app));
        assertEquals(GREEN, background(s, R.id.API2));
        assertEquals(Color.WHITE, background(s, R.id.API1));
        // Deleting slot 1 clears it locally and on the backend zeroes all flags and the token,
        // while BETA stays active.
        s.findViewById(R.id.API1_btn).performClick();
        idle();
        assertEquals("API Schlüssel 1 gelöscht", toast());
        assertEquals("", api.getAPI_KEY1(app));
        assertEquals("000000000000", flags(ALPHA));
        assertEquals("", row(ALPHA).get("token"));
        assertEquals(BETA, api.getAPIKEY(app));
        // Deleting the slot of the active key leaves no active key.
        s.findViewById(R.id.API2_btn).performClick();
        assertEquals("", api.getAPIKEY(app));
    }

    @Test
    public void pushSwitchesLoadAndEachSavesItsOwnFlag() {
        activeKey(1, ALPHA);
        Push_Settings p = launch(Push_Settings.class);
        assertTrue(((Switch) p.findViewById(R.id.ntfy_anmeldung)).isChecked());
        assertFalse(((Switch) p.findViewById(R.id.aufruf)).isChecked());
        // Each switch flips only its own digit: geozone the 12th, speedstation the 11th, aufruf
        // the 6th.
        p.findViewById(R.id.ntfy_geozone).performClick();
        idle();
        assertEquals("111110111110", flags(ALPHA));
        p.findViewById(R.id.ntfy_speedstation).performClick();
        idle();
        assertEquals("111110111100", flags(ALPHA));
        p.findViewById(R.id.aufruf).performClick();
        idle();
        assertEquals("111111111100", flags(ALPHA));
    }

    @Test
    public void pushMasterOffStoresZerosAndUnknownKeyShowsLoadError() {
        activeKey(1, ALPHA);
        Push_Settings p = launch(Push_Settings.class);
        // Turning the master switch off stores all twelve flags as 0, clears MESSAGESENDING1 and
        // disables the other switches.
        p.findViewById(R.id.messages).performClick();
        idle();
        assertEquals("000000000000", flags(ALPHA));
        assertFalse(api.getMESSAGESENDING1(app));
        assertFalse(p.findViewById(R.id.ntfy_geozone).isEnabled());
        // A key the backend does not know makes loading fail with an error toast.
        activeKey(1, "KEY-UNBEKANNT");
        launch(Push_Settings.class);
        assertTrue(toast().startsWith("Daten konnten nicht abgerufen werden"));
    }

    @Test
    public void supportMailNeedsBothFieldsAndAnAddressWithAtAndDot() {
        activeKey(1, ALPHA);
        support_message s = launch(support_message.class);
        EditText email = s.findViewById(R.id.email), message = s.findViewById(R.id.editText8);
        View send = s.findViewById(R.id.send_support_message);
        // The email field starts filled with the account's address.
        assertEquals("anna.berger@example.org", email.getText().toString());
        assertTrue(email.isEnabled());
        assertFalse(send.isEnabled());
        message.setText("Bitte um Hilfe");
        assertTrue(send.isEnabled());
        // The address must be non-empty and contain both @ and a dot; each bad value disables
        // send.
        for (String bad : new String[]{"", "anna@example", "anna.example.org"}) {
            email.setText(bad);
            assertFalse(bad, send.isEnabled());
        }
        email.setText("anna@example.org");
        send.performClick();
        idle();
        assertEquals("Support Email wurde gesendet", toast());
        assertTrue(s.isFinishing());
        // The first mail row carries the entered address as sender and the typed message.
        Map<String, String> mail = backend.rows("mails").get(0);
        assertEquals("anna@example.org", mail.get("from"));
        assertEquals("Bitte um Hilfe", mail.get("text"));
    }

    @Test
    public void menuItemsStartTheirScreensAndHilfeShowsTheHelp() {
        Haupseite h = launch(Haupseite.class);
        // A PopupMenu only supplies a Menu to inflate the options menu into without an action bar.
        Menu menu = new PopupMenu(h, h.findViewById(R.id.button1)).getMenu();
        h.onCreateOptionsMenu(menu);
        String[][] items = {{"Hauptseite", "Haupseite"}, {"Hilfe", "Helptext"}, {"Support", "support_message"},
                {"Systeminformation", "Systeminformation"}};
        assertEquals(items.length, menu.size());
        for (int i = 0; i < items.length; i++) {
            assertEquals(items[i][0], menu.getItem(i).getTitle().toString());
            h.onOptionsItemSelected(menu.getItem(i));
            // The screens are expected in the same package as this test class.
            assertEquals(getClass().getPackage().getName() + "." + items[i][1],
                    started(h).getComponent().getClassName());
        }
        // Hilfe is selected again so its intent can be built into the help screen.
        h.onOptionsItemSelected(menu.getItem(1));
        Helptext help = Robolectric.buildActivity(Helptext.class, started(h)).setup().get();
        assertTrue(text(help, R.id.Helptext).contains("bis zu 5 Kalender"));
    }

    /**
     * Taps scan, then returns the result to the intent the scanner started: cancelled with no data
     * for a null key, otherwise OK with the key in SCAN_RESULT; idle lets the key lookup finish.
     */
    private void scan(Activity scanner, String key) {
        scanner.findViewById(R.id.scan_btn).performClick();
        shadowOf(scanner).receiveResult(started(scanner), key == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                key == null ? null : new Intent().putExtra("SCAN_RESULT", key));
        idle();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static int background(Activity activity, int id) {
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }

    /**
     * Live backend row for a key, matched on its API column; null if none matches.
     */
    private Map<String, String> row(String key) {
        for (Map<String, String> r : backend.rows("keys")) {
            if (r.get("API").equals(key)) return r;
        }
        return null;
    }

    /** The key's twelve notification flags in save order, e.g. "111110111111". */
    private String flags(String key) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : row(key).entrySet()) {
            // Columns without the api_ prefix, such as token, are skipped.
            if (e.getKey().startsWith("api_")) sb.append(e.getValue());
        }
        return sb.toString();
    }
}
