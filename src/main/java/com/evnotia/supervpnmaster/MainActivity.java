/*
 * Runs the main VPN screen. On creation it restores the last used server from preferences, replays
 * the OpenVPN service state into the UI, registers a local receiver for "connectionState"
 * broadcasts, and fetches the server list when the shared static list is empty. Connecting goes
 * through connectVpn, then either the VPN permission result or a direct call to
 * downloadOvpnConfig; the download's success callback reads the file into configText and calls
 * startVpnConnection. State broadcasts feed onVpnStateChanged and updateTrafficStats, which keep
 * the button, texts and static flags such as vpnActive and connecting in step. Native ads fill a
 * bottom slot and a back-press dialog, and each retries once with a second ad unit.
 */
package com.evnotia.supervpnmaster;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.VpnService;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.evnotia.supervpnmaster.GetData.APIClient;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.skyfishjy.library.RippleBackground;
import com.evnotia.supervpnmaster.GetData.VpnModel;
import com.evnotia.supervpnmaster.ads.App_Openads;
import com.evnotia.supervpnmaster.ads.SplashOpenAds;

import app.ads.AdsPrefs;
import app.ads.InterstitialConfig;
import app.screens.DismissDialogClickListener;
import app.screens.DrawerPrivacyClickListener;
import app.screens.DrawerRateClickListener;
import app.screens.DrawerServerListClickListener;
import app.screens.DrawerSettingsClickListener;
import app.screens.DrawerShareClickListener;
import app.screens.ExitConfirmClickListener;
import app.screens.ExitDialogRateClickListener;
import app.screens.MainNativeAdListener;
import app.screens.OpenDrawerClickListener;
import app.screens.PrefsHelper;
import app.screens.RetryClickListener;
import app.screens.ServerListCallback;
import app.screens.ServerListClickListener;
import app.screens.VpnToggleClickListener;

import de.blinkt.openvpn.core.OpenVPNService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import downloader.DownloadCallback;
import downloader.DownloadManager;
import downloader.DownloadRequest;
import downloader.DownloadRequestQueue;
import downloader.Logger;
import downloader.OkHttpDownloader;

import imagekey.DecodeCallback;
import imagekey.DecodeTask;
import imagekey.ImageMessage;

import vpn.ConnectionInfo;
import vpn.VpnLauncher;
import vpn.VpnThread;

import okhttp3.OkHttpClient;

/**
 * Implements DecodeCallback so the image decode started in decodeImg reports back through
 * onDecoded, which starts the server list request.
 */
public class MainActivity extends Activity implements DecodeCallback {

    /**
     * Static, so the dialog built in buildDisconnectDialog can be reached from outside this
     * instance; its click handlers refer to it through the class rather than the instance.
     */
    public static Dialog disconnectDialog;
    public AlertDialog adDialog;
    public String serverListPassword;
    public static boolean exitDialogHandled;
    /**
     * Static list shared by every MainActivity instance in the process. onCreate fetches servers
     * only while it is empty, so a recreated activity reuses the list it already holds.
     */
    public static ArrayList<VpnModel.Datum> serverList = new ArrayList<>();
    /**
     * Last value passed to updateConnectionState, such as "connect", "connecting" or "connected".
     */
    public static String connectionState = "no";
    public static String durationText, configText;
    /**
     * Milliseconds since startTimeMillis, computed in buildDisconnectDialog and then reset to 0
     * there and after a confirmed disconnect.
     */
    public static long elapsedMillis;
    /**
     * Set to the newest instance in onCreate; a later instance replaces an earlier one.
     */
    public static MainActivity instance;
    /**
     * True from startVpnConnection until a CONNECTED or DISCONNECTED state arrives, or until the
     * config download fails.
     */
    public static boolean connecting;
    /**
     * True once a start has been issued or CONNECTED is seen; cleared by stopVpn and by
     * DISCONNECTED. connectVpn stops any active VPN before starting a new one.
     */
    public static boolean vpnActive = false;
    public static boolean resumed;
    /**
     * When set, the next CONNECTED state shows a one-time success toast and clears the flag;
     * DISCONNECTED also clears it.
     */
    public static boolean pendingConnectToast = false;
    /**
     * Set by startVpnConnection so the next CONNECTED state opens the connected screen once. It is
     * cleared when that screen opens and on every onCreate.
     */
    public static boolean pendingConnectedScreen = false;
    /**
     * Per-instance connected marker set on CONNECTED and cleared on disconnect, either by the
     * dialog or by the DISCONNECTED state.
     */
    public boolean connectedFlag = false;
    public String label;
    public RelativeLayout adBottomLayout;
    public FrameLayout adTempLayout;
    public RelativeLayout mainLayout;
    public TextView rateButton;
    public Space adSpace;
    public FrameLayout adPlaceholder;
    public TextView exitButton;
    /**
     * Either "" when the splash screen launched this activity, or "notification_intent" otherwise;
     * read when a CONNECTED state arrives.
     */
    public String launchSource;
    public PrefsHelper prefsHelper;
    public DrawerLayout drawerLayout;
    public FirebaseAnalytics analytics;
    public NativeAd nativeAdOne;

    {
        // Constructs an OpenVPNService object each time an activity instance is created and does
        // not keep it; this instance initializer runs before the constructor body.
        new OpenVPNService();
    }

    /**
     * The stop path uses VpnThread's static service and running members, not this instance.
     */
    public VpnThread vpnThread = new VpnThread();
    public ImageView menuIcon;
    public ImageView flagImage;
    public RelativeLayout countryLayout;
    public RelativeLayout privacyNavLayout;
    public RelativeLayout settingNavLayout;
    public RelativeLayout rateNavLayout;
    public RelativeLayout shareNavLayout;
    public RelativeLayout serverNavLayout;
    public int screenHeight;
    public VpnModel.Datum selectedServer;
    public ImageView vpnButtonImage;
    public TextView ipAddressText;
    public TextView statusText;
    public TextView messageText;
    public TextView locationText;
    public TextView downloadText;
    public TextView uploadText;
    public RippleBackground rippleBackground;

    public FrameLayout bottomLayout;
    public FrameLayout smallAdPlaceholder;
    /**
     * Set after the first failed load in loadNativeAdView, so the fallback unit is tried only
     * once.
     */
    public boolean nativeAdFailed;
    /**
     * Set after the first failed load in loadNativeAd, so the next failure hides the back dialog's
     * ad area instead of retrying.
     */
    public boolean bannerAdFailed;
    public NativeAd nativeAd;

    /**
     * Suffix appended to the server name to build the cached config path in downloadOvpnConfig.
     */
    public String ovpnExtension = ".ovpn";

    public ProgressDialog progressDialog;
    /**
     * Captured when the activity object is constructed; buildDisconnectDialog measures elapsed
     * time from this instant.
     */
    public long startTimeMillis = Calendar.getInstance().getTimeInMillis();
    public TextView timeText;
    public FrameLayout tempAdLayout;
    /**
     * Two-digit seconds, minutes and hours strings. They are filled and then cleared to null
     * inside buildDisconnectDialog.
     */
    public String secondsText = "0";
    public String minutesText;
    public String hoursText;

    public ProgressBar progressBar;
    public Button retryButton;
    public LinearLayout noDataLayout;


    /**
     * Receives the local "connectionState" broadcasts registered in onCreate. The two separate try
     * blocks let a failure in state handling still allow the traffic figures to update.
     */
    public BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A missing "state" extra arrives as null, which onVpnStateChanged ignores.
                MainActivity.this.onVpnStateChanged(intent.getStringExtra("state"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                String str = intent.getStringExtra("duration");
                String lastPkt = intent.getStringExtra("lastPacketReceive");
                String byteIn = intent.getStringExtra("byteIn");
                String byteOut = intent.getStringExtra("byteOut");
                // Missing extras get placeholder values, so updateTrafficStats never receives null
                // and its split calls cannot fail on a null string.
                if (str == null)
                    str = "00:00:00";
                if (lastPkt == null)
                    lastPkt = "0";
                if (byteIn == null)
                    byteIn = "0 mbps";
                if (byteOut == null)
                    byteOut = "0 mbps";
                MainActivity.this.updateTrafficStats(str, lastPkt, byteIn, byteOut);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Static accessors that take the activity as an argument and return its progress bar, no-data
     * layout and main layout.
     */
    public static ProgressBar getProgressBar(MainActivity instance) {
        return instance.progressBar;
    }

    public static LinearLayout getNoDataLayout(MainActivity instance) {
        return instance.noDataLayout;
    }

    public static RelativeLayout getMainLayout(MainActivity instance) {
        return instance.mainLayout;
    }


    /**
     * Builds the disconnect confirmation dialog and, on the way, formats the time since
     * startTimeMillis into durationText. For example, 3,725,000 ms gives 3725 s % 60 = 5, 62 min %
     * 60 = 2 and 1 h % 24 = 1, which reads "01:02:05". Hours wrap at 24.
     */
    public void buildDisconnectDialog() {
        secondsText = formatTime((int) ((elapsedMillis = Calendar.getInstance().getTimeInMillis() - startTimeMillis) / 1000) % 60);
        minutesText = formatTime((int) (elapsedMillis / 60000 % 60));
        hoursText = formatTime((int) (elapsedMillis / 3600000 % 24));

        durationText = hoursText + ":" + minutesText + ":" + secondsText;

        // The elapsed value and its parts are cleared once durationText holds the formatted
        // result, so the next call recomputes from scratch.
        elapsedMillis = 0;
        hoursText = null;
        minutesText = null;
        secondsText = null;
        disconnectDialog = new Dialog(this);
        // The dialog layout is set only when a network is available; the lookups of tv_discon and
        // tv_cancle below depend on that layout.
        if (AdsPrefs.isNetworkAvailable(this)) {
            disconnectDialog.setContentView(R.layout.discon_dialog);
        }
        disconnectDialog.setCancelable(false);
        // Width and height are set on the window attributes object, making the dialog span the
        // screen width and size to its content.
        WindowManager.LayoutParams layoutParams = disconnectDialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        TextView discon_Btn = (TextView) disconnectDialog.findViewById(R.id.tv_discon);
        TextView cancel_btn = (TextView) disconnectDialog.findViewById(R.id.tv_cancle);
        // The on-screen figures are read before stopVpn runs, because stopVpn clears the IP text.
        // They are then passed to the disconnected screen.
        discon_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.this.connectedFlag = false;
                String download = MainActivity.this.downloadText.getText().toString();
                String upload = MainActivity.this.uploadText.getText().toString();
                String ippadd = MainActivity.this.ipAddressText.getText().toString();
                String duration = MainActivity.this.timeText.getText().toString();
                MainActivity.disconnectDialog.dismiss();
                MainActivity.this.stopVpn();
                Intent sharedfun = new Intent(MainActivity.this, Disconnected_Act.class);
                sharedfun.putExtra("download", download);
                sharedfun.putExtra("upload", upload);
                sharedfun.putExtra("str_duration", duration);
                sharedfun.putExtra("ippadd", ippadd);
                MainActivity.this.startActivity(sharedfun);
                MainActivity.elapsedMillis = 0;
            }

        });
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.disconnectDialog.dismiss();
            }
        });
    }

    /**
     * Loads the native ad for the back dialog. MainNativeAdListener handles a loaded ad; on the
     * first failure it retries with AdsPrefs.nativeExtraUnit, and on any failure after that it
     * hides adBottomLayout.
     */
    public final void loadNativeAd(String nativeUnit) {
        AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(this, nativeUnit);
        adLoaderBuilder.forNativeAd(new MainNativeAdListener(this));
        adLoaderBuilder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError errorCode) {
                // The flag check makes the fallback retry happen once rather than recursing on
                // every failure.
                if (!MainActivity.this.bannerAdFailed) {
                    MainActivity.this.bannerAdFailed = true;
                    MainActivity.this.loadNativeAd(AdsPrefs.nativeExtraUnit);
                    return;
                }
                MainActivity.this.adBottomLayout.setVisibility(View.GONE);
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Left-pads single digits with a zero, so 7 gives "07" and 12 gives "12".
     */
    public String formatTime(int value) {
        return value < 10 ? "0" + value : "" + value;
    }


    /**
     * Starts the server list fetch. It swaps the main layout for the progress bar, then decodes
     * the bundled "enc" drawable with DecodeTask using a fixed key. The decoded message reaches
     * onDecoded.
     */
    public final void decodeImg() {
        this.progressBar.setVisibility(View.VISIBLE);
        this.mainLayout.setVisibility(View.GONE);
        this.analytics = FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();
        this.analytics.logEvent("MainAct_decodeImg", params);

        String formatKey = "";


        PackageInfo info;
        // Takes the SHA digest of the first signing certificate and Base64-encodes it. If the
        // package lookup or digest fails, formatKey stays empty.
        try {
            info = getPackageManager().getPackageInfo(
                    getPackageName(),
                    PackageManager.GET_SIGNATURES);
            if (info.signatures.length > 0) {
                // Digest the signature for the app signing ID
                Signature signature = info.signatures[0];
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                formatKey = Base64.encodeToString(md.digest(), Base64.DEFAULT);
            }
        } catch (Exception e) {
            // Falls back to an empty signature
        }

        formatKey.substring(0, 6);

        Bitmap bitmapImg = null;
        try {
            // Loads the drawable named enc through an android.resource URI. On IOException
            // bitmapImg stays null and is still handed to DecodeTask.
            Uri uri = Uri.parse("android.resource://" + getPackageName() + "/drawable/enc");
            bitmapImg = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
        } catch (IOException e) {
            e.printStackTrace();
        }

        new DecodeTask(this).execute(new ImageMessage[]{new ImageMessage("zqbi23", bitmapImg)});
    }

    /**
     * Stores the decoded message as serverListPassword before the request is enqueued, so it is
     * already set when ServerListCallback runs. The callback is given two new empty lists.
     */
    @Override
    public void onDecoded(ImageMessage result) {
        this.serverListPassword = result.message;
        APIClient.getServerListApi().getServerList().enqueue(new ServerListCallback(this, new ArrayList(), new ArrayList()));
    }

    /**
     * Downloads the selected server's .ovpn file into the cache directory as name + ".ovpn",
     * showing the progress dialog meanwhile. The download is retried up to 5 times at 2000 ms
     * intervals, with a 1000 ms progress interval. Success continues in onSuccess, which reads the
     * file and starts the VPN.
     */
    public void downloadOvpnConfig(final VpnModel.Datum selectedServer) {
        // Kept final so the callback below can reopen the same path once the download finishes.
        final String string = this.getCacheDir() + File.separator + selectedServer.getName() + this.ovpnExtension;

        this.progressDialog.show();

        DownloadManager.Config configBuilder = new DownloadManager.Config();
        configBuilder.context = this;
        OkHttpClient client = new OkHttpClient.Builder().build();
        configBuilder.downloader = new OkHttpDownloader(client);
        configBuilder.threadPoolSize = 3;
        configBuilder.logger = new Logger() {
            @Override
            public void log(String message) {
            }
        };
        DownloadManager downloader = new DownloadManager(configBuilder);

        DownloadRequest.Builder requestBuilder = new DownloadRequest.Builder();
        Uri uri = Uri.parse(selectedServer.getOvpn());
        Objects.requireNonNull(uri, "uri == null");
        requestBuilder.uri = uri;
        String scheme = uri.getScheme();
        // Only http and https URLs are accepted; any other scheme, or none, throws
        // IllegalArgumentException from this method.
        if (!"http".equals(scheme) && !"https".equals(scheme)) {
            throw new IllegalArgumentException("url should start with http or https");
        }
        requestBuilder.retryTime = 5;
        TimeUnit unit = TimeUnit.SECONDS;
        Objects.requireNonNull(unit, "unit == null");
        // TimeUnit converts 2 seconds to 2000 ms. The Integer.MAX_VALUE checks reject intervals
        // that do not fit in an int.
        long firstIntervalMillis = unit.toMillis(2L);
        if (firstIntervalMillis > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("interval too large");
        }
        requestBuilder.retryInterval = firstIntervalMillis;
        long secondIntervalMillis = unit.toMillis(1L);
        if (secondIntervalMillis > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("interval too large");
        }
        requestBuilder.progressInterval = secondIntervalMillis;
        requestBuilder.priority = 3;
        requestBuilder.allowedNetworkTypes = 3;
        // An existing directory at the target path is rejected; a missing or existing plain file
        // is allowed.
        if (new File(string).isDirectory()) {
            throw new IllegalArgumentException("destinationFilePath cannot be a directory");
        }
        requestBuilder.destinationFilePath = string;
        requestBuilder.callback = new DownloadCallback() {
            @Override
            public void onSuccess(int downloadId, String filePath) {
                MainActivity mainActivity = MainActivity.this;
                mainActivity.analytics = FirebaseAnalytics.getInstance(mainActivity);
                Bundle params = new Bundle();
                MainActivity.this.analytics.logEvent("VPN_download_onSuccess", params);

                MainActivity.this.progressDialog.dismiss();

                mainActivity.rippleBackground.startRippleAnimation();
                File cacheFile = new File(string);
                if (cacheFile.exists()) {
                    try (FileInputStream fis = new FileInputStream(cacheFile);
                         BufferedReader reader = new BufferedReader(new InputStreamReader(fis))) {
                        // Rebuilds the config line by line with "\n" after each line, so a
                        // two-line file yields "a\nb\n" and an empty file yields "". The result
                        // goes into the static configText that startVpnConnection passes on.
                        StringBuilder sb = new StringBuilder();
                        String str = "";
                        while (true) {
                            String readLine = reader.readLine();
                            str = readLine;
                            if (readLine == null) {
                                break;
                            }
                            sb.append(str).append("\n");
                        }
                        configText = sb.toString();
                        mainActivity.analytics = FirebaseAnalytics.getInstance(mainActivity);
                        Bundle configParams = new Bundle();
                        mainActivity.analytics.logEvent("config_text", configParams);
                        mainActivity.startVpnConnection();
                        return;
                    } catch (IOException e) {
                        mainActivity.analytics = FirebaseAnalytics.getInstance(mainActivity);
                        Bundle errorParams = new Bundle();
                        // The exception message is appended to the event name itself, not passed
                        // as a parameter.
                        mainActivity.analytics.logEvent("config_text_error" + e.getMessage(), errorParams);
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int downloadId, int statusCode, String message) {
                MainActivity mainActivity = MainActivity.this;
                mainActivity.analytics = FirebaseAnalytics.getInstance(mainActivity);
                Bundle params = new Bundle();
                MainActivity.this.analytics.logEvent("VPN_download_fail", params);
                // A failed download ends the attempt, so the user can tap connect again.
                MainActivity.this.progressDialog.dismiss();
                if (mainActivity.rippleBackground.isRippleAnimationRunning()) mainActivity.rippleBackground.stopRippleAnimation();
                // Clearing the connecting flag together with the dismiss above lets the user
                // retry.
                connecting = false;
            }

            @Override
            public void onStart(int downloadId, long fileSize) {
                MainActivity mainActivity = MainActivity.this;
                mainActivity.analytics = FirebaseAnalytics.getInstance(mainActivity);
                Bundle params = new Bundle();
                MainActivity.this.analytics.logEvent("VPN_download_start", params);
            }

            @Override
            public void onProgress(int downloadId, long bytesProcessed, long bytesTotal) {
            }

            @Override
            public void onRetry(int downloadId) {
            }
        };
        // Enqueues the request by hand on the download manager's queue. It proceeds only when the
        // queue's query for this URI returns 1 and no queued request with the same id has a state
        // other than 1.
        DownloadRequest request = new DownloadRequest(requestBuilder, null);
        String url = request.uri.toString();
        if (downloader.queue.query(Uri.parse(url)) == 1) {
            request.context = downloader.context;
            request.client = downloader.downloader.client();
            DownloadRequestQueue queue = downloader.queue;
            int requestId = request.downloadId;
            // Only enqueue when no request with the same id is already queued
            int status = 1;
            // The scan holds the currentRequests monitor, so it cannot interleave with the add
            // further down.
            synchronized (queue.currentRequests) {
                for (DownloadRequest queued : queue.currentRequests) {
                    if (queued.downloadId == requestId) {
                        status = queued.state;
                        break;
                    }
                }
            }
            // The URI query is repeated after the scan, before the request is attached to the
            // queue.
            if (status == 1 && queue.query(request.uri) == 1) {
                request.queue = queue;
                // A new id is drawn from the counter only when the id is negative, so a preset
                // non-negative id is kept.
                if (request.downloadId < 0) {
                    request.downloadId = queue.sequence.incrementAndGet();
                }
                // Appends to currentRequests happen under its own monitor, the same lock the
                // lookup above takes.
                synchronized (queue.currentRequests) {
                    queue.currentRequests.add(request);
                }
                // The request goes into both currentRequests, used for lookups, and downloadQueue,
                // the queue that is consumed.
                queue.downloadQueue.add(request);
            }
        }

    }


    /**
     * Loads the small native ad shown at the bottom of the main screen. MobileAds is initialized
     * on every call, including the fallback retry. On the first failure it retries once with
     * AdsPrefs.nativeBannerExtraUnit; after that a failure leaves the placeholder as it is.
     */
    public final void loadNativeAdView(String nativeunitid) {
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        AdLoader.Builder adLoader = new AdLoader.Builder(MainActivity.this, nativeunitid);
        adLoader.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {

            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                // The previous ad is destroyed before it is replaced, so only the newest NativeAd
                // is held.
                if (MainActivity.this.nativeAd != null) {
                    MainActivity.this.nativeAd.destroy();
                }
                MainActivity.this.nativeAd = nativeAd;
                // The temporary layout is hidden and the placeholder shown only once an ad has
                // actually loaded.
                MainActivity.this.tempAdLayout.setVisibility(View.GONE);
                MainActivity.this.smallAdPlaceholder.setVisibility(View.VISIBLE);
                NativeAdView adView = (NativeAdView) MainActivity.this.getLayoutInflater().inflate(R.layout.small_native_google_ads_layout, null);
                adView.setIconView(adView.findViewById(R.id.ad_app_icon));
                adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                adView.setBodyView(adView.findViewById(R.id.ad_body));
                adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
                ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
                // A missing body or call to action is made INVISIBLE, which keeps its space in the
                // layout; a missing icon is made GONE, which removes it.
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
                // The ad is bound only after all asset views are registered and filled, then the
                // placeholder's old views are replaced with this one.
                adView.setNativeAd(nativeAd);
                MainActivity.this.smallAdPlaceholder.removeAllViews();
                MainActivity.this.smallAdPlaceholder.addView(adView);
            }

        });
        adLoader.withAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(LoadAdError errorCode) {
                if (!MainActivity.this.nativeAdFailed) {
                    MainActivity.this.nativeAdFailed = true;
                    MainActivity.this.loadNativeAdView(AdsPrefs.nativeBannerExtraUnit);
                }
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }


    /**
     * Starts a connection when online. Any active VPN is stopped first. If VpnService.prepare
     * returns an intent, the system permission screen opens with request code 1 and
     * onActivityResult continues the download; otherwise the config is downloaded at once. The
     * state becomes "connecting" in both branches.
     */
    public void connectVpn() {
        if (AdsPrefs.isNetworkAvailable(this)) {
            if (vpnActive) {
                stopVpn();
            }
            // A null intent means this app already holds VPN permission.
            Intent vpnPREPARE_intent = VpnService.prepare(this);
            if (vpnPREPARE_intent != null) {
                startActivityForResult(vpnPREPARE_intent, 1);
            } else {
                downloadOvpnConfig(selectedServer);
            }
            updateConnectionState("connecting");
            return;
        }
        showToast("You have no internet connection.. !!");

    }

    /**
     * Stores the server's name, image URL and ovpn URL under "server_names", "server_image" and
     * "server_Ovpn" in the "app_data" store, replacing this.prefsHelper with a new helper in edit
     * mode. Each value is applied on its own.
     */
    public void saveServerPrefs(VpnModel.Datum server) {

        this.prefsHelper = new PrefsHelper(getBaseContext(), "app_data", "edit");
        PrefsHelper prefsHelper = this.prefsHelper;
        String name = server.getName();

        prefsHelper.editor.putString("server_names", name);
        prefsHelper.editor.apply();

        prefsHelper = this.prefsHelper;
        String imageUrl = server.getImage();

        prefsHelper.editor.putString("server_image", imageUrl);
        prefsHelper.editor.apply();


        prefsHelper = this.prefsHelper;
        String ovpnUrl = server.getOvpn();
        prefsHelper.editor.putString("server_Ovpn", ovpnUrl);
        prefsHelper.editor.apply();

    }

    /**
     * Maps an OpenVPN state string onto the UI and the static flags. A null state or a state with
     * no matching case changes nothing.
     */
    public void onVpnStateChanged(String connState) {
        if (connState != null) {
            String str ;
            String ip;
            switch (connState) {
                // CONNECTED stops the ripple, saves and shows the server address, and marks the
                // VPN active. It opens the connected screen only when the activity is resumed, the
                // back dialog is not showing, and a start is pending.
                case "CONNECTED":
                    this.analytics = FirebaseAnalytics.getInstance(this);
                    Bundle params = new Bundle();
                    this.analytics.logEvent("VPN_Connected", params);
                    RippleBackground rippleBackground = this.rippleBackground;
                    if (rippleBackground.isRippleAnimationRunning()) rippleBackground.stopRippleAnimation();
                    // The address is saved under "ipAddress" even when it is null; only the text
                    // view update is skipped for null.
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putString("ipAddress", ConnectionInfo.serverAddress).apply();
                    ip = ConnectionInfo.serverAddress;
                    if (ip != null) {
                        this.ipAddressText.setText(ip);
                    }

                    // When launched from outside the splash path, the texts are set here as well.
                    // Otherwise connectedFlag is set only when the service's own state also reads
                    // CONNECTED.
                    str = this.launchSource;
                    if (str != null && str.equals("notification_intent")) {
                        this.connectedFlag = true;
                        this.statusText.setText("Connected");
                        this.messageText.setText("You are Connected");
                    } else if (OpenVPNService.state.equals("CONNECTED")) {
                        this.connectedFlag = true;
                    }
                    vpnActive = true;
                    if (pendingConnectToast) {
                        showToast("Connected Successfully ");
                        pendingConnectToast = false;
                    }
                    connecting = false;
                    updateConnectionState("connected");
                    this.statusText.setText("Connected");
                    this.messageText.setText("You are Connected");
                    this.vpnButtonImage.setImageResource(R.drawable.connected);
                    if (resumed) {
                        Dialog dialog = adDialog;
                        if (dialog == null || !dialog.isShowing()) {
                            // Clearing the pending flag before starting Connected_Act opens that
                            // screen at most once per startVpnConnection call, even if CONNECTED
                            // is broadcast again.
                            if (pendingConnectedScreen) {
                                pendingConnectedScreen = false;
                                Intent i2 = new Intent(this, Connected_Act.class);
                                i2.putExtra("ippp", this.ipAddressText.getText().toString());
                                i2.putExtra("down", this.downloadText.getText().toString());
                                i2.putExtra("up", this.uploadText.getText().toString());
                                startActivity(i2);
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;

                // The intermediate states only change the status text; RECONNECTING also returns
                // connectionState to "connecting".
                case "RECONNECTING":
                    updateConnectionState("connecting");
                    this.statusText.setText("Reconnecting...");
                    break;
                case "WAIT":
                    this.statusText.setText("Waiting...!!");
                    break;
                case "AUTH":
                    this.statusText.setText("Please Wait.. !");
                    break;
                case "NONETWORK":
                    this.statusText.setText("No Network ");
                    break;
                // DISCONNECTED resets every connection flag, including the pending toast, stops
                // the ripple and returns the button to its disconnected look.
                case "DISCONNECTED":
                    pendingConnectToast = false;
                    connecting = false;
                    this.analytics = FirebaseAnalytics.getInstance(this);
                    Bundle params2 = new Bundle();
                    this.analytics.logEvent("VPN_DisConnected", params2);
                    rippleBackground = this.rippleBackground;
                    if (rippleBackground.isRippleAnimationRunning()) rippleBackground.stopRippleAnimation();
                    updateConnectionState("connect");
                    vpnActive = false;
                    this.connectedFlag = false;
                    // Clearing the service state means a later onCreate, which replays
                    // OpenVPNService.state, matches no case and leaves the disconnected UI as it is.
                    OpenVPNService.state = "";
                    this.statusText.setText("Tap To Connect");
                    this.messageText.setText("You are DisConnected");
                    this.vpnButtonImage.setImageResource(R.drawable.disconnected);
                    break;
            }
        }
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Starts the VPN with the downloaded configText and the selected server's name, username and
     * password. The server is saved first as "Con_Server" JSON, which onCreate reads back to
     * restore the flag and location. Without a selected server it only shows a toast.
     */
    public final void startVpnConnection() {
        if (selectedServer != null) {
            this.analytics = FirebaseAnalytics.getInstance(this);
            Bundle params = new Bundle();
            this.analytics.logEvent("VPN_Start", params);
            try {


                String currentServerJson = new Gson().toJson(selectedServer);
                SharedPreferences.Editor settings = PreferenceManager.getDefaultSharedPreferences(this).edit();

                settings.putString("Con_Server", currentServerJson);
                // commit writes synchronously, so the saved server is on disk before the VPN start
                // call.
                settings.commit();

                VpnLauncher.startVpn(this, configText, selectedServer.getName(), selectedServer.getUsername(), selectedServer.getPassword());
                // These flags make the next CONNECTED broadcast open the connected screen and mark
                // the attempt as in progress.
                pendingConnectedScreen = true;
                vpnActive = true;
                connecting = true;

                // The button keeps its disconnected image until the CONNECTED state switches it.
                this.vpnButtonImage.setImageResource(R.drawable.disconnected);
                this.statusText.setText("Connecting...");
                this.locationText.setText(this.selectedServer.getName());
                Glide.with(this).load(this.selectedServer.getImage()).into(this.flagImage);
            } catch (RemoteException e) {
                this.analytics = FirebaseAnalytics.getInstance(this);
                Bundle params2 = new Bundle();
                // On RemoteException the flags above are not set, since the exception is thrown
                // before reaching them.
                this.analytics.logEvent("VPN_con_failed" + e.getMessage(), params2);
                e.printStackTrace();
            }
        } else {
            showToast("please select country.. !! ");
        }
    }

    /**
     * Records the status in the static connectionState. The five ordinary states leave the button
     * unchanged, "invalidDevice" and "authenticationCheck" set the disconnected image, and any
     * other string is only stored.
     */
    public void updateConnectionState(String connectionStatusString) {
        connectionState = connectionStatusString;
        if (connectionStatusString.equals("connect") || connectionStatusString.equals("connecting") || connectionStatusString.equals("connected") || connectionStatusString.equals("tryDifferentServer") || connectionStatusString.equals("loading")) {

        } else if (connectionStatusString.equals("invalidDevice")) {
            this.vpnButtonImage.setImageResource(R.drawable.disconnected);
        } else if (connectionStatusString.equals("authenticationCheck")) {
            this.vpnButtonImage.setImageResource(R.drawable.disconnected);
        }


    }

    /**
     * Handles two request codes. Code 2 reads a server saved as "Server" JSON, stores it and
     * reconnects. Code 1 is the VPN permission grant from connectVpn and starts the download. Any
     * other code with RESULT_OK shows "Permission Deny".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or denied request does nothing here.
        if (resultCode == RESULT_OK) {
            if (requestCode == 2) {
                if (AdsPrefs.isNetworkAvailable(this)) {

                    Context context = this;
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
                    Gson gson = new Gson();

                    // An empty or missing "Server" entry leaves selectedServer unchanged and does
                    // not connect.
                    String json1 = sp.getString("Server", "");

                    if (json1 == null || json1.equals("")) {

                    } else {
                        Type type1 = new TypeToken<VpnModel.Datum>() {}.getType();
                        selectedServer = (VpnModel.Datum) gson.fromJson(json1, type1);
                        saveServerPrefs(selectedServer);

                        connectVpn();
                    }

                } else {
                    showToast("You have no internet connection.. !!");

                }
            } else if (!AdsPrefs.isNetworkAvailable(this)) {
                showToast("You have no internet connection.. !!");
            } else if (requestCode == 1) {
                this.rippleBackground.startRippleAnimation();
                downloadOvpnConfig(this.selectedServer);
            } else {
                showToast("Permission Deny !! ");

            }
        }
    }


    @Override
    public void onBackPressed() {
        // Clears the stored splash app-open ad on every back press, whether or not the drawer is
        // open.
        SplashOpenAds.appOpenAd = null;
        // An open drawer is closed first. Otherwise the back dialog is
        // shown after 100 ms, and super is not called, so the activity does not finish here.
        if (this.drawerLayout.isDrawerOpen(Gravity.START)) {
            this.drawerLayout.closeDrawer(Gravity.START);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (adDialog != null)
                        adDialog.show();
                }
            }, 100);
            // resumed is cleared at once while the dialog is about to show, so a CONNECTED state
            // arriving meanwhile does not open the connected screen.
            resumed = false;

        }
    }

    /**
     * Sets up the screen in order: find views, restore the saved server, then sync with the VPN
     * service and register the state receiver when online. After that it wires the drawer and
     * click listeners, builds the back dialog and loads both native ads. The launch source is
     * recorded last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        instance = this;

        SplashOpenAds.mainOpened = true;
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // Resetting this on each creation stops a start issued before recreation from opening the
        // connected screen.
        pendingConnectedScreen = false;

        InterstitialConfig.init(this);
        App_Openads.isShowingAd = false;
        // Creates the app-open ad manager only when none exists yet and the application instance
        // is available.
        if (App_Openads.instance == null && MyApp.instance != null) {
            new App_Openads(MyApp.instance);
        }

        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage("Please wait..");
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progressDialog.setIndeterminate(true);

        this.vpnButtonImage = (ImageView) findViewById(R.id.vpnBtn);
        this.ipAddressText = (TextView) findViewById(R.id.tv_ip_address);
        this.statusText = (TextView) findViewById(R.id.tvplay);
        this.messageText = (TextView) findViewById(R.id.tv_msg);
        this.locationText = (TextView) findViewById(R.id.location_view);
        this.flagImage = (ImageView) findViewById(R.id.img_flg);
        this.timeText = (TextView) findViewById(R.id.time_info_tv);
        this.progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        this.retryButton = (Button) findViewById(R.id.btnRetry);
        this.noDataLayout = (LinearLayout) findViewById(R.id.no_data);
        this.mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        this.countryLayout = (RelativeLayout) findViewById(R.id.country);
        this.uploadText = (TextView) findViewById(R.id.tv_up_speed);
        this.downloadText = (TextView) findViewById(R.id.tv_down_speed);
        this.serverNavLayout = (RelativeLayout) findViewById(R.id.nav_server);
        this.shareNavLayout = (RelativeLayout) findViewById(R.id.nav_share);
        this.rateNavLayout = (RelativeLayout) findViewById(R.id.nav_rate);
        this.settingNavLayout = (RelativeLayout) findViewById(R.id.nav_setting);
        this.privacyNavLayout = (RelativeLayout) findViewById(R.id.nav_pp);
        this.rippleBackground = (RippleBackground) findViewById(R.id.bg_anim);

        this.prefsHelper = new PrefsHelper(instance.getBaseContext(), "app_data", "read");

        Context context = this;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();

        String json = sp.getString("Con_Server", "");

        // Without a saved "Con_Server" entry, selectedServer keeps whatever value it already had.
        if (json == null || json.equals("")) {

        } else {
            Type type = new TypeToken<VpnModel.Datum>() {}.getType();
            selectedServer = (VpnModel.Datum)gson.fromJson(json, type);
            Glide.with( this).load(selectedServer.getImage()).into(this.flagImage);
            this.locationText.setText(selectedServer.getName());

        }

        if (AdsPrefs.isNetworkAvailable(this)) {
            // Replays the service's current state so a screen created while the VPN is already up
            // shows it as connected. DISCONNECTED clears that state, so it is not replayed.
            onVpnStateChanged(OpenVPNService.state);
            LocalBroadcastManager.getInstance(this).registerReceiver(this.stateReceiver, new IntentFilter("connectionState"));
            // Fetches servers only when the static list is empty; otherwise it just refreshes the
            // flag and name for the selected server.
            if (serverList.isEmpty()) {
                decodeImg();
            } else {
                if (selectedServer != null) {
                    locationText.setText(selectedServer.getName());
                    Glide.with(MainActivity.this).load(selectedServer.getImage()).into(flagImage);
                }

            }
            // Built only when online, so disconnectDialog is not rebuilt by an offline onCreate.
            buildDisconnectDialog();
        } else {
            // Offline, the no-data layout replaces the main layout, and no state receiver is
            // registered.
            mainLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
        this.menuIcon = (ImageView) findViewById(R.id.ic_nav_menu);
        this.drawerLayout = (DrawerLayout) findViewById(R.id.activity_main);

        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, this.drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        this.drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        ((NavigationView) findViewById(R.id.nav_view)).setItemIconTintList(null);
        this.menuIcon.setOnClickListener(new OpenDrawerClickListener(this));
        this.retryButton.setOnClickListener(new RetryClickListener(this));
        this.countryLayout.setOnClickListener(new ServerListClickListener(this));
        this.vpnButtonImage.setOnClickListener(new VpnToggleClickListener(this));
        this.serverNavLayout.setOnClickListener(new DrawerServerListClickListener(this));
        this.shareNavLayout.setOnClickListener(new DrawerShareClickListener(this));
        this.rateNavLayout.setOnClickListener(new DrawerRateClickListener(this));
        this.settingNavLayout.setOnClickListener(new DrawerSettingsClickListener(this));
        this.privacyNavLayout.setOnClickListener(new DrawerPrivacyClickListener(this));
        // The screen height in pixels sizes the back dialog's ad space below.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.screenHeight = displayMetrics.heightPixels;
        View view = null;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        // The back-press dialog with exit, rate and close buttons plus a native ad area. It is
        // built once here and shown from onBackPressed.
        view = inflater.inflate( R.layout.online_back_dailog, null);

        adBottomLayout = view.findViewById(R.id.back_btmmm);
        adTempLayout = view.findViewById(R.id.back_lytTempBig);
        adSpace = view.findViewById(R.id.back_space);
        adPlaceholder = view.findViewById(R.id.back_fl_adplaceholder);
        rateButton = view.findViewById(R.id.rate_appb);
        ImageView appIcon = view.findViewById(R.id.iv_ologo);
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.animation_blink);
        appIcon.startAnimation(animation);
        ImageView iv_cancle = view.findViewById(R.id.cancle);
        exitButton = view.findViewById(R.id.exitb);
        exitButton.setOnClickListener(new ExitConfirmClickListener(this));
        rateButton.setOnClickListener(new ExitDialogRateClickListener(this));
        iv_cancle.setOnClickListener(new DismissDialogClickListener(this));

        builder.setView(view);

        adDialog = builder.create();
        adDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final ViewGroup.LayoutParams params = adSpace.getLayoutParams();
        // The ad space gets a fifth of the screen height; for example, 2000 px gives 400 px.
        params.height = (screenHeight) / 5;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        adSpace.setLayoutParams(params);

        if (AdsPrefs.isNetworkAvailable(this)) {
            adBottomLayout.setVisibility(View.VISIBLE);
            adTempLayout.setVisibility(View.VISIBLE);
            loadNativeAd(AdsPrefs.nativeUnit);
        } else {
            adBottomLayout.setVisibility(View.GONE);
        }

        tempAdLayout = (FrameLayout) findViewById(R.id.main_lytTemp1);
        bottomLayout = (FrameLayout) findViewById(R.id.main_linear_bottom);
        smallAdPlaceholder = (FrameLayout) findViewById(R.id.main_sm_fl_adplaceholder);
        if (AdsPrefs.isNetworkAvailable(this)) {
            loadNativeAdView(AdsPrefs.nativeBannerUnit);
        }

        // The splash screen's flag is consumed here. Any creation that does not follow it, such as
        // a later recreation, counts as a notification launch.
        if (Splash_Act.startedNextScreen) {
            Splash_Act.startedNextScreen = false;
            this.launchSource = "";
            this.analytics = FirebaseAnalytics.getInstance(this);
            Bundle params1 = new Bundle();
            this.analytics.logEvent("MainActivity", params1);
        } else {
            this.launchSource = "notification_intent";
            this.analytics = FirebaseAnalytics.getInstance(this);
            Bundle params1 = new Bundle();
            this.analytics.logEvent("MainActivity_from_noti", params1);
        }


    }

    /**
     * resumed gates the automatic opening of the connected screen in onVpnStateChanged.
     */
    @Override
    public void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        resumed = true;
        super.onResume();
    }

    /**
     * Stops the VPN through VpnThread's static service and running objects, logging the event and
     * clearing the IP text. It returns true when both calls complete and false on any exception.
     */
    public boolean stopVpn() {

        // The UI state and vpnActive are reset before the VpnThread calls. If those throw, the method
        // returns false with the UI already showing disconnected.
        try {
            this.analytics = FirebaseAnalytics.getInstance(this);
            Bundle params = new Bundle();
            this.analytics.logEvent("VPN_Stop", params);
            updateConnectionState("connect");
            this.ipAddressText.setText("");
            vpnActive = false;
            VpnThread.service.stop();
            VpnThread.running.destroy();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }


    /**
     * Shows the duration and the traffic figures, keeping only the text before the first hyphen.
     * For example, "1.2 mbps-3.4" gives "1.2 mbps", and a value with no hyphen is shown whole.
     * lastPacketReceive is accepted but not shown.
     */
    public void updateTrafficStats(String duration, String lastPacketReceive, String byteIn, String byteOut) {

        this.timeText.setText(duration);
        this.downloadText.setText(byteIn.split("-")[0]);
        this.uploadText.setText(byteOut.split("-")[0]);
    }

}
