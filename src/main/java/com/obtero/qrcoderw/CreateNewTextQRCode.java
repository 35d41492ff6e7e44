/*
 * Turns free text into a coloured QR code image and opens the viewer on it. onCreate builds the
 * form, adds a banner ad only when MainActivity's text flag is set, and links the colour picker to
 * its warning label. When the create item from onCreateOptionsMenu is chosen,
 * onOptionsItemSelected checks the text. It then hands the text unchanged to QrCodeWriter with the
 * picked colour under a time-based file name, starts viewQRCode and finishes this screen.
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

public class CreateNewTextQRCode extends AppCompatActivity {

    EditText textInput;
    ColorPicker colorPicker;
    TextView colorWarning;
    Context context;

    private FrameLayout adContainer;
    private AdView adView;

    /**
     * Builds a default ad request and gives the banner its AdSize from AppUtils.getScreenWidthDp
     * before calling loadAd, since an AdView needs a size before it loads.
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
        setContentView(LayoutResources.activity_create_new_text);

        context = this;

        if (MainActivity.CreateTextBannerActive) {
            // load admob banner
            adContainer = this.findViewById(IdResources.ad_container);
            // The AdView is built on the application context, and its unit id comes from a string
            // resource. The id is set before the view is added and loaded.
            adView = new AdView(getApplicationContext());
            adView.setAdUnitId(getString(StringResources.text_banner_ad_unit_id));
            adContainer.addView(adView);
            loadAd();
        }

        colorWarning = findViewById(IdResources.color_warning);
        colorPicker = findViewById(IdResources.color_picker);
        ValueBar valueBar = findViewById(IdResources.value_bar);
        colorPicker.addValueBar(valueBar);
        colorPicker.setShowOldCenterColor(false);
        // The colour listener is attached after these calls, so the starting colour does not
        // trigger it. The warning begins with whatever visibility the layout gives it.
        colorPicker.setColor(0);
        valueBar.setColor(0);
        colorPicker.setOnColorChangedListener(new ColorPicker.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                if (!AppUtils.isDarkColor(colorPicker.getColor())){
                    colorWarning.setVisibility(View.VISIBLE);
                }else {
                    colorWarning.setVisibility(View.INVISIBLE);
                }
            }
        });
        textInput = findViewById(IdResources.text_input);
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
            // Empty text is refused with a one-button dialog, and returning true marks the item as
            // handled and skips the writer. Any other text, even a single space, is accepted.
            if (textInput.getText().toString().length() == 0){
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
            // The text goes in exactly as typed, with no prefix or escaping.
            needToCreate[1] = textInput.getText().toString();

            SimpleDateFormat sdf = new SimpleDateFormat("yyyMMddHHmmss");
            Date date = new Date();
            // The name is the time down to the second, in year, month, day, hour, minute, second
            // order, plus ".jpg", and it is passed on to the viewer.
            String fileName = sdf.format(date) + ".jpg";
            qrCodeWriter.handleQrDataWithColor(needToCreate, fileName, colorPicker.getColor());
            Intent intent = new Intent(getApplicationContext(), viewQRCode.class);
            intent.putExtra("activity", "CreateNewTextQRCode");
            intent.putExtra("fileName", fileName);
            startActivity(intent);
            // Calling finish() after startActivity keeps the form out of the back stack.
            finish();
        }
        // Items other than create, and a finished create, fall through to the base class.
        return super.onOptionsItemSelected(item);
    }

}
