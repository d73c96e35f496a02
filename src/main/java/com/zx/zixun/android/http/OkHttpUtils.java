/*
 * Posts requests to the server base plus a path and hands the parsed reply to a listener on the
 * main thread. post turns each non-static field of the request object, inherited ones included,
 * into a form parameter, while uploadimg sends a body built by the caller. Both go through send,
 * which enqueues the call on OkHttp's threads, parses a successful body into the requested class,
 * and turns any failure into a respCode "-1" object. deliver sets the path as url and posts the
 * listener call through a main-looper Handler. One client and handler are shared through a
 * singleton created lazily.
 */
package com.zx.zixun.android.http;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.zx.zixun.android.base.BaseResponse;
import com.zx.zixun.android.utils.JsonUtil;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 网络请求：把请求对象的字段作为表单提交到服务器地址+路径，回复解析后在主线程交给监听者
 */
public class OkHttpUtils {
    /** 服务器地址，系统属性zix.server可改 */
    public static final String DEFAULT_SERVER = "http://203.0.113.10:8080/zix/";

    /**
     * Created in getInstance, which is synchronized so two threads cannot build separate
     * instances.
     */
    private static OkHttpUtils instance;
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Tied to the main looper, so listener calls run on the UI thread whichever thread OkHttp
     * used.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface OnOkHttpListener {
        void onOkResponse(BaseResponse responseObject);
    }

    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) {
            instance = new OkHttpUtils();
        }
        return instance;
    }

    public static String getServer() {
        // Read each time a request is built, so changing the property affects later requests only;
        // paths are joined by plain concatenation, so the base needs a trailing slash if paths
        // lack a leading one.
        return System.getProperty("zix.server", DEFAULT_SERVER);
    }

    public void post(String path, Object request, Class<? extends BaseResponse> clazz, OnOkHttpListener listener) {
        FormEncodingBuilder form = new FormEncodingBuilder();
        // Walks from the concrete class up to but not including Object, so fields declared in
        // superclasses are sent too.
        for (Class<?> c = request.getClass(); c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // Skips static constants and synthetic fields, such as the hidden outer reference
                // of inner classes, which would otherwise go out as form keys.
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                // setAccessible runs before get, so private fields can be read; a field that still
                // throws IllegalAccessException is left out of the form.
                try {
                    Object value = field.get(request);
                    // Null fields are left out, while primitives are always sent: an ArtListReq
                    // with only token set posts token, start=0 and limit=0, but no typeId.
                    if (value != null) {
                        form.add(field.getName(), value.toString());
                    }
                } catch (IllegalAccessException ignored) {
                }
            }
        }
        send(path, form.build(), clazz, listener);
    }

    /**
     * The caller's body, for example a multipart upload, is sent as is, with no field reflection.
     */
    public void uploadimg(String path, RequestBody body, Class<? extends BaseResponse> clazz, OnOkHttpListener listener) {
        send(path, body, clazz, listener);
    }

    private void send(final String path, RequestBody body, final Class<? extends BaseResponse> clazz,
                      final OnOkHttpListener listener) {
        Request request = new Request.Builder().url(getServer() + path).post(body).build();
        // enqueue returns at once; both callbacks below run on an OkHttp background thread, not
        // the UI thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // Network errors become a "-1" reply of the requested class, so listeners get a
                // non-null response and need no separate error path.
                deliver(path, failure(clazz, "网络连接失败"), listener);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // A non-2xx status, an empty body or JSON that fails to parse each give null here
                // and fall through to the "-1" reply.
                BaseResponse result = response.isSuccessful() ? JsonUtil.getObj(response.body().string(), clazz) : null;
                deliver(path, result != null ? result : failure(clazz, "服务器返回数据错误"), listener);
            }
        });
    }

    private BaseResponse failure(Class<? extends BaseResponse> clazz, String msg) {
        BaseResponse response;
        try {
            // Needs an accessible no-arg constructor; if it fails, a plain BaseResponse is
            // delivered instead of the requested subclass.
            response = clazz.newInstance();
        } catch (Exception e) {
            response = new BaseResponse();
        }
        response.setRespCode("-1");
        response.setMsg(msg);
        return response;
    }

    private void deliver(String path, final BaseResponse response, final OnOkHttpListener listener) {
        // Set on the worker thread before posting, so the listener sees it; it overwrites any url
        // that came in the JSON.
        response.setUrl(path);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // listener is called without a null check, so callers must pass a non-null one.
                listener.onOkResponse(response);
            }
        });
    }
}
