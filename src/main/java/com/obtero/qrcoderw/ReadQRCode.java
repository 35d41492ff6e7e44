/*
 * Runs a camera scanner: onResume opens the camera and starts a preview whose frames come back to
 * onPreviewFrame, and onPause stops and releases it. Each frame's brightness bytes become a grey
 * bitmap that AppUtils.decodeQrText reads. On the first non-empty result the codeFound flag stops
 * further decoding. The text is saved as a history image, the viewer is started with its file
 * name, and this screen finishes. When the interstitial requested in onCreate has loaded by then,
 * it is shown, and a click on it stamps MainActivity.lastInterstitialTime.
 */
package com.obtero.qrcoderw;

import app.res.AppUtils;
import app.res.QrCodeWriter;
import app.res.RawResources;

import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Scanner. Shows the camera preview and decodes its frames; the first code found is saved in the
 * history and opened in the viewer.
 */
public class ReadQRCode extends AppCompatActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Set only between onResume and onPause and null outside that span; surfaceCreated uses it to
     * tell whether a preview can start yet.
     */
    Camera camera;
    SurfaceHolder previewHolder;
    /**
     * Preview frames keep arriving until onPause, so this flag makes sure a single scan is saved
     * and opened once, not once per frame.
     */
    boolean codeFound = false;

    private InterstitialAd interstitialAd;
    /**
     * Becomes true only from onAdLoaded; a failed or still-pending load leaves it false, so the ad
     * is skipped at scan time.
     */
    boolean adLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_qrcode);

        previewHolder = ((SurfaceView) findViewById(R.id.camera_preview)).getHolder();
        // Registering the callback lets surfaceCreated restart the preview once the surface
        // exists, because onResume may run before the surface is ready.
        previewHolder.addCallback(this);

        // Same rule as in HistoryList: a new interstitial only once the limit after the last
        // click has passed.
        if (MainActivity.interstitialReadToViewActive
                && MainActivity.lastInterstitialTime + MainActivity.limitInterstitialAfterClickMinutes < System.currentTimeMillis()) {
            // The load is asynchronous; if a code is decoded before onAdLoaded runs, adLoaded is
            // still false and no ad is shown for this scan.
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(this, getString(R.string.interstitial_ad_unit_id), adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    interstitialAd = null;
                }

                @Override
                public void onAdLoaded(InterstitialAd interstitialAdd) {
                    interstitialAd = interstitialAdd;
                    adLoaded = true;
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera is reopened on every resume because onPause releases it; the preview callback
        // must be set again on the new instance.
        camera = Camera.open();
        camera.setPreviewCallback(this);
        startPreview();
    }

    @Override
    protected void onPause() {
        // Another app may use the camera while this screen is not in front.
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        // Nulling the field stops surfaceCreated from using a released camera while the screen is
        // paused.
        camera = null;
        super.onPause();
    }

    /**
     * Binds the preview to the surface holder before starting it; an IOException from
     * setPreviewDisplay is only printed, and startPreview still runs.
     */
    private void startPreview() {
        try {
            camera.setPreviewDisplay(previewHolder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        camera.startPreview();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Only between onResume and onPause; in that window the surface can be created after the
        // camera was opened.
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera frameCamera) {
        // Frames already queued after a successful scan are dropped here before any decoding work.
        if (codeFound) {
            return;
        }
        // The preview frame starts with one luminance byte per pixel (NV21), row by row.
        Camera.Size size = frameCamera.getParameters().getPreviewSize();
        // Only the first width*height bytes are read, which is the luminance plane; the colour
        // bytes after it are ignored.
        int[] pixels = new int[size.width * size.height];
        for (int i = 0; i < pixels.length; i++) {
            int luminance = data[i] & 0xff;
            // Copies the byte into red, green and blue with full alpha, for example luminance 0x80
            // gives 0xFF808080, a mid-grey pixel; the & 0xff turns the signed byte into 0..255.
            pixels[i] = 0xff000000 | (luminance << 16) | (luminance << 8) | luminance;
        }
        Bitmap frame = Bitmap.createBitmap(pixels, size.width, size.height, Bitmap.Config.ARGB_8888);
        // An empty string means no code was found in this frame, and the method waits for the next
        // one.
        String text = AppUtils.decodeQrText(frame);
        if (text.equals("")) {
            return;
        }
        // Set before the slow save and navigation so no later frame can start a second save.
        codeFound = true;

        if (!AppUtils.getSoundPreference(getApplicationContext()).equals("soundOff")) {
            // Any sound preference except "soundOff" plays the beep; create returns null when the
            // player cannot be built, and that case stays silent.
            MediaPlayer player = MediaPlayer.create(this, RawResources.sound);
            if (player != null) {
                // Releases the player after it finishes, so each scan frees its own player.
                player.setOnCompletionListener(MediaPlayer::release);
                player.start();
            }
        }

        // Saved as the create forms save theirs, so the code is in the history.
        String fileName = new SimpleDateFormat("yyyMMddHHmmss").format(new Date()) + ".jpg";
        // The name is the scan time: three y letters still print the full year, giving 14 digits
        // such as 20240102120000.jpg, and the history list reads that date back from the name; the
        // same name is passed to the viewer below.
        new QrCodeWriter(this).handleQrData(new String[]{"TEXT", text}, fileName);

        // The viewer gets the origin tag and the file name, and loads the saved code from that
        // file.
        Intent intent = new Intent(getApplicationContext(), viewQRCode.class);
        intent.putExtra("activity", "ReadQRCode");
        intent.putExtra("fileName", fileName);
        startActivity(intent);
        // Finishing means Back from the viewer does not return to a scanner that has already
        // stopped decoding.
        finish();

        // Shown only if the load had completed by the time of this first scan.
        if (adLoaded) {
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    // This time gates the next interstitial load in onCreate, which requires the
                    // click limit to have passed since it.
                    MainActivity.lastInterstitialTime = System.currentTimeMillis();
                }
            });
            interstitialAd.show(ReadQRCode.this);
        }
    }
}
