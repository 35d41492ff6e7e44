/*
 * Gathers static helpers whose only shared state is one private preferences file and some folders
 * under the app's external files directory. Image decoding goes through getQRCodeAsString, which
 * calls decodeQRCodeAsString at rising square sizes until ZXing finds a code. Code contents are
 * written, read and deleted as <id>.txt files in the data folder. Each preference getter stores
 * its default on the first read, and getStartAppActivity also marks old-data recovery as cancelled
 * on that first read. checkStateOldataFolder looks at a folder in shared external storage and
 * records a recovery state that getRecoverOldDataState later returns.
 */
package com.obtero.qrcoderw;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;

import com.google.android.gms.ads.AdSize;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {

    /**
     * Tries sizes 100 to 450 in steps of 50, then 550, then the unscaled bitmap, and returns the
     * first non-empty text; if every attempt finds nothing, it returns the empty string.
     */
    public static String getQRCodeAsString(Bitmap b) {
        String result="";

                //We test here different sizes of the imported bitmap
        result = decodeQRCodeAsString(100, b);
            if (result != "" && result!=null) {
                return result;
            }

                result = decodeQRCodeAsString(150, b);
                if (result != "" && result!=null) {
                    return result;
                }

                result = decodeQRCodeAsString(200, b);
                if (result != "" && result!=null) {
                    return result;
                }

                result = decodeQRCodeAsString(250, b);
                if (result != "" && result!=null) {
                    return result;
                }

                result = decodeQRCodeAsString(300, b);
                if (result != "" && result!=null) {
                    return result;
                }
                result = decodeQRCodeAsString(350, b);
                if (result != "" && result!=null) {
                    return result;
                }
                result = decodeQRCodeAsString(400, b);
                if (result != "" && result!=null) {
                    return result;
                }
                result = decodeQRCodeAsString(450, b);
                if (result != "" && result!=null) {
                    return result;
                }
                result = decodeQRCodeAsString(550, b);
                if (result != "" && result!=null) {
                    return result;
                }
                // Passing -1 makes decodeQRCodeAsString use the bitmap at its own size.
                result = decodeQRCodeAsString(-1, b);
                if (result != "" && result!=null) {
                    return result;
                }


        return "";
    }

    /**
     * Scales the bitmap to a size by size square, or keeps it as it is when size is -1, then hands
     * its ARGB pixels to ZXing and returns the text of the first code found. A NotFoundException
     * yields the empty string.
     */
    public static String decodeQRCodeAsString(int size, Bitmap cBitmap) {

        Bitmap bMap;
        if(size!=-1) {
            // Width and height both become size, so a non-square image is stretched; the false
            // flag turns off filtering while scaling.
            bMap = Bitmap.createScaledBitmap(cBitmap,size,size, false);
        }else {
            bMap=cBitmap;
        }

        // One int per pixel, row by row, with the bitmap width as the stride; a 100 by 100 bitmap
        // needs 10,000 entries.
        int[] intArray = new int[bMap.getWidth()*bMap.getHeight()];
        //copy pixel data from the Bitmap into the 'intArray' array
        bMap.getPixels(intArray, 0, bMap.getWidth(), 0, 0, bMap.getWidth(), bMap.getHeight());
        String decoded;

        //Try to decode using ZXing
        try {
            LuminanceSource source = new RGBLuminanceSource(bMap.getWidth(), bMap.getHeight(), intArray);
            // HybridBinarizer turns luminance into black and white using local thresholds before
            // detection.
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
            MultiFormatReader reader = new MultiFormatReader();
            // The multiple reader can find several codes in one image; only the first result is
            // kept.
            GenericMultipleBarcodeReader mreader = new GenericMultipleBarcodeReader(reader);

            Result[] r = mreader.decodeMultiple(bitmap);
            decoded = r[0].getText();

        } catch (NotFoundException e) {
                e.printStackTrace();
            return "";
        }

        return decoded;
    }
    /**
     * Get The file path in AppSpecific Folder
     */
    public static String getAppStorageFolder(Context context) {
        // Unlike the data and export getters below, this one does not create the folder.
        return context.getExternalFilesDir(null).toString()+"/QR_CODE_RW/Files";
    }

    public static String getAppStorageFolderTextFiles(Context context) {
        // mkdirs also creates any missing parent folders; its result is not checked, so the path
        // is returned even if creation failed.
        String storageFolder=context.getExternalFilesDir(null).toString()+"/QR_CODE_RW/data";
        File myDir = new File(storageFolder);
        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        return storageFolder;
    }

    public static String getAppStorageFolderExport(Context context) {
        // Follows the same create-if-missing rule as the data folder, under export.
        String storageFolder=context.getExternalFilesDir(null).toString()+"/QR_CODE_RW/export";
        File myDir = new File(storageFolder);
        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        return storageFolder;
    }



    /**
     * Get The Legth Of History in AppSpecific Folder
     *
     * @return nbr images on Folder
     */
    public static int historyListLength(Context context) {

        // Counts every entry in the files folder, subfolders included. The folder is created
        // first, so a fresh install reports zero.
        String Strpath = getAppStorageFolder(context) + "/";
        File f = new File(Strpath);
        if (!f.exists()) {
            f.mkdirs();
        }
        File[] files = f.listFiles();
        // listFiles returns null when the path is not a readable directory, and that case is
        // reported as zero.
        if (files == null) {
            return 0;
        } else {
            return files.length;
        }
    }

    public static void setStartAppActivity(Context context, String startAppActivity) {
        // All preferences share one private file; commit writes synchronously before it returns.
        SharedPreferences.Editor editor = context.getSharedPreferences("QRCODE_RW_PREFERENCES", Context.MODE_PRIVATE).edit();
        editor.putString("startAppActivity", startAppActivity);
        editor.commit();
    }

    /**
     * get the fragment to start with
     */

    public static String getStartAppActivity(Context context) {

        SharedPreferences prefs = context.getSharedPreferences("QRCODE_RW_PREFERENCES", Context.MODE_PRIVATE);

        // On the first call the MainMenu default is stored and the recovery state is set to
        // cancelled, so later calls to getRecoverOldDataState return that state instead of
        // NOT_SET.
        if (!prefs.contains("startAppActivity")) {
            setRecoverOldDataState(context,STATE_RECOVER_DATA_CANCELLED);
            setStartAppActivity(context, "MainMenu");

            return "MainMenu";
        }else {

            // The null default is not reached here, because the key is known to exist.
            return prefs.getString("startAppActivity", null);
        }
    }


    public static void setSoundPreference(Context context, String soundPreference) {
        SharedPreferences.Editor editor = context.getSharedPreferences("QRCODE_RW_PREFERENCES", Context.MODE_PRIVATE).edit();
        editor.putString("soundPreference", soundPreference);
        editor.commit();
    }

    /**
     * get sound preference from shared preferences on or off
     */

    public static String getSoundPreference(Context context) {

        SharedPreferences prefs = context.getSharedPreferences("QRCODE_RW_PREFERENCES", Context.MODE_PRIVATE);

        // The first read stores soundOn, so later reads find the key.
        if (!prefs.contains("soundPreference")) {
            setSoundPreference(context, "soundOn");

            return "soundOn";
        }else {

            return prefs.getString("soundPreference", null);
        }
    }

    public static void setRateThisAppPreference(Context context, String rateApp) {
        SharedPreferences.Editor editor = context.getSharedPreferences("QRCODE_RW_PREFERENCES", Context.MODE_PRIVATE).edit();
        editor.putString("rateThisAppPreference", rateApp);
        editor.commit();
    }

    /**
     * get rate-this-app preference from shared preferences
     */

    public static String getRateAppPreference(Context context) {

        SharedPreferences prefs = context.getSharedPreferences("QRCODE_RW_PREFERENCES", Context.MODE_PRIVATE);

        // The first read stores rateThisApp as the default value.
        if (!prefs.contains("rateThisAppPreference")) {
            setRateThisAppPreference(context, "rateThisApp");

            return "rateThisApp";
        }else {

            return prefs.getString("rateThisAppPreference", null);
        }
    }

    /**
     * Writes content to <id>.txt in the data folder and replaces any earlier file with that id;
     * write errors are printed and otherwise ignored.
     */
    public static void writeQRCodeContentInTextFile(String content, String newQRCODEId,Context context) {
        // Both writers are closed when the try ends, also after a failed write.
        try (FileWriter fileWriter = new FileWriter( getAppStorageFolderTextFiles(context)+ "/"+  newQRCODEId+ ".txt");
             BufferedWriter bufferedWriter = new BufferedWriter(fileWriter)) {

            bufferedWriter.write( content);

        } catch(FileNotFoundException ex) {
            ex.printStackTrace();
        }
        catch(IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * textFile is the folder path and id the file name stem, the same pair that
     * writeQRCodeContentInTextFile uses with the data folder. Each line gets a trailing newline,
     * so stored text a reads back as a followed by a newline. A missing or unreadable file yields
     * whatever was read so far, which is often the empty string.
     */
    public static String readQRCodeContentFromTextFile(String textFile,Long id) {

        // The child path starts with a slash, but File still resolves it under the parent folder.
        File qrCodeContentFile = new File(textFile,"/"+id + ".txt");

        StringBuilder text = new StringBuilder();

        try (BufferedReader br = new BufferedReader(new FileReader(qrCodeContentFile))) {
            String line;

            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
        }
        catch (IOException e) {
            //You'll need to add proper error handling here
        }
        return text.toString();
    }


    /**
     * Removes the text file for the given id if it is present; any failure is silently ignored.
     */
    public static void deleteQRCodeContentTextFile(String newQRCODEId, Context context) {

        try {
            File file = new File(
                    getAppStorageFolderTextFiles(context), "/"+newQRCODEId + ".txt");
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Takes the weighted sum 0.299 R + 0.587 G + 0.114 B over 255 as brightness and calls the
     * color dark when one minus that value is at least 0.5. Pure red gives 1 - 76.2/255 = 0.701,
     * so it is dark; mid gray 128 gives about 0.498, so it is light.
     */
    public static boolean isColorDark(int color){

                double darkness = 1-(0.299*Color.red(color) + 0.587*Color.green(color) + 0.114*Color.blue(color))/255;
        if(darkness<0.5){
            return false; // It's a light color
        }else{
            return true; // It's a dark color
        }
    }

    /**
     * Converts a 14-digit yyyyMMddHHmmss stamp to MM/dd/yyyy HH:mm:ss, using the default locale
     * and time zone; an unparsable or null input gives the empty string.
     */
    public static String getFormattedDate(String date) {
        SimpleDateFormat inFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String  outputPattern = "MM/dd/yyyy HH:mm:ss";
        String formatedDate="";
        try {
            Date  d =  inFormat.parse(date);
            System.out.println("==>> formatedDate " + d);
            SimpleDateFormat outFormat = new SimpleDateFormat(outputPattern);

            formatedDate=  outFormat.format(d);
        } catch (Exception e) {
            System.out.println("==>> date"+e);
            formatedDate="";
        }
        return formatedDate;
    }
    /**
     * Converts the screen width from pixels to density-independent units for the anchored adaptive
     * banner; 1080 pixels at density 2.625 gives 411, with the fraction cut off.
     */
    public static AdSize getAdSize(Context context, Display display){
        DisplayMetrics outMetrics =new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density= outMetrics.density;
        float  adWidthPixels= outMetrics.widthPixels;
        int adWidth=(int) (adWidthPixels/density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context,adWidth);
    }

    /**
     * Recovery states are kept under the oldDataRecoverState key; NOT_SET is the default on the
     * first read.
     */
    public static final String STATE_RECOVER_DATA_NOT_SET="STATE_RECOVER_DATA_NOT_SET";
    public static final String STATE_RECOVER_DATA_NO_DIRECTORY="STATE_RECOVER_DATA_NO_DIRECTORY";
    public static final String STATE_RECOVER_DATA_NO_FILES="STATE_RECOVER_DATA_NO_FILES";
    public static final String STATE_RECOVER_DATA_START_RESTORE="STATE_RECOVER_DATA_START_RESTORE";
    public static final String STATE_RECOVER_DATA_CANCELLED="STATE_RECOVER_DATA_CANCELLED";
    public static final String STATE_RECOVER_DATA_STARTED_RESTORE="STATE_RECOVER_DATA_STARTED_RESTORE";
    public static final String STATE_RECOVER_DATA_EXCEPTION="STATE_RECOVER_DATA_EXCEPTION";
    public static final String STATE_RECOVER_DATA_DONE="STATE_RECOVER_DATA_DONE";

    public static void setRecoverOldDataState(Context context, String state) {

        SharedPreferences.Editor editor = context.getSharedPreferences("QRCODE_RW_PREFERENCES", Context.MODE_PRIVATE).edit();
        editor.putString("oldDataRecoverState", state);

        editor.commit();
    }

    public static String getRecoverOldDataState(Context context) {

        SharedPreferences prefs = context.getSharedPreferences("QRCODE_RW_PREFERENCES", Context.MODE_PRIVATE);

        // The first read stores NOT_SET, unless getStartAppActivity has already stored CANCELLED.
        if (!prefs.contains("oldDataRecoverState")) {
            setRecoverOldDataState(context, STATE_RECOVER_DATA_NOT_SET);

            return STATE_RECOVER_DATA_NOT_SET;
        }else {

            return prefs.getString("oldDataRecoverState", null);
        }
    }

    /**
     * Checks the old folder in shared external storage, not the app-specific one, and stores the
     * resulting state: no directory, no listing, or ready to start the restore.
     */
    public static void  checkStateOldataFolder(Context context)  throws IOException {
        File sourceLocation= new File (Environment.getExternalStorageDirectory().toString()+"/QR_CODE_RW/Files");
        if(!sourceLocation.exists()){
            setRecoverOldDataState(context,STATE_RECOVER_DATA_NO_DIRECTORY);
            System.out.println("==>> " +STATE_RECOVER_DATA_NO_DIRECTORY);

        }else {
            System.out.println("==>> source YES exist sourceLocation "+sourceLocation);

         String[] listOfFiles = sourceLocation.list();
         // list returns null when the path cannot be listed; an empty folder gives an empty array
         // and still leads to START_RESTORE.
         if(listOfFiles==null){
             setRecoverOldDataState(context,STATE_RECOVER_DATA_NO_FILES);
         }else {
             setRecoverOldDataState(context,STATE_RECOVER_DATA_START_RESTORE);

         }
        }
    }

}
