/*
 * Shows the summary screen after the VPN disconnects: a toast and an interstitial first, then the
 * last server's name and flag from the "Con_Server" JSON in default shared preferences. It also
 * shows the download, upload, duration and IP strings passed as intent extras. Afterwards it runs
 * the random, counter-based rate prompt, loads a banner ad with one fallback retry when the
 * network is available, and logs an analytics event named after the screen.
 */
package com.evnotia.supervpnmaster;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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

public class Disconnected_Act extends AppCompatActivity {

    public ImageView countryFlag;
    public LinearLayout bannerLayout;
    /**
     * Guards the banner retry so that at most one fallback request is made for each instance of
     * this activity.
     */
    public boolean adRetried = false;

    public TextView durationText;
    public TextView ipAddressText;
    public TextView uploadSpeedText;
    public TextView downloadSpeedText;
    public TextView countryNameText;
    public VpnModel.Datum server;
    public FirebaseAnalytics analytics;

    /**
     * Without a super call, back does not finish the activity here; it clears the session and
     * defers to InterstitialConfig.showAd.
     */
    @Override
    public void onBackPressed() {
        SessionHelper.clearSession();
        InterstitialConfig.showAd(this);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.act_disconnected);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            // The toast appears as soon as the screen is created, before the interstitial call and
            // before any views are filled.
            Toast.makeText(this, "Disconnected Successfully..!", Toast.LENGTH_SHORT).show();
            InterstitialConfig.showAd(this);
            // The back icon routes through onBackPressed, so both ways out clear the session in
            // the same way.
            ImageView backBtn = (ImageView) findViewById(R.id.ic_back_disc);

            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(Disconnected_Act.this);
            Gson gson = new Gson();
            // When nothing is stored, the empty default skips parsing and server stays null, which
            // the flag block below checks for.
            String storedObject = pref.getString("Con_Server", "");
            if (storedObject != null && !storedObject.equals("")) {
                Type type = new TypeToken<VpnModel.Datum>() {
                }.getType();
                server = (VpnModel.Datum) gson.fromJson(storedObject, type);
            }

            // Country Flag
            countryNameText = (TextView) findViewById(R.id.countryName);
            countryFlag = (ImageView) findViewById(R.id.country_flag);
            // Name and flag are filled only when a server was parsed; otherwise those views keep
            // their layout defaults.
            if (server != null) {
                countryNameText.setText(server.getName());
                // Glide is bound to MainActivity.instance rather than this activity, so the image
                // request follows that activity's lifecycle.
                Glide.with(MainActivity.instance).load(server.getImage()).into(countryFlag);
            }
            // Duration (Time)
            durationText = (TextView) findViewById(R.id.durationn1);
            downloadSpeedText = (TextView) findViewById(R.id.spedd_Dwnld);
            uploadSpeedText = (TextView) findViewById(R.id.spedd_upld);
            ipAddressText = (TextView) findViewById(R.id.tv_ip_address1);

            // These keys differ from the connected screen's: "download", "upload", "str_duration"
            // and "ippadd". Each one is null when absent, and setText then shows empty text.
            String dwnld = getIntent().getStringExtra("download");
            String upld = getIntent().getStringExtra("upload");
            String time = getIntent().getStringExtra("str_duration");
            String ipaddd = getIntent().getStringExtra("ippadd");

            // An IP that is null or "" hides its row entirely instead of showing a blank value.
            if (!TextUtils.isEmpty(ipaddd)) {
                ipAddressText.setVisibility(View.VISIBLE);
            } else {
                ipAddressText.setVisibility(View.GONE);
            }

            downloadSpeedText.setText(dwnld);
            uploadSpeedText.setText(upld);

            durationText.setText(time);

            ipAddressText.setText(ipaddd);

        SharedPreferences pref2 = PreferenceManager.getDefaultSharedPreferences(Disconnected_Act.this);
            // Same rate-prompt rule as Connected_Act, sharing "firstnoshow" and AdsPrefs.rateDialogShown
            // with it. On half of the qualifying visits, stored values 0 to 4 are bumped, and the
            // dialog shows once the value reaches 5. After that, rateDialogShown blocks it for the rest of
            // the process.
            if (!AdsPrefs.rateDialogShown && new Random().nextInt(2)==0) {
                // A stored "rate_ft" of 1 or more turns the prompt off; an unset key reads as 0.
                int showRate = pref2.getInt("rate_ft", 0);
                if (showRate < 1) {
                    int no_of_click = pref2.getInt("firstnoshow", 0);
                    if (no_of_click > 4) {
                        RateUsDialog rateDialog = new RateUsDialog(Disconnected_Act.this);
                        rateDialog.show();
                        AdsPrefs.rateDialogShown = true;
                    } else {
                        SharedPreferences.Editor editor = pref2.edit();
                        // commit is synchronous, so the bumped count is stored before the next
                        // step of onCreate runs.
                        editor.putInt("firstnoshow", no_of_click + 1);
                        editor.commit();
                    }
                }
            }

                // bannerLayout is assigned only here, so loadBannerAd must not run when this check
                // fails.
                if (AdsPrefs.isNetworkAvailable(Disconnected_Act.this)) {
                    bannerLayout = (LinearLayout) findViewById(R.id.ll_banner);
                    loadBannerAd(AdsPrefs.bannerUnit);
                }
            analytics = FirebaseAnalytics.getInstance(Disconnected_Act.this);
        Bundle bundle = new Bundle();
                // Logged with an empty Bundle, so only the event name is recorded.
                analytics.logEvent("Disconnected_Act", bundle);
            }
    /**
     * Each call creates a fresh medium-rectangle AdView for adUnitId and appends it to
     * bannerLayout; on failure the listener calls this method once more with
     * AdsPrefs.bannerExtraUnit.
     */
    public void loadBannerAd(String adUnitId) {

            AdView adView = new AdView(this);
            adView.setAdUnitId(adUnitId);
            bannerLayout.addView(adView);

            AdRequest adRequest = new AdRequest.Builder().build();

            AdSize adSize = AdSize.MEDIUM_RECTANGLE;
            adView.setAdSize(adSize);

            // Renders this ad view in software rather than with hardware acceleration.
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
                        // The flag is set before retrying, so a failure of the fallback does not
                        // start another request.
                        adRetried = true;
                        loadBannerAd(AdsPrefs.bannerExtraUnit);
                    }
                }
            });
        }
    }
