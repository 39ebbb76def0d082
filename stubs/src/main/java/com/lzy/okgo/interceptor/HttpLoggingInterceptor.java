// Stand-in for OkGo's com.lzy.okgo.interceptor.HttpLoggingInterceptor: logs each call through java.util.logging.
package com.lzy.okgo.interceptor;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

public class HttpLoggingInterceptor implements Interceptor {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private final Logger logger;
    private volatile Level printLevel; // null until set: calls pass unlogged
    private volatile java.util.logging.Level colorLevel = java.util.logging.Level.INFO;

    public enum Level {
        /**
         * Only BODY is defined here. OkGo's Level also has NONE, BASIC and HEADERS, and a null
         * printLevel acts as NONE.
         */
        BODY
    }

    public HttpLoggingInterceptor(String tag) {
        logger = Logger.getLogger(tag);
    }

    public void setPrintLevel(Level level) {
        printLevel = level;
    }

    public void setColorLevel(java.util.logging.Level level) {
        colorLevel = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (printLevel == null)
            return chain.proceed(request);

        log("--> " + request.method() + " " + request.url());
        logHeaders(request.headers());
        RequestBody body = request.body();
        if (body != null && isPlainText(body.contentType())) {
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            log(buffer.readString(charsetOf(body.contentType())));
        }
        log("--> END " + request.method());

        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            log("<-- HTTP FAILED: " + e);
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        log("<-- " + response.code() + " " + response.message() + " " + response.request().url() + " (" + tookMs + "ms)");
        logHeaders(response.headers());
        if (response.body() != null && isPlainText(response.body().contentType()))
            log(response.peekBody(1024 * 1024).string());
        log("<-- END HTTP");
        return response;
    }

    private void logHeaders(Headers headers) {
        for (int i = 0; i < headers.size(); i++)
            log("\t" + headers.name(i) + ": " + headers.value(i));
    }

    private static boolean isPlainText(MediaType type) {
        if (type == null)
            return false;
        String subtype = type.subtype().toLowerCase();
        return "text".equals(type.type()) || subtype.contains("json") || subtype.contains("xml")
                || subtype.contains("x-www-form-urlencoded") || subtype.contains("html");
    }

    private static Charset charsetOf(MediaType type) {
        return type.charset(UTF8);
    }

    private void log(String message) {
        logger.log(colorLevel, message);
    }
}
