/*
 * Runs HTTP calls on one shared OkHttp client: a form post, a multipart post with a single file,
 * and a plain GET. send enqueues each call on OkHttp's threads. It turns non-2xx replies into
 * errors, reads the whole body there, and posts either the body string or the exception to the
 * main looper. The callback therefore runs on the UI thread and is skipped when null.
 */
package com.net;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLConnection;

/**
 * Sends the app's requests on OkHttp's threads and hands each answer body, or the failure, to the
 * callback on the main thread. A null callback is allowed.
 */
public class OkHttpClientManager {
    /**
     * One client for all requests, so they share its connection pool and settings.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /** Posts the fields as a form. */
    public static void postAsyn(String url, ResultCallback callback, KeyVal... params) {
        FormEncodingBuilder form = new FormEncodingBuilder();
        for (KeyVal param : params) {
            // Only text values are sent, and a field built with a file adds its null value.
            form.add(param.getKey(), param.getVal());
        }
        send(new Request.Builder().url(url).post(form.build()).build(), callback);
    }

    /** Posts the fields and the file as a multipart form; the file goes under fileKey. */
    public static void postAsyn(String url, ResultCallback callback, File file, String fileKey, KeyVal... params) throws IOException {
        // A missing path or a folder fails before any request is made, and the exception goes to
        // the caller, not the callback.
        if (!file.isFile()) {
            throw new FileNotFoundException(file.getPath());
        }
        MultipartBuilder form = new MultipartBuilder().type(MultipartBuilder.FORM);
        for (KeyVal param : params) {
            form.addFormDataPart(param.getKey(), param.getVal());
        }
        // The type comes from the file name's extension: "a.jpg" gives "image/jpeg", and an
        // unknown extension falls back to octet-stream.
        String type = URLConnection.guessContentTypeFromName(file.getName());
        form.addFormDataPart(fileKey, file.getName(), RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), file));
        send(new Request.Builder().url(url).post(form.build()).build(), callback);
    }

    public static void getAsyn(String url, ResultCallback callback) {
        send(new Request.Builder().url(url).build(), callback);
    }

    private static void send(final Request request, final ResultCallback callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request req, IOException e) {
                deliverError(request, e, callback);
            }

            @Override
            public void onResponse(Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // A 404 becomes IOException("HTTP 404") and reaches onError like a network
                        // failure.
                        throw new IOException("HTTP " + response.code());
                    }
                    // Read here, off the main thread, because string() loads the whole body from
                    // the network.
                    final String body = response.body().string();
                    // Posting to the main looper lets callbacks touch views directly.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResponse(body);
                            }
                        }
                    });
                } catch (IOException e) {
                    deliverError(request, e, callback);
                }
            }
        });
    }

    /**
     * Used for both network failures and bad status codes, so onError sees either kind.
     */
    private static void deliverError(final Request request, final Exception e, final ResultCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(request, e);
                }
            }
        });
    }

    /**
     * What a request reports back: the answer body, or the failure (ignored unless overridden).
     */
    public static abstract class ResultCallback<T> {

        /**
         * send hands it the body as a String.
         */
        public abstract void onResponse(T response);

        /**
         * Empty by default, so callers that don't override it ignore failures.
         */
        public void onError(Request request, Exception e) {
        }
    }
}
