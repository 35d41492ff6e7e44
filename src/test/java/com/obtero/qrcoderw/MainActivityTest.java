/*
 * Launches the main activity once under Robolectric and checks the three main-menu labels, the two
 * toolbar items, the values the launch copies into MainActivity's static fields, and that one
 * banner view was added to its container. Other screens read those static fields, so these
 * assertions also fix the values later tests depend on.
 */
package com.obtero.qrcoderw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithMainMenuAndRemoteConfigDefaults() {
        // Clearing the static field first means the later equality can only pass if this launch
        // wrote it, and not an earlier test.
        MainActivity.contactEmail = "";
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric's main looper holds posted work until it is idled; running it here lets the
        // config completion and the banner insertion happen before any assertion.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Scan", ((TextView) activity.findViewById(R.id.scanLabel)).getText().toString());
        assertEquals("History", ((TextView) activity.findViewById(R.id.historyLabel)).getText().toString());
        assertEquals("Create", ((TextView) activity.findViewById(R.id.createLabel)).getText().toString());
        // The options items are read from the menu of the toolbar that appcompat installs as the
        // action bar.
        Menu menu = ((Toolbar) activity.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
        assertEquals("Options", menu.findItem(R.id.action_options).getTitle().toString());
        assertEquals("Select image", menu.findItem(R.id.action_selectImage).getTitle().toString());

        // Remote Config defaults reach the static fields the other screens read.
        assertEquals("contact@mail.example", MainActivity.contactEmail);
        assertEquals("https://privacy.example/qrcoderw", MainActivity.privacyPolicyLink);
        assertEquals("https://www.qrcoderw.example", MainActivity.qrCodeWebsiteLink);
        assertEquals(5, MainActivity.reviewCampaignHistoryLayoutState);
        // Five minutes in milliseconds: 5 * 60 * 1000 = 300000.
        assertEquals(5 * 60 * 1000, MainActivity.limitInterstitialAfterClickMinutes);
        assertTrue(MainActivity.MainMenuBannerActive && MainActivity.HistoryListBannerActive);
        // The main menu banner went into its container once the fetch completed.
        assertEquals(1, ((FrameLayout) activity.findViewById(R.id.adViewContainer)).getChildCount());
    }
}
