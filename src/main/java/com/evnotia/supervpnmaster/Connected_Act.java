/*
 * Shows the result screen once a VPN connection is up. onCreate clears MainActivity's connecting
 * flags and shows an interstitial. It reads the chosen server back from the JSON stored under
 * "Con_Server" in default shared preferences, then fills the country, flag, IP and speed views
 * from that server and from the launching intent's extras. After that it may show the rate dialog,
 * loads a banner ad when the network is available, and logs an analytics event named after the
 * screen.
 */
package com.evnotia.supervpnmaster;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evnotia.supervpnmaster.GetData.VpnModel;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.reflect.Type;
import java.util.Random;

import app.ads.AdsPrefs;
import app.ads.InterstitialConfig;
import app.screens.RateUsDialog;

public class Connected_Act extends AppCompatActivity {

    public TextView ipAddressText;
    public TextView downloadText;
    public TextView congratsText;
    public TextView uploadText;
    public ImageView countryFlag;
    public TextView countryNameText;
    public VpnModel.Datum server;
    public LinearLayout bannerLayout;
    public FirebaseAnalytics analytics;
    /**
     * Set on the first banner failure so that onAdFailedToLoad retries with the fallback unit at
     * most once per activity instance.
     */
    public boolean adRetried = false;

    /**
     * There is no super call, so this method does not finish the activity itself; it clears the
     * session and hands off to InterstitialConfig.showAd.
     */
    @Override
    public void onBackPressed() {
        SessionHelper.clearSession();
        InterstitialConfig.showAd(this);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.act_connected);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            // These static flags live on MainActivity and are cleared at the very start of
            // onCreate, before the interstitial call or any view work.
            MainActivity.pendingConnectToast = false;
            MainActivity.connecting = false;
            InterstitialConfig.showAd(this);

            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(Connected_Act.this);
            Gson gson = new Gson();
            // The empty default leaves server null when nothing was stored; Gson maps the stored
            // JSON onto VpnModel.Datum through the TypeToken's Type.
            String storedObject = pref.getString("Con_Server", "");
            if (storedObject != null && !storedObject.equals("")) {
                Type type = new TypeToken<VpnModel.Datum>() {
                }.getType();
                server = (VpnModel.Datum) gson.fromJson(storedObject, type);
            }

            // Extras are read under the keys "ippp" for the IP and "down" and "up" for the speeds;
            // a missing key gives null.
            String ipadd = getIntent().getStringExtra("ippp");
            String download = getIntent().getStringExtra("down");
            String upload = getIntent().getStringExtra("up");

            countryFlag = (ImageView) findViewById(R.id.country_flag);
            congratsText = (TextView) findViewById(R.id.tv_cong);
            ipAddressText = (TextView) findViewById(R.id.tv_ip_address);
            countryNameText = (TextView) findViewById(R.id.countryName);
            downloadText = (TextView) findViewById(R.id.tv_down);
            uploadText = (TextView) findViewById(R.id.tv_up);
            // TextUtils.isEmpty treats both null and "" as empty, so the IP row is hidden unless
            // the intent carried a non-empty address.
            if (!TextUtils.isEmpty(ipadd)) {
                ipAddressText.setVisibility(View.VISIBLE);
            } else {
                ipAddressText.setVisibility(View.GONE);
            }
            // The blink animation is loaded from resources and runs on the congratulations text
            // only.
            Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.animation_blink);
            congratsText.startAnimation(anim);
            ImageView backBtn = (ImageView) findViewById(R.id.ic_back_con);

            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            // The name and flag image come from the stored "Con_Server" entry parsed above, not
            // from the intent.
            countryNameText.setText(server.getName());
            downloadText.setText(download);
            uploadText.setText(upload);
            ipAddressText.setText(ipadd);
            Glide.with(Connected_Act.this).load(server.getImage()).into(countryFlag);
        SharedPreferences pref2 = PreferenceManager.getDefaultSharedPreferences(Connected_Act.this);
            // nextInt(2) returns 0 or 1, so only about half of the visits reach the counter;
            // AdsPrefs.rateDialogShown is static, so once set it blocks the prompt for the rest of
            // the process.
            if (!AdsPrefs.rateDialogShown && new Random().nextInt(2)==0) {
                // Only a stored "rate_ft" below 1, including the default 0 when unset, lets the
                // prompt logic run; this class reads the key but never writes it.
                int showRate = pref2.getInt("rate_ft", 0);
                if (showRate < 1) {
                    int no_of_click = pref2.getInt("firstnoshow", 0);
                    // Counter trace: qualifying visits read 0, 1, 2, 3, 4 and store 1 to 5 in
                    // "firstnoshow"; the next one reads 5, which is above 4, and shows the dialog
                    // without changing the counter.
                    if (no_of_click > 4) {
                        RateUsDialog rateDialog = new RateUsDialog(Connected_Act.this);
                        rateDialog.show();
                        AdsPrefs.rateDialogShown = true;
                    } else {
                        SharedPreferences.Editor editor = pref2.edit();
                        editor.putInt("firstnoshow", no_of_click + 1);
                        // commit writes synchronously on the calling thread, so the new count is
                        // stored before onCreate continues.
                        editor.commit();
                    }
                }
            }
                // bannerLayout is looked up only in this branch, and loadBannerAd relies on it
                // being set.
                if (AdsPrefs.isNetworkAvailable(Connected_Act.this)) {
                    bannerLayout = (LinearLayout) findViewById(R.id.ll_banner);
                    loadBannerAd(AdsPrefs.bannerUnit);
                }

            // An empty Bundle is logged, so the event carries only its name.
            analytics = FirebaseAnalytics.getInstance(Connected_Act.this);
        Bundle bundle = new Bundle();
                analytics.logEvent("Connected_Act", bundle);
            }
    /**
     * Builds a new AdView for the given unit, adds it to bannerLayout and requests a 300x250
     * medium-rectangle ad; a failure leads to one more call with AdsPrefs.bannerExtraUnit, which
     * adds a second AdView to the same layout.
     */
    public void loadBannerAd(String adUnitId) {
            AdView adView = new AdView(this);
            adView.setAdUnitId(adUnitId);
            bannerLayout.addView(adView);

            AdRequest adRequest = new AdRequest.Builder().build();

            AdSize adSize = AdSize.MEDIUM_RECTANGLE;
            adView.setAdSize(adSize);

            // Forces software rendering for this ad view instead of hardware acceleration.
            adView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    // Retry once with the fallback banner unit
                    if (!adRetried) {
                        // Set before the recursive call, so a failure of the fallback unit stops
                        // here instead of retrying again.
                        adRetried = true;
                        loadBannerAd(AdsPrefs.bannerExtraUnit);
                    }

                }
            });
        }
    }
