/*
 * Settings screen with back, share, rate and privacy-policy rows, all handled by one onClick
 * switch on view ids. onCreate sizes a spacer to a fifth of the screen height. When the network is
 * available it shows the large ad container and requests a native ad, and it logs an analytics
 * event either way. Loaded ads are handled by SettingNativeAdListener, while a failed load retries
 * once with a fallback unit.
 */
package com.evnotia.supervpnmaster;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.AdsPrefs;
import app.screens.SettingNativeAdListener;
import app.utils.AppUtils;

public class Setting_Act extends AppCompatActivity implements View.OnClickListener {

    public LinearLayout shareLayout, rateLayout, privacyLayout;
    public ImageView backIcon;
    public Space spacer;
    public FrameLayout bigAdContainer;
    public FrameLayout adContainer;
    public NativeAd nativeAd;
    /**
     * Limits the fallback native request to one per activity instance.
     */
    public boolean adRetried = false;
    /**
     * Full display height in pixels, read once in onCreate and used only to size the spacer.
     */
    public int screenHeight;
    public FirebaseAnalytics analytics;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        backIcon = (ImageView) findViewById(R.id.iv_back);
        shareLayout = (LinearLayout) findViewById(R.id.ll_share);
        rateLayout = (LinearLayout) findViewById(R.id.ll_rate);
        privacyLayout = (LinearLayout) findViewById(R.id.ll_pp);
        bigAdContainer = (FrameLayout) findViewById(R.id.lytTempBig);
        spacer = (Space) findViewById(R.id.space);
        adContainer = (FrameLayout) findViewById(R.id.fl_adplaceholder);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;

        ViewGroup.LayoutParams params = spacer.getLayoutParams();
        // A fifth of the height in pixels: a 2400-pixel-tall display, for example, gives a
        // 480-pixel spacer.
        params.height = screenHeight / 5;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        spacer.setLayoutParams(params);
                if (AdsPrefs.isNetworkAvailable(Setting_Act.this)) {
                    // The large container is made visible only when a request is actually made;
                    // without a network it keeps its layout visibility.
                    bigAdContainer.setVisibility(View.VISIBLE);
                    loadNativeAd(AdsPrefs.nativeUnit);

                }

        backIcon.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        rateLayout.setOnClickListener(this);
        privacyLayout.setOnClickListener(this);
        analytics = FirebaseAnalytics.getInstance(Setting_Act.this);
        Bundle bundle = new Bundle();
        analytics.logEvent("Setting_Act", bundle);
    }

    @Override
    public void onClick(View v) {

        // The back icon and every row share this listener; ids not listed here are ignored.
        switch (v.getId()) {
            case R.id.iv_back:
                // Back here just finishes, with no session clearing or interstitial, unlike the
                // other screens' onBackPressed.
                finish();
                break;
            case R.id.ll_share:
                AppUtils.shareApp(this);
                break;
            case R.id.ll_rate:
                AppUtils.rateApp(this);
                break;
            case R.id.ll_pp:
                AppUtils.openPrivacyPolicy(this);
                break;
        }
    }

    public final void loadNativeAd(String admobNativeId) {
        // Instantiate a Builder object.
        AdLoader.Builder builder = new AdLoader.Builder(Setting_Act.this, admobNativeId);

        // SettingNativeAdListener receives this activity and handles the loaded ad.
        builder.forNativeAd(new SettingNativeAdListener(Setting_Act.this));


        // Retry once with the fallback native unit
        AdListener adListener = new AdListener() {

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                if (!adRetried) {
                    adRetried = true;
                    // Uses AdsPrefs.nativeExtraUnit; with adRetried already true, a second failure
                    // makes no further request.
                    loadNativeAd(AdsPrefs.nativeExtraUnit);
                }
            }
        };


        AdLoader adLoader = builder.withAdListener(adListener).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

}
