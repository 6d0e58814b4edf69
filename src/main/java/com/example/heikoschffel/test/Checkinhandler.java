/*
 * Lets the door staff check a guest in for the stored event, either by scanning a QR code or by
 * typing a search term. The scan button starts the zxing scanner with CustomScannerActivity as its
 * screen, and onActivityResult passes the decoded text to checkinbuchung as "ID". The search
 * button passes the typed text to event_search as "Search". Options menu items are routed to
 * SidebarHandler.
 */
package com.example.heikoschffel.test;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

/**
 * Check-in at the door for the stored event: scan a ticket or search a name. It closes itself
 * when it opens the next screen, which starts a new one when done.
 */
public class Checkinhandler extends AppCompatActivity {
    private EditText search;
    private Button btn_search;
    API_Handler api_handler = new API_Handler();
    SidebarHandler sidebarHandler = new SidebarHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkinhandler);

        ((TextView) findViewById(R.id.textView_checkin_event)).setText(api_handler.getEVENT_name(this));
        search = findViewById(R.id.editText_checkin_search);
        btn_search = findViewById(R.id.button_checkin_search);
        // Starts disabled because the field starts empty; the watcher below enables it once text
        // is typed.
        btn_search.setEnabled(false);

        findViewById(R.id.button_checkin_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decodes QR codes only, with the back camera and a beep, and keeps no image of
                // the scan; the result comes back through onActivityResult.
                new IntentIntegrator(Checkinhandler.this).setCaptureActivity(CustomScannerActivity.class).setCameraId(Camera.CameraInfo.CAMERA_FACING_BACK).setBeepEnabled(true).setBarcodeImageEnabled(false).setDesiredBarcodeFormats("QR_CODE").initiateScan();
            }
        });

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text enables the button, even whitespace: " " enables it, ""
                // disables it again.
                btn_search.setEnabled(!search.getText().toString().equals(""));
            }
        });

        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent toy = new Intent(Checkinhandler.this, event_search.class);
                toy.putExtra("Search", search.getText().toString());
                startActivity(toy);
                finish();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menue, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        sidebarHandler.sidebaronoptionselected(item, this);
        // SidebarHandler has already started the chosen screen; returning false reports the item
        // as not consumed.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // parseActivityResult returns null for results that IntentIntegrator did not start, and
        // those go to the superclass below.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            // Null contents means the scanner was left without a code, which is shown as a cancel
            // toast.
            if (result.getContents() == null) {
                Toast.makeText(this, "Scannen Abgebrochen", Toast.LENGTH_LONG).show();
            } else {
                Intent toy = new Intent(this, checkinbuchung.class);
                // The scanned text is passed on unchanged as the booking ID.
                toy.putExtra("ID", result.getContents());
                startActivity(toy);
                finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
