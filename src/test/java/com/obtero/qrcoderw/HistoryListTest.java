/*
 * Tests the history list under Robolectric: codes are saved as timestamp-named images, some with a
 * stored text file. The tests cover newest-first order, decoding of images without text, type
 * icons, deleting everything, CSV export shared through a FileProvider, the rating prompt and its
 * stored outcomes, and recovery of old external-storage data opened from the main menu. setUp
 * makes AsyncTask work run inline so the list is complete when an activity is returned. It also
 * switches the rating prompt off unless a test turns it on, and clears the FileProvider root
 * cache.
 */
package com.obtero.qrcoderw;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import androidx.core.content.FileProvider;

import app.res.AppUtils;
import app.res.IdResources;
import app.res.QrCodeWriter;
import common.DrawableResources;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
// LEGACY: NATIVE's BitmapFactory.decodeFile needs --add-opens java.base/java.io on this JVM
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class HistoryListTest {

    private Application ctx;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        // Runnable::run executes background tasks on the calling thread, so loading has finished
        // when open returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // -1 switches the prompt off, as the last test shows; only the rating tests set another
        // value.
        MainActivity.reviewCampaignHistoryLayoutState = -1;
        // Each test has its own files dir, but FileProvider keeps the roots it read first.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    /**
     * The timestamp becomes the file name and thus the listed date; storeText false leaves only
     * the image, so the list must decode the text itself.
     */
    private void code(String ts, String text, boolean storeText) {
        new QrCodeWriter(ctx).handleQrData(new String[]{"TEXT", text}, ts + ".jpg");
        if (storeText) AppUtils.writeDataFile(text, ts, ctx);
    }

    private HistoryList open() {
        HistoryList a = Robolectric.buildActivity(HistoryList.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /**
     * Trimmed so surrounding spaces in the row text do not affect the comparison.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString().trim();
    }

    /**
     * The adapter item's "icon" entry holds the drawable id as a string.
     */
    private static Object icon(ListView list, int row) {
        return ((Map<?, ?>) list.getAdapter().getItem(row)).get("icon");
    }

    private static boolean prompt(HistoryList a) {
        return a.findViewById(IdResources.rating_layout).getVisibility() == View.VISIBLE;
    }

    private void click(HistoryList a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsNewestFirstDecodesMissingTextAndOpensTappedCode() throws Exception {
        // notes.jpg below has no timestamp name, so only two rows are expected; the newer code is
        // row 0, with its date read from the name, for example 20240102120000 shown as 01/02/2024
        // 12:00:00.
        code("20240101120000", "http://example.com", true);
        code("20240102120000", "Hello QR", false);
        new File(AppUtils.getFilesDirPath(ctx), "notes.jpg").createNewFile(); // not a timestamp
        HistoryList a = open();

        ListView list = a.findViewById(IdResources.history_list);
        assertEquals(2, list.getAdapter().getCount());
        View row0 = list.getAdapter().getView(0, null, list);
        View row1 = list.getAdapter().getView(1, null, list);
        assertEquals("Hello QR", text(row0, IdResources.item_title));
        assertEquals("01/02/2024 12:00:00", text(row0, IdResources.item_details));
        assertEquals("http://example.com", text(row1, IdResources.item_title));
        assertEquals("01/01/2024 12:00:00", text(row1, IdResources.item_details));
        assertEquals(String.valueOf(DrawableResources.ic_text), icon(list, 0));
        assertEquals(String.valueOf(DrawableResources.ic_link), icon(list, 1));
        // the decoded text is stored for the next load
        assertEquals("Hello QR", Files.readString(new File(AppUtils.getDataDirPath(ctx), "20240102120000.txt").toPath()));

        // Position 1 is the older code, so its own file name must reach the viewer.
        list.performItemClick(row1, 1, 1);
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(viewQRCode.class.getName(), started.getComponent().getClassName());
        assertEquals("20240101120000.jpg", started.getStringExtra("fileName"));
        assertEquals("HistoryList", started.getStringExtra("activity"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void rowsAfterUndecodableCodeOpenTheirOwnCodes() throws Exception {
        code("20240101120000", "oldest", true);
        code("20240102120000", "Meet at the lighthouse", true);
        new File(AppUtils.getFilesDirPath(ctx), "20240103120000.jpg").createNewFile(); // gets no row
        code("20240104120000", "newest", true);
        HistoryList a = open();
        ListView list = a.findViewById(IdResources.history_list);
        String[] own = {"20240104120000.jpg", "20240102120000.jpg", "20240101120000.jpg"};
        assertEquals(own.length, list.getAdapter().getCount());
        for (int row = 0; row < own.length; row++) {
            list.performItemClick(null, row, row);
            assertEquals(own[row], shadowOf(a).getNextStartedActivity().getStringExtra("fileName"));
        }
    }

    @Test
    public void iconFollowsTypeOfText() throws Exception {
        // Pairs of stored text and the icon field it must get: SMSTO, TEL, WIFI, vCard and MECARD,
        // mailto and MATMSG, www and MEBKM prefixes, and plain words.
        String[][] cases = {
                {"SMSTO:123:hi", "ic_sms"}, {"TEL:555", "ic_phone"}, {"WIFI:S:net;;", "ic_wifi"},
                {"BEGIN:VCARD", "ic_contact"}, {"MECARD:N:Bob;;", "ic_contact"},
                {"mailto:a@b.c", "ic_email"}, {"MATMSG:TO:a@b.c;;", "ic_email"},
                {"www.example.com", "ic_link"}, {"MEBKM:URL:x;;", "ic_link"}, {"just words", "ic_text"}};
        new File(AppUtils.getFilesDirPath(ctx)).mkdirs();
        for (int i = 0; i < cases.length; i++) {
            // For example i = 0 gives 20240101120010 and i = 9 gives 20240101120019; 10 + i keeps
            // two digits, so every name has 14.
            String ts = "202401011200" + (10 + i); // ascending: cases[last] is listed first
            // Empty images are enough because each has a stored text file to read.
            new File(AppUtils.getFilesDirPath(ctx), ts + ".jpg").createNewFile();
            AppUtils.writeDataFile(cases[i][0], ts, ctx);
        }
        ListView list = open().findViewById(IdResources.history_list);
        assertEquals(cases.length, list.getAdapter().getCount());
        for (int i = 0; i < cases.length; i++) {
            String[] c = cases[cases.length - 1 - i];
            // Reflection turns a field name such as ic_sms into its current drawable id.
            int icon = DrawableResources.class.getField(c[1]).getInt(null);
            assertEquals(c[0], String.valueOf(icon), icon(list, i));
        }
    }

    @Test
    public void deleteAllAsksThenRemovesImagesAndTexts() {
        code("20240101120000", "one", true);
        HistoryList a = open();
        File files = new File(AppUtils.getFilesDirPath(ctx));
        File data = new File(AppUtils.getDataDirPath(ctx));

        shadowOf(a).clickMenuItem(IdResources.action_delete_all);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(IdResources.no).performClick();
        assertFalse(ask.isShowing());
        assertTrue(new File(files, "20240101120000.jpg").exists());
        assertFalse(a.isFinishing());

        shadowOf(a).clickMenuItem(IdResources.action_delete_all);
        ShadowDialog.getLatestDialog().findViewById(IdResources.yes).performClick();
        assertFalse(files.exists());
        assertFalse(data.exists());
        assertTrue(a.isFinishing());
        // nothing saved any more: the list closes at once
        assertTrue(open().isFinishing());
    }

    @Test
    public void exportCsvWritesOneLinePerCodeAndSharesIt() throws Exception {
        code("20240101120000", "first", true);
        code("20240102120000", "two\nlines", true);
        HistoryList a = open();

        shadowOf(a).clickMenuItem(IdResources.action_export_csv);
        shadowOf(Looper.getMainLooper()).idle();

        File[] csvs = new File(AppUtils.getExportDirPath(ctx)).listFiles();
        assertEquals(1, csvs.length);
        assertTrue(csvs[0].getName(), csvs[0].getName().matches("\\d{14}\\.csv"));
        assertEquals("01/02/2024 12:00:00\ttwolines\n01/01/2024 12:00:00\tfirst\n", Files.readString(csvs[0].toPath()));

        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The file is shared as a content URI under the "export" path of the app's provider, not
        // as a file path.
        assertEquals("*/csv", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.obtero.qrcoderw.provider/export/" + csvs[0].getName(), uri.toString());
    }

    @Test
    public void ratingPromptRateStepsStoreOutcomeThenStaysHidden() {
        MainActivity.reviewCampaignHistoryLayoutState = 1;
        code("20240101120000", "one", true);
        HistoryList a = open();
        TextView message = a.findViewById(IdResources.rating_message);
        assertTrue(prompt(a));

        click(a, IdResources.rating_positive_button);
        assertEquals(ctx.getString(R.string.rate_request_message), message.getText().toString());
        assertTrue(prompt(a));
        click(a, IdResources.rating_positive_button);
        assertFalse(prompt(a));
        assertEquals("Rated", AppUtils.getRateThisAppState(ctx));
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.obtero.qrcoderw", store.getDataString());

        assertFalse(prompt(open()));
    }

    @Test
    public void ratingPromptOtherOutcomesAndWhenItIsOff() {
        code("20240101120000", "one", true);
        MainActivity.reviewCampaignHistoryLayoutState = 1;

        // The setting of 1 made here stays for the following opens until it is changed below.
        HistoryList a = open(); // no, then yes: feedback mail
        click(a, IdResources.rating_negative_button);
        assertEquals(ctx.getString(R.string.feedback_request_message),
                ((TextView) a.findViewById(IdResources.rating_message)).getText().toString());
        click(a, IdResources.rating_positive_button);
        assertEquals("FeedbackSent", AppUtils.getRateThisAppState(ctx));
        assertFalse(prompt(a));
        Intent mail = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback%40mail.example", mail.getDataString());

        // no, no; the state as a new string, as it is read back from disk after a restart
        AppUtils.setRateThisAppState(ctx, new String("rateThisApp"));
        a = open();
        click(a, IdResources.rating_negative_button);
        click(a, IdResources.rating_negative_button);
        assertEquals("NoFeedbackSent", AppUtils.getRateThisAppState(ctx));

        AppUtils.setRateThisAppState(ctx, "rateThisApp"); // yes, no
        a = open();
        click(a, IdResources.rating_positive_button);
        click(a, IdResources.rating_negative_button);
        assertEquals("NoRated", AppUtils.getRateThisAppState(ctx));
        assertFalse(prompt(a));

        AppUtils.setRateThisAppState(ctx, "rateThisApp");
        MainActivity.reviewCampaignHistoryLayoutState = 2; // fewer codes than the threshold
        assertFalse(prompt(open()));
        MainActivity.reviewCampaignHistoryLayoutState = -1; // prompt switched off
        assertFalse(prompt(open()));
    }

    @Test
    public void historyButtonRestoresOldDataIntoTheList() throws Exception {
        AppUtils.setStartAppActivity(ctx, "MainMenu"); // as after an update: no recovery state yet
        shadowOf(ctx).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File old = new File(Environment.getExternalStorageDirectory(), "QR_CODE_RW/Files");
        old.mkdirs();
        code("20230505101010", "old code", false);
        File made = new File(AppUtils.getFilesDirPath(ctx), "20230505101010.jpg");
        // Renaming moves the image out of the files directory, so finding it there later proves
        // the recovery.
        assertTrue(made.renameTo(new File(old, made.getName())));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View history = main.findViewById(R.id.historyLayout);
        // The layout must have a size, or the touch at (2, 2) would land outside the view.
        assertTrue(history.getWidth() > 0 && history.getHeight() > 0);
        // A down then an up at the same point, 10 ms apart, makes a complete tap.
        history.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 2, 2, 0));
        history.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 2, 2, 0));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(HistoryList.class.getName(), started.getComponent().getClassName());

        HistoryList a = Robolectric.buildActivity(HistoryList.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(a.isFinishing());
        // The image is back in the files directory and the recover state is stored as done.
        assertTrue(new File(AppUtils.getFilesDirPath(ctx), "20230505101010.jpg").exists());
        assertEquals("STATE_RECOVER_DATA_DONE", AppUtils.getOldDataRecoverState(ctx));
        ListView list = a.findViewById(IdResources.history_list);
        assertEquals(1, list.getAdapter().getCount());
        // No text file was written, so this title comes from decoding the recovered image.
        assertEquals("old code", text(list.getAdapter().getView(0, null, list), IdResources.item_title));
    }
}
