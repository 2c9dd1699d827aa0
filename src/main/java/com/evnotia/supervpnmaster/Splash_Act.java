/*
 * Runs the splash screen: it plays logo animations, restores cached ad settings, and checks
 * connectivity, either showing a no-internet dialog or starting fetchAppList. fetchAppList sends
 * the ad-config request and schedules a timeout task that chooses between the update dialog, an
 * app-open ad, or moving on to start_act. State is shared through static fields on AdsPrefs,
 * AdsConfigManager, SplashOpenAds and this class. onPause cancels the pending timeout, and
 * onResume re-posts it or refetches. navigateToStart uses SplashOpenAds.isFinished as a one-shot
 * guard, so the next screen is started at most once.
 */
package com.evnotia.supervpnmaster;

import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.evnotia.supervpnmaster.GetData.APIClient;
import com.evnotia.supervpnmaster.GetData.APIInterface;
import com.evnotia.supervpnmaster.ads.App_Openads;
import com.evnotia.supervpnmaster.ads.SplashOpenAds;

import app.ads.AdsConfigCallback;
import app.ads.AdsConfigManager;
import app.ads.AdsPrefs;
import app.ads.CountdownTask;
import app.ads.InterstitialConfig;
import app.screens.SplashConnectListener;
import app.screens.SplashDialogDismissAltListener;
import app.screens.SplashDialogDismissListener;
import app.screens.SplashDismissWatcher;
import app.screens.SplashRetryListener;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class Splash_Act extends AppCompatActivity {

    public FirebaseAnalytics analytics;
    public Dialog updateDialog;
    /**
     * Static, so these flags survive across instances of the activity; onCreate resets wasPaused
     * and noInternetShown each time.
     */
    public static boolean wasPaused = false;
    public static boolean noInternetShown = false;
    public static boolean startedNextScreen = false;
    /**
     * Delay in milliseconds (10 seconds) before the first timeout task runs after fetchAppList.
     */
    private static final int SPLASH_TIME_OUT = 10000;
    public ImageView logoView;
    public ImageView textView;
    public AlertDialog noInternetDialog;

    public boolean dialogDismissed;

    public Handler handler;
    public Runnable timeoutTask;


    /**
     * Besides sending the request, this installs itself into AdsConfigManager (activity,
     * apiInterface, timer task), and it must run before any timeout task exists, because it
     * creates handler and timeoutTask.
     */
    public final void fetchAppList() {

        // adFailed works as a one-time latch: the first call sets it, so later calls skip creating
        // a SplashOpenAds even if instance has since been cleared.
        if (!AdsPrefs.adFailed) {
            AdsPrefs.adFailed = true;
            if (SplashOpenAds.instance == null) {
                new SplashOpenAds(MyApp.instance);
            }

        }

        // Request the ad configuration for this package
        AdsConfigManager.analytics = FirebaseAnalytics.getInstance(this);
        Bundle eventParams = new Bundle();
        AdsConfigManager.analytics.logEvent("GetadsKey_Data", eventParams);
        CountdownTask countdownTask = new CountdownTask();
        AdsConfigManager.timerTask = countdownTask;
        // The countdown task is posted immediately on AdsConfigManager's shared handler, separate
        // from the splash timeout below.
        AdsConfigManager.handler.post(countdownTask);
        AdsConfigManager.apiInterface = APIClient.getAdsRetrofit().create(APIInterface.class);
        AdsConfigManager.activity = this;
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("package_name", "com.evnotia.supervpnmaster");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType mediaType = MediaType.parse("application/json");
        String json = requestJson.toString();
        RequestBody requestBody = RequestBody.create(mediaType, json);
        // The reply is handled asynchronously by AdsConfigCallback, which receives this activity;
        // the timeout below is scheduled whether or not the reply has arrived.
        AdsConfigManager.apiInterface.getAdConfig(requestBody).enqueue(new AdsConfigCallback(this));


        // Start the timeout task for redirect after SPLASH_TIME_OUT
        handler = new Handler();
        timeoutTask = new Runnable() {
            @Override
            public void run() {
                // The timeout task checks its branches in order, for example updateNow "yes"
                // always shows the update dialog, even if an ad is ready. Otherwise, if an ad was
                // shown, an ad is available with splash app-open enabled and adLoaded false, the
                // ad is shown; in all other cases the app navigates.
                if (AdsPrefs.updateNow.equals("yes")) {
                    SplashOpenAds.isFinished = true;
                    showUpdateDialog();
                } else if (SplashOpenAds.isAdShown) {
                    navigateToStart(Splash_Act.this); // Use the method to start the next activity
                } else if (SplashOpenAds.isAdAvailable()) {
                    // matches() treats its argument as a regex, but "yes" contains no
                    // metacharacters, so this behaves like equals.
                    if (AdsPrefs.splashAppOpenShow.matches("yes")) {
                        if (!AdsPrefs.adLoaded) {
                            SplashOpenAds.showAdIfAvailable(Splash_Act.this);
                        } else {
                            navigateToStart(Splash_Act.this); // Use the method to start the next activity
                        }
                    } else {
                        navigateToStart(Splash_Act.this); // Use the method to start the next activity
                    }
                } else {
                    navigateToStart(Splash_Act.this); // Use the method to start the next activity
                }
            }
        };
        handler.postDelayed(timeoutTask, SPLASH_TIME_OUT);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so whether the activity closes is decided entirely by
        // BackPressHelper.
        BackPressHelper.handle(this);
        SplashOpenAds.instance = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        logoView = findViewById(R.id.logo);
        textView = findViewById(R.id.text);

        SplashOpenAds.isFinished = false;

        Animation blink = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.animation_blink);
        textView.startAnimation(blink);

        ObjectAnimator animator = (ObjectAnimator) AnimatorInflater.loadAnimator(this, R.animator.flipping);
        animator.setTarget(logoView);
        animator.setDuration(3000);
        animator.start();
        animator.setRepeatCount(ObjectAnimator.INFINITE);


        App_Openads.isSplashActive = true;
        wasPaused = false;
        noInternetShown = false;


        AdsConfigManager.dataFetched = false;
        // Only when a previous launch has stored data are the ad unit IDs and interstitial limits
        // reloaded from preferences, so they are populated before the network reply arrives.
        if (AdsPrefs.instance.getBoolean(this, "firsttime_load")) {
            AdsPrefs.appOpenUnit = AdsPrefs.instance.getString(this, "google_appopen");
            AdsPrefs.splashAppOpenUnit = AdsPrefs.instance.getString(this, "google_appopensplash");
            AdsPrefs.interstitialUnit = AdsPrefs.instance.getString(this, "google_interstitial");
            AdsPrefs.interstitialExtraUnit = AdsPrefs.instance.getString(this, "google_interstitial_extra");
            AdsPrefs.bannerUnit = AdsPrefs.instance.getString(this, "google_banner");
            AdsPrefs.startBannerUnit = AdsPrefs.instance.getString(this, "Google_Start_Banner");
            AdsPrefs.bannerExtraUnit = AdsPrefs.instance.getString(this, "google_banner_extra");
            AdsPrefs.nativeUnit = AdsPrefs.instance.getString(this, "google_native");
            AdsPrefs.nativeExtraUnit = AdsPrefs.instance.getString(this, "google_native_extra");
            AdsPrefs.nativeBannerUnit = AdsPrefs.instance.getString(this, "google_native_banner");
            AdsPrefs.nativeBannerExtraUnit = AdsPrefs.instance.getString(this, "google_native_banner_extra");


            InterstitialConfig.maxInterAdsShow = AdsPrefs.instance.getInt(this, "ginter_max_inter_ads_show");
            InterstitialConfig.gapBetweenTwoInter = AdsPrefs.instance.getInt(this, "ginter_gapbetweentwointer");
            InterstitialConfig.countDownTimer = AdsPrefs.instance.getInt(this, "ginter_CountDownTimer");
            InterstitialConfig.firstTime = AdsPrefs.instance.getBoolean(this, "firsttime");
        }


        // Check for internet connectivity
        boolean isInternetIsConnected = false;
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // Only Wi-Fi, mobile, Ethernet and VPN network types count as connected; any other type,
        // or no active network, leads to the no-internet dialog.
        if (netInfo != null && netInfo.getType() == (ConnectivityManager.TYPE_WIFI))
            isInternetIsConnected = true;
        else if (netInfo != null && netInfo.getType() == (ConnectivityManager.TYPE_MOBILE))
            isInternetIsConnected = true;
        else if (netInfo != null && (netInfo.getType() == ConnectivityManager.TYPE_ETHERNET || netInfo.getType() == ConnectivityManager.TYPE_VPN))
            isInternetIsConnected = true;

        if (!isInternetIsConnected) {

            ViewGroup viewGroup = findViewById(android.R.id.content);
            final View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(dialogView);
            // noInternetDialog is built only on this offline path; when online it stays null, and
            // show/dismiss become no-ops.
            noInternetDialog = builder.create();

            Button buttonOk = dialogView.findViewById(R.id.buttonOk);
            buttonOk.setOnClickListener(new SplashConnectListener(this));


            Button skip = dialogView.findViewById(R.id.skip);
            skip.setOnClickListener(new SplashRetryListener(this));

            noInternetDialog.setOnDismissListener(new SplashDismissWatcher(this));


            showNoInternetDialog();

        } else {
            fetchAppList();
        }


        analytics = FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();
        analytics.logEvent("Splash_Act", params);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        SplashOpenAds.instance = null;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Dialogs are dismissed and the pending timeout is removed so nothing fires while the
        // activity is in the background; onResume restores the flow based on wasPaused.
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }
        dismissNoInternetDialog();
        wasPaused = true;


        if (handler != null && timeoutTask != null) {
            handler.removeCallbacks(timeoutTask);
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        if (wasPaused) {
            wasPaused = false;

            // After a pause, if the config was fetched, the timeout is re-posted with a shorter
            // 3-second delay. If it was not fetched, a fresh fetch is made when online; when
            // offline, the dialog is shown only if it has not been shown yet, and otherwise the
            // fetch is attempted anyway.
            if (AdsConfigManager.dataFetched) {


                // Resume the timeout task
                if (handler != null && timeoutTask != null) {
                    handler.postDelayed(timeoutTask, 3000L);
                } else {
                    // Reached when the fetch has completed but this instance never built its
                    // handler, so the full fetch and the 10-second timeout are started from
                    // scratch.
                    fetchAppList();
                }
            } else {


                if (isNetworkConnected()) {
                    dismissNoInternetDialog();
                    fetchAppList();
                } else {
                    if (!noInternetShown) {
                        dialogDismissed = false;
                        showNoInternetDialog();
                    } else {
                        dismissNoInternetDialog();
                        fetchAppList();
                    }
                }
            }
        }
    }

    /**
     * Unlike the type check in onCreate, this accepts any active network that is connected or
     * still connecting.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }


    public void showNoInternetDialog() {
        if (noInternetDialog != null && !noInternetDialog.isShowing()) {
            noInternetDialog.show();
        }
    }

    public void dismissNoInternetDialog() {
        if (noInternetDialog != null && noInternetDialog.isShowing()) {
            noInternetDialog.dismiss();
            // dialogDismissed is set only when a visible dialog was actually closed.
            dialogDismissed = true;
        }
    }

    private void showUpdateDialog() {

        // Setting isFinished blocks navigateToStart, so an update-required launch stays on this
        // screen until the dialog's listeners act.
        SplashOpenAds.isFinished = true;

        updateDialog = new Dialog(this);

        updateDialog.setContentView(R.layout.dialog_common);

        updateDialog.getWindow().setGravity(Gravity.CENTER);
        updateDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        updateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The dialog is not cancelable, so back presses and outside taps cannot close it; only the
        // bound views can.
        updateDialog.setCancelable(false);
        updateDialog.show();

        updateDialog.findViewById(R.id.lytDialog).setOnClickListener(new SplashDialogDismissAltListener(this));

        updateDialog.findViewById(R.id.btnUpdateApp).setOnClickListener(new SplashDialogDismissListener(this));
    }

    public void openBrowser() {
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse(AdsPrefs.playStoreLink));
            startActivity(browserIntent);
        } catch (Exception e) {
            e.printStackTrace();
            String link = AdsPrefs.playStoreLink;
            // If ACTION_VIEW throws, the same link is retried through the main browser selector;
            // this second startActivity is not wrapped in a try block.
            Intent selectorIntent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_BROWSER);
            selectorIntent.setData(Uri.parse(link));
            startActivity(selectorIntent);
        }
    }


    /**
     * Static so it can be called with any Splash_Act instance; the isFinished check makes repeated
     * calls from the timeout, ad callbacks or listeners start start_act only once.
     */
    public static void navigateToStart(Splash_Act splashAct) {
        // Check if the next screen has already been started
        if (!SplashOpenAds.isFinished) {
            // Set the flag to indicate that the next screen has been started
            SplashOpenAds.isFinished = true;
            startedNextScreen = true;

            // Start the start_act activity
            splashAct.startActivity(new Intent(splashAct, start_act.class));
            // finish() removes the splash screen from the back stack, so pressing back in
            // start_act does not return to it.
            splashAct.finish();
        }
    }
}
