/*
 * Checks the QR viewer screen, opened each time from an intent that names the source screen and a
 * file written by QrCodeWriter, across the content it recognises: links, phone, SMS, Wi-Fi,
 * contact cards and mail, plus copy, delete, share and back. Each action click is captured as the
 * next started intent, unwrapped from a chooser where the viewer uses one, and its action, data
 * and extras are compared with the encoded text. Pictures are also read through MainActivity's
 * Select image flow, with MediaStore's getBitmap shadowed to decode the bytes registered for the
 * picture's URI.
 */
package com.obtero.qrcoderw;

import static android.provider.ContactsContract.Intents.Insert;
import static app.res.IdResources.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.*;
import android.graphics.*;
import android.net.Uri;
import android.os.Looper;
import android.provider.*;
import android.view.View;
import android.widget.*;
import androidx.core.content.FileProvider;

import java.io.*;
import java.nio.file.Files;
import java.util.HashMap;

import app.res.AppUtils;
import app.res.QrCodeWriter;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

// LEGACY graphics: in NATIVE mode BitmapFactory.decodeFile needs --add-opens java.base/java.io on Java 17.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(shadows = ViewQRCodeTest.HostMediaStore.class)
public class ViewQRCodeTest {
    /**
     * The saved image name; its data file has the same stem with .txt.
     */
    private static final String NAME = "20240101120000.jpg";
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The static banner flag is turned off before each viewer is built, so every test starts
        // with it in the same state.
        MainActivity.ViewQrCodeBannerActive = false;
        // Each test has its own files dir, but FileProvider keeps the roots it read first.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    @Test
    public void viewsSavedCodeCopiesItAndOpensItsLink() throws Exception {
        // A data file with different text is written first, so the later read proves that writing
        // the code replaced it.
        File data = new File(AppUtils.getDataDirPath(ctx), "20240101120000.txt");
        Files.write(data.toPath(), "stale".getBytes());
        viewQRCode a = open("www.example.com/page", "HistoryList", NAME);
        assertNotNull(((ImageView) a.findViewById(imageQR)).getDrawable());
        assertEquals("www.example.com/page", new String(Files.readAllBytes(data.toPath())));
        a.findViewById(btn_copy).performClick();
        assertEquals("www.example.com/page", clipboard());
        assertEquals("Open link", text(a, btn_action));
        Intent view = clickAction(a);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://www.example.com/page", view.getDataString());
    }

    @Test
    public void readsCodeFromPictureChosenInMainMenu() throws Exception { // and dials a tel: code
        // The tel: text is written under a PNG name into the files dir, and pick then serves that
        // file as if it had been chosen from the gallery.
        new QrCodeWriter(ctx).handleQrData(new String[]{"TEXT", "tel:+15559876"}, "picked.png");
        viewQRCode a = pick(new File(AppUtils.getFilesDirPath(ctx), "picked.png"));
        assertEquals("tel:+15559876", text(a, contentText));
        Intent dial = clickAction(a);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("+15559876", dial.getData().getSchemeSpecificPart());
    }

    @Test
    public void pictureWithoutCodeShowsDialogWhoseButtonClosesViewer() throws Exception {
        // A plain white picture in the cache dir holds no code; it is written as PNG so the
        // shadowed getBitmap can decode it.
        File blank = new File(ctx.getCacheDir(), "blank.png");
        Bitmap white = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(blank)) { white.compress(Bitmap.CompressFormat.PNG, 100, out); }
        viewQRCode a = pick(blank);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("No QR code found in this picture.", text(d, text_dialog));
        assertFalse(a.isFinishing());
        d.findViewById(btn_dialog).performClick();
        idle();
        assertFalse(d.isShowing());
        assertTrue(a.isFinishing());
    }

    @Test
    public void linkSmsAndPlainTextPrefixes() {
        assertEquals("https://Example.com/a", clickAction(open("HTTPS//Example.com/a")).getDataString());
        assertEquals("http://example.com/b",
                clickAction(open("MEBKM:TITLE:Site;URL:http\\://example.com/b;;")).getDataString());
        assertEquals("http://www.example.com",
                clickAction(open("MEBKM:TITLE:Site;URL:www.example.com;;")).getDataString());

        // SMSTO splits number and message at the second colon; the intent uses an smsto: URI and
        // puts the message in sms_body.
        Intent sms = clickAction(open("SMSTO:+15551234:Hello there"));
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:+15551234", sms.getDataString());
        assertEquals("Hello there", sms.getStringExtra("sms_body"));
        // The lower-case sms: form has no message, so sms_body is an empty string rather than
        // absent.
        sms = clickAction(open("sms:5550000"));
        assertEquals("smsto:5550000", sms.getDataString());
        assertEquals("", sms.getStringExtra("sms_body"));

        assertEquals(View.GONE, open("Just some text").findViewById(btn_action).getVisibility());
    }

    @Test
    public void wifiDialogShowsNetworkAndItsButtonCopiesPasswordIntoSettings() {
        // S, T and P are read up to their semicolons; the dialog shows the network and password
        // but not the security type.
        viewQRCode a = open("WIFI:S:HomeNet;T:WPA;P:secret;;");
        a.findViewById(btn_action).performClick();
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Network: HomeNet Password: secret", text(d, text_dialog));
        d.findViewById(btn_dialog).performClick();
        idle();
        assertEquals("secret", clipboard());
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        assertFalse(d.isShowing());
    }

    @Test
    public void contactCardsOpenInsertContactFilledFromCard() {
        Intent me = contact(open("MECARD:N:Doe,Jane;TEL:5551234;EMAIL:jane@example.com;URL:http://jane.example;NOTE:hi;;"));
        assertEquals("Doe,Jane", me.getStringExtra(Insert.NAME));
        assertEquals("5551234", me.getStringExtra(Insert.PHONE));
        assertEquals("jane@example.com", me.getStringExtra(Insert.EMAIL));
        assertEquals("jane.example", me.getStringExtra(Insert.NOTES));
        assertEquals("https://ann.example/p", contact(open("MECARD:N:Ann;URL:https://ann.example/p;;")).getStringExtra(Insert.NOTES));

        // BIZCARD joins the N and X fields with a space; T gives the job title and B the phone.
        Intent biz = contact(open("BIZCARD:N:Jane;X:Doe;T:Boss;C:Acme;B:5550000;;"));
        assertEquals("Jane Doe", biz.getStringExtra(Insert.NAME));
        assertEquals("Boss", biz.getStringExtra(Insert.JOB_TITLE));
        assertEquals("5550000", biz.getStringExtra(Insert.PHONE));

        // A CRLF vCard with typed fields: the WORK address fills POSTAL with type 2, the contacts
        // provider's work type; the CELL phone fills PHONE and the HOME one TERTIARY_PHONE; the
        // WORK email fills EMAIL and the untyped one TERTIARY_EMAIL.
        viewQRCode a = open("BEGIN:VCARD\r\nFN:Jane Doe\r\nN:Doe;Jane\r\nADR;TYPE=HOME:;;1 Home St\r\n"
                + "ADR;TYPE=WORK:;;2 Work Rd\r\nTEL;TYPE=CELL:555111\r\nTEL;TYPE=HOME:555333\r\n"
                + "EMAIL;TYPE=WORK:w@x.com\r\nEMAIL:o@x.com\r\nURL:https://jane.example/p\r\nEND:VCARD");
        Intent vc = contact(a);
        assertEquals("Jane Doe", vc.getStringExtra(Insert.NAME));
        assertEquals("2 Work Rd", vc.getStringExtra(Insert.POSTAL));
        assertEquals(2, vc.getIntExtra(Insert.POSTAL_TYPE, 0));
        assertEquals("555111", vc.getStringExtra(Insert.PHONE));
        assertEquals("555333", vc.getStringExtra(Insert.TERTIARY_PHONE));
        assertEquals("w@x.com", vc.getStringExtra(Insert.EMAIL));
        assertEquals("o@x.com", vc.getStringExtra(Insert.TERTIARY_EMAIL));
        assertEquals("https://jane.example/p", vc.getStringExtra(Insert.NOTES));
        // Called directly with LF line ends and no FN, the name comes from N with its semicolon
        // replaced by a space, field order kept.
        a.addVCardContact("BEGIN:VCARD\nN:Roe;Ann\nEND:VCARD"); // LF only, no FN: N names it
        assertEquals("Roe Ann", shadowOf(a).getNextStartedActivity().getStringExtra(Insert.NAME));
    }

    @Test
    public void mailFormatsOpenChooserWithRecipientSubjectAndBody() {
        Intent mat = mail(open("MATMSG:TO:a@b.com;SUB:Hello;BODY:Line one;;"));
        // The app keeps the ';' that closes TO:; mail apps read it as a separator.
        assertEquals("a@b.com", mat.getData().getSchemeSpecificPart().replaceAll(";$", ""));
        assertEquals("Hello", mat.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Line one", mat.getStringExtra(Intent.EXTRA_TEXT));

        // Query parameters of a mailto code become the CC, subject and body extras; the address is
        // only the part before the '?'.
        Intent to = mail(open("mailto:c@d.com?cc=e@f.com&subject=Hi&body=Text"));
        assertEquals("c@d.com", to.getData().getSchemeSpecificPart());
        assertArrayEquals(new String[]{"e@f.com"}, to.getStringArrayExtra(Intent.EXTRA_CC));
        assertEquals("Hi", to.getStringExtra(Intent.EXTRA_SUBJECT));
        Intent bccOnly = mail(open("mailto:c@d.com?bcc=x@y.com"));
        // With bcc but no cc, the CC extra still holds one empty string rather than being absent.
        assertArrayEquals(new String[]{""}, bccOnly.getStringArrayExtra(Intent.EXTRA_CC));
        assertArrayEquals(new String[]{"x@y.com"}, bccOnly.getStringArrayExtra(Intent.EXTRA_BCC));

        Intent smtp = mail(open("SMTP:g@h.com:Subj:Body text"));
        assertEquals("g@h.com", smtp.getData().getSchemeSpecificPart());
        assertEquals("Subj", smtp.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Body text", smtp.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void deleteAsksThenRemovesFilesAndReturnsToHistoryOnlyFromIt() {
        viewQRCode a = open("to delete", "HistoryList", NAME);
        File image = new File(AppUtils.getFilesDirPath(ctx), NAME);
        File data = new File(AppUtils.getDataDirPath(ctx), "20240101120000.txt");
        assertTrue(image.exists() && data.exists());
        clickInDeleteDialog(a, btn_later);
        assertTrue(image.exists() && data.exists());
        assertFalse(a.isFinishing());
        clickInDeleteDialog(a, btn_delete);
        // Delete removes the image and the .txt data file together, then returns to History
        // because the viewer was opened from there.
        assertFalse(image.exists() || data.exists());
        assertTrue(a.isFinishing());
        assertEquals(HistoryList.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // Opened from the text-code form, delete still removes the file and finishes, but starts
        // no screen.
        viewQRCode fromForm = open("made in a form", "CreateNewTextQRCode", "20240101120001.jpg");
        clickInDeleteDialog(fromForm, btn_delete);
        assertFalse(new File(AppUtils.getFilesDirPath(ctx), "20240101120001.jpg").exists());
        assertTrue(fromForm.isFinishing());
        assertNull(shadowOf(fromForm).getNextStartedActivity());
    }

    @Test
    public void shareSendsImageThroughFileProviderInChooser() {
        viewQRCode a = open("share me", "HistoryList", NAME);
        shadowOf(a).clickMenuItem(action_share);
        Intent send = chooserTarget(shadowOf(a).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The shared URI is the FileProvider content URI for the file: the provider authority, the
        // "files" root name, then the file name; the cache reset in setUp keeps that root pointing
        // at this test's files dir.
        assertEquals("content://com.obtero.qrcoderw.provider/files/" + NAME,
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void backReturnsToHistoryOnlyWhenOpenedFromIt() {
        viewQRCode history = open("back", "HistoryList", NAME);
        // In both cases back finishes the viewer; only the HistoryList source also restarts
        // History.
        history.onBackPressed();
        assertTrue(history.isFinishing());
        assertEquals(HistoryList.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());
        viewQRCode scanner = open("back", "ReadQRCode", NAME);
        scanner.onBackPressed();
        assertTrue(scanner.isFinishing());
        assertNull(shadowOf(scanner).getNextStartedActivity());
    }

    /** The host's part, as on a device: Robolectric's getBitmap returns a blank bitmap for any uri. */
    @Implements(MediaStore.Images.Media.class)
    public static class HostMediaStore {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver cr, Uri uri) throws IOException {
            // Decodes the bytes the content resolver serves for the URI, which is the stream pick
            // registers, and closes the stream afterwards.
            try (InputStream in = cr.openInputStream(uri)) { return BitmapFactory.decodeStream(in); }
        }
    }

    private viewQRCode open(String content) { return open(content, "HistoryList", NAME); }

    /**
     * Writes the code image and data file for the content under the given name, starts the viewer
     * with the "activity" and "fileName" extras, and checks it shows the same text. Repeated calls
     * with one file name overwrite the previous code each time.
     */
    private viewQRCode open(String content, String source, String fileName) {
        new QrCodeWriter(ctx).handleQrData(new String[]{"TEXT", content}, fileName);
        Intent i = new Intent(ctx, viewQRCode.class).putExtra("activity", source).putExtra("fileName", fileName);
        viewQRCode a = Robolectric.buildActivity(viewQRCode.class, i).setup().get();
        idle();
        assertEquals(content, text(a, contentText));
        return a;
    }

    /** Picks the picture with MainActivity's Select image item and opens the viewer it starts. */
    private viewQRCode pick(File file) throws Exception {
        // Any content URI works here; the shadow resolver serves the file's bytes for it, and
        // HostMediaStore decodes them.
        Uri picture = Uri.parse("content://media/external/images/media/7");
        shadowOf(ctx.getContentResolver()).registerInputStream(picture, new FileInputStream(file));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Select image launches a chooser wrapping a GET_CONTENT intent for a result;
        // receiveResult answers it with the picture URI, as a picker would.
        shadowOf(main).clickMenuItem(R.id.action_selectImage);
        ShadowActivity.IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, chooserTarget(chooser.intent).getAction());
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picture));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals("MainMenu", started.getStringExtra("activity"));
        viewQRCode a = Robolectric.buildActivity(viewQRCode.class, started).setup().get();
        idle();
        assertNotNull(((ImageView) a.findViewById(imageQR)).getDrawable());
        return a;
    }

    private void clickInDeleteDialog(viewQRCode a, int button) {
        // The delete menu item shows a confirmation dialog; the click on the given button is
        // followed by an idle so its effects finish.
        shadowOf(a).clickMenuItem(action_delete);
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private static Intent clickAction(viewQRCode a) {
        a.findViewById(btn_action).performClick();
        idle();
        return shadowOf(a).getNextStartedActivity();
    }

    private static Intent contact(viewQRCode a) {
        Intent i = clickAction(a);
        assertEquals(Intent.ACTION_INSERT, i.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_TYPE, i.getType());
        return i;
    }

    private static Intent mail(viewQRCode a) {
        Intent i = chooserTarget(clickAction(a));
        assertEquals(Intent.ACTION_SENDTO, i.getAction());
        assertEquals("mailto", i.getData().getScheme());
        return i;
    }

    private static Intent chooserTarget(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private String clipboard() {
        // Reads the text of the first item in the clipboard's primary clip, where copy and the
        // Wi-Fi button put their text.
        return ctx.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    private static String text(Dialog d, int id) { return ((TextView) d.findViewById(id)).getText().toString(); }

    private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }
}
