/*
 * Drives the home screen against the host backend. It covers loading and retrying the server list,
 * connecting and disconnecting, traffic broadcasts, the drawer, and the back and exit dialog. It
 * also covers parsing of encrypted list bodies and the offline state. Small helpers click and
 * drain the main looper, wait for the six-server list, settle drawer animations and read saved
 * preferences. Network work is awaited with Device.waitFor, while posted UI work runs by idling
 * the main looper.
 */
package com.evnotia.supervpnmaster;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evnotia.supervpnmaster.GetData.VpnModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import app.screens.ServerListCallback;
import de.blinkt.openvpn.core.OpenVPNService;
import host.Device;
import okhttp3.ResponseBody;
import retrofit2.Response;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {
    /**
     * performClick alone leaves posted work queued; idling the main looper runs it before the
     * caller asserts.
     */
    static void tap(View v) {
        v.performClick();
        shadowOf(getMainLooper()).idle();
    }

    static String names() {
        return MainActivity.serverList.stream().map(VpnModel.Datum::getName).collect(Collectors.joining(","));
    }

    /**
     * A list of six is taken as the backend's full answer, marking a finished fetch.
     */
    static MainActivity loaded() {
        MainActivity home = launch(MainActivity.class);
        assertTrue(Device.waitFor(() -> MainActivity.serverList.size() == 6));
        return home;
    }

    /**
     * 600 ms of looper time covers the drawer animation; computeScroll is called by hand so the
     * drawer finishes settling, then any work it posts is run.
     */
    static void settle(MainActivity home) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        home.drawerLayout.computeScroll();
        shadowOf(getMainLooper()).idle();
    }

    String pref(String file, String key) {
        return app.getSharedPreferences(file, 0).getString(key, null);
    }

    @Test
    public void startOpensHomeWithServerList() {
        start_act start = launch(start_act.class);
        tap(start.findViewById(R.id.start));
        MainActivity home = follow(start, MainActivity.class);
        assertTrue(Device.waitFor(() -> MainActivity.serverList.size() == 6));
        assertEquals("USA,Canada,Singapore,Germany,Japan,France", names());
        String name = home.locationText.getText().toString();
        assertTrue(names().contains(name));
        assertEquals(name, pref("app_data", "server_names"));
        assertEquals(View.VISIBLE, home.mainLayout.getVisibility());
        assertTrue(Device.waitFor(() -> home.flagImage.getDrawable() != null));
    }

    @Test
    public void failedListShowsNoDataThenRetryReloads() {
        String url = System.getProperty("vpn.servers.url");
        // Nothing listens on port 1 of loopback, so the list fetch fails.
        System.setProperty("vpn.servers.url", "http://127.0.0.1:1/");
        MainActivity home = launch(MainActivity.class);
        assertTrue(Device.waitFor(() -> home.noDataLayout.getVisibility() == View.VISIBLE));
        assertEquals("No Internet Connection, Please Check And RETRY", ShadowToast.getTextOfLatestToast());
        // With no list, the drawer's server entry only toasts, while the connect button still
        // opens the server picker for a result.
        tap(home.serverNavLayout);
        assertEquals("No Data Load", ShadowToast.getTextOfLatestToast());
        tap(home.vpnButtonImage);
        assertEquals(ServerActivity.class.getName(), shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // The real URL is put back before retry so the reload reaches the backend.
        System.setProperty("vpn.servers.url", url);
        tap(home.retryButton);
        assertTrue(Device.waitFor(() -> MainActivity.serverList.size() == 6));
        assertEquals(View.VISIBLE, home.mainLayout.getVisibility());
        assertEquals(View.GONE, home.noDataLayout.getVisibility());
    }

    @Test
    public void connectOpensConnectedScreen() {
        MainActivity home = loaded();
        tap(home.vpnButtonImage);
        // The first tap starts the VPN consent screen; a second tap while it is pending must start
        // nothing.
        Intent consent = shadowOf(home).getNextStartedActivity();
        tap(home.vpnButtonImage);
        assertNull(shadowOf(home).getNextStartedActivity());
        // Delivering RESULT_OK for the consent intent resumes the connect, and a progress dialog
        // shows while it runs.
        shadowOf(home).receiveResult(consent, Activity.RESULT_OK, null);
        assertTrue(home.progressDialog.isShowing());
        assertTrue(Device.waitFor(() -> "Connected".equals(home.statusText.getText().toString())));
        String name = home.selectedServer.getName();
        // The connect leaves the server's config in the cache dir as name.ovpn and a Con_Server
        // preference containing its name.
        assertTrue(new File(home.getCacheDir(), name + ".ovpn").exists());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getString("Con_Server", "").contains(name));
        assertEquals("Connected Successfully ", ShadowToast.getTextOfLatestToast());
        Connected_Act con = follow(home, Connected_Act.class);
        assertEquals(name, con.countryNameText.getText().toString());
        assertTrue(con.ipAddressText.getText().toString().startsWith("192.0.2."));
        assertEquals("0 mbps", con.downloadText.getText().toString());
        assertTrue(Device.waitFor(() -> con.countryFlag.getDrawable() != null));
    }

    @Test
    public void failedConfigDownloadEndsTheAttempt() {
        MainActivity home = loaded();
        // Pointing the config URL at a closed loopback port makes the download fail after consent.
        home.selectedServer.setOvpn("http://127.0.0.1:1/none.ovpn");
        tap(home.vpnButtonImage);
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertTrue(home.progressDialog.isShowing());
        // A failed download must close the dialog, stop the ripple and clear the static connecting
        // flag.
        assertTrue(Device.waitFor(() -> !home.progressDialog.isShowing()));
        assertFalse(home.rippleBackground.isRippleAnimationRunning());
        assertFalse(MainActivity.connecting);
    }

    @Test
    public void stateBroadcastsUpdateTrafficFigures() {
        MainActivity home = launch(MainActivity.class);
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(app);
        // The download text keeps only the part of byteIn before the dash, trailing space
        // included: "1.2 mbps - 3 MB" shows as "1.2 mbps ".
        lbm.sendBroadcast(new Intent("connectionState").putExtra("duration", "01:02:03").putExtra("byteIn", "1.2 mbps - 3 MB").putExtra("byteOut", "5 kB/s"));
        shadowOf(getMainLooper()).idle();
        assertEquals("01:02:03", home.timeText.getText().toString());
        assertEquals("1.2 mbps ", home.downloadText.getText().toString());
        assertEquals("5 kB/s", home.uploadText.getText().toString());
        // A broadcast without extras resets the timer to 00:00:00 and upload to 0 mbps.
        lbm.sendBroadcast(new Intent("connectionState"));
        shadowOf(getMainLooper()).idle();
        assertEquals("00:00:00", home.timeText.getText().toString());
        assertEquals("0 mbps", home.uploadText.getText().toString());
    }

    @Test
    public void disconnectDialogOpensDisconnectedScreen() {
        MainActivity home = loaded();
        tap(home.vpnButtonImage);
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertTrue(Device.waitFor(() -> "Connected".equals(home.statusText.getText().toString())));
        // Three seconds of device time let the timer and traffic figures update before they are
        // read.
        Device.run(Duration.ofSeconds(3));
        String time = home.timeText.getText().toString();
        assertEquals("0.0 kB/s ", home.downloadText.getText().toString());
        tap(home.vpnButtonImage);
        // Read once from a static field; the test expects this same instance to be shown again on
        // the second tap below.
        Dialog dialog = MainActivity.disconnectDialog;
        assertTrue(dialog.isShowing());
        // Cancel hides the dialog but keeps the VPN active; only tv_discon ends it.
        tap(dialog.findViewById(R.id.tv_cancle));
        assertFalse(dialog.isShowing());
        assertTrue(MainActivity.vpnActive);
        tap(home.vpnButtonImage);
        tap(dialog.findViewById(R.id.tv_discon));
        assertFalse(dialog.isShowing());
        assertFalse(MainActivity.vpnActive);
        assertEquals("Tap To Connect", home.statusText.getText().toString());
        // The disconnected screen must show the duration captured before disconnecting and the
        // same speed text.
        Disconnected_Act dis = follow(home, Disconnected_Act.class);
        assertEquals(time, dis.durationText.getText().toString());
        assertEquals("0.0 kB/s ", dis.downloadSpeedText.getText().toString());
        assertTrue(dis.ipAddressText.getText().toString().startsWith("192.0.2."));
        assertEquals(home.selectedServer.getName(), dis.countryNameText.getText().toString());
    }

    @Test
    public void homeRestoresLastServerAndState() {
        // Seeds a saved server, a CONNECTED service state and a server address, as if the app had
        // been left connected.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("Con_Server", "{\"name\":\"Japan\",\"image\":\"x\"}").commit();
        OpenVPNService.state = "CONNECTED";
        vpn.ConnectionInfo.serverAddress = "192.0.2.9";
        MainActivity home = loaded();
        assertEquals("Japan", home.locationText.getText().toString());
        assertEquals("Japan", pref("app_data", "server_names"));
        assertEquals("Connected", home.statusText.getText().toString());
        assertEquals("192.0.2.9", home.ipAddressText.getText().toString());
        // Because the state is restored as connected, the button opens the disconnect dialog.
        tap(home.vpnButtonImage);
        assertTrue(MainActivity.disconnectDialog.isShowing());
    }

    @Test
    public void drawerEntriesOpenTheirScreensAndClose() {
        MainActivity home = loaded();
        // Entries and the text each one's started intent must contain, matched by index; the URI
        // form of an intent carries its action, component and data, so one check covers all five.
        View[] entries = {home.serverNavLayout, home.shareNavLayout, home.rateNavLayout, home.settingNavLayout, home.privacyNavLayout};
        String[] opens = {".ServerActivity", "CHOOSER", "details?id=com.evnotia.supervpnmaster", ".Setting_Act", home.getString(R.string.privacy_policy)};
        for (int i = 0; i < entries.length; i++) {
            tap(home.menuIcon);
            // The drawer opens and closes with animation, so each toggle is settled before
            // checking it.
            settle(home);
            assertTrue(home.drawerLayout.isDrawerOpen(Gravity.START));
            tap(entries[i]);
            settle(home);
            assertFalse(home.drawerLayout.isDrawerOpen(Gravity.START));
            assertTrue(shadowOf(home).getNextStartedActivity().toUri(0).contains(opens[i]));
        }
    }

    @Test
    public void backClosesDrawerThenExitDialog() {
        MainActivity home = loaded();
        tap(home.menuIcon);
        settle(home);
        // The first back only closes the open drawer; the exit dialog must not appear.
        home.onBackPressed();
        settle(home);
        assertFalse(home.drawerLayout.isDrawerOpen(Gravity.START));
        assertFalse(home.adDialog.isShowing());
        home.onBackPressed();
        // The exit dialog is posted with a delay: it is not shown after idle(), but is shown after
        // 100 ms more.
        shadowOf(getMainLooper()).idle();
        assertFalse(home.adDialog.isShowing());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(home.adDialog.isShowing());
        tap(home.adDialog.findViewById(R.id.cancle));
        assertFalse(home.adDialog.isShowing());
        // Each later back press reopens the same dialog to try rate, which opens the store page,
        // and exit, which finishes the home.
        home.onBackPressed();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        tap(home.adDialog.findViewById(R.id.rate_appb));
        assertFalse(home.adDialog.isShowing());
        assertEquals("https://play.google.com/store/apps/details?id=com.evnotia.supervpnmaster", shadowOf(home).getNextStartedActivity().getDataString());
        home.onBackPressed();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        tap(home.adDialog.findViewById(R.id.exitb));
        assertTrue(home.isFinishing());
    }

    @Test
    public void listParseFeaturedFirstSkipsBadEntriesKeepsListOnBadBody() throws Exception {
        MainActivity home = loaded();
        String kept = home.locationText.getText().toString();
        // Common Image, Ovpn, Username and Password fields; the Chile entry lacks them and Peru
        // has a non-numeric ID.
        String e = ",\"Image\":\"i\",\"Ovpn\":\"o\",\"Username\":\"u\",\"Password\":\"p\"}";
        String body = "{\"Data\":[{\"ID\":1,\"Name\":\"France\"" + e + ",{\"ID\":2,\"Name\":\"Singapore\"" + e
                + ",{\"ID\":\"x\",\"Name\":\"Peru\"" + e + ",{\"ID\":4,\"Name\":\"USA\"" + e + ",{\"ID\":5,\"Name\":\"Chile\"}]}";
        // A callback built directly on the loaded home lets the test feed bodies without the
        // network.
        ServerListCallback callback = new ServerListCallback(home, new ArrayList(), new ArrayList());
        callback.onResponse(null, Response.success(enc(body)));
        // Peru and Chile are dropped, and Singapore and USA come before France even though France
        // comes first in the body.
        assertEquals("Singapore,USA,France", names());
        // A new list does not change the already chosen location.
        assertEquals(kept, home.locationText.getText().toString());
        // Undecryptable Base64, plain text and HTML each leave the previous list in place.
        for (String bad : new String[]{Base64.getEncoder().encodeToString(new byte[64]), "not a list", "<html>"}) {
            callback.onResponse(null, Response.success(bad));
            assertEquals("Singapore,USA,France", names());
        }
        // An HTTP 500 toasts and also keeps the list.
        callback.onResponse(null, Response.error(500, ResponseBody.create(null, "")));
        assertEquals("Unable to process server response", ShadowToast.getTextOfLatestToast());
        assertEquals("Singapore,USA,France", names());
    }

    @Test
    public void unusableListEndsTheLoadWithRetry() throws Exception {
        MainActivity home = loaded();
        ServerListCallback callback = new ServerListCallback(home, new ArrayList(), new ArrayList());
        // Bodies that decrypt but hold no Data array, or whose only entry lacks the needed fields.
        for (String body : new String[]{"{\"Servers\":[]}", "{\"Data\":[{\"ID\":1}]}"}) {
            // Each round starts from a load in progress with no server chosen, so the end state
            // checked below comes from this body alone.
            home.selectedServer = null;
            ShadowToast.reset();
            home.progressBar.setVisibility(View.VISIBLE);
            home.noDataLayout.setVisibility(View.GONE);
            callback.onResponse(null, Response.success(enc(body)));
            assertEquals(View.GONE, home.progressBar.getVisibility());
            assertEquals(View.VISIBLE, home.noDataLayout.getVisibility());
            assertEquals("Unable to process server response", ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Builds a body in the encoded form the list callback accepts: AES-GCM with a 128-bit tag,
     * keyed by PBKDF2-HMAC-SHA256 over the fixed inputs below. The result is 28 zero bytes
     * followed by the ciphertext and tag, all in Base64.
     */
    static String enc(String text) throws Exception {
        byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(new PBEKeySpec(new char[0], new byte[16], 32768, 128)).getEncoded();
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, new byte[12]));
        byte[] ct = cipher.doFinal(text.getBytes());
        byte[] all = Arrays.copyOf(new byte[28], 28 + ct.length);
        System.arraycopy(ct, 0, all, 28, ct.length);
        return Base64.getEncoder().encodeToString(all);
    }

    @Test
    public void disconnectDurationIsPaddedAndHoursWrap() {
        MainActivity home = launch(MainActivity.class);
        // 3725000 ms is 1 h 2 min 5 s, shown as 01:02:05.
        home.startTimeMillis = System.currentTimeMillis() - 3725000;
        home.buildDisconnectDialog();
        assertEquals("01:02:05", MainActivity.durationText);
        // 90702000 ms is 25 h 11 min 42 s; the hour wraps past 24, giving 01:11:42.
        home.startTimeMillis = System.currentTimeMillis() - 90702000;
        home.buildDisconnectDialog();
        assertEquals("01:11:42", MainActivity.durationText);
    }

    @Test
    public void offlineHomeShowsNoDataAndToasts() {
        offline();
        MainActivity home = launch(MainActivity.class);
        // Offline at launch, the home shows the no-data layout and ignores a CONNECTED broadcast,
        // keeping Tap To Connect.
        assertEquals(View.VISIBLE, home.noDataLayout.getVisibility());
        assertEquals(View.GONE, home.mainLayout.getVisibility());
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("connectionState").putExtra("state", "CONNECTED"));
        shadowOf(getMainLooper()).idle();
        assertEquals("Tap To Connect", home.statusText.getText().toString());
        // Connect, retry and country each only toast while offline.
        for (View v : new View[]{home.vpnButtonImage, home.retryButton, home.countryLayout}) {
            ShadowToast.reset();
            tap(v);
            assertEquals("You have no internet connection !!", ShadowToast.getTextOfLatestToast());
        }
        // A consent result with request code 1 toasts a slightly different text while offline,
        // starts nothing and leaves the list empty.
        home.onActivityResult(1, Activity.RESULT_OK, null);
        assertEquals("You have no internet connection.. !!", ShadowToast.getTextOfLatestToast());
        assertTrue(MainActivity.serverList.isEmpty());
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
