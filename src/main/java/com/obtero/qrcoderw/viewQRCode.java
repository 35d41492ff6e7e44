/*
 * Shows a QR code image with the text decoded from it, plus an action button chosen by that text's
 * prefix. onCreate loads the bitmap in one of two ways: from a file in the app's files directory,
 * or from a content URI when the caller is "MainMenu". In the file case it also stores the decoded
 * text in a data file under the same base name. The first matching prefix fixes the button's
 * handler, which hands the displayed text to a parser for that format. Each parser builds an
 * Intent for the browser, contacts, Wi-Fi settings, dialer, SMS or an email chooser. The menu and
 * back handlers reuse filePath, fileBaseName, sourceActivity and fromMainMenu, all set in
 * onCreate.
 */
package com.obtero.qrcoderw;

import app.res.AppUtils;
import app.res.IdResources;
import app.res.LayoutResources;
import common.MenuResources;
import app.res.StringResources;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * The launching Intent must carry an "activity" string extra. Unless that extra is "MainMenu", it
 * also needs a "fileName" extra naming a file in the app's files directory. With "MainMenu" it
 * needs an "imageUri" parcelable extra instead.
 */
public class viewQRCode extends AppCompatActivity {
    ImageView qrImage;
    TextView contentText;
    Button copyButton, actionButton;
    /**
     * filePath and fileBaseName are set only in the file case, so they stay null when fromMainMenu
     * is true. sourceActivity is the caller's "activity" extra and decides where back and delete
     * navigate.
     */
    String filePath, fileBaseName, sourceActivity;
    /**
     * Points to this activity; dialogs use it because they need an activity context rather than
     * the application context.
     */
    Context activityContext;
    /**
     * The banner view and its container are created only when MainActivity.ViewQrCodeBannerActive
     * is true; otherwise both fields stay null.
     */
    private AdView adView;
    private FrameLayout adContainer;
    /**
     * True when the image came from a content URI. It also hides the options menu, whose delete
     * and share actions both need filePath.
     */
    boolean fromMainMenu = false;

    /**
     * adView must already exist and sit in adContainer. onCreate calls this only inside the banner
     * branch, just after creating it.
     */
    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        Display display = getWindowManager().getDefaultDisplay();
        AdSize adSize = AppUtils.getScreenWidthDp(getApplicationContext(), display);
        // The size from AppUtils.getScreenWidthDp for the default display has to be set before
        // loadAd is called.
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    /**
     * Splits on every ';' (backslashes are not treated as escapes) and matches each segment's key
     * by its first letter, case-insensitively. Values come from the text between the first and
     * second colon of the segment. Keys: N sets the name, X appends to the name after a space, T
     * title, C company, A address, B phone, E email. A later segment with the same key overwrites
     * the earlier one. Example: "BIZCARD:N:Ann;X:Lee;T:Chef;;" gives name "Ann Lee" and title
     * "Chef".
     */
    public void addBizCardContact(String bizContact) {
        String bizCardName = "", bizCardTitle = "", bizCardCompany = "", bizCardaddress = "", bizCardPhone = "", bizCardEmail = "";
        String[] contactLineSep = bizContact.split("\\;");
        for (int j = 0; j < contactLineSep.length; j++) {
            try {
                // The prefix is stripped only from the segment that starts with it, normally the
                // first. The 8 is the length of "BIZCARD:".
                if (contactLineSep[j].toLowerCase().startsWith("BIZCARD:".toLowerCase())) {
                    contactLineSep[j] = contactLineSep[j].substring(8, contactLineSep[j].length());
                }
                // A segment with no colon, such as an empty one between ";;", has no
                // tempString[1]. The exception is swallowed and the segment is skipped.
                String[] tempString = contactLineSep[j].split("\\:");
                if (tempString[0].toLowerCase().startsWith("N".toLowerCase()))
                    bizCardName = tempString[1];
                // X appends to whatever name is set so far, so an X segment before the N segment
                // is lost when N overwrites the name.
                if (tempString[0].toLowerCase().startsWith("X".toLowerCase()))
                    bizCardName = bizCardName + " " + tempString[1];
                if (tempString[0].toLowerCase().startsWith("T".toLowerCase()))
                    bizCardTitle = tempString[1];
                if (tempString[0].toLowerCase().startsWith("C".toLowerCase()))
                    bizCardCompany = tempString[1];
                if (tempString[0].toLowerCase().startsWith("A".toLowerCase()))
                    bizCardaddress = tempString[1];
                if (tempString[0].toLowerCase().startsWith("B".toLowerCase()))
                    bizCardPhone = tempString[1];
                if (tempString[0].toLowerCase().startsWith("E".toLowerCase()))
                    bizCardEmail = tempString[1];
            } catch (Exception e) {
            }
        }
        // Fields that were never found stay as empty strings and are still put into the insert
        // Intent.
        Intent intent = new Intent(Intent.ACTION_INSERT);
        intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
        intent.putExtra(ContactsContract.Intents.Insert.NAME, bizCardName);
        intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, bizCardTitle);
        intent.putExtra(ContactsContract.Intents.Insert.COMPANY, bizCardCompany);
        intent.putExtra(ContactsContract.Intents.Insert.POSTAL, bizCardaddress);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, bizCardPhone);
        intent.putExtra(ContactsContract.Intents.Insert.EMAIL, bizCardEmail);
        startActivity(intent);
    }

    public void addMeCardContact(String mecardContact) {
        String mecardName = "", mecardAddress = "", mecardPhone = "", mecardUrl = "", mecardNote = "";
        mecardContact = mecardContact.replaceAll("HTTP://", "").replaceAll("http://", "");
        // A ';' escaped with a backslash stays inside its value.
        String[] meCardline = mecardContact.split(AppUtils.UNESCAPED_SEMICOLON);
        for (int j = 0; j < meCardline.length; j++) {
            try {
                // The 7 is the length of "MECARD:". Only the segment carrying that prefix is
                // trimmed.
                if (meCardline[j].toLowerCase().startsWith("MECARD:".toLowerCase())) {
                    meCardline[j] = meCardline[j].substring(7, meCardline[j].length());
                }
                // All text after the first colon is the value, so a URL keeps its scheme. A segment
                // with no colon throws on tempString[1], and the catch skips that segment.
                String[] tempString = meCardline[j].split("\\:", 2);
                tempString[1] = AppUtils.unescapeReserved(tempString[1]);
                // N is compared with equals, so a key like "NICKNAME" does not fill the name,
                // whereas the other keys accept longer names.
                if (tempString[0].toLowerCase().equals("N".toLowerCase()))
                    mecardName = tempString[1];
                if (tempString[0].toLowerCase().startsWith("ADR".toLowerCase()))
                    mecardAddress = tempString[1];
                if (tempString[0].toLowerCase().startsWith("TEL".toLowerCase()))
                    mecardPhone = tempString[1];
                if (tempString[0].toLowerCase().startsWith("EMAIL".toLowerCase()))
                    mecardNote = tempString[1];
                if (tempString[0].toLowerCase().startsWith("URL".toLowerCase()))
                    mecardUrl = tempString[1];
            } catch (Exception e) {
            }
        }
        // Missing fields are sent as empty strings, and a repeated key keeps its last value.
        Intent intent = new Intent(Intent.ACTION_INSERT);
        intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
        intent.putExtra(ContactsContract.Intents.Insert.NAME, mecardName);
        intent.putExtra(ContactsContract.Intents.Insert.POSTAL, mecardAddress);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, mecardPhone);
        intent.putExtra(ContactsContract.Intents.Insert.EMAIL, mecardNote);
        intent.putExtra(ContactsContract.Intents.Insert.NOTES, mecardUrl);
        startActivity(intent);
    }

    public void addVCardContact(String vcardContact) {
        String[] vcardLines;
        String[] vcardLines2;
        // Holds the rank of the address already stored: work 1, home 2, any other 3. The start
        // value 1000 lets the first address of any kind in. An address is stored only if it
        // outranks the current one, so work replaces home or other, home replaces other, and
        // within a rank the first one wins.
        int adresstype = 1000;
        // Set by an FN line; after that, N lines no longer set the name. An N line that comes
        // before the FN line is overwritten when FN is reached.
        boolean FullName = false;
        Intent intent = new Intent(Intent.ACTION_INSERT);
        intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
        vcardContact = vcardContact.replaceAll("HTTP://", "").replaceAll("http://", "");
        // When the two splits give the same count, the "\r\n" split is kept, so CRLF text doesn't
        // leave '\r' at the end of lines. Text that uses only "\n" splits into more pieces with
        // "\n" and uses that.
        vcardLines = vcardContact.split("\n");
        vcardLines2 = vcardContact.split("\r\n");
        if (vcardLines.length > vcardLines2.length)
            vcardLines2 = vcardLines;
        for (int j = 0; j < vcardLines2.length; j++) {
            String value = vcardLines2[j].substring(vcardLines2[j].indexOf(":") + 1);
            while (value.indexOf(":") != -1)
                value = value.substring(value.indexOf(":") + 1);
            value = value.replace(";", " ");
            value = value.trim();

            if (vcardLines2[j].toLowerCase().startsWith("fn")) {
                intent.putExtra(ContactsContract.Intents.Insert.NAME, value);
                FullName = true;
            }
            if (vcardLines2[j].toLowerCase().startsWith("n:")) {
                if (!FullName)
                    intent.putExtra(ContactsContract.Intents.Insert.NAME, value);
            }
            if (vcardLines2[j].toLowerCase().startsWith("org"))
                intent.putExtra(ContactsContract.Intents.Insert.COMPANY, value);
            if (vcardLines2[j].toLowerCase().startsWith("title"))
                intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, value);
            if (vcardLines2[j].toLowerCase().startsWith("adr")) {
                if (!vcardLines2[j].toLowerCase().contains("work")) {
                    if (!vcardLines2[j].toLowerCase().contains("home")) {
                        if (adresstype > 3) {
                            // POSTAL_TYPE uses the StructuredPostal type codes: 3 is other, 1
                            // home, 2 work.
                            intent.putExtra(ContactsContract.Intents.Insert.POSTAL_TYPE, 3);
                            intent.putExtra(ContactsContract.Intents.Insert.POSTAL, value);
                            adresstype = 3;
                        }
                    }
                }
            }
            if (vcardLines2[j].toLowerCase().startsWith("adr"))
                if (vcardLines2[j].toLowerCase().contains("home")) {
                    if (adresstype > 2) {
                        intent.putExtra(ContactsContract.Intents.Insert.POSTAL_TYPE, 1);
                        intent.putExtra(ContactsContract.Intents.Insert.POSTAL, value);
                        adresstype = 2;
                    }
                }
            if (vcardLines2[j].toLowerCase().startsWith("adr"))
                if (vcardLines2[j].toLowerCase().contains("work")) {
                    if (adresstype > 1) {
                        intent.putExtra(ContactsContract.Intents.Insert.POSTAL_TYPE, 2);
                        intent.putExtra(ContactsContract.Intents.Insert.POSTAL, value);
                        adresstype = 1;
                    }
                }
            // A cell line fills the primary phone with type 2 (mobile). A work line fills the
            // secondary phone with type 3 (work). A line naming both fills both slots. A later
            // line of the same kind overwrites the earlier one.
            if (vcardLines2[j].toLowerCase().startsWith("tel"))
                if (vcardLines2[j].toLowerCase().contains("cell")) {
                    intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, 2);
                    intent.putExtra(ContactsContract.Intents.Insert.PHONE, value);
                }
            if (vcardLines2[j].toLowerCase().startsWith("tel"))
                if (vcardLines2[j].toLowerCase().contains("work")) {
                    intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE_TYPE, 3);
                    intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE, value);
                }
            if (vcardLines2[j].toLowerCase().startsWith("tel"))
                if (vcardLines2[j].toLowerCase().contains("home")) {
                    intent.putExtra(ContactsContract.Intents.Insert.TERTIARY_PHONE_TYPE, 1);
                    intent.putExtra(ContactsContract.Intents.Insert.TERTIARY_PHONE, value);
                } else if (vcardLines2[j].toLowerCase().startsWith("tel")) {
                    if (!vcardLines2[j].toLowerCase().contains("home"))
                        if (!vcardLines2[j].toLowerCase().contains("work"))
                            if (!vcardLines2[j].toLowerCase().contains("cell")) {
                                intent.putExtra(ContactsContract.Intents.Insert.TERTIARY_PHONE_TYPE, 7);
                                intent.putExtra(ContactsContract.Intents.Insert.TERTIARY_PHONE, value);
                            }
                }
            // Email slots: work goes to primary with type 2, home to secondary with type 1, and
            // anything else to tertiary with type 3.
            if (vcardLines2[j].toLowerCase().startsWith("email"))
                if (vcardLines2[j].toLowerCase().contains("work")) {
                    intent.putExtra(ContactsContract.Intents.Insert.EMAIL_TYPE, 2);
                    intent.putExtra(ContactsContract.Intents.Insert.EMAIL, value);
                }
            if (vcardLines2[j].toLowerCase().startsWith("email"))
                if (vcardLines2[j].toLowerCase().contains("home")) {
                    intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_EMAIL_TYPE, 1);
                    intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_EMAIL, value);
                }
            if (vcardLines2[j].toLowerCase().startsWith("email"))
                if (!vcardLines2[j].toLowerCase().contains("home")) {
                    if (!vcardLines2[j].toLowerCase().contains("work")) {
                        intent.putExtra(ContactsContract.Intents.Insert.TERTIARY_EMAIL_TYPE, 3);
                        intent.putExtra(ContactsContract.Intents.Insert.TERTIARY_EMAIL, value);
                    }
                }
            // URL lines are passed as the contact's notes, with all text after the first colon so
            // the address keeps its scheme.
            if (vcardLines2[j].toLowerCase().startsWith("url"))
                intent.putExtra(ContactsContract.Intents.Insert.NOTES, vcardLines2[j].substring(vcardLines2[j].indexOf(":") + 1).trim());
        }
        // The Intent holds only the extras set for the lines found; for example, if no FN or N
        // line appears, it has no name extra at all.
        startActivity(intent);
    }

    /**
     * Parses "WIFI:" text into SSID (S), type (T) and password (P) by the first letter of each
     * key. It then shows a dialog with the name and password. Example:
     * "WIFI:T:WPA;S:Home;P:a\;b;;" keeps "P:a\;b" as one segment because that ';' is escaped.
     */
    public void showWifiDialog(String wifiData) {
        String wifiName = "", wifiType = "", wifiPassword = "";
        // A ';' escaped with a backslash stays inside its value.
        String[] qrlineSep = wifiData.split(AppUtils.UNESCAPED_SEMICOLON);
        for (int j = 0; j < qrlineSep.length; j++) {
            try {
                if (qrlineSep[j].toLowerCase().startsWith("WIFI:".toLowerCase())) {
                    // The 5 is the length of "WIFI:". Segments with other keys, such as "H:true",
                    // match no branch and are ignored.
                    qrlineSep[j] = qrlineSep[j].substring(5, qrlineSep[j].length());
                }
                // With limit 2, a password that contains ':' keeps all of its text.
                String[] tempString = qrlineSep[j].split("\\:", 2);
                tempString[1] = AppUtils.unescapeReserved(tempString[1]);
                if (tempString[0].toLowerCase().startsWith("S".toLowerCase()))
                    wifiName = tempString[1];
                if (tempString[0].toLowerCase().startsWith("T".toLowerCase()))
                    wifiType = tempString[1];
                if (tempString[0].toLowerCase().startsWith("P".toLowerCase()))
                    wifiPassword = tempString[1];
            } catch (Exception e) {
            }
        }
        Dialog wifiDialog = new Dialog(activityContext);
        wifiDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        wifiDialog.setContentView(LayoutResources.custom_dialog);
        TextView textViewDialog = wifiDialog.findViewById(IdResources.text_dialog);
        // The password is shown as plain text in the dialog, and making the text selectable lets
        // the user copy any part of it.
        textViewDialog.setText(getString(StringResources.wifi_information) + " " + wifiName + " " + getString(StringResources.wifi_password) + " " + wifiPassword);
        textViewDialog.setTextIsSelectable(true);
        // The anonymous listener can capture only an effectively final local, and wifiPassword is
        // reassigned in the loop, hence this final copy.
        final String wifip = wifiPassword;
        Button doneButton = wifiDialog.findViewById(IdResources.btn_dialog);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // viewQRCode.this is needed because, inside the anonymous listener, a bare this
                // would refer to the listener rather than the activity.
                ClipboardManager clipboardManager = (ClipboardManager) viewQRCode.this.getSystemService(CLIPBOARD_SERVICE);
                final ClipData clipData = ClipData.newPlainText("text", wifip);
                clipboardManager.setPrimaryClip(clipData);
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
                wifiDialog.dismiss();
            }
        });
        wifiDialog.show();
    }

    /**
     * Handles MEBKM bookmark text. It joins all lines with spaces, splits on ';', and takes the
     * text after "URL:" in the last segment that has it (the match is case-sensitive). If no
     * segment has "URL:", url stays empty and an empty Uri is sent.
     */
    public void openLink(String strLink) {
        String[] qrlineSep = strLink.split("\n");
        String[] qrlineSep2 = strLink.split("\r\n");
        if (qrlineSep.length > qrlineSep2.length)
            qrlineSep2 = qrlineSep;
        String line_link = "";
        for (int j = 0; j < qrlineSep2.length; j++) {
            line_link = line_link + " " + qrlineSep2[j];
        }
        qrlineSep = line_link.split(";");
        String url = "";
        for (int j = 0; j < qrlineSep.length; j++) {
            if (qrlineSep[j].contains("URL:")) {
                url = qrlineSep[j].substring(qrlineSep[j].indexOf("URL:") + 4);
            }
        }
        if (url.toLowerCase().contains("http\\") || url.toLowerCase().contains("https\\")) {
            String check = "";
            char[] webChar = url.toCharArray();
            for (int i = 0; i < webChar.length; i++) {
                if (webChar[i] != '\\') {
                    check = check + webChar[i];
                }
            }
            url = check;
        }

        if (url.toLowerCase().startsWith("https")) {
            url = "https" + url.substring(5);
        } else if (url.toLowerCase().startsWith("http")) {
            url = "http" + url.substring(4);
        }

        System.out.println("==>> link 1 " + url);

        if (url.startsWith("https") && !url.startsWith("https:")) {
            url = "https:" + url.substring(5);
        } else if (url.startsWith("http") && !url.startsWith("https") && !url.startsWith("http:")) {
            url = "http:" + url.substring(4);
        }
        Intent browserIntent;
        if (url.toLowerCase().startsWith("www")) {
            browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + url));
        } else {
            browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
        startActivity(browserIntent);
    }

    public void sendMatmsgEmail(String qrVersion) {
        String matmsgData = "";
        String mailTo = "", mailText = "", mailBody = "";
        String[] qrlineSep = qrVersion.split("\n");
        String[] qrlineSep2 = qrVersion.split("\r\n");
        if (qrlineSep.length > qrlineSep2.length)
            qrlineSep2 = qrlineSep;
        for (int j = 0; j < qrlineSep2.length; j++) {
            if (qrlineSep2[j].length() == 0)
                matmsgData = matmsgData + "\n";
            else
                matmsgData = matmsgData + "\n" + qrlineSep2[j];
        }
        // Only unescaped ';' are separators; each value then loses its escaping backslashes.
        mailTo = AppUtils.unescapeReserved(matmsgData.substring(matmsgData.indexOf("TO:") + 3, matmsgData.indexOf("SUB:"))).trim();
        mailText = AppUtils.unescapeReserved(matmsgData.substring(matmsgData.indexOf("SUB:") + 4, matmsgData.indexOf("BODY:")).replaceAll(AppUtils.UNESCAPED_SEMICOLON, "")).trim();
        // The length minus 2 drops the last two characters, which in the example are the closing
        // ";;".
        mailBody = AppUtils.unescapeReserved(matmsgData.substring(matmsgData.indexOf("BODY:") + 5, matmsgData.length() - 2)).trim();
        // The address is percent-encoded by Uri.encode before it is added after "mailto:".
        Intent mailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + Uri.encode(mailTo)));
        mailIntent.putExtra(Intent.EXTRA_SUBJECT, mailText);
        mailIntent.putExtra(Intent.EXTRA_TEXT, mailBody);
        // The chooser wrapper makes the user pick the mail app each time instead of using a
        // default.
        mailIntent = Intent.createChooser(mailIntent, getApplicationContext().getString(StringResources.SEND_EMAIL_WITH));
        startActivity(mailIntent);
    }

    /**
     * finish runs first, so this activity leaves the back stack. When the caller is none of the
     * listed creator, reader or main-menu screens, HistoryList is started anew. sourceActivity
     * must be non-null, which onCreate already requires.
     */
    @Override
    public void onBackPressed() {
        finish();
        if (!sourceActivity.equals("CreateNewTextQRCode")
                && !sourceActivity.equals("CreateNewLinkQRCode")
                && !sourceActivity.equals("CreateNewSMSQRCode")
                && !sourceActivity.equals("CreateNewPhoneCallCode")
                && !sourceActivity.equals("CreateNewWifiQRCode")
                && !sourceActivity.equals("CreateNewContactQRCode")
                && !sourceActivity.equals("CreateNewEmailQRCode")
                && !sourceActivity.equals("ReadQRCode")
                && !sourceActivity.equals("MainMenu")) {
            Intent myIntent = new Intent(getApplicationContext(), HistoryList.class);
            startActivity(myIntent);
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The layout must be set before any findViewById below, or the lookups would find no
        // views.
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.activity_view_qrcode);
        activityContext = viewQRCode.this;

        if (MainActivity.ViewQrCodeBannerActive) {
            adContainer = findViewById(IdResources.ad_container);
            adView = new AdView(getApplicationContext());
            // The ad unit id must be set before the view loads an ad, so it is set here, before
            // addView and loadAd.
            adView.setAdUnitId(getString (StringResources.viewQrCodeBanner));
            adContainer.addView(adView);
            loadAd();
        }

        qrImage = findViewById(IdResources.imageQR);
        contentText = findViewById(IdResources.contentText);
        Intent viewIntent = getIntent();
        Bitmap bitmap = null;
        // equals is called on this value below, so an Intent without the "activity" extra fails
        // here.
        sourceActivity = viewIntent.getStringExtra("activity");

        if (sourceActivity.equals("MainMenu")){
            fromMainMenu = true;
        }

        if (!fromMainMenu) {
            // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded,
            // and a null bitmap is then passed on as it is.
            filePath = AppUtils.getFilesDirPath(getApplicationContext()) + "/" + viewIntent.getStringExtra("fileName");
            bitmap = BitmapFactory.decodeFile(filePath);
        } else {
            // If getBitmap throws, the exception is swallowed and bitmap stays null.
            Uri imageUri = viewIntent.getParcelableExtra("imageUri");
            try {
                bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);
            } catch (Exception e) {
            }
        }

        qrImage.setImageBitmap(bitmap);
        // The decoded text is final so the click listeners below can read it, and contentText then
        // holds the same text for them.
        final String text = AppUtils.decodeQrText(bitmap);
        contentText.setText(text);

        if (fromMainMenu){
            // For a picked image with no decodable QR text, the dialog explains this. Both the
            // Done button and cancelling (back or an outside tap) finish the activity, so the user
            // is never left on an empty screen.
            if (text.equals("")){
                final Dialog dialog = new Dialog(activityContext);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(LayoutResources.custom_dialog);
                TextView textViewDialog = dialog.findViewById(IdResources.text_dialog);
                textViewDialog.setText(StringResources.no_qr_code_found);

                Button doneButton = dialog.findViewById(IdResources.btn_dialog);
                doneButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        finish();
                    }
                });
                dialog.setOnCancelListener(new Dialog.OnCancelListener() {
                    @Override public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                });
                dialog.show();
            }
        }

        if (!fromMainMenu){
            // Drops the last four characters of the file name, for example "qr_12.png" becomes
            // "qr_12". That base name is used for both the delete and the write.
            fileBaseName = viewIntent.getStringExtra("fileName").substring (0, viewIntent.getStringExtra("fileName").length() - 4);
            // Deleting first and then writing ties the data file for this base name to the text
            // just decoded.
            AppUtils.deleteDataFile (fileBaseName, getApplicationContext());
            AppUtils.writeDataFile (text, fileBaseName, getApplicationContext());
        }

        copyButton = findViewById(IdResources.btn_copy);

        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the text as displayed, the same text the action handlers below read.
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                final ClipData clipData = ClipData.newPlainText("text", contentText.getText());
                clipboardManager.setPrimaryClip(clipData);
            }
        });
        actionButton = findViewById(IdResources.btn_action);

        // Only the first matching branch sets the button, and these tests are case-insensitive.
        // Any text starting with "http", even without "://", counts as a link. The "https" test is
        // already covered by the "http" test.
        if (contentText.getText().toString().toLowerCase().startsWith("http") ||
                contentText.getText().toString().toLowerCase().startsWith("https") ||
                contentText.getText().toString().toLowerCase().startsWith("www")) {
            actionButton.setText(StringResources.open_url);
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String link = contentText.getText().toString();
                    if (link.toLowerCase().startsWith("www")) {
                        link = "http://" + link;
                    }
                    if (link.toLowerCase().startsWith("https")) {
                        link = "https" + link.substring(5);
                    } else if (link.toLowerCase().startsWith("http")) {
                        link = "http" + link.substring(4);
                    }

                    System.out.println("==>> link 1 " + link);

                    if (link.startsWith("https") && !link.startsWith("https:")) {
                        link = "https:" + link.substring(5);
                    } else if (link.startsWith("http") && !link.startsWith("https") && !link.startsWith("http:")) {
                        link = "http:" + link.substring(4);
                    }

                    System.out.println("==>> link 2 " + link);

                    Intent myWebLink = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    startActivity(myWebLink);
                }
            });

        } else if (contentText.getText().toString().toLowerCase().startsWith("mebkm:")) {
            actionButton.setText(StringResources.open_url);
            actionButton.setOnClickListener((new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = contentText.getText().toString();
                    openLink(url);
                }
            }));
        } else if (contentText.getText().toString().toLowerCase().startsWith("smsto") ||
                contentText.getText().toString().toLowerCase().startsWith("sms:")) {
            actionButton.setText(StringResources.send);
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String smsdata = contentText.getText().toString();
                    // Splits on every ':'. Example: "SMSTO:555:Hello" gives number "555" and
                    // message "Hello". A message that itself contains ':' keeps only its text up
                    // to that colon. "SMSTO:555" gives an empty message.
                    String[] sms = smsdata.split(":");
                    String number = sms[1];
                    String message = "";
                    if (sms.length <= 2) {
                        message = "";
                    } else {
                        message = sms[2];
                    }
                    Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
                    smsIntent.putExtra("sms_body", message);
                    startActivity(smsIntent);
                }
            });
        } else if (contentText.getText().toString().toLowerCase().startsWith("tel:")) {
            actionButton.setText(StringResources.call);
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String data = contentText.getText().toString();
                    // Example: "tel:555" gives "555". ACTION_DIAL opens the dialer with the number
                    // filled in and does not place the call.
                    String[] number = data.split(":");
                    String phone = number[1];
                    Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null));
                    startActivity(callIntent);
                }
            });
        } else if (contentText.getText().toString().toLowerCase().startsWith("wifi:")) {
            actionButton.setText(StringResources.wifi);
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String wifidata = contentText.getText().toString();
                    showWifiDialog(wifidata);
                }
            });
        } else if (contentText.getText().toString().toLowerCase().startsWith("mecard:")) {
            actionButton.setText(StringResources.contacts);
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String contacts = contentText.getText().toString();
                    addMeCardContact(contacts);
                }
            });
        } else if (contentText.getText().toString().toLowerCase().startsWith("bizcard:")) {
            actionButton.setText(StringResources.contacts);
            actionButton.setOnClickListener((new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String contacts = contentText.getText().toString();
                    addBizCardContact(contacts);
                }
            }));
        } else if (contentText.getText().toString().toLowerCase().startsWith("begin:vcard")) {
            actionButton.setText(StringResources.contacts);
            actionButton.setOnClickListener((new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String contacts = contentText.getText().toString();
                    addVCardContact(contacts);
                }
            }));
        } else if (contentText.getText().toString().toLowerCase().startsWith("matmsg:")) {
            // The same label serves the matmsg, mailto and smtp formats; each has its own parser.
            actionButton.setText(StringResources.SEND_EMAIL_WITH);
            actionButton.setOnClickListener((new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String matmsg = contentText.getText().toString();
                    sendMatmsgEmail(matmsg);
                }
            }));
        } else if (contentText.getText().toString().toLowerCase().startsWith("mailto:")) {
            actionButton.setText(StringResources.SEND_EMAIL_WITH);
            actionButton.setOnClickListener((new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String mailto = contentText.getText().toString();
                    sendMailto(mailto);
                }
            }));
        } else if (contentText.getText().toString().toLowerCase().startsWith("smtp:")) {
            actionButton.setText(StringResources.SEND_EMAIL_WITH);
            actionButton.setOnClickListener((new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String smtp = contentText.getText().toString();
                    sendSmtp(smtp);
                }
            }));
        } else {
            // Text that matches no known prefix gets no action button. Only copying is left.
            actionButton.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if (!fromMainMenu) {
            // Only the file case inflates the menu, because filePath and fileBaseName, which
            // delete and share rely on, are null when the image came from a content URI.
            getMenuInflater().inflate(MenuResources.menu_view_qrcode, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == IdResources.action_delete) {
            // The delete confirmation reuses the custom delete layout and fills in its texts here
            // rather than in the layout.
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(LayoutResources.custom_delete_qr_dialog);

            TextView welcome = dialog.findViewById(IdResources.tv_welcome);
            welcome.setText(StringResources.delete_qrcode_code);

            TextView title = dialog.findViewById(IdResources.tv_title);
            title.setText(StringResources.delete_qrcode_message);

            Button deleteBtn = dialog.findViewById(IdResources.btn_delete);
            deleteBtn.setText(StringResources.delete);

            Button dialogButton = dialog.findViewById(IdResources.btn_later);
            dialogButton.setText(StringResources.cancel);

            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a file that exists and was really deleted leads to removing the data
                    // file, finishing and navigating away. Otherwise the dialog just closes and
                    // the activity stays open.
                    File qrCodeFile = new File(filePath);
                    if (qrCodeFile.exists()) {
                        if (qrCodeFile.delete()) {
                            AppUtils.deleteDataFile (fileBaseName, getApplicationContext());
                            finish();
                            // Callers other than the listed creator and reader screens, such as
                            // the history list, are sent back to a new HistoryList so the deleted
                            // entry is gone.
                            if (!sourceActivity.equals("CreateNewTextQRCode")
                                    && !sourceActivity.equals("CreateNewLinkQRCode")
                                    && !sourceActivity.equals("CreateNewSMSQRCode")
                                    && !sourceActivity.equals("CreateNewPhoneCallCode")
                                    && !sourceActivity.equals("CreateNewWifiQRCode")
                                    && !sourceActivity.equals("CreateNewContactQRCode")
                                    && !sourceActivity.equals("CreateNewEmailQRCode")
                                    && !sourceActivity.equals("ReadQRCode")) {
                                Intent myIntent = new Intent(getApplicationContext (), HistoryList.class);
                                startActivity(myIntent);
                            }
                        }
                    }
                    dialog.dismiss();
                }
            });
            dialog.show();

            return true;
        } else if (id == IdResources.action_share) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            // The authority must match a FileProvider the app declares, and the file must lie
            // under one of its configured paths, or getUriForFile throws.
            Uri imageQr = FileProvider.getUriForFile (this, "com.obtero.qrcoderw.provider", new File(filePath));
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageQr);
            shareIntent = Intent.createChooser(shareIntent, this.getApplicationContext().getString(StringResources.share_qr_code_with));
            startActivity(shareIntent);

            return true;
        }

        // Items not handled here fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    public void sendMailto(String mailtoQR) {
        String mailtoData = "";
        String mailTo = "", mailText = "", ccData = "", bccData = "", subject = "", body = "";
        String[] mailtoLines = mailtoQR.split("\n");
        String[] mailtoLines2 = mailtoQR.split("\r\n");
        if (mailtoLines.length > mailtoLines2.length)
            mailtoLines2 = mailtoLines;
        for (int j = 0; j < mailtoLines2.length; j++) {
            if (mailtoLines2[j].length() == 0)
                mailtoData = mailtoData + "\n";
            else
                mailtoData = mailtoData + "\n" + mailtoLines2[j];
        }
        // The first uppercase occurrence of each key is lowercased so the lowercase searches below
        // can find it. The CC inside BCC is not taken for the cc key.
        mailtoData = mailtoData.replaceFirst("MAILTO:", "mailto:");
        mailtoData = mailtoData.replaceFirst("(?<!B)CC=", "cc=");
        mailtoData = mailtoData.replaceFirst("BCC=", "bcc=");
        mailtoData = mailtoData.replaceFirst("SUBJECT=", "subject=");
        mailtoData = mailtoData.replaceFirst("BODY=", "body=");
        if (mailtoData.contains("?"))
            mailTo = mailtoData.substring(mailtoData.indexOf("mailto:") + 7, mailtoData.indexOf("?"));
        else
            mailTo = mailtoData.substring(mailtoData.indexOf("mailto:") + 7);
        mailTo = mailTo.trim();
        // Each value runs from its key to the first "&" after it, or to the end. For example,
        // "?subject=Hi&body=Text" gives subject "Hi" and body "Text".
        // "bcc=" holds "cc=", so the cc key is looked for with the bcc key masked out.
        String ccSearch = mailtoData.replace("bcc=", "bcc_");
        if (ccSearch.contains("cc=")) {
            mailText = mailtoData.substring(ccSearch.indexOf("cc="));
            if (mailText.contains("cc=") && mailText.contains("&")) {
                ccData = mailText.substring(mailText.indexOf("cc=") + 3, mailText.indexOf("&"));
            } else {
                ccData = mailText.substring(mailText.indexOf("cc=") + 3);
            }
            ccData = ccData.trim();
        }
        if (mailtoData.contains("bcc=")) {
            mailText = mailtoData.substring(mailtoData.indexOf("bcc="));
            if (mailText.contains("bcc=") && mailText.contains("&")) {
                bccData = mailText.substring(mailText.indexOf("bcc=") + 4, mailText.indexOf("&"));
            } else {
                bccData = mailText.substring(mailText.indexOf("bcc=") + 4);
            }
            bccData = bccData.trim();
        }
        if (mailtoData.contains("subject=")) {
            mailText = mailtoData.substring(mailtoData.indexOf("subject="));
            if (mailText.contains("subject=") && mailText.contains("&")) {
                subject = mailText.substring(mailText.indexOf("subject=") + 8, mailText.indexOf("&"));
            } else {
                subject = mailText.substring(mailText.indexOf("subject=") + 8);
            }
            subject = subject.trim();
        }
        if (mailtoData.contains("body=")) {
            mailText = mailtoData.substring(mailtoData.indexOf("body="));
            if (mailText.contains("body=") && mailText.contains("&")) {
                body = mailText.substring(mailText.indexOf("body=") + 5, mailText.indexOf("&"));
            } else {
                body = mailText.substring(mailText.indexOf("body=") + 5);
            }
            body = body.trim();
        }
        Intent mailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + Uri.encode(mailTo)));
        // Cc and bcc are each sent as a one-element array, even when the value is empty and the
        // element is "".
        mailIntent.putExtra(android.content.Intent.EXTRA_CC, new String[]{ccData});
        mailIntent.putExtra(android.content.Intent.EXTRA_BCC, new String[]{bccData});
        mailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        mailIntent.putExtra(Intent.EXTRA_TEXT, body);
        mailIntent = Intent.createChooser(mailIntent, getApplicationContext().getString(StringResources.SEND_EMAIL_WITH));
        startActivity(mailIntent);
    }

    /**
     * Parses "SMTP:to:subject:body". The rebuilt text starts with "\nSMTP", so piece 0 is ignored.
     * Fewer than three colons means no smtpLines[2], and the access throws.
     */
    public void sendSmtp(String smtpData) {
        String smtpDataFinal = "";
        String to = "", subject = "", body = "";
        String[] qrlineSep = smtpData.split("\n");
        String[] qrlineSep2 = smtpData.split("\r\n");
        if (qrlineSep.length > qrlineSep2.length)
            qrlineSep2 = qrlineSep;
        for (int j = 0; j < qrlineSep2.length; j++) {
            if (qrlineSep2[j].length() == 0)
                smtpDataFinal = smtpDataFinal + "\n";
            else
                smtpDataFinal = smtpDataFinal + "\n" + qrlineSep2[j];
        }
        String[] smtpLines = smtpDataFinal.split(":");
        to = smtpLines[1];
        subject = smtpLines[2];
        for (int j = 3; j < smtpLines.length; j++) {
            if (j < smtpLines.length - 1)
                body = body + smtpLines[j] + ":";
            else
                body = body + smtpLines[j];
        }
        // As in the other email parsers, the address is percent-encoded and the Intent is wrapped
        // in a chooser.
        Intent mailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + Uri.encode(to)));
        mailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        mailIntent.putExtra(Intent.EXTRA_TEXT, body);
        mailIntent = Intent.createChooser(mailIntent, getApplicationContext().getString(StringResources.SEND_EMAIL_WITH));
        startActivity(mailIntent);
    }
}
