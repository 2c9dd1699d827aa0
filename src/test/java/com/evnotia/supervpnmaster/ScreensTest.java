/*
 * Covers the server picker, search, settings, the rate dialog and interstitial ads on returning
 * home. Tests reach the picker from the home screen through intents started for a result and feed
 * results back with receiveResult. Choices are read from the default and app_data preferences.
 * Interstitial and rate-dialog behaviour rests on static counters and flags in AdsPrefs and
 * InterstitialConfig, which the base class resets between tests.
 */
package com.evnotia.supervpnmaster;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotia.supervpnmaster.GetData.VpnModel;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.ads.AdsPrefs;
import app.ads.InterstitialConfig;
import app.screens.RateUsDialog;
import host.Device;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ScreensTest extends AppTest {
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.evnotia.supervpnmaster";

    private MainActivity home() {
        MainActivity main = launch(MainActivity.class);
        assertTrue(Device.waitFor(() -> MainActivity.serverList.size() == 6));
        return main;
    }

    /**
     * Clicks an opener on home and builds the picker from the intent it started; the picker uses
     * request code 2, while VPN consent uses 1.
     */
    private ServerActivity picker(MainActivity main, View opener) {
        opener.performClick();
        IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(2, open.requestCode);
        return Robolectric.buildActivity(ServerActivity.class, open.intent).setup().get();
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    /**
     * A tall screen lets the picker's RecyclerView lay out all six rows as children, which the
     * loop below walks.
     */
    @Test
    @Config(qualifiers = "h1000dp")
    public void serverPickerSavesChoiceAndHomeConnects() {
        MainActivity main = home();
        ServerActivity picker = picker(main, main.serverNavLayout);
        // Back from the picker finishes it with RESULT_CANCELED.
        picker.backIcon.performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());

        String kept = main.locationText.getText().toString();
        picker = picker(main, main.countryLayout);
        // Idling lets the list bind its rows before they are read.
        ShadowLooper.idleMainLooper();
        View other = null;
        int marked = 0;
        for (int i = 0; i < picker.serverList.getChildCount(); i++) {
            View row = picker.serverList.getChildAt(i);
            boolean mine = ((TextView) row.findViewById(R.id.location_view)).getText().toString().equals(kept);
            // Each row's mark is identified by the drawable resource it was created from; only the
            // row showing the current location may carry ic_selected.
            int mark = shadowOf(((ImageView) row.findViewById(R.id.iv_sel)).getDrawable()).getCreatedFromResId();
            assertEquals(mine ? R.drawable.ic_selected : R.drawable.ic_unselected, mark);
            // other ends as the last unmarked row, which is the one tapped below.
            other = mine ? other : row;
            marked += mine ? 1 : 0;
        }
        assertEquals(6, picker.serverList.getChildCount());
        assertEquals(1, marked);
        String name = ((TextView) other.findViewById(R.id.location_view)).getText().toString();
        other.performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Picking saves the row as JSON under Server, while server_names still holds the old name
        // until a connect.
        assertEquals(name, new Gson().fromJson(prefs().getString("Server", ""), VpnModel.Datum.class).getName());
        assertEquals(kept, app.getSharedPreferences("app_data", 0).getString("server_names", ""));

        // Handing the picker's result to home makes it ask for VPN consent; once consent is
        // granted, the new server becomes Con_Server, server_names and the shown location.
        shadowOf(main).receiveResult(new Intent(main, ServerActivity.class), Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        IntentForResult consent = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1, consent.requestCode);
        shadowOf(main).receiveResult(consent.intent, Activity.RESULT_OK, null);
        assertTrue(Device.waitFor(() -> prefs().getString("Con_Server", "").contains(name)));
        assertEquals(name, app.getSharedPreferences("app_data", 0).getString("server_names", ""));
        assertEquals(name, main.locationText.getText().toString());
    }

    @Test
    public void searchIsTrimmedAndCaseInsensitive() {
        MainActivity main = home();
        ServerActivity picker = picker(main, main.countryLayout);
        // Search trims and ignores case: "GER " finds Germany only.
        picker.searchField.setText("GER ");
        assertEquals(1, picker.adapter.getItemCount());
        assertEquals("Germany", picker.adapter.datums.get(0).getName());
        // " a" trims to one letter, which only toasts and leaves the last filter in place.
        picker.searchField.setText(" a");
        assertEquals("Please enter text....", ShadowToast.getTextOfLatestToast());
        assertEquals(1, picker.adapter.getItemCount());
        picker.searchField.setText("xyz");
        assertEquals(0, picker.adapter.getItemCount());
        // Clearing the text shows all six again without altering the shared server list.
        picker.searchField.setText("");
        assertEquals(6, picker.adapter.getItemCount());
        assertEquals(6, MainActivity.serverList.size());
    }

    @Test
    public void settingsScreen() {
        MainActivity main = launch(MainActivity.class);
        main.settingNavLayout.performClick();
        Setting_Act settings = follow(main, Setting_Act.class);
        ShadowLooper.idleMainLooper();
        // The big ad container stays hidden, and the small one shows the native ad with the
        // headline "Ad " plus AdsPrefs.nativeUnit.
        assertEquals(View.GONE, settings.bigAdContainer.getVisibility());
        assertEquals("Ad " + AdsPrefs.nativeUnit, ((TextView) settings.adContainer.findViewById(R.id.ad_headline)).getText().toString());
        settings.shareLayout.performClick();
        Intent share = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The shared text is wrapped in a chooser and ends with the store link.
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE));
        settings.rateLayout.performClick();
        assertEquals(STORE, shadowOf(settings).getNextStartedActivity().getDataString());
        settings.privacyLayout.performClick();
        assertEquals(settings.getString(R.string.privacy_policy), shadowOf(settings).getNextStartedActivity().getDataString());
        settings.backIcon.performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void rateDialogOnSixthCountedVisit() {
        // A saved Con_Server is in place while the result screens are launched.
        prefs().edit().putString("Con_Server", "{\"name\":\"France\"}").commit();
        launch(MainActivity.class);
        int visits = 0;
        // Alternates Disconnected_Act and Connected_Act launches until a dialog appears or 100
        // launches are made; the first pass launches Disconnected_Act, since visits is 1 by then.
        while (ShadowDialog.getLatestDialog() == null && visits++ < 100) {
            Class<? extends Activity> screen = visits % 2 == 0 ? Connected_Act.class : Disconnected_Act.class;
            launch(screen);
        }
        assertTrue(visits >= 6);
        // firstnoshow stands at 5 when the dialog shows, and at least six visits are needed to get
        // there.
        assertEquals(5, prefs().getInt("firstnoshow", 0));
        RateUsDialog rate = (RateUsDialog) ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        // The dialog's context is the screen it was shown on, where its intents land.
        Activity screen = (Activity) rate.context;
        rate.shareView.performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(screen).getNextStartedActivity().getAction());
        // OK dismisses the dialog, stores rate_ft as 1, thanks the user and opens the store page.
        rate.okView.performClick();
        assertFalse(rate.isShowing());
        assertEquals(1, prefs().getInt("rate_ft", 0));
        assertEquals("Thanks For Rating", ShadowToast.getTextOfLatestToast());
        assertEquals(STORE, shadowOf(screen).getNextStartedActivity().getDataString());
        // With the shown flag cleared, ten more visits still create no new dialog once rate_ft is
        // set.
        AdsPrefs.rateDialogShown = false;
        for (int i = 0; i < 10; i++) {
            launch(Disconnected_Act.class);
        }
        assertSame(rate, ShadowDialog.getLatestDialog());
    }

    @Test
    public void rateBands() {
        RateUsDialog rate = new RateUsDialog(launch(Disconnected_Act.class));
        rate.show();
        // Ratings and their expected bands, matched by index; each band is the rating rounded up,
        // e.g. 0.5 and 1 give 1, 2.5 and 3 give 3, and 3.5 gives 4.
        float[] ratings = {0, 0.5f, 1, 1.5f, 2.5f, 3, 3.5f, 4.5f};
        int[] bands = {0, 1, 1, 2, 3, 3, 4, 5};
        String[] labels = {"", "Bad", "Not Good", "Okay", "Very Good", "Grate !!!"};
        for (int i = 0; i < ratings.length; i++) {
            rate.ratingBar.setRating(ratings[i]);
            assertEquals(labels[bands[i]], rate.reviewView.getText().toString());
            // Band n selects drawable starn and colour colorstarn, looked up by name; that colour
            // tints both the animation background and the bar.
            assertEquals(id("star" + bands[i], "drawable"), shadowOf(rate.emojiView.getDrawable()).getCreatedFromResId());
            int color = app.getColor(id("colorstar" + bands[i], "color"));
            assertEquals(color, ((ColorDrawable) rate.animationView.getBackground()).getColor());
            assertEquals(color, rate.ratingBar.getProgressTintList().getDefaultColor());
        }
        // Closing without OK leaves rate_ft at 0.
        rate.closeView.performClick();
        assertFalse(rate.isShowing());
        assertEquals(0, prefs().getInt("rate_ft", 0));
    }

    private int id(String name, String type) {
        return app.getResources().getIdentifier(name, type, app.getPackageName());
    }

    @Test
    public void backReturnsHomeThroughInterstitial() {
        // Limits are set before home loads, and the base class restores them for later tests.
        InterstitialConfig.maxInterAdsShow = 3;
        InterstitialConfig.gapBetweenTwoInter = 1;
        InterstitialConfig.countDownTimer = 10;
        MainActivity main = home();
        // An interstitial must be loaded before connecting, or no show could be counted.
        assertTrue(Device.waitFor(() -> InterstitialConfig.ad != null));
        main.vpnButtonImage.performClick();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertTrue(Device.waitFor(() -> MainActivity.vpnActive && !MainActivity.connecting));
        Connected_Act connected = follow(main, Connected_Act.class);
        ShadowLooper.idleMainLooper();
        assertFalse(connected.isFinishing());
        // One show is counted by the time Connected_Act opens.
        assertEquals(1, InterstitialConfig.showCount);
        connected.findViewById(R.id.ic_back_con).performClick();
        assertTrue(connected.isFinishing());
        // Eleven seconds of device time pass before the next back press, which is then allowed to
        // show a second interstitial.
        Device.run(Duration.ofSeconds(11));
        main.vpnButtonImage.performClick();
        MainActivity.disconnectDialog.findViewById(R.id.tv_discon).performClick();
        Disconnected_Act disconnected = follow(main, Disconnected_Act.class);
        ShadowLooper.idleMainLooper();
        assertFalse(disconnected.isFinishing());
        // Opening Disconnected_Act shows none; its back button shows the second.
        assertEquals(1, InterstitialConfig.showCount);
        disconnected.findViewById(R.id.ic_back_disc).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(disconnected.isFinishing());
        assertEquals(2, InterstitialConfig.showCount);
        ServerActivity picker = picker(main, main.countryLayout);
        assertFalse(picker.isFinishing());
        // Back from the picker finishes it, and the home is resumed, not finished.
        picker.onBackPressed();
        assertTrue(picker.isFinishing());
        assertTrue(MainActivity.resumed);
        assertFalse(main.isFinishing());
    }
}
