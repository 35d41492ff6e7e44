/*
 * Static helpers that keep app settings in one private preferences file, build paths under the
 * app's external files directory, decode QR text from bitmaps with ZXing, read, write and delete
 * per-id text files, and do small size, date and color calculations. Each preference getter writes
 * its default the first time its key is missing, so a read also creates the entry. getDataDirPath
 * and getExportDirPath create their directory on demand, while getFilesDirPath only builds the
 * path and leaves creation to callers such as countSavedFiles.
 */
package app.res;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;

import com.google.android.gms.ads.AdSize;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Abstract with only static members, so it is used through the class name and cannot be
 * instantiated directly.
 */
public abstract class AppUtils {

    public static void setStartAppActivity(Context context, String activity) {
        // Mode 0 is Context.MODE_PRIVATE; commit() writes before returning, so a get right after
        // sees the new value.
        SharedPreferences sharedPref = context.getSharedPreferences("QRCODE_RW_PREFERENCES", 0);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("startAppActivity", activity);
        editor.commit();
    }

    public static String getStartAppActivity(Context context) {
        String activity;
        SharedPreferences sharedPref = context.getSharedPreferences("QRCODE_RW_PREFERENCES", 0);
        // First-run path: besides storing "MainMenu" it overwrites the recover state with
        // "STATE_RECOVER_DATA_CANCELLED", so if this runs before getOldDataRecoverState, that
        // getter never returns its "STATE_RECOVER_DATA_NOT_SET" default.
        if (!sharedPref.contains("startAppActivity")) {
            activity = "MainMenu";
            setOldDataRecoverState(context, "STATE_RECOVER_DATA_CANCELLED");
            setStartAppActivity(context, activity);
        } else {
            activity = sharedPref.getString("startAppActivity", null);
        }
        return activity;
    }

    public static void setSoundPreference(Context context, String soundOnOff) {
        SharedPreferences sharedPref = context.getSharedPreferences("QRCODE_RW_PREFERENCES", 0);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("soundPreference", soundOnOff);
        editor.commit();
    }

    public static String getSoundPreference(Context context) {
        String soundOnOff;
        SharedPreferences sharedPref = context.getSharedPreferences("QRCODE_RW_PREFERENCES", 0);
        // A missing key yields and stores "soundOn"; any stored string is returned as is, with no
        // check of its value.
        if (!sharedPref.contains("soundPreference")) {
            soundOnOff = "soundOn";
            setSoundPreference(context, soundOnOff);
        } else {
            soundOnOff = sharedPref.getString("soundPreference", null);
        }
        return soundOnOff;
    }

    public static void setRateThisAppState(Context context, String rateThisAppState) {
        SharedPreferences sharedPref = context.getSharedPreferences("QRCODE_RW_PREFERENCES", 0);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("rateThisAppPreference", rateThisAppState);
        editor.commit();
    }

    public static String getRateThisAppState(Context context) {
        String rateThisApp;
        if (!context.getSharedPreferences("QRCODE_RW_PREFERENCES", 0).contains("rateThisAppPreference")) {
            rateThisApp = "rateThisApp";
            setRateThisAppState(context, rateThisApp);
        } else {
            rateThisApp = context.getSharedPreferences("QRCODE_RW_PREFERENCES", 0).getString("rateThisAppPreference", null);
        }
        return rateThisApp;
    }

    public static void setOldDataRecoverState(Context context, String oldDataState) {
        SharedPreferences sharedPref = context.getSharedPreferences("QRCODE_RW_PREFERENCES", 0);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("oldDataRecoverState", oldDataState);
        editor.commit();
    }

    public static String getOldDataRecoverState(Context context) {
        String oldState;
        if (!context.getSharedPreferences("QRCODE_RW_PREFERENCES", 0).contains("oldDataRecoverState")) {
            oldState = "STATE_RECOVER_DATA_NOT_SET";
            setOldDataRecoverState(context, oldState);
        } else {
            oldState = context.getSharedPreferences("QRCODE_RW_PREFERENCES", 0).getString("oldDataRecoverState", null);
        }
        return oldState;
    }

    /**
     * Looks in the shared external storage root, not the app-specific directory used by
     * getFilesDirPath, and sets one of three states. list() counts subdirectories as entries, so a
     * folder holding only an empty subfolder still gives START_RESTORE.
     */
    public static void checkOldDataDirectory(Context context) {
        String sdPath = Environment.getExternalStorageDirectory().toString() + "/QR_CODE_RW/Files";
        File source = new File(sdPath);
        if (!source.exists()) {
            setOldDataRecoverState(context, "STATE_RECOVER_DATA_NO_DIRECTORY");
            System.out.println("==>> STATE_RECOVER_DATA_NO_DIRECTORY");
            return;
        }
        System.out.println("==>> source YES exist sourceLocation " + source);
        String[] sourceContent = source.list();
        // list() returns null when the path is not a readable directory, and an empty directory
        // gives a zero-length array; neither has anything to restore.
        if (sourceContent == null || sourceContent.length == 0) {
            setOldDataRecoverState(context, "STATE_RECOVER_DATA_NO_FILES");
        } else {
            setOldDataRecoverState(context, "STATE_RECOVER_DATA_START_RESTORE");
        }
    }

    /**
     * Counts every entry, subdirectories included; the directory is created first if missing, so a
     * first run returns 0, as does a null listing.
     */
    public static int countSavedFiles(Context context) {
        String folderPath = AppUtils.getFilesDirPath(context) + "/";
        File folder = new File(folderPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File[] fileNames = folder.listFiles();
        if (fileNames == null) {
            return 0;
        }
        int numberOfFiles = fileNames.length;
        return numberOfFiles;
    }

    // Tries decoding at increasing scaled sizes, then at the original size.
    public static String decodeQrText(Bitmap bitmap) {
        // Sizes run from 100 to 450 in steps of 50, then 550, each scaled to a square, with -1
        // last for the unscaled bitmap; the first non-empty text wins. The != "" test compares
        // references and still spots a miss, because decodeBitmapAtSize returns the same interned
        // "" literal.
        String resultsString = decodeBitmapAtSize(100, bitmap);
        if (resultsString != "" && resultsString != null) {
            return resultsString;
        }
        resultsString = decodeBitmapAtSize(150, bitmap);
        if (resultsString != "" && resultsString != null) {
            return resultsString;
        }
        resultsString = decodeBitmapAtSize(200, bitmap);
        if (resultsString != "" && resultsString != null) {
            return resultsString;
        }
        resultsString = decodeBitmapAtSize(250, bitmap);
        if (resultsString != "" && resultsString != null) {
            return resultsString;
        }
        resultsString = decodeBitmapAtSize(300, bitmap);
        if (resultsString != "" && resultsString != null) {
            return resultsString;
        }
        resultsString = decodeBitmapAtSize(350, bitmap);
        if (resultsString != "" && resultsString != null) {
            return resultsString;
        }
        resultsString = decodeBitmapAtSize(400, bitmap);
        if (resultsString != "" && resultsString != null) {
            return resultsString;
        }
        resultsString = decodeBitmapAtSize(450, bitmap);
        if (resultsString != "" && resultsString != null) {
            return resultsString;
        }
        resultsString = decodeBitmapAtSize(550, bitmap);
        if (resultsString != "" && resultsString != null) {
            return resultsString;
        }
        resultsString = decodeBitmapAtSize(-1, bitmap);
        if (resultsString != "" && resultsString != null) {
            return resultsString;
        }
        resultsString = "";
        return resultsString;
    }

    /**
     * Scales the bitmap to a targetBitmapSize square without filtering, copies its ARGB pixels,
     * binarizes them with HybridBinarizer and returns the text of the first barcode
     * GenericMultipleBarcodeReader finds. MultiFormatReader tries several formats, so the text may
     * come from a barcode that is not a QR code. Only NotFoundException is caught; other runtime
     * exceptions reach the caller.
     */
    public static String decodeBitmapAtSize(int targetBitmapSize, Bitmap bitmap) {
        String resultsString = "";
        try {
            Bitmap processingBitmap;
            if(targetBitmapSize != -1)
                processingBitmap = Bitmap.createScaledBitmap(bitmap, targetBitmapSize, targetBitmapSize, false);
            else
                processingBitmap = bitmap;
            int bufferWidth = processingBitmap.getWidth();
            int bufferHeight = processingBitmap.getHeight();
            // One int per pixel: a 200 square needs 40,000 ints, while the unscaled path on a 4000
            // by 3000 image needs 12,000,000 ints, about 48 MB.
            int[] rgbIntPixels = new int[bufferWidth * bufferHeight];
            processingBitmap.getPixels(rgbIntPixels, 0, bufferWidth, 0, 0, bufferWidth, bufferHeight);
            RGBLuminanceSource source = new RGBLuminanceSource(bufferWidth, bufferHeight, rgbIntPixels);
            BinaryBitmap theBitmap = new BinaryBitmap(new HybridBinarizer(source));
            MultiFormatReader multiReader = new MultiFormatReader();
            // decodeMultiple throws NotFoundException when it finds nothing, so [0] is read only
            // from a non-empty result.
            resultsString = new GenericMultipleBarcodeReader(multiReader).decodeMultiple(theBitmap)[0].getText();
            return resultsString;
        } catch (NotFoundException e) {
            e.printStackTrace();
        }
        return resultsString;
    }

    /**
     * Reads dataDirPath/<fileId>.txt and appends '\n' after each line, so a file with lines a and
     * b returns "a\nb\n" whether it ended in a newline or used "\r\n". Any IOException, a missing
     * file included, returns what was collected, often "". A null fileId names the file
     * "null.txt".
     */
    public static String readFileText(String dataDirPath, Long fileId) {
        File file = new File(dataDirPath, "/" + fileId + ".txt");
        StringBuilder text = new StringBuilder();
        try (BufferedReader br = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
        } catch (IOException e) {
        }
        return text.toString();
    }

    /**
     * Creates or overwrites the file with qrText exactly, adding no newline, so writing "x" and
     * reading it back with readFileText gives "x\n". The id is a String here but a Long there:
     * "42" here matches 42L there. Errors are printed, not thrown.
     */
    public static void writeDataFile(String qrText, String fileId, Context context) {
        try (FileWriter fw = new FileWriter(AppUtils.getDataDirPath(context) + "/" + fileId + ".txt");
             BufferedWriter bw = new BufferedWriter(fw)) {
            bw.write(qrText);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when the file is missing; the result of delete() and any exception are dropped,
     * so a failed delete is silent.
     */
    public static void deleteDataFile(String fileId, Context context) {
        try {
            File fileToDelete = new File(AppUtils.getDataDirPath(context), "/" + fileId + ".txt");
            if (fileToDelete.exists()) {
                fileToDelete.delete();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Turns a 14-digit year-month-day-hour-minute-second string into month/day/year and a
     * colon-separated time, both in the device's default time zone, so clock values are unchanged.
     * Parsing is lenient by default, so a month of 13 rolls into the next year; unparseable input
     * returns "".
     */
    public static String formatDate(String GMTDateTime) {
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        try {
            Date date = dateFormat.parse(GMTDateTime);
            String formattedDate = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(date);
            System.out.println("==>> formatedDate " + date);
            return formattedDate;
        } catch (Exception e) {
            System.out.println("==>> date" + e);
        }
        return "";
    }

    /**
     * Needs mounted external storage: getExternalFilesDir returns null otherwise and toString()
     * throws. The path has no trailing slash, so callers add "/".
     */
    public static String getDataDirPath(Context context) {
        final String sdPath = context.getExternalFilesDir(null).toString() + "/QR_CODE_RW/data";
        File dataDirectory = new File(sdPath);
        if (!dataDirectory.exists()) {
            dataDirectory.mkdirs();
        }
        return sdPath;
    }

    public static String getExportDirPath(Context context) {
        final String sdPath = context.getExternalFilesDir(null).toString() + "/QR_CODE_RW/export";
        File dataDirectory = new File(sdPath);
        if (!dataDirectory.exists()) {
            dataDirectory.mkdirs();
        }
        return sdPath;
    }

    /**
     * Builds the path only; countSavedFiles and QrCodeWriter.getOutputFile create the directory
     * themselves.
     */
    public static String getFilesDirPath(Context context) {
        return context.getExternalFilesDir(null).toString() + "/QR_CODE_RW/Files";
    }

    /**
     * Converts the display width from pixels to dp for the anchored adaptive banner in the current
     * orientation: 1080 pixels at density 2.75 gives 392.7, truncated to 392.
     */
    public static AdSize getScreenWidthDp(Context context, Display display) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        int adWidth = (int) (outMetrics.widthPixels / outMetrics.density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }

    /**
     * Weighs red, green and blue by the luma factors 0.299, 0.587 and 0.114 and ignores alpha;
     * darkness of 0.5 or more counts as dark. Pure red gives 0.701, dark; grey 128 gives about
     * 0.498, light.
     */
    public static boolean isDarkColor(int color) {
        double darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        if (darkness < 0.5) {
            return false;
            // It's a light color
        } else {
            return true;
            // It's a dark color
        }
    }

    /**
     * Matches a ';' that separates fields: one after an even run of backslashes (up to 200, as a
     * look-behind needs a bound). So "a\\;" ends a field whose value is "a\", and "a\;" ends none.
     */
    public static final String UNESCAPED_SEMICOLON = "(?<=(?<!\\\\)(?:\\\\\\\\){0,100});";

    /** Puts a backslash before each character that MECARD, MATMSG and WIFI codes reserve. */
    public static String escapeReserved(String value) {
        // Escapes backslash, semicolon, colon, comma and double quote, so a;b becomes a\;b.
        // Escaping the backslash too lets unescapeReserved undo it: a\; becomes a\\\; and reads
        // back as a\;.
        return value.replaceAll("([\\\\;:,\"])", "\\\\$1");
    }

    /** Drops the backslash in front of each escaped character, so "a\;b" reads "a;b". */
    public static String unescapeReserved(String value) {
        // '.' matches no line terminator, so a backslash before a newline stays, as does a lone
        // trailing backslash.
        return value.replaceAll("\\\\(.)", "$1");
    }
}
