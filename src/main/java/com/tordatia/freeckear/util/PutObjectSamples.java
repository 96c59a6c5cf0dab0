/*
 * Uploads one local image to object storage with an HTTP PUT and reports the outcome on the main
 * thread. The constructor stores bucket, key prefix, path and callback;
 * asyncPutObjectFromLocalFile builds the target address from the storage endpoint, bucket, prefix
 * and file name, sends the file through a shared OkHttp client, and posts onSuccess with that
 * address or onFailure.
 */
package com.tordatia.freeckear.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tordatia.freeckear.api.ApiConstant;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 上传图片到对象存储：PUT <存储地址>/<bucket>/<keyPrefix><文件名>，成功后回调该文件的地址
 */
public class PutObjectSamples {
    // 对象存储地址，取自设置 freeckear.storage，默认与服务器同址
    private static final String ENDPOINT = System.getProperty("freeckear.storage", ApiConstant.BASE_SERVER_URL);
    /**
     * One client shared by all instances, so uploads reuse its connection pool and threads.
     */
    private static final OkHttpClient client = new OkHttpClient();

    private String bucket;
    private String keyPrefix;
    private String localPath;
    private Putimage putimage;
    /**
     * Bound to the main looper so callbacks reach the caller on the UI thread, whichever thread
     * OkHttp answers on.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public interface Putimage {
        void onSuccess(String url);

        void onFailure();
    }

    public PutObjectSamples(Context context, String bucket, String keyPrefix, String localPath, Putimage putimage) {
        this.bucket = bucket;
        this.keyPrefix = keyPrefix;
        this.localPath = localPath;
        this.putimage = putimage;
    }

    //异步上传本地文件，结果在主线程回调
    public void asyncPutObjectFromLocalFile() {
        // A null path or a path that is not a regular file fails at once, with onFailure still
        // posted rather than called directly, so the caller always gets the callback after this
        // method returns.
        File file = localPath == null ? null : new File(localPath);
        if (file == null || !file.isFile()) {
            handler.post(() -> putimage.onFailure());
            return;
        }
        // Adds a slash only when missing, so the address is always endpoint, slash, bucket, slash,
        // then prefix plus name.
        String endpoint = ENDPOINT.endsWith("/") ? ENDPOINT : ENDPOINT + "/";
        // Guessed from the extension, e.g. a .png name gives image/png; an unknown extension gives
        // null and the body is sent as application/octet-stream.
        String type = URLConnection.guessContentTypeFromName(file.getName());
        Request request = new Request.Builder()
                .url(endpoint + bucket + "/" + keyPrefix + file.getName())
                .put(RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), file))
                .build();
        // enqueue sends on OkHttp's threads and returns at once; this method does not block.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> putimage.onFailure());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Only the status is needed, so it is read first and the response closed before
                // leaving the callback, releasing the connection.
                boolean ok = response.isSuccessful();
                response.close();
                // The reported address is the request address itself, not anything from the
                // response body.
                String url = call.request().url().toString();
                handler.post(() -> {
                    if (ok) {
                        putimage.onSuccess(url);
                    } else {
                        putimage.onFailure();
                    }
                });
            }
        });
    }
}
