/*
 * Sends a string as the body of a blocking HTTP POST through OkHttp and returns the response body
 * as a string; network failures reach the caller as IOException.
 */
package com.custom.adclubsdk;

import android.os.Build;

import androidx.annotation.RequiresApi;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

final class HttpPoster {

    /**
     * The KitKat requirement matches the try-with-resources block below, which Android supports
     * from API 19.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static String post(String url,String param) throws IOException {
        MediaType mediaType = MediaType.get("application/text; charset=utf-8");
        OkHttpClient client = new OkHttpClient();
        RequestBody body = RequestBody.create(mediaType, param);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        // execute() blocks the calling thread until the response arrives, and the try block closes
        // the response once its body has been read into a string.
        try (Response response = client.newCall(request).execute()) {
            return response.body().string();
        }
    }
}
