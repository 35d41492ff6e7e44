/*
 * Activity screen that turns a name, phone, email and address into a colored MECARD QR code.
 * onCreate loads the layout and adds a banner ad when MainActivity's flag allows. It also wires
 * the color picker to a warning label and looks up the fields that onOptionsItemSelected reads
 * later. The create menu item checks the required fields and builds the escaped MECARD text.
 * QrCodeWriter writes it with the picked color under a time-stamped .jpg name, and viewQRCode is
 * opened with that name before this screen closes.
 */
package com.obtero.qrcoderw;

import app.res.AppUtils;
import app.res.IdResources;
import app.res.LayoutResources;
import common.MenuResources;
import app.res.QrCodeWriter;
import app.res.StringResources;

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

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.ValueBar;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class CreateNewContactQRCode extends androidx.appcompat.app.AppCompatActivity {
    ColorPicker colorPicker;
    EditText nameField, phoneField, emailField, addressField;
    TextView statusText;

    /**
     * Created only when the banner flag is on, so it stays null otherwise; loadBannerAd must run
     * after it is set.
     */
    private AdView adView;
    private FrameLayout adContainer;

    /**
     * Set to this activity in onCreate and used as the error dialog's context.
     */
    Context context;

    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        Display display = getWindowManager().getDefaultDisplay();
        // The ad size comes from AppUtils using the default display, and it is set before loadAd
        // is called.
        AdSize adSize = AppUtils.getScreenWidthDp(getApplicationContext(), display);

        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.activityCreateContact);

        context = this;

        if (MainActivity.CreateContactBannerActive){
            adContainer = findViewById(IdResources.ad_container);
            adView = new AdView(getApplicationContext());
            adView.setAdUnitId(getString(StringResources.contactBannerAdUnitId));

            adContainer.addView(adView);
            loadBannerAd();
        }

        statusText = findViewById(IdResources.color_warning);

        colorPicker = findViewById(IdResources.color_picker);
        ValueBar valueBar = findViewById(IdResources.value_bar);
        colorPicker.addValueBar(valueBar);
        colorPicker.setShowOldCenterColor(false);

        // Picker and value bar both start from color int 0, the ARGB form of transparent black.
        colorPicker.setColor(0);
        valueBar.setColor(0);

        colorPicker.setOnColorChangedListener(new ColorPicker.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {

                // Reads the picker's current color rather than the color argument. The warning
                // shows for colors AppUtils does not class as dark; for dark ones it is made
                // INVISIBLE, which keeps its layout space.
                if(!AppUtils.isDarkColor(colorPicker.getColor()))
                {
                    statusText.setVisibility(View.VISIBLE);
                }
                else {
                    statusText.setVisibility(View.INVISIBLE);
                }

            }
        });

        nameField = findViewById(IdResources.contactName);
        phoneField = findViewById(IdResources.contactPhone);
        emailField = findViewById(IdResources.contactEmail);
        addressField = findViewById(IdResources.contactAddress);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(MenuResources.menu_create, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        final QrCodeWriter qr = new QrCodeWriter(this);

        if (item.getItemId() == IdResources.action_create) {

                // Name and phone are the only required fields; a field holding only spaces passes,
                // since only its length is checked.
                if (nameField.getText().toString().length()==0 || phoneField.getText().toString().length()==0) {
                    final Dialog errorDialog = new Dialog(context);
                    errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    errorDialog.setContentView(LayoutResources.dialog_message);
                    TextView errorText = errorDialog.findViewById(IdResources.dialog_message_text);
                    errorText.setText(StringResources.empty_input_message);
                    Button closeButton = errorDialog.findViewById(IdResources.dialog_button);
                    closeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            errorDialog.dismiss();
                        }
                    });

                    errorDialog.show();
                    // Consumes the event and leaves the form open so the fields can be filled in.
                    return true;
                }

                // For example, name Ann and phone 123 with the other fields empty give
                // "MECARD:N:Ann;ADR:;TEL:123;EMAIL:;;". Reserved characters in the fields get a
                // backslash.
                String contact = "MECARD:N:"+AppUtils.escapeReserved(nameField.getText().toString())+";ADR:"+AppUtils.escapeReserved(addressField.getText().toString())+";TEL:"+AppUtils.escapeReserved(phoneField.getText().toString())+";EMAIL:"+AppUtils.escapeReserved(emailField.getText().toString())+";;";
                // The first element, TEXT, is passed to QrCodeWriter along with the payload in the
                // second.
                String[] messageEncoded = {"TEXT", contact};
                // Three y letters still print the full year, so the name is the date and time to
                // the second plus .jpg. The same string goes to the writer and to viewQRCode, so
                // the viewer opens the file just written.
                String dateTime = new SimpleDateFormat("yyyMMddHHmmss").format(new Date()) + ".jpg";
                qr.handleQrDataWithColor(messageEncoded, dateTime, colorPicker.getColor());

                Intent viewQRIntent = new Intent(getApplicationContext(), viewQRCode.class);
                viewQRIntent.putExtra("activity", "CreateNewContactQRCode");
                viewQRIntent.putExtra("fileName", dateTime);
                startActivity(viewQRIntent);
                // Finishing removes this form from the back stack, so going back from the viewer
                // skips it.
                finish();

        }
        // The successful create path also ends here, returning whatever the superclass returns for
        // the item.
        return super.onOptionsItemSelected(item);
    }

}
