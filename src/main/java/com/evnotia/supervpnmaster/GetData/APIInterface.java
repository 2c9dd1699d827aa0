/*
 * Declares the Retrofit endpoints, whose paths resolve against whichever base URL the APIClient
 * builder supplies.
 */
package com.evnotia.supervpnmaster.GetData;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface APIInterface {

    /**
     * Relative path, so it is appended to the ads base URL when created through getAdsRetrofit.
     */
    @POST("get.php")
    Call<ResponseBody> getAdConfig(
            @Body RequestBody requestBody);

    @GET(" ")
    Call<String> getServerList();
}
