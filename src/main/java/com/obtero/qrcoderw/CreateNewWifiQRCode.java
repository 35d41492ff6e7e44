/*
 * Builds a Wi-Fi network QR code from an SSID, a password and a security choice, and opens the
 * viewer on the saved image. onCreate sets up the banner ad when MainActivity's Wi-Fi flag is set,
 * the text fields, the colour picker with its warning, and a three-item spinner of security names.
 * onOptionsItemSelected, reached from the menu inflated by onCreateOptionsMenu, validates the
 * fields against the spinner choice and assembles the WIFI: payload. It has QrCodeWriter write the
 * payload in the picked colour, then passes the time-based file name to viewQRCode and closes this
 * form.
 */
package com.obtero.qrcoderw;

import app.res.AppUtils;
import app.res.IdResources;
import app.res.LayoutResources;
import app.res.QrCodeWriter;
import app.res.StringResources;
import common.MenuResources;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.ValueBar;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CreateNewWifiQRCode extends AppCompatActivity {

    EditText ssidInput;
    EditText passwordInput;
    Spinner securitySpinner;
    ColorPicker colorPicker;
    TextView colorWarning;
    Context context;

    private FrameLayout adContainer;
    private AdView adView;

    /**
     * Only called from the flag branch in onCreate, after adView is created and added, so adView
     * is set whenever this runs.
     */
    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        Display display = getWindowManager().getDefaultDisplay();
        AdSize adSize = AppUtils.getScreenWidthDp(getApplicationContext(), display);
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.activity_create_new_wifi);

        context = this;

        if (MainActivity.CreateWifiBannerActive) {
            // load admob banner
            adContainer = this.findViewById(IdResources.ad_container);
            adView = new AdView(getApplicationContext());
            adView.setAdUnitId(getString(StringResources.wifi_banner_ad_unit_id));
            adContainer.addView(adView);
            loadAd();
        }

        ssidInput = findViewById(IdResources.wifi_ssid_input);
        passwordInput = findViewById(IdResources.wifi_password_input);
        colorWarning = findViewById(IdResources.color_warning);
        colorPicker = findViewById(IdResources.color_picker);
        ValueBar valueBar = findViewById(IdResources.value_bar);
        colorPicker.addValueBar(valueBar);
        colorPicker.setShowOldCenterColor(false);
        // The picker and its value bar both begin at colour 0. The listener is attached
        // afterwards, so that starting value does not fire it.
        colorPicker.setColor(0);
        valueBar.setColor(0);
        colorPicker.setOnColorChangedListener(new ColorPicker.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                // The warning shows while AppUtils.isDarkColor rejects the current colour.
                // Otherwise it is hidden but keeps its space.
                if (!AppUtils.isDarkColor(colorPicker.getColor())){
                    colorWarning.setVisibility(View.VISIBLE);
                }else {
                    colorWarning.setVisibility(View.INVISIBLE);
                }
            }
        });
        securitySpinner = findViewById(IdResources.wifi_security_spinner);
        // The order here fixes the spinner positions: WPA at 0, WEP at 1 and none at 2. Both the
        // validation and the security mapping in onOptionsItemSelected depend on these positions.
        // A Spinner selects position 0 by default, so a new form starts on WPA.
        String[] items = new String[]{getResources().getString(StringResources.wifi_security_wpa), getResources().getString(StringResources.wifi_security_wep), getResources().getString(StringResources.wifi_security_none)};
        ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, items);
        securitySpinner.setAdapter(stringArrayAdapter);
        securitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuResources.menu_create, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        QrCodeWriter qrCodeWriter = new QrCodeWriter(this);
        if (id == IdResources.action_create) {
            // The SSID is always required, and the password is required unless position 2, no
            // security, is selected. An SSID with an empty password therefore passes only with
            // none. WPA or WEP with an empty password shows the dialog and returns true without
            // writing a file.
            if (ssidInput.getText().toString().length() == 0 || (passwordInput.getText().toString().length() == 0 && securitySpinner.getSelectedItemPosition() != 2)){
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(LayoutResources.dialog_message);
                TextView msg = dialog.findViewById(IdResources.dialog_message_text);
                msg.setText(StringResources.empty_input_message);
                Button cancel = dialog.findViewById(IdResources.dialog_button);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                return true;
            }

            String[] needToCreate = new String[2];
            needToCreate[0] = "TEXT";

            String securityString = "";

            // Maps the spinner position to the T value. Position 2 leaves it empty, the same as
            // its starting value, so no security gives "T:".
            if (securitySpinner.getSelectedItemPosition() == 0){
                securityString = "WPA";
            }else if (securitySpinner.getSelectedItemPosition() == 1){
                securityString = "WEP";
            }else if (securitySpinner.getSelectedItemPosition() == 2){
                securityString = "";
            }

            // For example, SSID Home with WPA and password abc gives "WIFI:S:Home;T:WPA;P:abc;;".
            // With no security the password still goes in, and "T:" is left empty. Reserved
            // characters in the fields get a backslash, so "a;b" goes in as "a\;b".
            String qrBody = "WIFI:S:" + AppUtils.escapeReserved(ssidInput.getText().toString()) + ";T:" + securityString + ";P:" + AppUtils.escapeReserved(passwordInput.getText().toString()) + ";;";

            needToCreate[1] = qrBody;

            SimpleDateFormat sdf = new SimpleDateFormat("yyyMMddHHmmss");
            Date date = new Date();
            // The file name is the time down to the second plus ".jpg", and it is the same value
            // handed to the viewer below.
            String fileName = sdf.format(date) + ".jpg";
            qrCodeWriter.handleQrDataWithColor(needToCreate, fileName, colorPicker.getColor());
            Intent intent = new Intent(getApplicationContext(), viewQRCode.class);
            intent.putExtra("activity", "CreateNewWifiQRCode");
            intent.putExtra("fileName", fileName);
            startActivity(intent);
            // Calling finish() after starting the viewer removes this form from the back stack.
            finish();
        }
        // Other menu items go to the base class, and a finished create also falls through to here.
        return super.onOptionsItemSelected(item);
    }

}
