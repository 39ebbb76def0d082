/*
 * Implements the update library's HttpManager by building an OkHttp form POST and running it on
 * the client OkGo already holds, so the request uses OkGo's client settings. A failure is retried
 * by enqueuing a clone of the call. Every result or error is posted to the main looper, so the
 * callback can touch views. getInstance hands out one shared instance.
 */
package com.valrizo.webappframe.frame.utils;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.vector.update_app.HttpManager;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Sends form POSTs through the OkHttp client set up in OkGo; answers on the main thread.
 */
public class OkGoHttpUtil implements HttpManager {
    private static OkGoHttpUtil instance;
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whatever thread OkHttp
     * calls back on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized OkGoHttpUtil getInstance() {
        if (instance == null) {
            instance = new OkGoHttpUtil();
        }
        return instance;
    }

    /**
     * A failed connection is retried up to OkGo's retry count; a non-2xx answer is an error.
     */
    @Override
    public void asyncPost(String url, Map<String, String> params, final Callback callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            form.add(entry.getKey(), entry.getValue());
        }
        Request request = new Request.Builder().url(url).post(form.build()).build();
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            // One counter per asyncPost call, shared by all its retries because the same callback
            // object is enqueued again. With a retry count of 3, a request can be sent up to four
            // times.
            private int retries;

            @Override
            public void onFailure(Call call, IOException e) {
                if (retries < OkGo.getInstance().getRetryCount()) {
                    retries++;
                    // A Call can run only once, so a clone is enqueued with this same callback,
                    // which keeps the counter.
                    call.clone().enqueue(this);
                } else {
                    postError(callback, e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the body on every path, including the early return for
                // a non-2xx code.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        postError(callback, "HTTP " + response.code());
                        return;
                    }
                    // string() reads the whole body here on the OkHttp thread, and only the
                    // finished text is handed to the main thread.
                    final String text = body.string();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(text);
                        }
                    });
                } catch (IOException e) {
                    // A read error is treated like a connection failure, so it uses up the same
                    // retry budget.
                    onFailure(call, e);
                }
            }
        });
    }

    private void postError(final Callback callback, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(message);
            }
        });
    }
}
