/*
 * Runs the create flow under Robolectric: main menu to type list to form to viewer, checking the
 * saved image, the exact text each form encodes, the escaping of reserved characters and the
 * rejection of empty required fields. Helpers open activities, run the main looper, fill fields by
 * view id, and either create a code and return the viewer's text or assert that a form refuses to
 * create. create stores the opened viewer in a field, and the escaping test then presses that
 * viewer's action button, so it must come right after create. Every test starts with all banner
 * flags on.
 */
package com.obtero.qrcoderw;

import static app.res.IdResources.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import app.res.AppUtils;
import app.res.StringResources;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.ValueBar;
import common.DrawableResources;

import java.io.File;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CreateQRCodeTest {

    /**
     * Opaque colour, alpha 0xFF, used both as the picked colour and as the colour expected back
     * from the saved image.
     */
    private static final int DARK_BLUE = 0xFF1040A0;
    /**
     * Set by each create call; it holds the viewer for the code created last.
     */
    private viewQRCode viewer;

    /**
     * Runs before every test, so all forms and the viewer build with their banners enabled.
     */
    @Before
    public void bannersOn() {
        MainActivity.CreateTextBannerActive = MainActivity.CreateLinkBannerActive = MainActivity.CreateSmsBannerActive = true;
        MainActivity.CreateTelephoneBannerActive = MainActivity.CreateWifiBannerActive = MainActivity.CreateContactBannerActive = true;
        MainActivity.CreateEmailBannerActive = MainActivity.ViewQrCodeBannerActive = true;
    }

    @Test
    public void createTextCodeFromMainMenuShowsItInViewer() {
        MainActivity main = open(MainActivity.class, null);
        // Drains any activities the main menu started on launch, so the next call returns only the
        // one started by the touch below.
        while (shadowOf(main).getNextStartedActivity() != null) { }
        View create = main.findViewById(R.id.createLayout);
        long now = SystemClock.uptimeMillis();
        // Only an ACTION_UP at (5, 5) is sent; the test expects that event alone to start the type
        // list.
        create.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        Intent toTypes = shadowOf(main).getNextStartedActivity();
        assertEquals(CreateNewSelectType.class.getName(), toTypes.getComponent().getClassName());

        CreateNewSelectType types = open(CreateNewSelectType.class, toTypes);
        ListView list = types.findViewById(type_list);
        // Row 0 is the text type, as the next test's order shows.
        shadowOf(list).performItemClick(0);
        Intent toForm = shadowOf(types).getNextStartedActivity();
        assertEquals(CreateNewTextQRCode.class.getName(), toForm.getComponent().getClassName());
        assertTrue(types.isFinishing());

        CreateNewTextQRCode form = open(CreateNewTextQRCode.class, toForm);
        ((EditText) form.findViewById(text_input)).setText("Hello QR");
        ((ColorPicker) form.findViewById(color_picker)).setColor(DARK_BLUE);
        // Idling after the click runs the posted save work, so the viewer intent has been queued
        // when it is read.
        shadowOf(form).clickMenuItem(action_create);
        idle();
        Intent toViewer = shadowOf(form).getNextStartedActivity();
        assertEquals(viewQRCode.class.getName(), toViewer.getComponent().getClassName());
        assertEquals("CreateNewTextQRCode", toViewer.getStringExtra("activity"));
        String name = toViewer.getStringExtra("fileName");
        // Fourteen timestamp digits starting with 20, then .jpg, for example 20240102120000.jpg.
        assertTrue(name, name.matches("20\\d{12}\\.jpg"));
        assertTrue(form.isFinishing());
        // The code is saved in the picked colour: the first non-white pixel is a finder module.
        Bitmap saved = BitmapFactory.decodeFile(AppUtils.getFilesDirPath(form) + "/" + name);
        assertNotNull(saved);
        // firstNonWhiteOnDiagonal walks from the top-left corner, where a finder pattern sits, so
        // its first dark module must be in the picked colour.
        assertEquals(DARK_BLUE, firstNonWhiteOnDiagonal(saved));

        // A local variable, so this test leaves the field set by create untouched.
        viewQRCode viewer = open(viewQRCode.class, toViewer);
        assertEquals("Hello QR", ((TextView) viewer.findViewById(contentText)).getText().toString());
    }

    @Test
    public void typeListShowsSevenTypesAndEachRowOpensItsForm() {
        CreateNewSelectType types = open(CreateNewSelectType.class, null);
        ListView list = types.findViewById(type_list);
        int[] titles = {StringResources.type_text_title, StringResources.type_link_title, StringResources.type_sms_title,
                StringResources.type_phone_title, StringResources.type_wifi_title, StringResources.type_contact_title,
                StringResources.type_email_title};
        int[] icons = {DrawableResources.ic_text, DrawableResources.ic_link, DrawableResources.ic_sms, DrawableResources.ic_phone,
                DrawableResources.ic_wifi, DrawableResources.ic_contact, DrawableResources.ic_email};
        Class<?>[] forms = {CreateNewTextQRCode.class, CreateNewLinkQRCode.class, CreateNewSMSQRCode.class,
                CreateNewPhoneCallCode.class, CreateNewWifiQRCode.class, CreateNewContactQRCode.class, CreateNewEmailQRCode.class};
        assertEquals(7, list.getAdapter().getCount());
        // Lays out the rows, so getChildAt below returns row views instead of null.
        shadowOf(list).populateItems();
        for (int i = 0; i < 7; i++) {
            // Adapter items are maps whose "icon" value is the drawable id as a string, for
            // example Integer.toString(ic_text).
            assertEquals(Integer.toString(icons[i]), ((Map<?, ?>) list.getAdapter().getItem(i)).get("icon"));
            View row = list.getChildAt(i);
            assertEquals(types.getString(titles[i]), ((TextView) row.findViewById(type_title)).getText().toString());
            assertTrue(((TextView) row.findViewById(type_details)).getText().length() > 0);
            assertNotNull(((ImageView) row.findViewById(type_icon)).getDrawable());
            shadowOf(list).performItemClick(i);
            // Each click queues one intent, so reading it right away pairs row i with forms[i].
            Intent started = shadowOf(types).getNextStartedActivity();
            assertEquals(forms[i].getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void eachFormEncodesItsPayload() {
        assertEquals("  two  words ", create(CreateNewTextQRCode.class, text_input, "  two  words "));
        assertEquals("http://example.com/a", create(CreateNewLinkQRCode.class, linkUrl, "example.com/a"));
        assertEquals("HTTPS://Example.com", create(CreateNewLinkQRCode.class, linkUrl, "HTTPS://Example.com"));
        assertEquals("SMSTO:5551234:hi there", create(CreateNewSMSQRCode.class, sms_number_input, "5551234", sms_message_input, "hi there"));
        assertEquals("SMSTO:5551234:", create(CreateNewSMSQRCode.class, sms_number_input, "5551234"));
        assertEquals("tel:+15551234", create(CreateNewPhoneCallCode.class, phone_input, "+15551234"));
        assertEquals("WIFI:S:Home;T:WPA;P:secret;;", create(CreateNewWifiQRCode.class,
                wifi_ssid_input, "Home", wifi_password_input, "secret", wifi_security_spinner, 0));
        assertEquals("WIFI:S:Home;T:WEP;P:secret;;", create(CreateNewWifiQRCode.class,
                wifi_ssid_input, "Home", wifi_password_input, "secret", wifi_security_spinner, 1));
        assertEquals("WIFI:S:Open;T:;P:;;", create(CreateNewWifiQRCode.class, wifi_ssid_input, "Open", wifi_security_spinner, 2));
        assertEquals("MECARD:N:Ann Lee;ADR:1 Main St;TEL:555;EMAIL:ann@x.org;;", create(CreateNewContactQRCode.class,
                contactName, "Ann Lee", contactPhone, "555", contactEmail, "ann@x.org", contactAddress, "1 Main St"));
        assertEquals("MECARD:N:Ann;ADR:;TEL:555;EMAIL:;;", create(CreateNewContactQRCode.class, contactName, "Ann", contactPhone, "555"));
        assertEquals("MATMSG:TO:bob@x.org;SUB:Hi;BODY:See you;;", create(CreateNewEmailQRCode.class,
                emailTo, "bob@x.org", emailSubject, "Hi", emailBody, "See you"));
        assertEquals("MATMSG:TO:bob@x.org;SUB:;BODY:;;", create(CreateNewEmailQRCode.class, emailTo, "bob@x.org"));
    }

    @Test
    public void reservedCharactersAreEscapedAndTheViewerReadsThemBack() {
        // In the Java literal, My\\;Net is My\;Net: semicolon, colon, comma and backslash each get
        // a backslash before them, and the viewer's dialog shows the values unescaped again.
        assertEquals("WIFI:S:My\\;Net;T:WPA;P:p\\:w\\,d\\\\;;", create(CreateNewWifiQRCode.class,
                wifi_ssid_input, "My;Net", wifi_password_input, "p:w,d\\", wifi_security_spinner, 0));
        // viewer here is the field just set by create, so the button acts on the Wi-Fi code above.
        viewer.findViewById(btn_action).performClick();
        idle();
        assertEquals("Network: My;Net Password: p:w,d\\",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(text_dialog)).getText().toString());

        assertEquals("MATMSG:TO:bob@x.org;SUB:a\\;b\\\\;BODY:c\\:d;;", create(CreateNewEmailQRCode.class,
                emailTo, "bob@x.org", emailSubject, "a;b\\", emailBody, "c:d"));
        viewer.findViewById(btn_action).performClick();
        idle();
        // The action starts a chooser; the mail intent inside it carries the subject and body with
        // the escapes removed.
        Intent mail = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("a;b\\", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("c:d", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void emptyRequiredFieldShowsMessageAndKeepsForm() {
        // Each call leaves one required field empty: the text, the URL, the SMS number, the phone
        // number, the Wi-Fi SSID, the Wi-Fi password when the type is WPA or WEP, the contact name
        // or phone, and the email address.
        assertRejected(CreateNewTextQRCode.class);
        assertRejected(CreateNewLinkQRCode.class);
        assertRejected(CreateNewSMSQRCode.class, sms_message_input, "hi");
        assertRejected(CreateNewPhoneCallCode.class);
        assertRejected(CreateNewWifiQRCode.class, wifi_password_input, "pw", wifi_security_spinner, 0);
        // Position 2 is rejected nowhere, matching the earlier case where an open network was
        // created with no password.
        assertRejected(CreateNewWifiQRCode.class, wifi_ssid_input, "Home", wifi_security_spinner, 0);
        assertRejected(CreateNewWifiQRCode.class, wifi_ssid_input, "Home", wifi_security_spinner, 1);
        assertRejected(CreateNewContactQRCode.class, contactPhone, "555", contactEmail, "a@b.c");
        assertRejected(CreateNewContactQRCode.class, contactName, "Ann", contactAddress, "Main St");
        assertRejected(CreateNewEmailQRCode.class, emailSubject, "Hi", emailBody, "text");
    }

    /** Opens the form, checks its colour warning, fills it, creates in dark blue; returns the viewer's text. */
    private String create(Class<? extends Activity> form, Object... fields) {
        Activity activity = open(form, null);
        TextView warning = activity.findViewById(color_warning);
        ColorPicker picker = activity.findViewById(color_picker);
        String tag = form.getSimpleName();
        assertEquals(tag, View.INVISIBLE, warning.getVisibility());
        picker.setColor(Color.WHITE);
        assertEquals(tag, View.VISIBLE, warning.getVisibility());
        ((ValueBar) activity.findViewById(value_bar)).setValue(0f);
        assertEquals(tag, Color.BLACK, picker.getColor());
        assertEquals(tag, View.INVISIBLE, warning.getVisibility());
        picker.setColor(DARK_BLUE);

        fill(activity, fields);
        shadowOf(activity).clickMenuItem(action_create);
        idle();
        Intent toViewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(viewQRCode.class.getName(), toViewer.getComponent().getClassName());
        assertEquals(tag, toViewer.getStringExtra("activity"));
        String name = toViewer.getStringExtra("fileName");
        assertTrue(name, name.matches("20\\d{12}\\.jpg"));
        assertTrue(new File(AppUtils.getFilesDirPath(activity), name).isFile());
        assertTrue(activity.isFinishing());
        viewer = open(viewQRCode.class, toViewer);
        return ((TextView) viewer.findViewById(contentText)).getText().toString();
    }

    /**
     * Asserts that a new dialog shows the empty-input message, that its button closes it, and that
     * nothing is started, finished or saved.
     */
    private void assertRejected(Class<? extends Activity> form, Object... fields) {
        Activity activity = open(form, null);
        fill(activity, fields);
        File dir = new File(AppUtils.getFilesDirPath(activity));
        // The files directory may not exist before the first save, so its count is then taken as
        // 0.
        int filesBefore = dir.exists() ? dir.list().length : 0;
        Dialog before = ShadowDialog.getLatestDialog();
        shadowOf(activity).clickMenuItem(action_create);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A different object than the previous latest dialog proves the click opened a new one
        // instead of an older one still being found.
        assertNotSame(form.getSimpleName(), before, dialog);
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(StringResources.empty_input_message),
                ((TextView) dialog.findViewById(dialog_message_text)).getText().toString());
        dialog.findViewById(dialog_button).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        // The same file count before and after proves no image was written for the rejected input.
        assertEquals(filesBefore, dir.exists() ? dir.list().length : 0);
    }

    /** Pairs of view id and value: a String is typed into an EditText, an Integer selects a Spinner position. */
    private static void fill(Activity activity, Object... fields) {
        for (int i = 0; i < fields.length; i += 2) {
            View view = activity.findViewById((Integer) fields[i]);
            if (fields[i + 1] instanceof Integer) {
                ((Spinner) view).setSelection((Integer) fields[i + 1]);
            } else {
                ((EditText) view).setText((String) fields[i + 1]);
            }
        }
        // Runs listeners queued by setText and setSelection before the caller creates.
        idle();
    }

    /**
     * Reads pixels (i, i) from the top-left; if every one is white it returns white, so a blank
     * image fails against the expected colour.
     */
    private static int firstNonWhiteOnDiagonal(Bitmap bitmap) {
        for (int i = 0; i < bitmap.getWidth(); i++) {
            if (bitmap.getPixel(i, i) != Color.WHITE) {
                return bitmap.getPixel(i, i);
            }
        }
        return Color.WHITE;
    }

    /**
     * setup takes the activity through create, start and resume; a null intent launches it as if
     * started directly.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Robolectric's main looper is paused, so posted tasks run only when idled here.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
