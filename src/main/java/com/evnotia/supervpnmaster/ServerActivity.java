/*
 * Lists the available VPN servers for selection and shows a small native ad. onCreate shows an
 * interstitial, clears MainActivity.resumed, requests the native ad when the network is up, and
 * binds MainActivity.serverList to a RecyclerView with a search watcher. onBackPressed and
 * onDestroy set resumed back to true. loadNativeAd fills a NativeAdView from the loaded ad's
 * assets and retries once with a fallback unit on failure, and the nativeAd field holds the
 * current ad so it can be destroyed when replaced or when the activity ends.
 */
package com.evnotia.supervpnmaster;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import app.ads.AdsPrefs;
import app.ads.InterstitialConfig;
import app.screens.ServerActivityCloseClickListener;
import app.screens.ServerActivityListener;
import app.screens.ServerListAdapter;
import app.screens.ServerSearchWatcher;

public class ServerActivity extends AppCompatActivity {


    public ImageView backIcon;
    public RecyclerView serverList;
    public EditText searchField;
    public FrameLayout smallAdContainer;
    public FrameLayout bottomLayout;
    public FrameLayout tempLayout;
    public ServerListAdapter adapter;
    /**
     * Ensures the native ad request falls back to the extra unit at most once per activity
     * instance.
     */
    public boolean adRetried = false;
    /**
     * Holds the native ad currently shown, so it can be destroyed when a newer one arrives or in
     * onDestroy.
     */
    public NativeAd nativeAd;
    /**
     * Clears the session, marks MainActivity as resumed and calls InterstitialConfig.showAd; with
     * no super call, this method does not finish the activity itself.
     */
    @Override
    public void onBackPressed() {
        SessionHelper.clearSession();
        MainActivity.resumed = true;
        InterstitialConfig.showAd(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.country_list);
        InterstitialConfig.showAd(ServerActivity.this);
        // Set to false while this screen is open; both exits, onBackPressed and onDestroy, set it
        // back to true.
        MainActivity.resumed = false;
        // tempLayout is the placeholder shown until a native ad loads; the load callback hides it
        // and shows smallAdContainer.
        tempLayout = (FrameLayout) findViewById(R.id.lytTemp1);
        bottomLayout = (FrameLayout) findViewById(R.id.linear_bottom);
        smallAdContainer = (FrameLayout) findViewById(R.id.sm_fl_adplaceholder);
                if (AdsPrefs.isNetworkAvailable(ServerActivity.this)) {
                    loadNativeAd(AdsPrefs.nativeBannerUnit);
                }

        backIcon = (ImageView) findViewById(R.id.ic_back_tv);
        searchField = (EditText) findViewById(R.id.search_cc);
        serverList = (RecyclerView) findViewById(R.id.rv);

        backIcon.setOnClickListener(new ServerActivityCloseClickListener(this));

        serverList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The adapter is built only for a non-empty shared server list; with a null or empty list
        // the RecyclerView is left without an adapter.
        if (MainActivity.serverList != null && MainActivity.serverList.size() > 0) {
            adapter = new ServerListAdapter(MainActivity.serverList, new ServerActivityListener(this), this);
            serverList.setAdapter(adapter);
        }

        // The watcher is given this activity, just as the close listener and the adapter's
        // listener are.
        searchField.addTextChangedListener(new ServerSearchWatcher(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MainActivity.resumed = true;
        // Releases the native ad's resources when the screen is torn down.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    public final void loadNativeAd(String admobNativeId) {
        // Initialization is requested on every call, including the fallback retry; its completion
        // callback does nothing, and the load below does not wait for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AdLoader.Builder builder = new AdLoader.Builder(this, admobNativeId);
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {

            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                // The previous ad is destroyed before the field is overwritten, so only one native
                // ad is held at a time.
                if (ServerActivity.this.nativeAd != null) {
                    ServerActivity.this.nativeAd.destroy();
                }
                ServerActivity.this.nativeAd = nativeAd;
                tempLayout.setVisibility(View.GONE);
                smallAdContainer.setVisibility(View.VISIBLE);
                // Inflated without a parent; the asset views are registered on the NativeAdView
                // before setNativeAd is called below.
                NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.small_native_google_ads_layout, null);
                adView.setIconView(adView.findViewById(R.id.ad_app_icon));
                adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                adView.setBodyView(adView.findViewById(R.id.ad_body));
                adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

                ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());


                // A missing body or call-to-action uses INVISIBLE and keeps its space in the
                // layout, while a missing icon uses GONE and collapses.
                if (nativeAd.getBody() == null) {
                    adView.getBodyView().setVisibility(View.INVISIBLE);
                } else {
                    adView.getBodyView().setVisibility(View.VISIBLE);
                    ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
                }

                if (nativeAd.getIcon() == null) {
                    adView.getIconView().setVisibility(View.GONE);
                } else {
                    ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                    adView.getIconView().setVisibility(View.VISIBLE);
                }


                if (nativeAd.getCallToAction() == null) {
                    adView.getCallToActionView().setVisibility(View.INVISIBLE);
                } else {
                    adView.getCallToActionView().setVisibility(View.VISIBLE);
                    ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
                }

                // setNativeAd comes after all asset views are filled, binding the ad to this view.
                adView.setNativeAd(nativeAd);
                // Clearing the container before adding keeps exactly one ad view in it when a
                // later ad arrives.
                smallAdContainer.removeAllViews();
                smallAdContainer.addView(adView);
            }

        });

        // Retry once with the fallback native unit
        AdListener adListener = new AdListener() {

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                if (!adRetried) {
                    adRetried = true;
                    // Retries with AdsPrefs.nativeBannerExtraUnit; because adRetried is already
                    // true, a failure of that unit ends the chain.
                    loadNativeAd(AdsPrefs.nativeBannerExtraUnit);
                }
            }
        };


        AdLoader adLoader = builder.withAdListener(adListener).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

}
