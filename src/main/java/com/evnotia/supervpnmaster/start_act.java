/*
 * Shows the start screen, where an interstitial is loaded or shown depending on shared ad flags,
 * the start button opens MainActivity, the screen view is logged, and, when a network is present,
 * a medium-rectangle banner is loaded. The banner retries once with the extra banner unit if the
 * first unit fails.
 */
package com.evnotia.supervpnmaster;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.firebase.analytics.FirebaseAnalytics;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.AdsPrefs;
import app.ads.InterstitialConfig;

public class start_act extends AppCompatActivity {
    public LinearLayout bannerLayout;

    /**
     * Guard limiting the banner fallback to one attempt for the life of this activity.
     */
    public boolean fallbackAdLoaded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);


        // If no interstitial load is in progress, one is started; otherwise it is shown only when
        // adLoaded is false and splashInterShow is "yes".
        if (!AdsPrefs.adLoading) {
            InterstitialConfig.loadAd(this);
        } else {
            if (!AdsPrefs.adLoaded) {
                if (AdsPrefs.splashInterShow.matches("yes")) {
                    InterstitialConfig.showAd(this);

                }
            }
        }

        Button startButton = findViewById(R.id.start);
        startButton.setOnClickListener(view -> {
            // Start MainActivity
            Intent intent = new Intent(start_act.this, MainActivity.class);
            startActivity(intent);
        });


        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundles = new Bundle();
        mFirebaseAnalytics.logEvent("start_Act", bundles);


        if (AdsPrefs.isNetworkAvailable(this)) {
            // bannerLayout is assigned only on this path, which is also the only place
            // loadBannerAd is called from onCreate.
            bannerLayout = findViewById(R.id.ll_banner);
            loadBannerAd(AdsPrefs.startBannerUnit);
        }

    }


    /**
     * Each call adds a new AdView to bannerLayout, so after a fallback the layout holds both the
     * failed view and the fallback view.
     */
    public void loadBannerAd(String str) {
        AdView adView = new AdView(this);
        adView.setAdUnitId(str);
        bannerLayout.addView(adView);
        AdRequest build = new AdRequest.Builder().build();
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        adView.loadAd(build);

        adView.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(LoadAdError errorCode) {
                // The first failure loads bannerExtraUnit. A second failure, from the fallback,
                // finds the flag already set and stops, so there is at most one retry.
                if (!fallbackAdLoaded) {
                    fallbackAdLoaded = true;
                    loadBannerAd(AdsPrefs.bannerExtraUnit);
                }

            }

            @Override
            public void onAdLoaded() {
            }
        });


    }
}
