/*
 * Builds the Retrofit clients for the two remote services, each with base URLs that can be
 * overridden through system properties. The server-list client installs an interceptor that passes
 * each response through getResponseString, which reads the body without consuming it, so Gson
 * conversion still works afterwards. The ads client has no interceptor but raises the connect,
 * write and read timeouts to five minutes. Callers get an APIInterface directly from
 * getServerListApi, and a bare Retrofit from getAdsRetrofit that they turn into an APIInterface
 * themselves.
 */
package com.evnotia.supervpnmaster.GetData;

import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIClient {

    /**
     * Buffers the whole response body and decodes it as text, using the charset from Content-Type
     * and falling back to UTF-8 when no charset is declared.
     */
    public static String getResponseString(Response response) {
        ResponseBody body = response.body();
        BufferedSource source = body.source();
        try {
            // Asking for Long.MAX_VALUE bytes makes okio read until end of stream, so the buffer
            // holds the complete body; an IOException is only printed and whatever was buffered is
            // still decoded.
            source.request(Long.MAX_VALUE);
        } catch (IOException e) {
            e.printStackTrace();
        }
        String str = " ";
        Buffer buffer = source.buffer();
        Charset charset = Charset.forName("UTF-8");
        MediaType contentType = body.contentType();
        if (contentType != null) {
            charset = contentType.charset(Charset.forName("UTF-8"));
        }
        // If charset is null, the method returns the single-space placeholder instead of the body.
        if (charset == null) {
            return str;
        }
        // The method reads from a clone so the original buffer keeps its bytes, and Retrofit's
        // converter can still parse the same response.
        return buffer.clone().readString(charset);
    }

    public static APIInterface getServerListApi() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request request = chain.request();
                Response response = chain.proceed(request);
                getResponseString(response);
                return response;
            }
        });
        OkHttpClient client = clientBuilder.build();
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        // The base URL comes from the vpn.servers.url system property, with a built-in default;
        // Retrofit requires it to end in a slash.
        retrofitBuilder.baseUrl(System.getProperty("vpn.servers.url", "http://203.0.113.20:2105/vpnservers/v2/"));
        Gson gson = new Gson();
        GsonConverterFactory converterFactory = GsonConverterFactory.create(gson);
        retrofitBuilder.addConverterFactory(converterFactory);
        retrofitBuilder.client(client);
        return retrofitBuilder.build().create(APIInterface.class);
    }

    /**
     * The five-minute timeouts apply to every call made through the returned Retrofit instance.
     */
    public static Retrofit getAdsRetrofit() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        TimeUnit timeUnit = TimeUnit.MINUTES;
        long timeout = 5;
        clientBuilder.connectTimeout(timeout, timeUnit);
        clientBuilder.writeTimeout(timeout, timeUnit);
        clientBuilder.readTimeout(timeout, timeUnit);
        OkHttpClient client = clientBuilder.build();
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(System.getProperty("vpn.ads.url", "http://203.0.113.10/firebase/api/"));
        Gson gson = new Gson();
        GsonConverterFactory converterFactory = GsonConverterFactory.create(gson);
        retrofitBuilder.addConverterFactory(converterFactory);
        retrofitBuilder.client(client);


        return retrofitBuilder.build();
    }


}
