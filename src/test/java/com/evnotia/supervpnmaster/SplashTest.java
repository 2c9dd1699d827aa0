package com.evnotia.supervpnmaster;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnotia.supervpnmaster.GetData.APIClient;
import com.evnotia.supervpnmaster.GetData.APIInterface;
import com.evnotia.supervpnmaster.GetData.Valuekey;
import com.evnotia.supervpnmaster.ads.SplashOpenAds;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;

import javax.crypto.BadPaddingException;

import app.ads.AdsConfigManager;
import app.ads.AdsPrefs;
import app.ads.InterstitialConfig;
import host.Device;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SplashTest extends AppTest {
    /**
     * The fetched config is stored in these default preferences, so tests both preset keys here
     * before launch and read them afterwards.
     */
    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    /**
     * Sets the shadowed active network to a connected Wi-Fi one; tests call it after offline() so
     * that the next network check passes.
     */
    private void online() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * The i-th child of bannerLayout is an AdView, and in the stub its first child is the TextView
     * added on load, so a loaded banner gives "Ad unit-start-banner"; a banner that has not loaded
     * has no child and this throws.
     */
    private static String banner(start_act start, int i) {
        return ((TextView) ((ViewGroup) start.bannerLayout.getChildAt(i)).getChildAt(0)).getText().toString();
    }

    /**
     * True once the fetch has set dataFetched and the config's banner unit, unit-banner, has
     * reached AdsPrefs; requiring both covers either order in which the two are set.
     */
    private static boolean fetched() {
        return Device.waitFor(() -> AdsConfigManager.dataFetched && "unit-banner".equals(AdsPrefs.bannerUnit));
    }

    @Test
    public void configFetchedThenStartThroughAppOpenAd() {
        Splash_Act splash = launch(Splash_Act.class);
        assertTrue(fetched());
        assertEquals("unit-splash-appopen", prefs().getString("google_appopensplash", null));
        assertEquals("unit-start-banner", prefs().getString("Google_Start_Banner", null));
        assertEquals(3, prefs().getInt("ginter_max_inter_ads_show", 0));
        assertEquals(10, InterstitialConfig.countDownTimer);
        assertTrue(prefs().getBoolean("firsttime_load", false));
        // The timer count taken after the fetch must not move over the next 11 seconds, so the
        // timer stops once data has arrived.
        int seconds = AdsConfigManager.elapsedSeconds;
        Device.run(Duration.ofSeconds(11));
        assertEquals(seconds, AdsConfigManager.elapsedSeconds);
        // In the stub the app-open ad reports shown and then dismissed with no user action.
        assertTrue(SplashOpenAds.shown);
        start_act start = follow(splash, start_act.class);
        assertEquals("Ad unit-start-banner", banner(start, 0));
    }

    @Test
    public void startScreenFallbackBannerInterstitialAndStart() {
        Splash_Act splash = launch(Splash_Act.class);
        assertTrue(fetched());
        // An empty start_banner makes the start screen's first banner fail in the stub, so a
        // second banner, with unit unit-banner-extra, is added and bannerLayout holds two
        // children.
        AdsConfigManager.parseConfig("{\"data\":[{\"config\":[{\"key\":\"start_banner\",\"value\":\"\"}]}]}");
        Device.run(Duration.ofSeconds(11));
        start_act start = follow(splash, start_act.class);
        assertEquals(2, start.bannerLayout.getChildCount());
        assertEquals("Ad unit-banner-extra", banner(start, 1));
        // The interstitial must already be loaded before the start button is pressed.
        assertNotNull(InterstitialConfig.ad);
        start.findViewById(R.id.start).performClick();
        follow(start, MainActivity.class);
    }

    @Test
    public void updateNowShowsDialogWhoseButtonsOpenStore() {
        // Presets firsttime_load and an empty app-open unit; an empty unit can only fail in the ad
        // stub, so no app-open ad comes up before the update dialog.
        prefs().edit().putBoolean("firsttime_load", true).putString("google_appopensplash", "").commit();
        ActivityController<Splash_Act> controller = Robolectric.buildActivity(Splash_Act.class).setup();
        Splash_Act splash = controller.get();
        assertTrue(fetched());
        // A later parse sets updatenow=yes and a store link; after the 11-second run the splash
        // shows the update dialog and starts no other screen.
        AdsConfigManager.parseConfig("{\"data\":[{\"config\":[{\"key\":\"updatenow\",\"value\":\"yes\"},{\"key\":\"playstore_link\",\"value\":\"https://store.example/app\"}]}]}");
        Device.run(Duration.ofSeconds(11));
        // Both the update button and the dialog's own layout must close the dialog and open the
        // store link as an ACTION_VIEW intent.
        for (int id : new int[]{R.id.btnUpdateApp, R.id.lytDialog}) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.findViewById(id).performClick();
            assertFalse(dialog.isShowing());
            Intent intent = shadowOf(splash).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals("https://store.example/app", intent.getDataString());
            // getNextStartedActivity consumes the intent, so each pass checks only its own;
            // pausing, resuming and 4 more seconds bring the dialog back for the next pass, which
            // reads it again through getLatestDialog.
            controller.pause().resume();
            Device.run(Duration.ofSeconds(4));
        }
        // After both passes nothing else has been started, so the update dialog keeps the app on
        // the splash.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void offlineDialogConnect() {
        offline();
        launch(Splash_Act.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // While offline, OK only shows a toast and leaves the dialog up, and a second later
        // nothing has been fetched.
        dialog.findViewById(R.id.buttonOk).performClick();
        assertEquals("Please Check Your Connection!", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        Device.run(Duration.ofSeconds(1));
        assertFalse(AdsConfigManager.dataFetched);
        // Once connected, the same button closes the dialog and the fetch runs.
        online();
        dialog.findViewById(R.id.buttonOk).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(fetched());
    }

    @Test
    public void offlineSkipFetchesAfterCachedSettingsAndStartsAfterTimeout() {
        // Cached values from an earlier run; the checks right after launch show they are read into
        // the static ad settings while still offline, before any fetch.
        prefs().edit().putBoolean("firsttime_load", true).putString("Google_Start_Banner", "cached-start")
                .putString("google_banner", "cached-banner").putInt("ginter_max_inter_ads_show", 7).putBoolean("firsttime", true).commit();
        offline();
        Splash_Act splash = launch(Splash_Act.class);
        assertEquals("cached-start", AdsPrefs.startBannerUnit);
        assertEquals("cached-banner", AdsPrefs.bannerUnit);
        assertEquals(7, InterstitialConfig.maxInterAdsShow);
        assertTrue(InterstitialConfig.firstTime);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.skip).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(fetched());
        // Nothing is started at 9 seconds and start_act is started by 11, so the move comes
        // between the two.
        Device.run(Duration.ofSeconds(9));
        assertNull(shadowOf(splash).getNextStartedActivity());
        Device.run(Duration.ofSeconds(2));
        follow(splash, start_act.class);
    }

    @Test
    public void cancelledOfflineDialogRechecksEveryThreeSeconds() {
        offline();
        launch(Splash_Act.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.cancel();
        // After a cancel the dialog is still hidden at 2 seconds but back by 4, matching a network
        // re-check about every three seconds.
        Device.run(Duration.ofSeconds(2));
        assertFalse(dialog.isShowing());
        Device.run(Duration.ofSeconds(2));
        assertTrue(dialog.isShowing());
        dialog.cancel();
        Device.run(Duration.ofSeconds(1));
        // Going online between two checks is picked up by the next check, which fetches and keeps
        // the dialog closed.
        online();
        Device.run(Duration.ofSeconds(3));
        assertTrue(fetched());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void resumeRechecksNetwork() {
        offline();
        ActivityController<Splash_Act> controller = Robolectric.buildActivity(Splash_Act.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Pausing hides the dialog and resuming checks the network again: offline shows it again,
        // online closes it and fetches.
        controller.pause();
        assertFalse(dialog.isShowing());
        controller.resume();
        assertTrue(dialog.isShowing());
        controller.pause();
        online();
        controller.resume();
        assertFalse(dialog.isShowing());
        assertTrue(fetched());
    }

    @Test
    public void backOnSplashLeavesApp() {
        offline();
        Splash_Act splash = launch(Splash_Act.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.cancel();
        // Runs the queued main-looper work so the cancel is handled before back is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        splash.onBackPressed();
        assertTrue(splash.isFinishing());
        // Four seconds is longer than one re-check interval, so the dialog still being hidden
        // shows that no re-check opened it after the activity began finishing.
        Device.run(Duration.ofSeconds(4));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void configTimerCountsAndGivesUpAt120Seconds() throws Exception {
        // A loopback socket on a free port that never accepts: connections wait in its backlog of
        // 9 and get no reply, so the fetch hangs while the config timer runs.
        try (ServerSocket silent = new ServerSocket(0, 9, InetAddress.getLoopbackAddress())) {
            // Set before launch() so that it is in place when the splash starts its fetch.
            System.setProperty("vpn.ads.url", "http://127.0.0.1:" + silent.getLocalPort() + "/");
            launch(Splash_Act.class);
            int seconds = AdsConfigManager.elapsedSeconds;
            Device.run(Duration.ofSeconds(5));
            // Five seconds give exactly five more counts, one per second.
            assertEquals(seconds + 5, AdsConfigManager.elapsedSeconds);
            assertNull(ShadowToast.getTextOfLatestToast());
            // At 120 seconds the timer gives up with one "Not Get Data!" toast, and over 3 more
            // seconds the count stays at 120 with no second toast.
            Device.run(Duration.ofSeconds(120));
            assertEquals("Not Get Data!", ShadowToast.getTextOfLatestToast());
            assertEquals(120, AdsConfigManager.elapsedSeconds);
            Device.run(Duration.ofSeconds(3));
            assertEquals(120, AdsConfigManager.elapsedSeconds);
            assertEquals(1, ShadowToast.shownToastCount());
            // Closing the socket ends the hung connections; the FAIL_TIME_120 event is then looked
            // for in the log, where the analytics stub writes every event under the
            // FirebaseAnalytics tag.
            silent.close();
            assertTrue(Device.waitFor(() -> ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> l.msg.contains("FAIL_TIME_120"))));
        }
    }

    @Test
    public void parseConfigStopsAtMissingFieldOrBadCount() {
        launch(Splash_Act.class);
        assertTrue(fetched());
        // SPLASH_APPOPENADS is applied and stored as google_appopensplash, then
        // google_interstitial has no value and parsing stops: the later google_banner b2 reaches
        // neither AdsPrefs nor the preferences, and the interstitial unit stays unit-inter.
        AdsConfigManager.parseConfig("{\"data\":[{\"config\":[{\"key\":\"SPLASH_APPOPENADS\",\"value\":\"s2\"},"
                + "{\"key\":\"google_interstitial\"},{\"key\":\"google_banner\",\"value\":\"b2\"}]}]}");
        assertEquals("s2", prefs().getString("google_appopensplash", null));
        assertEquals("unit-inter", AdsPrefs.interstitialUnit);
        assertEquals("unit-banner", AdsPrefs.bannerUnit);
        assertEquals("unit-banner", prefs().getString("google_banner", null));
        // A count that is not a number leaves the countdown at its fetched value of 10.
        AdsConfigManager.parseConfig("{\"data\":[{\"config\":[{\"key\":\"ginter_CountDownTimer\",\"value\":\"soon\"}]}]}");
        assertEquals(10, InterstitialConfig.countDownTimer);
    }

    @Test
    public void decryptStringNeedsTheRightKey() throws Exception {
        // Calls the ads endpoint directly through the Retrofit client with the app's package name,
        // outside any activity.
        String body = APIClient.getAdsRetrofit().create(APIInterface.class).getAdConfig(RequestBody.create(
                MediaType.parse("application/json"), "{\"package_name\":\"com.evnotia.supervpnmaster\"}")).execute().body().string();
        String sealed = new JSONObject(body).getString("response");
        // The response field holds sealed text; the right key yields config text that contains
        // unit-banner.
        String config = Valuekey.SecureCompatibleEncryptionExamples.decryptString(sealed, "YOUR_DECRYPTION_KEY");
        assertTrue(config.contains("unit-banner"));
        // assertThrows also accepts subclasses, so an AEADBadTagException, which is a
        // BadPaddingException, passes too.
        assertThrows(BadPaddingException.class, () -> Valuekey.SecureCompatibleEncryptionExamples.decryptString(sealed, "WRONG_KEY"));
    }
}
