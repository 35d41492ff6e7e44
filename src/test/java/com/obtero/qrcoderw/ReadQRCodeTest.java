/*
 * Runs the scanner activity against Robolectric's camera and media player, feeding it synthetic
 * preview frames. A frame with a code must leave a decodable image in the files dir, start the
 * viewer with the scanner as source, finish the scanner and play one sound unless sound is off; a
 * blank frame changes nothing, and pausing frees the camera.
 */
package com.obtero.qrcoderw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.TextView;

import app.res.AppUtils;
import app.res.IdResources;
import app.res.RawResources;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ReadQRCodeTest {

    private static final int WIDTH = 320;
    private static final int HEIGHT = 240;
    /**
     * Filled by the create listener; JUnit builds a new test instance per method, so each test
     * starts with an empty list.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void registerScanSound() {
        // The host's part: the media framework knows the raw sound.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.obtero.qrcoderw/" + RawResources.sound),
                new ShadowMediaPlayer.MediaInfo(200, 0));
        // The listener is static, so it is set again for each test to point at that test's list.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    private ActivityController<ReadQRCode> openScanner() {
        // setup() takes the activity to resumed with its camera open, and the preview size is then
        // set to the 320 by 240 size of the frames built below.
        ActivityController<ReadQRCode> controller = Robolectric.buildActivity(ReadQRCode.class).setup();
        // The host's part: a camera has a preview size.
        Camera camera = controller.get().camera;
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(WIDTH, HEIGHT);
        camera.setParameters(parameters);
        return controller;
    }

    // An NV21 preview frame: white, with a QR code of the text when one is given.
    private static byte[] frame(String text) throws Exception {
        // NV21 holds a full-size luma plane followed by interleaved chroma at quarter resolution,
        // so 320 × 240 × 3 / 2 = 115200 bytes.
        byte[] frame = new byte[WIDTH * HEIGHT * 3 / 2];
        Arrays.fill(frame, (byte) 0xff);
        if (text != null) {
            // The 200 by 200 code is written only into the luma plane, offset 60 across and 20
            // down, which centres it: (320 − 200) / 2 = 60 and (240 − 200) / 2 = 20. Dark modules
            // become luma 0 on the white background.
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
            for (int y = 0; y < 200; y++) {
                for (int x = 0; x < 200; x++) {
                    if (code.get(x, y)) {
                        frame[(y + 20) * WIDTH + x + 60] = 0;
                    }
                }
            }
        }
        return frame;
    }

    @Test
    public void codeInFrameIsSavedAndOpenedInViewer() throws Exception {
        ReadQRCode scanner = openScanner().get();
        // invokePreviewCallback hands one frame to the callback the scanner registered on the
        // camera.
        shadowOf(scanner.camera).invokePreviewCallback(frame("hello scanner"));

        Intent view = shadowOf(scanner).getNextStartedActivity();
        assertEquals(viewQRCode.class.getName(), view.getComponent().getClassName());
        assertEquals("ReadQRCode", view.getStringExtra("activity"));
        String fileName = view.getStringExtra("fileName");
        // Decoding the saved file gives back the scanned text, so the image written is itself a
        // readable QR code.
        assertTrue(fileName, fileName.matches("\\d{14}\\.jpg"));
        assertEquals("hello scanner", AppUtils.decodeQrText(BitmapFactory.decodeFile(AppUtils.getFilesDirPath(scanner) + "/" + fileName)));
        assertTrue(scanner.isFinishing());
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());

        viewQRCode viewer = Robolectric.buildActivity(viewQRCode.class, view).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hello scanner", ((TextView) viewer.findViewById(IdResources.contentText)).getText().toString());
    }

    @Test
    public void frameWithoutCodeKeepsScanningAndSoundOffIsSilent() throws Exception {
        AppUtils.setSoundPreference(org.robolectric.RuntimeEnvironment.getApplication(), "soundOff");
        ReadQRCode scanner = openScanner().get();
        // A white frame yields no code, so the scanner keeps running and saves nothing; the next
        // frame with a code is still handled.
        shadowOf(scanner.camera).invokePreviewCallback(frame(null));
        assertNull(shadowOf(scanner).getNextStartedActivity());
        assertFalse(scanner.isFinishing());
        assertEquals(0, AppUtils.countSavedFiles(scanner));

        shadowOf(scanner.camera).invokePreviewCallback(frame("quiet"));
        assertEquals("ReadQRCode", shadowOf(scanner).getNextStartedActivity().getStringExtra("activity"));
        // With sound off no MediaPlayer is created at all, not just left unstarted.
        assertTrue(players.isEmpty());
    }

    @Test
    public void cameraIsReleasedWhenScreenPauses() {
        ActivityController<ReadQRCode> controller = openScanner();
        Camera camera = controller.get().camera;
        assertTrue(shadowOf(camera).isPreviewing());
        // Pausing alone, without stop or destroy, releases the camera.
        controller.pause();
        assertTrue(shadowOf(camera).isReleased());
    }
}
