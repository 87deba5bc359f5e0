/*
 * Sends platform requests as form POSTs, resolving each relative path against platform_url, which
 * is read once from plugin_config.properties. When the callback's type argument is String the
 * reply body is handed over raw; otherwise Gson parses it into that type. Both callback methods
 * run on OkHttp's background thread.
 */
package com.sp.channel.http;

import android.content.Context;

import com.google.gson.Gson;
import com.sp.channel.utils.XCommUtil;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 平台请求: 表单 POST, 地址相对于 plugin_config.properties 的 platform_url
 */
public class OkHttp {
    private static OkHttp sInstance;
    private final OkHttpClient mClient = new OkHttpClient();
    private final Gson mGson = new Gson();
    private final HttpUrl mBaseUrl;

    private OkHttp(Context context) {
        Map<String, String> config = XCommUtil.getAssetPropConfig(context, "plugin_config.properties");
        // platform_url must be a valid http or https URL, because HttpUrl.get rejects anything
        // else.
        mBaseUrl = HttpUrl.get(config.get("platform_url"));
    }

    public static synchronized OkHttp getInstance(Context context) {
        if (sInstance == null) {
            // The application context is kept, so the singleton holds no Activity.
            sInstance = new OkHttp(context.getApplicationContext());
        }
        return sInstance;
    }

    public <T> void post(final String url, OkHttpParams params, final OKHttpCallback<T> callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Null values are sent as empty strings; for example, a null session_id posts as
            // session_id=.
            form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        // Relative resolution: with a base ending in /api/, sdk/login becomes /api/sdk/login,
        // while a base ending in /api gives /sdk/login.
        Request request = new Request.Builder().url(mBaseUrl.resolve(url)).post(form.build()).build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e);
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onResponse(Call call, Response response) {
                T data;
                try {
                    String body = response.body().string();
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + url);
                    }
                    // The callback class must directly implement OKHttpCallback with a concrete
                    // type argument as its first interface, as LogCallback and the anonymous
                    // callbacks do.
                    Type type = ((ParameterizedType) callback.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0];
                    data = type == String.class ? (T) body : mGson.fromJson(body, type);
                } catch (Exception e) {
                    callback.onFailure(e);
                    return;
                } finally {
                    response.close();
                }
                // Called outside the try, so an exception thrown by onSuccess itself is not turned
                // into a call to onFailure.
                callback.onSuccess(url, data);
            }
        });
    }
}
