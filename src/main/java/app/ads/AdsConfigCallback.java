/*
 * Receives the result of the ad-config request. On HTTP 200 it logs a success event, sets
 * AdsConfigManager.dataFetched, takes the "response" field of the JSON body, decrypts it with
 * Valuekey.SecureCompatibleEncryptionExamples.decryptString and hands the plaintext to
 * AdsConfigManager.parseConfig, which applies and persists it. Any other status, or a transport
 * failure, stops the AdsConfigManager timer and logs events whose names carry
 * AdsConfigManager.elapsedSeconds. Read, JSON and crypto errors are printed and swallowed, so the
 * config values already in the static fields stay in effect.
 */
package app.ads;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.evnotia.supervpnmaster.GetData.Valuekey;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdsConfigCallback implements Callback<ResponseBody> {
    public final Activity activity;

    public AdsConfigCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // Only an exact 200 counts; any other code, other 2xx codes included, takes the not-found
        // branch.
        if (response.raw().code() == 200) {

            AdsConfigManager.analytics = FirebaseAnalytics.getInstance(activity);
            Bundle bundle = new Bundle();
            AdsConfigManager.analytics.logEvent("GetadsKey_Data_SUCESS", bundle);

            // Set before the body is read, so it stays true even when reading, decryption or
            // parsing fails below.
            AdsConfigManager.dataFetched = true;
            ResponseBody apiResponse = response.body();
            try {
                // string() consumes the body, so it can be read only once.
                String responseBody = apiResponse.string();
                JSONObject responseBodyApiResponse = new JSONObject(responseBody);
                String encryptedResponse = responseBodyApiResponse.getString("response");
                // A decrypt failure lands in the catch below, and parseConfig is then never called
                // for this reply.
                String decodedResponse = Valuekey.SecureCompatibleEncryptionExamples.decryptString(encryptedResponse, "YOUR_DECRYPTION_KEY");

                AdsConfigManager.parseConfig(decodedResponse);
            } catch (IOException | JSONException | InvalidKeySpecException | NoSuchAlgorithmException | BadPaddingException | InvalidKeyException | InvalidAlgorithmParameterException | NoSuchPaddingException | IllegalBlockSizeException e) {
                e.printStackTrace();
            }
        } else {

            // Stopping first freezes the count used in the event name, e.g. elapsedSeconds 7 logs
            // GetadsKey_Data_NOTFOUND_TIME_7.
            AdsConfigManager.stopTimer();

            AdsConfigManager.analytics = FirebaseAnalytics.getInstance(activity);
            Bundle bundle = new Bundle();
                AdsConfigManager.analytics.logEvent("GetadsKey_Data_NOTFOUND", bundle);
            AdsConfigManager.analytics = FirebaseAnalytics.getInstance(activity);
            AdsConfigManager.analytics.logEvent("GetadsKey_Data_NOTFOUND_TIME_" + AdsConfigManager.elapsedSeconds, bundle);

        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        AdsConfigManager.stopTimer();
        AdsConfigManager.analytics = FirebaseAnalytics.getInstance(activity);
        Bundle bundle = new Bundle();
            AdsConfigManager.analytics.logEvent("GetadsKey_Data_ONFAIL", bundle);

            AdsConfigManager.analytics = FirebaseAnalytics.getInstance(activity);
            AdsConfigManager.analytics.logEvent("GetadsKey_Data_FAIL_TIME_" + AdsConfigManager.elapsedSeconds, bundle);

        call.cancel();
    }



}
