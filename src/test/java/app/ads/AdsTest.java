/*
 * Robolectric tests for the ad rules, built on AppTest's launch helper. The first test empties the
 * main ad units and checks that each screen's banner and native slots show the extra units
 * instead; it then empties those too and checks that the slots stay empty or hidden. The second
 * test drives InterstitialConfig.showAd through count, countdown, gap and cap. The third checks
 * that the app-open ad is shown and replaced only when the app returns from the background. The
 * expected headlines read "Ad " followed by the unit that served the ad.
 */
package app.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnotia.supervpnmaster.AppTest;
import com.evnotia.supervpnmaster.Disconnected_Act;
import com.evnotia.supervpnmaster.MainActivity;
import com.evnotia.supervpnmaster.R;
import com.evnotia.supervpnmaster.ServerActivity;
import com.evnotia.supervpnmaster.Setting_Act;
import com.evnotia.supervpnmaster.ads.App_Openads;
import com.evnotia.supervpnmaster.start_act;
import com.google.android.gms.ads.appopen.AppOpenAd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import host.Device;

import static org.junit.Assert.*;

public class AdsTest extends AppTest {
    private static String headline(View container) {
        return ((TextView) container.findViewById(R.id.ad_headline)).getText().toString();
    }

    @Test
    public void bannersAndNativesFallBackOnce() {
        // Empty main units make every first load fail, so each slot must be filled from its extra
        // unit.
        AdsPrefs.bannerUnit = AdsPrefs.nativeUnit = AdsPrefs.nativeBannerUnit = "";
        AdsPrefs.bannerExtraUnit = "unit-banner-extra";
        AdsPrefs.nativeExtraUnit = "unit-native-extra";
        AdsPrefs.nativeBannerExtraUnit = "unit-native-banner-extra";
        Disconnected_Act screen = launch(Disconnected_Act.class);
        MainActivity main = launch(MainActivity.class);
        Setting_Act settings = launch(Setting_Act.class);
        ServerActivity picker = launch(ServerActivity.class);
        ShadowLooper.idleMainLooper();
        assertEquals("Ad unit-banner-extra", ((TextView) ((ViewGroup) screen.bannerLayout.getChildAt(1)).getChildAt(0)).getText().toString());
        assertEquals("Ad unit-native-extra", headline(main.adPlaceholder));
        assertEquals("Ad unit-native-banner-extra", headline(main.smallAdPlaceholder));
        assertEquals("Ad unit-native-extra", headline(settings.adContainer));
        assertEquals("Ad unit-native-banner-extra", headline(picker.smallAdContainer));

        // nativeBannerExtraUnit is kept, so only the banner slot and the large native slot lose
        // both units.
        AdsPrefs.bannerExtraUnit = AdsPrefs.nativeExtraUnit = "";
        screen = launch(Disconnected_Act.class);
        main = launch(MainActivity.class);
        ShadowLooper.idleMainLooper();
        // The banner layout keeps its two children, but the ad's container stays empty.
        assertEquals(2, screen.bannerLayout.getChildCount());
        assertEquals(0, ((ViewGroup) screen.bannerLayout.getChildAt(1)).getChildCount());
        assertEquals(View.GONE, main.adBottomLayout.getVisibility());
    }

    @Test
    public void interstitialCaps() {
        // Cap of 2, one skip between shows, and a 5 s countdown after each dismissal.
        InterstitialConfig.maxInterAdsShow = 2;
        InterstitialConfig.gapBetweenTwoInter = 1;
        InterstitialConfig.countDownTimer = 5;
        Activity screen = launch(start_act.class);
        // shown, countdown after the dismissal, gap skip, shown, gap skip, max reached
        int[] shown = {1, 1, 1, 2, 2, 2};
        for (int i = 0; i < shown.length; i++) {
            ShadowLooper.idleMainLooper();
            InterstitialConfig.showAd(screen);
            ShadowLooper.idleMainLooper();
            assertEquals(shown[i], InterstitialConfig.showCount);
            // Runs after steps 1, 3 and 5; 6 s outlasts the 5 s countdown, so step 2 meets the gap
            // rather than the countdown, and step 4 does likewise after step 3's show.
            if (i % 2 == 1) {
                Device.run(Duration.ofSeconds(6));
            }
        }
        // showAd finishes the screen only when leaveScreen is armed, which this test never does.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void appOpenOnReturn() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        // Setting up the home screen leaves an app-open ad loaded.
        AppOpenAd ad = App_Openads.appOpenAd;
        assertNotNull(ad);
        ActivityController<Setting_Act> settings = Robolectric.buildActivity(Setting_Act.class).setup();
        // Settings is still started, so stopping home leaves the started set non-empty and no ad
        // shows.
        home.pause().stop();
        ShadowLooper.idleMainLooper();
        assertSame(ad, App_Openads.appOpenAd);
        // Stopping settings empties the set, and its restart counts as a return from the
        // background, so the ad shows and a different one is expected afterwards.
        settings.pause().stop().restart();
        ShadowLooper.idleMainLooper();
        assertNotSame(ad, App_Openads.appOpenAd);
        assertNotNull(App_Openads.appOpenAd);
    }
}
