/*
 * Drives the main menu through real touch events and taps, then checks which screen each button
 * starts, how the scan button restyles while pressed, and how camera and storage permission
 * requests and their denial dialogs behave. The helpers turn a view into down and up events at its
 * centre, read back the drawable resource an icon was built from, count the dialogs still showing,
 * and fetch the next started intent while skipping permission prompts. Permissions and the start
 * mode are set before launch, because the activity reads them when a button is released or during
 * its own startup.
 */
package com.obtero.qrcoderw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.AppUtils;
import app.res.QrCodeWriter;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private MainActivity launch() {
        // setup() runs create, start and resume, and idle() then drains the tasks posted
        // meanwhile, so the returned activity is attached and its launch-time work has run.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Sends a touch through the activity's window at the centre of v (dy moves it down). */
    private static void touch(MainActivity activity, View v, int action, float dy) {
        // getLocationInWindow gives the view's top-left corner in window coordinates, the space
        // that dispatchTouchEvent on the activity works in.
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // A view with no size has no centre to aim at, so the helper fails here instead of sending
        // a touch that cannot land inside it.
        assertTrue("view is laid out", v.getWidth() > 0 && v.getHeight() > 0);
        long now = SystemClock.uptimeMillis();
        // The event goes to the centre plus dy; with dy equal to the view's height, a
        // 100-pixel-tall button gets the touch 150 pixels below its top, half a height past its
        // bottom edge.
        MotionEvent e = MotionEvent.obtain(now, now, action,
                at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f + dy, 0);
        activity.dispatchTouchEvent(e);
        e.recycle();
        // Idling after each event lets any work the touch posted run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(MainActivity activity, int layoutId) {
        View v = activity.findViewById(layoutId);
        touch(activity, v, MotionEvent.ACTION_DOWN, 0);
        touch(activity, v, MotionEvent.ACTION_UP, 0);
    }

    private static int iconRes(MainActivity activity, int id) {
        // The drawable's shadow records the resource id it was created from, which lets the test
        // tell the white and black icon variants apart.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static int openDialogs() {
        int open = 0;
        // ShadowDialog keeps every dialog shown so far, dismissed ones included, so only those
        // still showing are counted.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) open++;
        }
        return open;
    }

    /** Next started intent, passing over the system's permission prompt. */
    private static Intent nextStarted(MainActivity activity) {
        Intent i = shadowOf(activity).getNextStartedActivity();
        // Robolectric records a permission request as a started activity with this action;
        // skipping those leaves only the screens the app itself opened.
        while (i != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction())) {
            i = shadowOf(activity).getNextStartedActivity();
        }
        return i;
    }

    @Test
    public void scanHighlightsWhilePressedAndOpensScannerOnlyOnReleaseInsideWithCamera() {
        // Granting before launch puts the app in the state where releasing the scan button opens
        // the scanner directly.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        MainActivity activity = launch();
        FrameLayout banner = activity.findViewById(R.id.adViewContainer);
        assertTrue("banner goes through the ads stand-in", banner.getChildAt(0) instanceof AdView);
        View scan = activity.findViewById(R.id.scanLayout);
        TextView label = activity.findViewById(R.id.scanLabel);
        int normal = app.getColor(R.color.label);

        touch(activity, scan, MotionEvent.ACTION_DOWN, 0);
        assertEquals(R.drawable.ic_baseline_crop_free_white_24, iconRes(activity, R.id.scanIcon));
        assertEquals(app.getColor(R.color.label_pressed), label.getCurrentTextColor());
        touch(activity, scan, MotionEvent.ACTION_UP, 0);
        assertEquals(R.drawable.ic_baseline_crop_free_black_24, iconRes(activity, R.id.scanIcon));
        assertEquals(normal, label.getCurrentTextColor());
        Intent started = nextStarted(activity);
        assertEquals(ReadQRCode.class.getName(), started.getComponent().getClassName());

        // Released after sliding off the button: style restored, nothing opens.
        touch(activity, scan, MotionEvent.ACTION_DOWN, 0);
        // Releasing one full height below the centre lands outside the button, so only the style
        // is undone; the null check shows no second scanner was started.
        touch(activity, scan, MotionEvent.ACTION_UP, scan.getHeight());
        assertEquals(normal, label.getCurrentTextColor());
        assertNull(nextStarted(activity));
    }

    @Test
    public void scanWithoutCameraRequestsItAndCreateOpensTypeChoice() {
        // No permission is granted here, so tapping Scan asks for the camera instead of opening
        // anything; the request carries code 123, the code a denial must come back with to raise
        // the dialog.
        MainActivity activity = launch();
        tap(activity, R.id.scanLayout);
        assertNull(nextStarted(activity));
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(123, request.requestCode);
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);

        tap(activity, R.id.createLayout);
        assertEquals(R.drawable.ic_baseline_add_circle_outline_black_24, iconRes(activity, R.id.createIcon));
        assertEquals(CreateNewSelectType.class.getName(),
                nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void historyWarnsWhenNothingSavedAndOpensListOnceCodesExist() {
        MainActivity activity = launch();
        tap(activity, R.id.historyLayout);
        assertNull(nextStarted(activity));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.no_historical_data),
                ((TextView) dialog.findViewById(R.id.titleDialog)).getText().toString());
        dialog.findViewById(R.id.dismissDialog).performClick();
        assertFalse(dialog.isShowing());

        // Writing one code through QrCodeWriter, under the same fourteen-digit .jpg name shape the
        // scanner uses, is enough for History to find saved data on the next tap.
        new QrCodeWriter(app).handleQrData(new String[]{"TEXT", "hello"}, "20240101120000.jpg");
        tap(activity, R.id.historyLayout);
        assertEquals(HistoryList.class.getName(),
                nextStarted(activity).getComponent().getClassName());
        // The count of zero shows the first dialog stayed dismissed and the second tap added no
        // new one.
        assertEquals(0, openDialogs());
    }

    @Test
    public void storedScannerModeOpensScannerAtLaunchOnlyWithCamera() {
        // The mode is stored before launch, and the activity acts on it during its own startup;
        // the second launch in this test reads the same stored value.
        AppUtils.setStartAppActivity(app, "Scanner");
        MainActivity denied = launch();
        assertNull(nextStarted(denied));
        assertEquals(123, shadowOf(denied).getLastRequestedPermission().requestCode);

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        MainActivity granted = launch();
        assertEquals(ReadQRCode.class.getName(),
                nextStarted(granted).getComponent().getClassName());
    }

    @Test
    public void deniedCameraShowsPermissionDialogWhoseSettingsButtonOpensAppDetails() {
        MainActivity activity = launch();
        tap(activity, R.id.scanLayout);
        // The denial is fed straight into the callback with the code the tap used; idling then
        // lets the dialog appear.
        activity.onRequestPermissionsResult(123, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("one permission dialog", 1, openDialogs());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.permission_required_title),
                ((TextView) dialog.findViewById(R.id.permissionTitleDialog)).getText().toString());
        assertEquals(app.getString(R.string.permission_required_message),
                ((TextView) dialog.findViewById(R.id.messageDialog)).getText().toString());
        assertEquals(app.getString(R.string.cancel),
                ((TextView) dialog.findViewById(R.id.cancelDialog)).getText().toString());
        TextView settings = dialog.findViewById(R.id.settingsDialog);
        assertEquals(app.getString(R.string.open_settings), settings.getText().toString());

        // The settings button opens the system's app details page for this package, addressed by a
        // package: URI, and closes the dialog in the same click.
        settings.performClick();
        Intent started = nextStarted(activity);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        assertEquals("package:com.obtero.qrcoderw", started.getData().toString());
        assertEquals("permission dialogs left open", 0, openDialogs());
    }

    @Test
    public void deniedStorageShowsPermissionDialogThatCancelCloses() {
        // Start mode stored before the first launch leaves old-data recovery unset, so History
        // asks for storage first.
        AppUtils.setStartAppActivity(app, "MainMenu");
        MainActivity activity = launch();
        tap(activity, R.id.historyLayout);
        assertNull(nextStarted(activity));
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Storage uses its own request code 1234, separate from the camera's 123, and no dialog
        // appears before the answer arrives.
        assertEquals(1234, request.requestCode);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        assertEquals(0, openDialogs());

        activity.onRequestPermissionsResult(1234, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("one permission dialog", 1, openDialogs());
        // Cancel closes the dialog and, as the null check shows, starts no screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancelDialog).performClick();
        assertEquals(0, openDialogs());
        assertNull(nextStarted(activity));

        // A granted answer, or another request code, shows nothing.
        activity.onRequestPermissionsResult(1234, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Code 99 matches neither permission request, so a denial under it is ignored.
        activity.onRequestPermissionsResult(99, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(0, openDialogs());
    }
}
