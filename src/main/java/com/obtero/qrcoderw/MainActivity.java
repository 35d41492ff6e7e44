package com.obtero.qrcoderw;

import app.res.AppUtils;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

/**
 * Home screen. It gathers ad consent, applies Firebase Remote Config into static fields that other
 * screens read, and routes to the scanner, history and create screens.
 */
public class MainActivity extends AppCompatActivity {

    // ad layout
    private FrameLayout adContainer;
    private AdView adView;
    private ConsentInformation consentInformation;

    /**
     * Stays -1 until Remote Config supplies a parseable integer.
     */
    public static int reviewCampaignHistoryLayoutState = -1;

    // Scan QR code
    RelativeLayout scanLayout;
    ImageView scanIcon;
    TextView scanLabel;

    // History
    RelativeLayout historyLayout;
    ImageView historyIcon;
    TextView historyLabel;

    // Create new QR code
    RelativeLayout createLayout;
    ImageView createIcon;
    TextView createLabel;

    // Image choose from gallery
    private int pickImageRequestCode = 1;

    // Context
    Context activity;

    // Remote Config
    private FirebaseRemoteConfig RemoteConfig;
    /**
     * These flags are static so other activities read them directly. They default to true, so
     * every banner and interstitial is on until applyRemoteConfig overwrites them.
     */
    public static boolean MainMenuBannerActive = true;
    public static boolean optionsBannerActive = true;
    public static boolean CreateTextBannerActive = true;
    public static boolean CreateLinkBannerActive = true;
    public static boolean CreateSmsBannerActive = true;
    public static boolean CreateTelephoneBannerActive = true;
    public static boolean CreateWifiBannerActive = true;
    public static boolean CreateContactBannerActive = true;
    public static boolean CreateEmailBannerActive = true;
    public static boolean ViewQrCodeBannerActive = true;
    public static boolean HistoryListBannerActive = true;
    public static boolean interstitialReadToViewActive = true;
    public static boolean interstitialHistoryToViewActive = true;
    /**
     * After applyRemoteConfig this holds milliseconds when positive; -1 until a parseable value
     * arrives.
     */
    public static int limitInterstitialAfterClickMinutes = -1;
    public static long lastInterstitialTime = -1;
    /**
     * Empty until applyRemoteConfig runs; Options builds its mailto and view intents from these
     * three values.
     */
    public static String privacyPolicyLink = "";
    public static String contactEmail = "";
    public static String qrCodeWebsiteLink = "";

    /**
     * Banner size comes from AppUtils for the current display.
     */
    private void loadBannerAd(){
        // Without consent the AdView stays in the layout but no request is made.
        if (consentInformation.canRequestAds()) {
            // Create an ad request.
            AdRequest adRequest = new AdRequest.Builder().build();
            // Get Banner View
            Display display = getWindowManager().getDefaultDisplay();
            AdSize adSize = AppUtils.getScreenWidthDp(getApplicationContext(), display);
            // Put Banner in View
            adView.setAdSize(adSize);
            // Start loading the ad in the background.
            adView.loadAd(adRequest);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // A cancelled pick or a result without data is ignored.
        if(requestCode == pickImageRequestCode && resultCode == RESULT_OK
                && intent != null && intent.getData() != null){
            Uri imageUri = intent.getData();

            Intent pickImageIntent = new Intent(getApplicationContext(), viewQRCode.class);
            // Tells viewQRCode which screen launched it; the picked image travels as the
            // "imageUri" extra.
            pickImageIntent.putExtra("activity", "MainMenu");
            pickImageIntent.putExtra("imageUri", imageUri);
            startActivity(pickImageIntent);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_menu);

        // Set up an instance of ConsentInformation
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();
        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        // Captured by the consent callbacks below. It shadows the Context field of the same name,
        // which is set further down.
        MainActivity activity = this;
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                () -> {
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                            activity,
                            loadAndShowError -> {
                                // Ads are initialised only once the form is finished and consent
                                // allows requests.
                                if (activity.consentInformation.canRequestAds()) {
                                    MobileAds.initialize(activity.getApplicationContext());
                                }
                            });
                },
                requestConsentError -> {
                    // Consent gathering failed.
                });
        // Covers consent already granted in an earlier session, without waiting for the update
        // callback.
        if (consentInformation.canRequestAds()) {
            MobileAds.initialize(getApplicationContext());
        }

        RemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().build();
        RemoteConfig.setConfigSettingsAsync(configSettings);
        // Set default value
        RemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        // Init Remote Config
        applyRemoteConfig();
        // fetch data (in background) from server
        Task<Void> fetch = RemoteConfig.fetch(3600);
        // Binding the listener to this activity drops it when the activity stops, so the callback
        // never touches views of a stopped screen.
        fetch.addOnCompleteListener(MainActivity.this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    RemoteConfig.activate();
                    // apply data as soon as it enters the device
                    applyRemoteConfig();
                }
                // Display Banner (after applying data from server)
                if(MainMenuBannerActive) {
                    // Create a new ad view.
                    adContainer = findViewById(R.id.adViewContainer);
                    // Created only here, so onPause, onResume and onDestroy must tolerate a null
                    // adView.
                    adView = new AdView(getApplicationContext());
                    adView.setAdUnitId(getString(R.string.banner_main_menu_ad_unit_id));
                    adContainer.addView(adView);
                    loadBannerAd();
                }
            }
        });

        // Context
        this.activity = this;
        // Automatic Start App Scanner
        String startAppActivity = AppUtils.getStartAppActivity(getApplicationContext());
        // Opens the scanner at launch only when the camera is already granted. Otherwise
        // checkCameraPermission starts a request and the menu stays, so the user must tap Scan
        // afterwards.
        if(startAppActivity.equals("Scanner") && checkCameraPermission()){
            Intent scan = new Intent(getApplicationContext(), ReadQRCode.class);
            startActivity(scan);
        }
        // Scan QR Code
        scanLayout = findViewById(R.id.scanLayout);
        scanLabel = findViewById(R.id.scanLabel);
        scanIcon = findViewById(R.id.scanIcon);
        scanLayout.setOnTouchListener( new View.OnTouchListener() {
            @Override public boolean onTouch(View p_v, MotionEvent p_event) {
                // Rect to know if the user has moved outside the boundaries of the button
                // while still holding it down
                Rect rect = new Rect(p_v.getLeft(), p_v.getTop(), p_v.getRight(), p_v.getBottom());
                // Each button's listener returns false, so the view's own handling still runs.
                // ACTION_UP only arrives if the layout is clickable and therefore claims the
                // gesture on ACTION_DOWN.
                switch( p_event.getAction() ) {

                    // When the user is done clicking
                    case MotionEvent.ACTION_UP:
                        // The icon and label are restored on release whether or not the finger is
                        // still inside. The action runs only if the release point lies within the
                        // view's bounds: event X/Y are view-relative, so adding left/top puts them
                        // in the parent's coordinates used by rect.
                        scanIcon.setImageResource(R.drawable.ic_baseline_crop_free_black_24);
                        scanLabel.setTextAppearance(getApplicationContext(), R.style.scanAndHistoryLabelFont);
                        // This tells us if the user has moved outside of the button
                        if( rect.contains(p_v.getLeft() + (int) p_event.getX(), p_v.getTop() + (int) p_event.getY()))
                        {
                            // Check camera permission
                            if(checkCameraPermission()) {
                                // Move to activity
                                Intent thisIntent = new Intent(getApplicationContext(), ReadQRCode.class);
                                startActivity(thisIntent);
                            }
                        }
                        break;

                    // As we hold down
                    case MotionEvent.ACTION_DOWN:
                        scanIcon.setImageResource(R.drawable.ic_baseline_crop_free_white_24);
                        scanLabel.setTextAppearance(getApplicationContext(), R.style.scanAndHistoryLabelFontHighlight);
                        break;
                }
                return false;
            }
        });
        // History
        historyLayout = findViewById(R.id.historyLayout);
        historyLabel = findViewById(R.id.historyLabel);
        historyIcon = findViewById(R.id.historyIcon);
        historyLayout.setOnTouchListener( new View.OnTouchListener() {
            @Override public boolean onTouch(View p_v, MotionEvent p_event) {
                // Rect to know if the user has moved outside the boundaries of the button
                // while still holding it down
                Rect rect = new Rect(p_v.getLeft(), p_v.getTop(), p_v.getRight(), p_v.getBottom());
                switch( p_event.getAction() ) {

                    // When the user is done clicking
                    case MotionEvent.ACTION_UP:
                        historyIcon.setImageResource(R.drawable.ic_baseline_menu_book_24);
                        historyLabel.setTextAppearance(getApplicationContext(), R.style.scanAndHistoryLabelFont);
                        // This tells us if the user has moved outside of the button
                        if( rect.contains(p_v.getLeft() + (int) p_event.getX(), p_v.getTop() + (int) p_event.getY()))
                        {
                            // Request Read External Permission
                            System.out.println("==>> Utils.getRecoverOldDataState(getApplicationContext()) 0");
                            System.out.println("==>> Utils.getRecoverOldDataState(getApplicationContext()) " + AppUtils.getOldDataRecoverState(getApplicationContext()));
                            // Recovery of old data is attempted only while the state is still
                            // NOT_SET. Any other state skips it on every later tap.
                            if(AppUtils.getOldDataRecoverState(getApplicationContext()).equals("STATE_RECOVER_DATA_NOT_SET")) {
                                System.out.println("==>> Utils.getRecoverOldDataState(getApplicationContext()) 1");
                                if (checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    // Request READ_EXTERNAL_STORAGE permission
                                    System.out.println("==>> Utils.getRecoverOldDataState(getApplicationContext()) 4");
                                    String[] permissionCams = {android.Manifest.permission.READ_EXTERNAL_STORAGE};
                                    // Request code 1234 routes the answer to the storage branch of
                                    // onRequestPermissionsResult. Returning here means history is
                                    // not opened on this tap.
                                    requestPermissions(permissionCams, 1234);
                                    return false;
                                } else {
                                    try {
                                        System.out.println("==>> Utils.getRecoverOldDataState(getApplicationContext()) 2");
                                        AppUtils.checkOldDataDirectory(getApplicationContext());
                                    } catch (Exception e) {
                                        System.out.println("==>> Utils.getRecoverOldDataState(getApplicationContext()) 3");
                                        // mark the recovery as failed
                                        AppUtils.setOldDataRecoverState(getApplicationContext(), "STATE_RECOVER_DATA_EXCEPTION");
                                    }
                                }
                            }
                            System.out.println("==>> Utils.getRecoverOldDataState(getApplicationContext()) " + AppUtils.getOldDataRecoverState(getApplicationContext()));

                            // If there are no historical data ==> show warning
                            if(AppUtils.countSavedFiles(getApplicationContext()) <= 0
                                    && !"STATE_RECOVER_DATA_START_RESTORE".equals(AppUtils.getOldDataRecoverState(getApplicationContext())))
                            {
                                // Show warning message
                                final Dialog dialog = new Dialog(MainActivity.this.activity);
                                // No Title in Dialog
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                // set layout for dialog
                                dialog.setContentView(R.layout.warning_no_historical_data);
                                // Title of dialog
                                TextView dialogProgressTitle = dialog.findViewById(R.id.titleDialog);
                                dialogProgressTitle.setText(R.string.no_historical_data);
                                // Dismiss Dialog Button
                                Button dialogButtonDismiss = dialog.findViewById(R.id.dismissDialog);
                                dialogButtonDismiss.setOnClickListener( new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                            }
                            // If there are historical data ==> show historical data
                            else{
                                Intent thisIntent = new Intent(getApplicationContext(), HistoryList.class);
                                startActivity(thisIntent);
                            }
                        }
                        break;

                    // As we hold down
                    case MotionEvent.ACTION_DOWN:
                        historyIcon.setImageResource(R.drawable.ic_baseline_menu_book_white_24);
                        historyLabel.setTextAppearance(getApplicationContext(), R.style.scanAndHistoryLabelFontHighlight);
                        break;
                }
                return false;
            }
        });
        // Create New QR Code
        createLayout = findViewById(R.id.createLayout);
        createLabel = findViewById(R.id.createLabel);
        createIcon = findViewById(R.id.createIcon);
        createLayout.setOnTouchListener( new View.OnTouchListener() {
            @Override public boolean onTouch(View p_v, MotionEvent p_event) {
                // Rect to know if the user has moved outside the boundaries of the button
                // while still holding it down
                Rect rect = new Rect(p_v.getLeft(), p_v.getTop(), p_v.getRight(), p_v.getBottom());
                switch( p_event.getAction() ) {

                    // When the user is done clicking
                    case MotionEvent.ACTION_UP:
                        createIcon.setImageResource(R.drawable.ic_baseline_add_circle_outline_black_24);
                        createLabel.setTextAppearance(getApplicationContext(), R.style.scanAndHistoryLabelFont);
                        // This tells us if the user has moved outside of the button
                        if( rect.contains(p_v.getLeft() + (int) p_event.getX(), p_v.getTop() + (int) p_event.getY()))
                        {
                            // Move to activity
                            Intent thisIntent = new Intent(getApplicationContext(), CreateNewSelectType.class);
                            startActivity(thisIntent);
                        }
                        break;

                    // As we hold down
                    case MotionEvent.ACTION_DOWN:
                        createIcon.setImageResource(R.drawable.ic_baseline_add_circle_outline_white_24);
                        createLabel.setTextAppearance(getApplicationContext(), R.style.scanAndHistoryLabelFontHighlight);
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.toolbar, menu);
        // Returning true shows the toolbar menu.
        return true;
    }

    @Override
    public void onDestroy() {
        // adView is null when the banner is disabled or the fetch has not yet completed.
        if (adView != null) {
            // Released before the superclass tears down the activity.
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_options) {
            Intent thisIntent = new Intent(getApplicationContext(), Options.class);
            startActivity(thisIntent);
            return true;
        }
        // Select image from gallery
        else if (id == R.id.action_selectImage) {
            // when user click on imageButton
            // Getting pick image from Gallery
            Intent pickImageIntent = new Intent();
            // The chooser lets the user choose a gallery or file app; only image types are
            // offered.
            pickImageIntent.setType("image/*"); // images only
            pickImageIntent.setAction(Intent.ACTION_GET_CONTENT);
            // The result comes back to onActivityResult under pickImageRequestCode (1).
            startActivityForResult(Intent.createChooser(pickImageIntent,"Select Picture"),
                    pickImageRequestCode);
            return true;
        }

        // Unhandled items, including Home/Up, fall through to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause(){
        if(adView != null){
            // Paused before the superclass pause, mirroring resume after the superclass resume.
            adView.pause();
        }
        super.onPause();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // One flag for all checks: any denied entry in grantResults sets it.
        boolean permissionDenied = false;
        // Permission for Camera
        if (requestCode == 123 && !ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.CAMERA)) {
            // Create Dialog
            if (grantResults.length > 0) {
                // check each permission and set permissionDenied if any permission is denied
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        permissionDenied = true;
                    }
                }
                // Permission denied
                if(permissionDenied){
                    final Dialog dialog = new Dialog(this);
                    // No Title in Dialog
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    // set layout for dialog
                    dialog.setContentView(R.layout.permission_required);
                    // Title of dialog
                    TextView dialogProgressTitle = dialog.findViewById(R.id.permissionTitleDialog);
                    dialogProgressTitle.setText(R.string.permission_required_title);
                    TextView dialogMessage = dialog.findViewById(R.id.messageDialog);
                    dialogMessage.setText(R.string.permission_required_message);
                    // Settings Button
                    Button dialogButtonSettings = dialog.findViewById(R.id.settingsDialog);
                    dialogButtonSettings.setText(R.string.open_settings);
                    // Exit Button
                    Button dialogButtonCancel = dialog.findViewById(R.id.cancelDialog);
                    dialogButtonCancel.setText(R.string.cancel);
                    dialogButtonCancel.setOnClickListener( new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialogButtonSettings.setOnClickListener( new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the app's settings page; the dialog closes either way.
                            openAppSettings();
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        }
        // The camera answer has been handled above; only the storage answer goes on.
        if (requestCode != 1234) {
            return;
        }
        // Permission for Read External Storage
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
            // Create Dialog
            if (grantResults.length > 0) {
                // check each permission and set permissionDenied if any permission is denied
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        permissionDenied = true;
                    }
                }
                // Permission denied
                if(permissionDenied){
                    final Dialog dialog = new Dialog(this);
                    // No Title in Dialog
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    // set layout for dialog
                    dialog.setContentView(R.layout.permission_required);
                    // Title of dialog
                    TextView dialogProgressTitle = dialog.findViewById(R.id.permissionTitleDialog);
                    dialogProgressTitle.setText(R.string.permission_required_title);
                    TextView dialogMessage = dialog.findViewById(R.id.messageDialog);
                    dialogMessage.setText(R.string.permission_required_message);
                    // Settings Button
                    Button dialogButtonSettings = dialog.findViewById(R.id.settingsDialog);
                    dialogButtonSettings.setText(R.string.open_settings);
                    // Exit Button
                    Button dialogButtonCancel = dialog.findViewById(R.id.cancelDialog);
                    dialogButtonCancel.setText(R.string.cancel);
                    dialogButtonCancel.setOnClickListener( new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialogButtonSettings.setOnClickListener( new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openAppSettings();
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        // Null when no banner was created.
        if(adView != null){
            adView.resume();
        }
    }

    // Open Settings to allow the user to grant permissions
    public void openAppSettings() {
        // Opens this app's own details page in system Settings, built as a "package:<name>" URI,
        // where permissions can be granted.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    // Check for permissions and request permission if needed
    public boolean checkCameraPermission () {
        // Check if app is allowed to use camera
        boolean camsPermitted = false;
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Request camera permission
            String[] permissionCams = {android.Manifest.permission.CAMERA};
            requestPermissions(permissionCams, 123);
        } else {
            camsPermitted = true;
        }
        return camsPermitted;
    }

    /**
     * Copies Remote Config values (activated server values, otherwise the XML defaults) into the
     * static fields above. It runs once before the fetch and again after a successful one.
     */
    public void applyRemoteConfig() {
        // get bool from remote config
        MainMenuBannerActive = RemoteConfig.getBoolean("btm_banner_main_menu_active");
        optionsBannerActive = RemoteConfig.getBoolean("btm_banner_options_active");
        CreateTextBannerActive = RemoteConfig.getBoolean("btm_banner_create_new_qr_code_text_active");
        CreateLinkBannerActive = RemoteConfig.getBoolean("btm_banner_create_new_qr_code_link_active");
        CreateSmsBannerActive = RemoteConfig.getBoolean("btm_banner_create_new_qr_code_sms_active");
        CreateTelephoneBannerActive = RemoteConfig.getBoolean("btm_banner_create_new_qr_code_telephone_active");
        CreateWifiBannerActive = RemoteConfig.getBoolean("btm_banner_create_new_qr_code_wifi_active");
        CreateContactBannerActive = RemoteConfig.getBoolean("btm_banner_create_new_qr_code_contact_active");
        CreateEmailBannerActive = RemoteConfig.getBoolean("btm_banner_create_new_qr_code_email_active");
        ViewQrCodeBannerActive = RemoteConfig.getBoolean("btm_banner_view_qr_code_active");
        HistoryListBannerActive = RemoteConfig.getBoolean("btm_banner_history_list_active");
        // get bool for interstitial
        interstitialReadToViewActive = RemoteConfig.getBoolean("interstitial_qrcoderw_from_read_to_view_active");
        interstitialHistoryToViewActive = RemoteConfig.getBoolean("interstitial_qrcoderw_from_history_to_view_active");
        // get number: review campaign state in history layout
        try {
            // If the remote string is not an integer, the state keeps its previous value, -1 on
            // first use.
            reviewCampaignHistoryLayoutState = Integer.parseInt(RemoteConfig.getString("review_campaign_in_history_layout_state"));
        } catch(NumberFormatException nfe) {
            //Handle parsing failure
        }
        // get number for interstitial: limit in minutes, converted to milliseconds
        try {
            // If the remote string is not an integer, the field keeps its previous value, -1 on
            // first use.
            limitInterstitialAfterClickMinutes = Integer.parseInt(RemoteConfig.getString("limit_interstitial_after_click_minutes"));
            // Only a freshly parsed positive value is scaled, so from here on the field holds
            // milliseconds despite its name, e.g. 5 becomes 5*60*1000 = 300000. Zero and negative
            // values are left unscaled, and a kept value is not scaled twice.
            if(limitInterstitialAfterClickMinutes > 0){
                limitInterstitialAfterClickMinutes = limitInterstitialAfterClickMinutes*60*1000;
            }
        } catch(NumberFormatException nfe) {
            //Handle parsing failure
        }
        // get String data
        privacyPolicyLink = RemoteConfig.getString("privacy_policy_link");
        contactEmail = RemoteConfig.getString("contact_email");
        qrCodeWebsiteLink = RemoteConfig.getString("qrcode_website_link");
    }

}
