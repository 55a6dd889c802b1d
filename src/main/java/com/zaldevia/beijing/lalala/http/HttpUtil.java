/*
 * Runs each GET on a new thread of its own and delivers the outcome to a ReqCallback on the main
 * thread through one shared Handler. doGet may rewrite the host from the beijing.api property. It
 * treats any 2xx status as success and reads the body as UTF-8 through read. A non-2xx status or
 * any exception becomes an error string instead. A JSONException thrown from onReqSuccess is
 * passed on to onReqFail.
 */
package com.zaldevia.beijing.lalala.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;

/**
 * GET requests off the main thread; the answer's text reaches the callback on the main thread.
 * The system property beijing.api (e.g. http://127.0.0.1:8089) points the API's addresses at
 * another server; unset, they go out as written.
 */
public class HttpUtil {
    /**
     * Bound to the main looper, so posted callbacks run on the UI thread whichever thread posts
     * them.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void doGet(Context context, final String url, final ReqCallback<Object> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = null;
                String error = null;
                try {
                    String api = System.getProperty("beijing.api");
                    String address = api == null ? url : url.replaceFirst("^https?://api\\.beijing2022\\.cn", api);
                    HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    int code = connection.getResponseCode();
                    // Integer division accepts 200 to 299: 204 / 100 == 2, while a final 404 gives
                    // 4 and becomes an error; HttpURLConnection follows redirects by default
                    // before this status is read.
                    if (code / 100 == 2) {
                        result = read(connection.getInputStream());
                    } else {
                        error = "HTTP " + code + " " + address;
                    }
                    connection.disconnect();
                } catch (Exception e) {
                    // Covers bad URLs, refused connections, timeouts and read errors; result then
                    // stays null.
                    error = e.toString();
                }
                final String answer = result;
                final String errorMsg = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (errorMsg != null) {
                            callback.onReqFail(errorMsg);
                            return;
                        }
                        try {
                            // error is null only after the body was read, so answer is non-null
                            // here, though it may be empty.
                            callback.onReqSuccess(answer);
                        } catch (JSONException e) {
                            callback.onReqFail(e.toString());
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Collects the whole stream in 4096-byte chunks and decodes only at the end, so multi-byte
     * UTF-8 characters split across chunks stay whole.
     */
    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
