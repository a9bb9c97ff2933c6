package com.torlanor.yunyao;

import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Test helper: the app's reverse-geocode lookup answers a service error that holds no address. */
final class RegeoServiceError {
    private RegeoServiceError() {
    }

    /** Wraps OkHttpUtils' client; the Application makes that client anew in each test. */
    static void install() {
        OkHttpUtils.initClient(OkHttpUtils.getInstance().getOkHttpClient().newBuilder().addInterceptor(chain -> chain.request().url().encodedPath().endsWith("geocode/regeo")
                ? new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                        .body(ResponseBody.create(MediaType.parse("application/json"), "{\"status\":\"0\",\"info\":\"INVALID_USER_KEY\",\"infocode\":\"10001\"}")).build()
                : chain.proceed(chain.request())).build());
    }
}
