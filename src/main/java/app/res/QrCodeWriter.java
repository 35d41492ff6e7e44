/*
 * Encodes text into a QR bitmap with ZXing and saves it as a PNG named by fileName in the app's
 * files directory. Both handle methods store the file name, and the color variant also the module
 * color, on the instance before switching on qrData[0]: only "TEXT" encodes and saves qrData[1],
 * while "LINK" and any other type write nothing. As fileName and foregroundColor stay on the
 * instance, a color set once also applies to later handleQrData calls.
 */
package app.res;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

public class QrCodeWriter {
    private String fileName = "";
    private Context context;
    /**
     * Color.WHITE is the default and draws black modules; any other value draws modules in that
     * color on white.
     */
    int foregroundColor = Color.WHITE;

    public QrCodeWriter(Context context) {
        this.context = context;
    }

    /**
     * Returns null only when the directory is missing and cannot be created; an existing file of
     * the same name is overwritten.
     */
    private File getOutputFile() {
        File myDir = new File(AppUtils.getFilesDirPath(context) + "/");
        if (!myDir.exists()) {
            if (!myDir.mkdirs()) {
                return null;
            }
        }
        return new File(myDir.getPath() + File.separator + fileName);
    }

    /**
     * Exceptions from encoding or saving are swallowed, so the caller gets no sign of whether a
     * file was written.
     */
    private void saveQrFromPayload(String[] qrData) {
        try {
            Bitmap bitmap = encodeQrBitmap(qrData[1]);
            saveBitmap(bitmap);
        } catch (Exception e) {
        }
    }
    private void saveBitmap(Bitmap bitmap) {
        File file = getOutputFile();
        if (file == null) {
            return;
        }
        try (FileOutputStream fileOutStream = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 90 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutStream);
        } catch (Exception e) {
        }
    }


    /**
     * Requests a 600 by 600 matrix with UTF-8 content; an IllegalArgumentException, as ZXing
     * raises for empty contents, returns null.
     */
    Bitmap encodeQrBitmap(final String CONTENTS) throws WriterException {
        BitMatrix result;
        int width = 600;
        int height = 600;
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF8");
            result = new MultiFormatWriter().encode(CONTENTS, BarcodeFormat.QR_CODE, width, height, hints);
        } catch(IllegalArgumentException ex) {
            return null;
        }

        width = result.getWidth();
        height = result.getHeight();
        int[] pixels = new int[width * height];

        for(int y = 0; y < height; ++y) {
            int offset = y * width;
            for(int x = 0; x < width; ++x) {
                if (foregroundColor == Color.WHITE)
                    pixels[offset + x] = result.get(x, y) ? Color.BLACK : Color.WHITE;
                else
                    pixels[offset + x] = result.get(x, y) ? foregroundColor : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, 600, 0, 0, width, height);
        return bitmap;
    }

    public void handleQrData(String[] qrData, String fileName) {
        this.fileName = fileName;
        switch (qrData[0]) {
            case "LINK":
                break;
            case "TEXT":
                saveQrFromPayload(qrData);
                break;
        }
    }
    public void handleQrDataWithColor(String[] qrData, String fileName, int color) {
        this.fileName = fileName;
        foregroundColor = color;
        switch (qrData[0]) {
            case "LINK":
                break;
            case "TEXT":
                saveQrFromPayload(qrData);
                break;
        }
    }
}
