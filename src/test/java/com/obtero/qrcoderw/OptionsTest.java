/*
 * Opens the options screen the way a user would, by clicking the main menu's toolbar item and
 * building Options from the intent that click started, then checks its two radio groups, its three
 * links and its share item. Radio choices are written to settings through AppUtils, and a fresh
 * main-menu launch reads the start mode back, which ties both screens to the same stored value.
 */
package com.obtero.qrcoderw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.res.AppUtils;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The full lifecycle plus an idle leaves the Remote Config defaults in MainActivity's static
     * fields, where the links on the Options screen are checked against them.
     */
    private static MainActivity launchMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Opens Options the way the user does: from the main menu's toolbar. */
    private static Options openOptions() {
        return openOptions(launchMain());
    }

    private static Options openOptions(MainActivity main) {
        // clickMenuItem reports whether the activity handled the item, so the assertion fails if
        // Options is not wired to it.
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_options));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Options.class.getName(), intent.getComponent().getClassName());
        // Building Options from the captured intent, not a new one, gives it whatever extras the
        // main menu attached.
        Options options = Robolectric.buildActivity(Options.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return options;
    }

    private static int checked(Options options, int groupId) {
        return ((RadioGroup) options.findViewById(groupId)).getCheckedRadioButtonId();
    }

    private static void choose(Options options, int buttonId) {
        ((RadioButton) options.findViewById(buttonId)).performClick();
        // Idling after the click lets any work the change listener posted finish before settings
        // are read back.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Links and share go through a system chooser; the real target sits in its EXTRA_INTENT extra,
     * read here with the typed getter.
     */
    private static Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
    }

    @Test
    public void radioGroupsShowStoredSettingsAndStoreNewChoices() {
        Options options = openOptions();
        // Nothing stored yet: main menu and sound on.
        assertEquals(R.id.scanAndShowMenu, checked(options, R.id.scanMode));
        assertEquals(R.id.soundOn, checked(options, R.id.soundMode));
        FrameLayout banner = options.findViewById(R.id.adViewContainer);
        assertTrue("banner goes through the ads stand-in", banner.getChildAt(0) instanceof AdView);

        // The front-most mode stores "Scanner" and Sound off stores "soundOff", the strings the
        // main menu and the scanner act on.
        choose(options, R.id.scanInFrontMost);
        choose(options, R.id.soundOff);
        assertEquals("Scanner", AppUtils.getStartAppActivity(app));
        assertEquals("soundOff", AppUtils.getSoundPreference(app));

        // The stored start mode is the one the main menu acts on at the next launch.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = launchMain();
        // Reading the scanner intent here also removes it from the queue, so the next openOptions
        // call on this activity finds the Options intent first.
        assertEquals(ReadQRCode.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Options reopened = openOptions(main);
        assertEquals(R.id.scanInFrontMost, checked(reopened, R.id.scanMode));
        assertEquals(R.id.soundOff, checked(reopened, R.id.soundMode));
        choose(reopened, R.id.scanAndShowMenu);
        choose(reopened, R.id.soundOn);
        assertEquals("MainMenu", AppUtils.getStartAppActivity(app));
        assertEquals("soundOn", AppUtils.getSoundPreference(app));
    }

    @Test
    public void contactPrivacyAndWebsiteLinksOpenTheConfiguredAddresses() {
        Options options = openOptions();

        options.findViewById(R.id.contactLink).performClick();
        // The contact link is a mailto intent inside a chooser; its scheme-specific part is the
        // whole address, which must equal the static field the launch filled.
        Intent mail = chosen(shadowOf(options).getNextStartedActivity());
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals(MainActivity.contactEmail, mail.getData().getSchemeSpecificPart());
        assertEquals("contact@mail.example", MainActivity.contactEmail);

        options.findViewById(R.id.privacyPolicyLink).performClick();
        Intent privacy = shadowOf(options).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        // Both web links are plain view intents with no chooser, each parsed from its static
        // field.
        assertEquals(Uri.parse(MainActivity.privacyPolicyLink), privacy.getData());

        options.findViewById(R.id.websiteLink).performClick();
        Intent website = shadowOf(options).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, website.getAction());
        assertEquals(Uri.parse(MainActivity.qrCodeWebsiteLink), website.getData());
    }

    @Test
    public void shareMenuItemSharesTheStoreLink() {
        Options options = openOptions();
        // Share sits in the Options toolbar menu rather than on a button; the text it sends is the
        // app's store page built from the package name.
        assertTrue(shadowOf(options).clickMenuItem(R.id.action_share));
        Intent send = chosen(shadowOf(options).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("https://play.google.com/store/apps/details?id=com.obtero.qrcoderw",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
