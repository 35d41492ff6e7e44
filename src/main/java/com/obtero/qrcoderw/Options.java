/*
 * The options screen, which optionally shows a banner and wires three underlined links to an email
 * chooser and to browser intents. The address and links come from static values that MainActivity
 * fills from Remote Config. Two radio groups are bound to stored preferences for the launch screen
 * and the scan sound. Each group first checks the button that matches the stored string and only
 * then installs its listener, so restoring the screen never writes a preference back. The toolbar
 * share action sends a fixed store address as plain text.
 */
package com.obtero.qrcoderw;

import app.res.AppUtils;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class Options extends AppCompatActivity {

    private TextView privacyPolicyLink;
    private TextView contactLink;
    private TextView websiteLink;
    private FrameLayout adContainer;
    private AdView adView;

    RadioGroup scanModeGroup;
    RadioGroup soundGroup;

    /**
     * Needs adView to be non-null and to have its unit id set; onCreate calls it only after both
     * are done.
     */
    private void loadBannerAd(){
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();
        // Get Banner View
        Display display = getWindowManager().getDefaultDisplay();
        // The adaptive size is computed from the default display and has to be set on the view
        // before loadAd is called.
        AdSize adSize = AppUtils.getScreenWidthDp(getApplicationContext(), display);
        // Put Banner in View
        adView.setAdSize(adSize);
        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_options);

        // Display Banner
        if(MainActivity.optionsBannerActive) {
            // Create a new ad view.
            adContainer = findViewById(R.id.adViewContainer);
            // Runs only when the static flag was true at the moment this screen was created, so a
            // later Remote Config fetch takes effect on the next creation; when the flag is false,
            // adView stays null and nothing is added to the container.
            adView = new AdView(getApplicationContext());
            adView.setAdUnitId(getString(R.string.banner_options_ad_unit_id));
            adContainer.addView(adView);
            // Display banner
            loadBannerAd();
        }

        // Set Contact Facility
        contactLink = findViewById(R.id.contactLink);
        // OR-ing in the underline flag keeps whatever paint flags the view already had.
        contactLink.setPaintFlags(contactLink.getPaintFlags() |   Paint.UNDERLINE_TEXT_FLAG);
        contactLink.setOnClickListener( new View.OnClickListener() {
            @Override public void onClick( View v ) {
                // ACTION_SENDTO with a mailto URI limits the chooser to email handlers, and the
                // address is escaped with Uri.encode before it is appended.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + Uri.encode(MainActivity.contactEmail)));
                intent.putExtra(Intent.EXTRA_SUBJECT, "QR Code RW Android App - Contact");
                intent.putExtra(Intent.EXTRA_TEXT, "");
                startActivity(Intent.createChooser(intent, getApplicationContext().getString(R.string.contact_chooser_title)));
            }
        });
        // Set Privacy Policy Facility
        privacyPolicyLink = findViewById(R.id.privacyPolicyLink);
        privacyPolicyLink.setPaintFlags(privacyPolicyLink.getPaintFlags() |   Paint.UNDERLINE_TEXT_FLAG);
        privacyPolicyLink.setOnClickListener( new View.OnClickListener() {
            @Override public void onClick( View v ) {
                // The link is parsed at click time, so it reflects the latest value that
                // applyRemoteConfig stored.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(MainActivity.privacyPolicyLink));
                startActivity(intent);
            }
        });
        // Set QR Code Website Facility
        websiteLink = findViewById(R.id.websiteLink);
        websiteLink.setPaintFlags(websiteLink.getPaintFlags() |   Paint.UNDERLINE_TEXT_FLAG);
        websiteLink.setOnClickListener( new View.OnClickListener() {
            @Override public void onClick( View v ) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(MainActivity.qrCodeWebsiteLink));
                startActivity(intent);
            }
        });

        // Start App in Scanner / MainMenu
        scanModeGroup = findViewById(R.id.scanMode);
        // load stored preference
        String startAppActivity = AppUtils.getStartAppActivity(getApplicationContext());
        // Any stored value other than "MainMenu" checks the front-most scanner option.
        if(startAppActivity.equals("MainMenu")){
            RadioButton scanAndShowMenu = findViewById(R.id.scanAndShowMenu);
            scanAndShowMenu.setChecked(true);
        }
        else{
            RadioButton scanInFrontMost = findViewById(R.id.scanInFrontMost);
            scanInFrontMost.setChecked(true);
        }
        // The strings written here are the ones MainActivity compares at startup, where "Scanner"
        // opens the scanner directly if camera permission is held. The choice is saved as soon as
        // it changes, with no separate save step.
        scanModeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // find which radio button is selected
                if(checkedId == R.id.scanAndShowMenu) {
                    // set new activity
                    AppUtils.setStartAppActivity(getApplicationContext(), "MainMenu");
                }
                else if(checkedId == R.id.scanInFrontMost) {
                    // set new activity
                    AppUtils.setStartAppActivity(getApplicationContext(), "Scanner");
                }
            }
        });

        // Scan Sound in Scanner / MainMenu
        soundGroup = findViewById(R.id.soundMode);
        // load stored preference
        String soundPreference = AppUtils.getSoundPreference(getApplicationContext());
        // Any stored value other than "soundOff" shows sound as on.
        if(soundPreference.equals("soundOff")){
            RadioButton soundOpt1 = findViewById(R.id.soundOff);
            soundOpt1.setChecked(true);
        }
        else{
            RadioButton soundOpt2 = findViewById(R.id.soundOn);
            soundOpt2.setChecked(true);
        }
        // Saves "soundOff" or "soundOn" immediately on each change; an id that matches neither
        // button stores nothing.
        soundGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // find which radio button is selected
                if(checkedId == R.id.soundOff) {
                    // store sound preference
                    AppUtils.setSoundPreference(getApplicationContext(), "soundOff");
                }
                else if(checkedId == R.id.soundOn) {
                    // store sound preference
                    AppUtils.setSoundPreference(getApplicationContext(), "soundOn");
                }
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.toolbar_options, menu);
        return true;
    }

    /**
     * The share item is consumed by returning true, and every other item, including Home/Up, falls
     * through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_share) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // The shared text is a fixed store address for this package, and it does not depend on
            // Remote Config.
            sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.obtero.qrcoderw");
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, getApplicationContext().getString(R.string.share_chooser_title)));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
