package com.evnotia.supervpnmaster.GetData;

import a9.e_2;

import j9.f_2;
import j9.h_2;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import m9.v_2;

import t7.i_2;

import z8.c0_2;
import z8.g0_2;
import z8.i0_2;
import z8.w_2;
import z8.x_2;
import z8.z_2;

public class APIClient {

    public static String getResponseString(g0_2 response) {
        i0_2 body = response.q;
        h_2 source = body.H();
        try {
            source.k(Long.MAX_VALUE);
        } catch (IOException e) {
            e.printStackTrace();
        }
        String str = " ";
        f_2 buffer = source.a();
        Charset charset = Charset.forName("UTF-8");
        x_2 contentType = body.o();
        if (contentType != null) {
            charset = contentType.a(Charset.forName("UTF-8"));
        }
        if (charset == null) {
            return str;
        }
        return buffer.clone().R(charset);
    }

    public static APIInterface getdataClient() {
        z_2.b_2 clientBuilder = new z_2.b_2();
        clientBuilder.d.add(new w_2() {
            @Override
            public g0_2 intercept(w_2.a_2 chain) {
                c0_2 request = ((d9.f_2) chain).e;
                g0_2 response = ((d9.f_2) chain).a(request);
                getResponseString(response);
                return response;
            }
        });
        z_2 client = new z_2(clientBuilder);
        v_2.b_2 retrofitBuilder = new v_2.b_2();
        retrofitBuilder.a("http://203.0.113.20:2105/vpnservers/v2/");
        i_2 gson = new i_2();
        n9.a_2 converterFactory = new n9.a_2(gson);
        retrofitBuilder.d.add(converterFactory);
        retrofitBuilder.b = client;
        return retrofitBuilder.b().b(APIInterface.class);
    }

    public static v_2 getReportAdsid() {
        z_2.b_2 clientBuilder = new z_2.b_2();
        TimeUnit timeUnit = TimeUnit.MINUTES;
        long timeout = 5;
        clientBuilder.s = e_2.c("timeout", timeout, timeUnit);
        clientBuilder.u = e_2.c("timeout", timeout, timeUnit);
        clientBuilder.t = e_2.c("timeout", timeout, timeUnit);
        z_2 client = new z_2(clientBuilder);
        v_2.b_2 retrofitBuilder = new v_2.b_2();
        retrofitBuilder.a("http://203.0.113.10/firebase/api/");
        i_2 gson = new i_2();
        n9.a_2 converterFactory = new n9.a_2(gson);
        retrofitBuilder.d.add(converterFactory);
        retrofitBuilder.b = client;


        return retrofitBuilder.b();
    }


}
