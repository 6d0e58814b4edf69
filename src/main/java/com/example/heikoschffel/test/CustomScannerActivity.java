/*
 * Hosts the barcode scan that IntentIntegrator launches, and CaptureManager reads the scan
 * settings from the launching intent. Each lifecycle callback forwards to the CaptureManager, so
 * the camera starts, stops and saves its state along with the activity. The torch starts in the
 * stored state, and the button flips it and stores the new state, so the choice carries over to
 * the next scan.
 */
package com.example.heikoschffel.test;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

/**
 * Scanner screen started by IntentIntegrator: the zxing view driven by its CaptureManager, and a
 * button switching the light, whose state is kept in API_Handler.
 */
public class CustomScannerActivity extends AppCompatActivity {
    private CaptureManager capture;
    private DecoratedBarcodeView barcodeScannerView;
    private Button btn_licht;
    API_Handler api_handler = new API_Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_scanner);
        barcodeScannerView = findViewById(R.id.barcode_scanner);
        btn_licht = findViewById(R.id.button_licht);

        capture = new CaptureManager(this, barcodeScannerView);
        // initializeFromIntent must run before decode so that the formats and camera chosen in
        // Checkinhandler apply; decode then starts a scan whose result returns to the caller.
        capture.initializeFromIntent(getIntent(), savedInstanceState);
        capture.decode();
        setLight(api_handler.getBARCODELIGHT(this));

        btn_licht.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The stored value is negated, not the torch's actual state: stored true turns the
                // torch off and stores false.
                Boolean light = !api_handler.getBARCODELIGHT(CustomScannerActivity.this);
                setLight(light);
                api_handler.setBARCODELIGHT(CustomScannerActivity.this, light);
            }
        });
    }

    private void setLight(boolean on) {
        if (on) {
            barcodeScannerView.setTorchOn();
        } else {
            barcodeScannerView.setTorchOff();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        capture.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        capture.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        capture.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        capture.onSaveInstanceState(outState);
    }
}
