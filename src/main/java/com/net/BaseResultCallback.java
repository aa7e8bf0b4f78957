/*
 * Adapts the manager's callback so subclasses implement only success(), which onResponse forwards
 * to; onError does nothing.
 */
package com.net;

import com.squareup.okhttp.Request;

public abstract class BaseResultCallback<T> extends OkHttpClientManager.ResultCallback<T> {

    public abstract void success(T response);

    @Override
    public void onResponse(T response) {
        success(response);
    }

    @Override
    public void onError(Request request, Exception e) {

    }

}
