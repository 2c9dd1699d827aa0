/*
 * A Retrofit callback that turns an encrypted server-list body into MainActivity.serverList and
 * updates the main screen. A 200 response is decrypted with activity.serverListPassword and its
 * "Data" array is parsed into models. The models are split into featured and other lists, then
 * copied into serverList with featured entries first. If no server is selected yet, one is picked
 * at random; the selection is then saved and shown with its name and flag. showError and onFailure
 * both hide the progress bar, show noDataLayout and toast.
 */
package app.screens;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.evnotia.supervpnmaster.GetData.Valuekey;
import com.evnotia.supervpnmaster.GetData.VpnModel;
import com.evnotia.supervpnmaster.MainActivity;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ServerListCallback implements Callback<String> {

    /**
     * Both lists are supplied by the caller and only appended to here; after parsing, their
     * contents are copied into serverList.
     */
    public final ArrayList featuredServers;
    public final ArrayList otherServers;
    public final MainActivity activity;

    public ServerListCallback(MainActivity activity,
                              ArrayList featuredServers,
                              ArrayList otherServers) {
        this.activity = activity;
        this.featuredServers = featuredServers;
        this.otherServers = otherServers;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // Only a response whose code() is 200 gets parsed. Any other value shows the same toast as a
        // failed isSuccessful() check.
        if (response.code() == 200) {
            // The event is logged before decryption, so it counts every 200 response, even one
            // that later fails to parse.
            activity.analytics = FirebaseAnalytics.getInstance(activity);
            Bundle bundle = new Bundle();
            activity.analytics.logEvent("MainAct_Country_load", bundle);
            try {
                if (response.isSuccessful()) {
                    // Decryption errors surface as the checked crypto exceptions caught below, and
                    // each of them leads to showError.
                    String decData = Valuekey.SecureCompatibleEncryptionExamples.decryptString(response.body(), activity.serverListPassword);
                    // The list is cleared only after decryption succeeds, so a failed decrypt
                    // leaves the previous serverList in place.
                    MainActivity.serverList.clear();
                    // A missing or non-array "Data" key throws JSONException here and ends the
                    // whole load in showError.
                    String serverJsonObject = new JSONObject(decData).getJSONArray("Data").toString();
                    JSONArray myJsonArray = new JSONArray(serverJsonObject);
                    for (int i = 0; i < myJsonArray.length(); i++) {
                        // Each entry has its own try, so one lacking any of the six fields, or
                        // with a non-numeric ID, is skipped while the rest still load.
                        try {
                            JSONObject json_data = myJsonArray.getJSONObject(i);
                            Integer vpnId = json_data.getInt("ID");
                            String vpnName = json_data.getString("Name");
                            String vpnImage = json_data.getString("Image");
                            String vpnOvpn = json_data.getString("Ovpn");
                            String vpnUsername = json_data.getString("Username");
                            String vpnPassword = json_data.getString("Password");

                            VpnModel.Datum model = new VpnModel.Datum();
                            model.setId(vpnId);
                            model.setName(vpnName);
                            model.setImage(vpnImage);
                            model.setOvpn(vpnOvpn);
                            model.setUsername(vpnUsername);
                            model.setPassword(vpnPassword);
                            // These countries are placed at the top of the list
                            if (vpnName.equals("USA") || vpnName.equals("Canada") || vpnName.equals("Singapore")) {
                                featuredServers.add(model);
                            } else {
                                otherServers.add(model);
                            }
                        } catch (JSONException e) {
                        }
                    }
                    // Featured entries are appended before the others, and every entry held in
                    // each caller list is copied.
                    MainActivity.serverList.addAll(featuredServers);
                    MainActivity.serverList.addAll(otherServers);
                    // With no usable entry and no server chosen yet there is nothing to show.
                    if (MainActivity.serverList.isEmpty() && activity.selectedServer == null) {
                        showError();
                        return;
                    }
                    MainActivity.getProgressBar(activity).setVisibility(View.GONE);
                    MainActivity.getMainLayout(activity).setVisibility(View.VISIBLE);
                    MainActivity.getNoDataLayout(activity).setVisibility(View.GONE);
                    if (activity.selectedServer == null) {
                        Random random = new Random();
                        // nextInt(size) yields an index from 0 to size-1, so with 7 servers each
                        // is equally likely. The list cannot be empty here, because the empty case
                        // with no selection returned above.
                        int index = random.nextInt(MainActivity.serverList.size());
                        activity.selectedServer = MainActivity.serverList.get(index);
                    }
                    // The selection is saved and displayed whether it was picked just now or
                    // already set, so a reload keeps an earlier choice.
                    activity.saveServerPrefs(activity.selectedServer);
                    activity.locationText.setText(activity.selectedServer.getName());
                    Glide.with(activity).load(activity.selectedServer.getImage()).into(activity.flagImage);
                } else {
                    showError();
                }
            } catch (InvalidKeySpecException e) {
                // Each checked exception is handled the same way: a stack trace, then showError.
                e.printStackTrace();
                showError();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                showError();
            } catch (BadPaddingException e) {
                e.printStackTrace();
                showError();
            } catch (InvalidKeyException e) {
                e.printStackTrace();
                showError();
            } catch (InvalidAlgorithmParameterException e) {
                e.printStackTrace();
                showError();
            } catch (NoSuchPaddingException e) {
                e.printStackTrace();
                showError();
            } catch (IllegalBlockSizeException e) {
                e.printStackTrace();
                showError();
            } catch (JSONException e) {
                e.printStackTrace();
                showError();
            }
        } else {
            showError();
        }
    }

    /**
     * Ends a load whose response cannot be used: the spinner gives way to the retry layout.
     */
    private void showError() {
        activity.progressBar.setVisibility(View.GONE);
        activity.noDataLayout.setVisibility(View.VISIBLE);
        Toast.makeText(activity, "Unable to process server response", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        // Retrofit reports transport errors here, so the toast asks the user to check the
        // connection; unlike showError, this path also logs a failure event.
        activity.progressBar.setVisibility(View.GONE);
        activity.noDataLayout.setVisibility(View.VISIBLE);
        Toast.makeText(activity, "No Internet Connection, Please Check And RETRY", Toast.LENGTH_SHORT).show();
        activity.analytics = FirebaseAnalytics.getInstance(activity);
        Bundle bundle = new Bundle();
        activity.analytics.logEvent("MainAct_Country_Fail", bundle);
    }
}
