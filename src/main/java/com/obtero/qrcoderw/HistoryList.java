/*
 * Shows the saved QR code history as a list, newest first, and lets the user open an entry, export
 * all entries or delete everything. onCreate starts LoadHistoryTask only when saved images exist
 * or an old-data restore is pending. That task may first copy old files into the files directory,
 * then collects the digit-named .jpg images, reads or decodes each code's text, and builds the
 * adapter that onPostExecute attaches. The titles and sortedTimestamps arrays it fills are shared
 * with ExportCsvTask, which writes them to a tab-separated file and offers it through a share
 * chooser. onCreate also sets up an optional banner, a three-step rating prompt and an
 * interstitial shown after a list tap once it has loaded.
 */
package com.obtero.qrcoderw;

import app.res.AppUtils;
import app.res.IdResources;
import app.res.LayoutResources;
import app.res.StringResources;
import common.DrawableResources;
import common.MenuResources;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class HistoryList extends AppCompatActivity
{
    /**
     * Replaced in onCreate, before the interstitial is requested, with the interstitial_ad_unit_id
     * string resource.
     */
    private static String adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    /**
     * Set only by the InterstitialAdLoadCallback in onCreate, and set back to null when loading
     * fails.
     */
    private InterstitialAd interstitialAd;
    private AdView adView;
    private FrameLayout adContainer;
    /**
     * Becomes true once an interstitial has loaded; the list click handler shows the ad only when
     * it is set.
     */
    boolean adLoaded = false;

    //region OBJECTS ******************************

    ProgressDialog loadingDialog;
    /**
     * Created in ExportCsvTask.onPreExecute and dismissed in its onPostExecute.
     */
    ProgressDialog exportDialog;

    /**
     * Built off the UI thread in LoadHistoryTask.doInBackground and attached in onPostExecute; the
     * click handler reads row maps back from it.
     */
    SimpleAdapter historyAdapter;
    ListView historyListView;

    Button positiveButton;
    Button negativeButton;
    TextView messageView;

    LinearLayout ratingLayout;
    /**
     * Holds stepAsk, stepFeedback or stepRate and decides what each rating button does; it starts
     * at stepAsk and moves once to one of the other two.
     */
    int ratingStep;
    final int stepAsk = 1;
    final int stepFeedback = 2;
    final int stepRate = 3;

    //endregion

    //region VARIABLES AND ARRAYS *****************

    String[] titles;
    /**
     * fileNames and timestamps follow the directory listing order until timestamps is sorted
     * ascending in place; titles[i] always pairs with sortedTimestamps[i].
     */
    String[] fileNames;
    long[] timestamps;
    /**
     * The same timestamps reversed, so index 0 is the newest saved code.
     */
    long[] sortedTimestamps;
    int[] iconResIds = new int[0];
    String[] detailLabels = new String[0];

    //endregion

    //region EXTERNAL METHODS

    public static boolean deleteRecursive(File fileOrDirectory)
    {
        // A directory must be emptied before File.delete can remove it, so children are deleted
        // first, depth first.
        if (fileOrDirectory.isDirectory())
        {
            for (String child : fileOrDirectory.list())
            {
                // Stops at the first child that can't be deleted and returns false, leaving the
                // remaining entries in place.
                if (!deleteRecursive(new File(fileOrDirectory, child)))
                    return false;
            }
        }
        // For a plain file this is the only step; for a directory it runs once all children are
        // gone.
        return fileOrDirectory.delete();
    }

    /**
     * Builds the banner request and sizes the banner with the AdSize that
     * AppUtils.getScreenWidthDp derives from the default display; adView must already exist, so
     * this is called only after onCreate creates it.
     */
    private void loadAd()
    {
        AdRequest adRequest = new AdRequest.Builder().build();
        Display display = getWindowManager().getDefaultDisplay();
        AdSize adSize = AppUtils.getScreenWidthDp(getApplicationContext(), display);
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    /**
     * Copies a file, or a directory tree, from sourceLocation to targetLocation and records
     * progress through AppUtils.setOldDataRecoverState; LoadHistoryTask uses it to bring old files
     * into the files directory.
     */
    public void copyRecursive( File sourceLocation,  File targetLocation) throws IOException
    {
        if (sourceLocation.isDirectory())
        {
            // mkdir creates only the last path element, so the parent of targetLocation has to
            // exist already.
            if (!targetLocation.exists())
                targetLocation.mkdir();
            if ( !sourceLocation.exists())
            {
                AppUtils.setOldDataRecoverState( getApplicationContext(), "STATE_RECOVER_DATA_NO_DIRECTORY" );
                System.out.println("==>> STATE_RECOVER_DATA_NO_DIRECTORY");
                return;
            }
            System.out.println("==>> source YES exist targetLocation " + targetLocation );
            System.out.println("==>> source YES exist sourceLocation " + sourceLocation );
            // File.list returns null when the directory can't be read, which is recorded as
            // STATE_RECOVER_DATA_NO_FILES.
            String[] children = sourceLocation.list();
            if (children == null) {
                AppUtils.setOldDataRecoverState(getApplicationContext(), "STATE_RECOVER_DATA_NO_FILES");
                return;
            }
            // Each child keeps its name under the target; nested directories recurse and set the
            // state themselves, but the outer call writes STATE_RECOVER_DATA_DONE last after a
            // full copy.
            for (int i = 0; i < children.length; i++)
                copyRecursive(new File(sourceLocation, children[i]), new File(targetLocation, children[i]));
            AppUtils.setOldDataRecoverState( getApplicationContext(), "STATE_RECOVER_DATA_DONE" );
            return;
        }
        // try-with-resources closes both streams even when a read or write throws, and the
        // IOException passes on to the caller.
        try (InputStream in = new FileInputStream(sourceLocation);
             OutputStream out = new FileOutputStream(targetLocation))
        {
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of stream, so the loop stops there; each pass writes only the
            // len bytes actually read.
            while ((len = in.read(buf)) > 0)
            {
                out.write(buf, 0, len);
            }
        }
    }

    //endregion

    //region DATA LOADING *************************

    private class LoadHistoryTask extends AsyncTask< Void, Void, Void >
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            loadingDialog = new ProgressDialog(HistoryList.this);
            loadingDialog.setTitle( getApplicationContext().getString(StringResources.history_list_loading_dialog_title) );
            loadingDialog.setMessage( getApplicationContext().getString(StringResources.history_list_loading_dialog_message) );
            // The dialog can't be cancelled, so the list is not used until onPostExecute dismisses
            // it.
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            // A pending restore copies files from the old external folder before the listing
            // below, so the restored images appear in this same load.
            if ( "STATE_RECOVER_DATA_START_RESTORE".equals( AppUtils.getOldDataRecoverState( getApplicationContext() ) ) )
            {
                try
                {
                    System.out.println("==>>  NumberFormatException REVIEW_CAMPAIGN_IN_HISTORY_LAYOUT_STATE) 1 ");
                    File sourceDir = new File(Environment.getExternalStorageDirectory().toString() + "/QR_CODE_RW/Files");
                    File targetDir = new File(""+AppUtils.getFilesDirPath( getApplicationContext() ) );
                    // The state is changed before copying, so this START_RESTORE check no longer
                    // matches on later loads; copyRecursive then overwrites it with its own
                    // result, and any exception is dropped.
                    AppUtils.setOldDataRecoverState( getApplicationContext(), "STATE_RECOVER_DATA_STARTED_RESTORE" );
                    copyRecursive(sourceDir, targetDir);
                }
                catch (Exception e )
                {


                }
            }

            // The trailing slash makes the path end with a separator; the directory listing
            // ignores it.
            String filesDirPath = AppUtils.getFilesDirPath( getApplicationContext() ) + "/";
            File fileDir = new File(filesDirPath);
            File[] listFile = fileDir.listFiles(new FileFilter()
            {
                @Override
                public boolean accept(File file)
                {
                    // Keeps only names ending in .jpg (any case) whose part before the extension
                    // is all digits, so the parseLong below gets a number: 1700.jpg passes,
                    // photo.jpg does not.
                    return file.getName().toLowerCase().endsWith(".jpg") && isTimestampName(file.getName().toLowerCase());
                }
            });

            // - CREATE ARRAYS ---

            titles = new String[listFile.length];
            fileNames = new String[listFile.length];
            timestamps = new long[listFile.length];


            // - LOAD FILE NAMES ---

            int i;
            for(i = 0; i < listFile.length; i++)
            {
                fileNames[i] = listFile[i].getName();
            }

            // - LOAD TIMESTAMPS ---

            for(i = 0; i < fileNames.length; i++)
            {
                // Drops the four-character extension before parsing, so 1700.jpg gives 1700.
                int len = fileNames[i].length();
                if (fileNames[i].toLowerCase().endsWith(".jpg"))
                    timestamps[i] = Long.parseLong(fileNames[i].substring(0,len-4));
            }

            sortedTimestamps = new long[timestamps.length];
            // Sorts ascending in place. Example with files 300, 100, 200: timestamps becomes 100,
            // 200, 300, and the loop below gives sortedTimestamps 300, 200, 100.
            Arrays.sort(timestamps);

            // newest first
            for (i = sortedTimestamps.length; i > 0; i--)
            {
                // With length 3: i=3 writes index 0 from timestamps[2], i=2 writes index 1 from
                // timestamps[1], i=1 writes index 2 from timestamps[0].
                sortedTimestamps[sortedTimestamps.length - i] = timestamps[i - 1];
            }

            // - LOAD TITLES ---

            String dataDirPath = AppUtils.getDataDirPath( getApplicationContext() );

            for(i = 0; i < timestamps.length; i++)
            {
                // Reads the stored text for this timestamp from the data directory; the text file
                // and the image share the timestamp as their name.
                String qrText = AppUtils.readFileText( dataDirPath, sortedTimestamps[i] );

                // The empty-string test comes first because "".equals(null) is false rather than
                // throwing; the null test then catches a missing text.
                if ( "".equals(qrText) || qrText == null )
                {
                    // no stored text yet: decode it from the saved image and store it
                    Bitmap bmp = BitmapFactory.decodeFile( AppUtils.getFilesDirPath( getApplicationContext() ) + "/" + sortedTimestamps[i] + ".jpg" );
                    // Decoding or writing can throw, for example when the image doesn't decode;
                    // the title then stays null and the row is skipped below.
                    try {
                        titles[i] = AppUtils.decodeQrText(bmp);
                        // Saves the decoded text under the same timestamp, so the next load reads
                        // it instead of decoding the image again.
                        AppUtils.writeDataFile( titles[i], String.valueOf( sortedTimestamps[i] ), getApplicationContext() );
                    } catch (Exception ignored) {}

                }
                else
                {
                    titles[i] = qrText;
                }
            }

            // - LOAD DATA FOR TABLE ---

            List<Map<String,String>> entries = new ArrayList<Map<String,String>>();
            Map<String,String> entry;

            // Rows are built in newest-first order; entries without text are skipped, so list
            // positions can run ahead of array indexes.
            for(i = 0; i < timestamps.length; i++)
            {
                entry = new HashMap<String, String>();   // Create map

                String qrText = titles[i];

                // A fresh map is created each pass, but continue skips entries.add, so an empty or
                // null title adds no row.
                if ( "".equals(qrText) || qrText == null )
                {
                    continue;
                }
                else
                {
                    entry.put("title", titles[i]);
                    entry.put("details", AppUtils.formatDate(Long.toString(sortedTimestamps[i])) );
                    entry.put("fileName", sortedTimestamps[i] + ".jpg");
                }

                // Prefix tests run on the lowercase text, so HTTP:, Tel: and WIFI: match the same
                // way as their lowercase forms.
                String lowerText = qrText.toLowerCase();

                boolean isUrl = lowerText.startsWith("http");
                boolean isWww = lowerText.startsWith("www");
                boolean isMeBKM = lowerText.startsWith("mebkm");

                if ( isUrl || isWww || isMeBKM )
                {
                    entry.put( "icon", Integer.toString( DrawableResources.ic_link) );
                }
                else
                {
                    if ( lowerText.startsWith("sms") )
                    {
                        entry.put( "icon", Integer.toString( DrawableResources.ic_sms) );
                    }
                    else
                    {
                        if ( lowerText.startsWith("tel:") )
                        {
                            entry.put( "icon", Integer.toString( DrawableResources.ic_phone) );
                        }
                        else
                        {
                            if ( lowerText.startsWith("wifi:") )
                            {
                                entry.put( "icon", Integer.toString( DrawableResources.ic_wifi) );
                            }
                            else
                            {
                                // MECARD, BIZCARD and vCard texts all show the contact icon.
                                if ( lowerText.startsWith("mecard") || lowerText.startsWith("bizcard") || lowerText.startsWith("begin:vcard") )
                                {
                                    entry.put( "icon", Integer.toString( DrawableResources.ic_contact) );
                                }
                                else
                                {
                                    if ( lowerText.startsWith("matmsg") || lowerText.startsWith("mailto") || lowerText.startsWith("smtp") )
                                    {
                                        entry.put( "icon", Integer.toString( DrawableResources.ic_email ) );
                                    }
                                    else
                                    {
                                        // Any text matching none of the prefixes falls back to the
                                        // plain text icon.
                                        entry.put( "icon", Integer.toString( DrawableResources.ic_text ) );
                                    }
                                }
                            }
                        }
                    }
                }

                // The icon is stored as the drawable id in decimal, which SimpleAdapter binds into
                // the item_icon view.
                entries.add(entry);
            }

            // mapColumns and viewElems pair up by index: icon to item_icon, title to item_title,
            // details to item_details.
            String[] mapColumns = new String[] {"icon", "title", "details"};
            int[] viewElems = new int[] {IdResources.item_icon, IdResources.item_title, IdResources.item_details};

            // - ASSIGN LISTS TO ADAPTER ---

            historyAdapter = new SimpleAdapter(HistoryList.this.getBaseContext(), entries, LayoutResources.history_list_item, mapColumns, viewElems);
            // Only looked up here; the adapter and click listener are set in onPostExecute.
            historyListView = findViewById(IdResources.history_list);

            return null;
        }

        @Override
        protected void onPostExecute(Void v)
        {
            // Runs on the UI thread, so the adapter and click listener are attached here rather
            // than in doInBackground.
            super.onPostExecute(v);
            historyListView.setAdapter(historyAdapter);
            historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The target activity receives the caller name and the row's image file name.
                    Intent i = new Intent(getApplicationContext(), viewQRCode.class);
                    i.putExtra("activity", "HistoryList");
                    // Rows skip codes without a title, so the row's own entry names its image.
                    i.putExtra("fileName", ((Map<String,String>) historyAdapter.getItem(position)).get("fileName"));
                    startActivity(i);
                    // The list activity closes before the interstitial is shown; the ad is shown
                    // with this activity passed to show.
                    finish();

                    // No ad is shown while an interstitial is still loading or failed to load.
                    if (adLoaded) {
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback()
                        {
                            @Override
                            public void onAdDismissedFullScreenContent()
                            {
                                // Called when fullscreen content is dismissed.
                                System.out.println("==>> onAdDismissedFullScreenContent()");
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError)
                            {
                                // Called when fullscreen content failed to show.
                                System.out.println("==>> onAdFailedToShowFullScreenContent()");
                            }

                            @Override
                            public void onAdShowedFullScreenContent()
                            {
                                // Called when fullscreen content is shown.
                                System.out.println("==>> onAdShowedFullScreenContent()");
                            }

                            // Records the click time that onCreate compares against before loading
                            // another interstitial.
                            @Override
                            public void onAdClicked()
                            {
                                // Called when ad is clicked.
                                MainActivity.lastInterstitialTime = System.currentTimeMillis();
                                System.out.println("==>> onAdClicked()");
                            }

                            @Override
                            public void onAdImpression()
                            {
                                // Called when an impression is recorded for an ad.
                                System.out.println("==>> onAdImpression()");
                            }
                        });

                        interstitialAd.show(HistoryList.this);

                    }

                }
            });
            // Dismissed last, after the adapter and listener are in place.
            loadingDialog.dismiss();
        }

        /**
         * Returns true when every character before the last four is a digit; for 123.jpg only 123
         * is checked.
         */
        public boolean isTimestampName(String filename)
        {
            for(int i = 0; i < filename.length()-4; i++)
            {
                if( !Character.isDigit(filename.charAt(i)) )
                {
                    return false;
                }
            }
            return true;
        }
    }

    //endregion

    //region DATA EXPORTING ***********************

    private class ExportCsvTask extends AsyncTask< Void, Void, Void >
    {
        /**
         * Base name of the export file without .csv; onOptionsItemSelected sets it before execute,
         * and both doInBackground and onPostExecute build the same path from it.
         */
        public String csvName = "";

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            exportDialog = new ProgressDialog(HistoryList.this);
            exportDialog.setTitle( getApplicationContext().getString(StringResources.history_list_loading_dialog_title) );
            exportDialog.setMessage( getApplicationContext().getString(StringResources.history_list_loading_dialog_message) );
            // Not cancellable, so the share chooser only opens once writing is done.
            exportDialog.setCancelable(false);
            exportDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            PrintWriter writer;
            try
            {
                // Writes to "<csvName>.csv" in the export directory as UTF-8. Any failure is
                // ignored, and onPostExecute still shares the file.
                writer = new PrintWriter( AppUtils.getExportDirPath( getApplicationContext() ) + "/" + csvName + ".csv", "UTF-8");
                // Uses the titles and sortedTimestamps arrays filled by LoadHistoryTask, one line
                // per index, newest first, including titles that the list skipped.
                for(int i = 0; i < titles.length; i++)
                {
                    // Each line is the formatted date, a tab and the code text.
                    String st = AppUtils.formatDate(Long.toString(sortedTimestamps[i])) + "\t" + titles[i];
                    // replaceAll removes line feeds, so a multi-line code stays on one line of the
                    // file.
                    writer.println(st.replaceAll("\n", ""));
                }
                writer.close();
            }
            catch ( Exception ignored ) {}

            return null;
        }

        @Override
        protected void onPostExecute(Void v)
        {
            super.onPostExecute(v);
            // The dialog closes before the chooser appears.
            exportDialog.dismiss();

            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            // The file is attached as EXTRA_STREAM with no text body.
            sendIntent.setType("*/csv");

            File csv = new File( AppUtils.getExportDirPath( getApplicationContext() ) + "/" + csvName + ".csv" );
            // The authority string has to match a FileProvider declared by the app, or
            // getUriForFile throws.
            Uri path = FileProvider.getUriForFile(getApplicationContext(), "com.obtero.qrcoderw.provider", csv);
            sendIntent.putExtra(Intent.EXTRA_STREAM, path);

            startActivity( Intent.createChooser( sendIntent, getApplicationContext().getString(StringResources.history_share_chooser_title) ) );

        }
    }

    //endregion

    //region MAIN METHODS

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Read before super.onCreate, so the interstitial request further down uses the resource
        // value.
        adUnitId = getApplicationContext().getString( StringResources.interstitial_ad_unit_id );

        super.onCreate(savedInstanceState);

        setContentView( LayoutResources.activity_history_list );

        // The list only loads when saved files exist or a restore is pending, since the task
        // copies the restored files before listing.
        if ( AppUtils.countSavedFiles( getApplicationContext() ) > 0
                ||
                "STATE_RECOVER_DATA_START_RESTORE".equals( AppUtils.getOldDataRecoverState( getApplicationContext() ) ) )
        {
            // finish in the other branch does not end onCreate, so the banner, rating and
            // interstitial setup below still runs in both cases.
            new LoadHistoryTask().execute();
        }
        else
        {
            // To show any message if you want ...
            finish();
        }

        // Fetched in both branches, since the else branch hides this layout.
        ratingLayout= findViewById(IdResources.rating_layout);

        // The banner is created, added to ad_container and loaded only when MainActivity enables
        // it for this screen.
        if ( MainActivity.HistoryListBannerActive )
        {
            adContainer = findViewById(IdResources.ad_container);
            adView = new AdView(getApplicationContext());
            adView.setAdUnitId( getString( StringResources.banner_ad_unit_id ) );
            adContainer.addView(adView);
            loadAd();
        }

        // The rating prompt appears only when the campaign value isn't -1, the saved file count
        // has reached that value and the stored rate state is rateThisApp; each final button
        // choice stores a different state.
        if ( !(MainActivity.reviewCampaignHistoryLayoutState == -1) && AppUtils.countSavedFiles(getApplicationContext()) >= MainActivity.reviewCampaignHistoryLayoutState && "rateThisApp".equals(AppUtils.getRateThisAppState(getApplicationContext())) )
        {
            ratingStep = stepAsk;
            messageView = findViewById(IdResources.rating_message);
            positiveButton = findViewById(IdResources.rating_positive_button);
            negativeButton = findViewById(IdResources.rating_negative_button);

            positiveButton.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    // From stepAsk, yes moves to stepRate and asks for a rating; no, below, moves
                    // to stepFeedback.
                    if ( ratingStep == stepAsk ) {
                        ratingStep = stepRate;
                        messageView.setText( StringResources.rate_request_message );
                        messageView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);

                        positiveButton.setText( StringResources.rating_yes );

                        negativeButton.setText( StringResources.rating_no );
                    }
                    else if ( ratingStep == stepFeedback ) {

                        // At stepFeedback, yes opens a mail chooser with a preset subject, hides
                        // the prompt and stores FeedbackSent.
                        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + Uri.encode("feedback@mail.example")) );
                        intent.putExtra(Intent.EXTRA_SUBJECT, "QR Code RW Android App - Comment");
                        intent.putExtra(Intent.EXTRA_TEXT, "");
                        startActivity(Intent.createChooser(intent, getApplicationContext().getString( StringResources.feedback_chooser_title )));

                        ratingLayout.setVisibility( View.GONE );
                        AppUtils.setRateThisAppState(getApplicationContext(),"FeedbackSent" );
                    }
                    else if ( ratingStep == stepRate ) {
                        // At stepRate, yes hides the prompt, stores Rated and opens the app's
                        // store page.
                        ratingLayout.setVisibility( View.GONE );
                        AppUtils.setRateThisAppState(getApplicationContext(),"Rated" );

                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.obtero.qrcoderw"));
                        startActivity(intent);
                    }
                }
            });

            negativeButton.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v) {
                    // The negative button mirrors the positive one: at stepAsk it turns the prompt
                    // into a feedback question.
                    if ( ratingStep == stepAsk ) {
                        ratingStep = stepFeedback;
                        messageView.setText( StringResources.feedback_request_message );
                        messageView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);

                        positiveButton.setText( StringResources.rating_yes );

                        negativeButton.setText( StringResources.rating_no );

                    }
                    else if ( ratingStep == stepFeedback )
                    {
                        // Declining at stepFeedback or stepRate only hides the prompt and stores
                        // NoFeedbackSent or NoRated.
                        ratingLayout.setVisibility( View.GONE );
                        AppUtils.setRateThisAppState(getApplicationContext(),"NoFeedbackSent" );
                    }
                    else if ( ratingStep == stepRate )
                    {
                        ratingLayout.setVisibility( View.GONE );
                        AppUtils.setRateThisAppState(getApplicationContext(),"NoRated" );
                    }

                }
            });

        }
        else
        {
            // Without the campaign conditions the prompt stays hidden.
            ratingLayout.setVisibility( View.GONE );
        }

        if ( MainActivity.interstitialHistoryToViewActive )
        {

            // Another interstitial is loaded only after lastInterstitialTime plus
            // limitInterstitialAfterClickMinutes is earlier than the current time in milliseconds.
            if (MainActivity.lastInterstitialTime + MainActivity.limitInterstitialAfterClickMinutes < System.currentTimeMillis())
            {

                AdRequest adRequest = new AdRequest.Builder().build();

                // Loading is asynchronous; until onAdLoaded runs, adLoaded stays false and a list
                // tap shows no ad.
                InterstitialAd.load(HistoryList.this, adUnitId, adRequest, new InterstitialAdLoadCallback()
                {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError)
                    {
                        // The interstitialAd reference will be null until an ad is loaded.
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAdd)
                    {
                        // Kept for the list click handler, which sets its full-screen callback and
                        // shows it.
                        interstitialAd = interstitialAdd;
                        adLoaded = true;
                    }
                });
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(MenuResources.history_list_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        // Delete all asks for confirmation in a custom dialog without a title bar; no closes the
        // dialog and changes nothing.
        if (id == IdResources.action_delete_all)
        {
            final Dialog dialog = new Dialog(HistoryList.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView( LayoutResources.delete_all_list_dialog );
            ((TextView)dialog.findViewById(IdResources.title)).setText( StringResources.delete_all_list_dialog_title );
            ((TextView)dialog.findViewById(IdResources.message)).setText( StringResources.delete_all_list_dialog_message );
            Button yes = dialog.findViewById(IdResources.yes);
            yes.setText( StringResources.delete_all_list_dialog_yes );
            Button no = dialog.findViewById(IdResources.no);
            no.setText( StringResources.delete_all_list_dialog_no );
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) { dialog.dismiss(); }
            });
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // Deletes the image directory and the text directory themselves, including
                    // every saved code.
                    deleteRecursive(new File(AppUtils.getFilesDirPath(getApplicationContext()) + "/"));
                    deleteRecursive(new File(AppUtils.getDataDirPath(getApplicationContext()) + "/"));
                    // Closes the list, since nothing is left to show.
                    finish();
                    dialog.dismiss();
                }
            });
            dialog.show();
            return true;
        }
        if (id == IdResources.action_export_csv)
        {
            // The file name is the current time as year, month, day, hours, minutes and seconds,
            // so each export gets its own file.
            SimpleDateFormat df = new SimpleDateFormat("yyyMMddHHmmss");
            String date = df.format(new Date());
            ExportCsvTask export = new ExportCsvTask();
            export.csvName = date;
            export.execute();
            return true;
        }

        // Items not handled here go to the default handling.
        return super.onOptionsItemSelected(item);
    }

    //endregion
}
