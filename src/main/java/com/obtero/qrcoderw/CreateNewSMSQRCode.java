/*
 * Turns a phone number and a message into a coloured QR code in the SMSTO form and opens the
 * viewer on it. onCreate builds the form, adds a banner ad only when MainActivity's SMS flag is
 * set, and wires the colour picker to a warning label. onOptionsItemSelected, reached from the
 * menu inflated in onCreateOptionsMenu, checks the number and builds the payload. It has
 * QrCodeWriter write the image under a time-based name, then hands that name to viewQRCode and
 * closes this form.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.ValueBar;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CreateNewSMSQRCode extends AppCompatActivity {

    EditText numberInput;
    EditText messageInput;
    ColorPicker colorPicker;
    TextView colorWarning;
    Context context;

    private FrameLayout adContainer;
    private AdView adView;

    /**
     * Only called from onCreate after adView is made and added to its container, so adView is set
     * whenever this runs.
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
        setContentView(LayoutResources.activity_create_new_sms);

        context = this;

        if (MainActivity.CreateSmsBannerActive) {
            // load admob banner
            adContainer = this.findViewById(IdResources.ad_container);
            adView = new AdView(getApplicationContext());
            adView.setAdUnitId(getString(StringResources.sms_banner_ad_unit_id));
            adContainer.addView(adView);
            loadAd();
        }

        colorWarning = findViewById(IdResources.color_warning);
        colorPicker = findViewById(IdResources.color_picker);
        ValueBar valueBar = findViewById(IdResources.value_bar);
        colorPicker.addValueBar(valueBar);
        colorPicker.setShowOldCenterColor(false);
        // Starts the picker and its value bar both at colour 0, with every ARGB channel at zero,
        // so the two agree before the user touches either.
        colorPicker.setColor(0);
        valueBar.setColor(0);
        colorPicker.setOnColorChangedListener(new ColorPicker.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                // Runs on each colour change. The label is visible only while AppUtils.isDarkColor
                // rejects the current colour.
                if (!AppUtils.isDarkColor(colorPicker.getColor())){
                    colorWarning.setVisibility(View.VISIBLE);
                }else {
                    colorWarning.setVisibility(View.INVISIBLE);
                }
            }
        });
        numberInput = findViewById(IdResources.sms_number_input);
        messageInput = findViewById(IdResources.sms_message_input);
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
            // Only the number is required, and an empty message is allowed. On an empty number a
            // dialog is shown and true is returned before any file is written.
            if (numberInput.getText().toString().length() == 0){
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
            // The fields are joined as typed, with no escaping. Number 123 and message hi give
            // "SMSTO:123:hi", an empty message gives "SMSTO:123:", and a colon typed in the
            // message stays as it is.
            needToCreate[1] = "SMSTO:" + numberInput.getText().toString() + ":" + messageInput.getText().toString();

            // The file name carries the time only down to the second, written as digits and
            // followed by ".jpg".
            SimpleDateFormat sdf = new SimpleDateFormat("yyyMMddHHmmss");
            Date date = new Date();
            String fileName = sdf.format(date) + ".jpg";
            qrCodeWriter.handleQrDataWithColor(needToCreate, fileName, colorPicker.getColor());
            Intent intent = new Intent(getApplicationContext(), viewQRCode.class);
            intent.putExtra("activity", "CreateNewSMSQRCode");
            intent.putExtra("fileName", fileName);
            // The viewer is started first, then finish() runs so that Back from the viewer does
            // not return to this form.
            startActivity(intent);
            finish();
        }
        // Every menu item other than create also goes through the base class here.
        return super.onOptionsItemSelected(item);
    }

}
