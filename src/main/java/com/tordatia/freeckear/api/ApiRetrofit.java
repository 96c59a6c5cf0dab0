/*
 * Builds one lazily created OkHttp client and Retrofit instance, and hands out the ApiService
 * proxy made from them. The same cache interceptor is registered both as an application and as a
 * network interceptor. When the device is offline, it lets requests be answered from a stale
 * cache. It also rewrites the Cache-Control header on each response according to whether the
 * network is up.
 */
package com.tordatia.freeckear.api;

import com.google.gson.GsonBuilder;
import com.tordatia.freeckear.AppContext;
import com.tordatia.freeckear.util.NetWorkUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit配置文件
 */

public class ApiRetrofit {

    private String TAG = "ApiRetrofit";

    private OkHttpClient mClient;

    private ApiService mApiService;

    private final Retrofit mRetrofit;
    private static ApiRetrofit mApiRetrofit;

    /**
     * 返回ApiRetrofit实例对象
     */
    public static ApiRetrofit getInstance() {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both saw null from each building an instance.
        if (mApiRetrofit == null) {
            synchronized (Object.class) {
                if (mApiRetrofit == null) {
                    mApiRetrofit = new ApiRetrofit();
                }
            }
        }
        return mApiRetrofit;
    }

    /**
     * 缓存拦截器配置
     */
    private Interceptor mCacheInterceptor = chain -> {

        /*CacheControl：可通过构建器方式配置缓存策略
         * max-age为0表示不使用缓存
         * max-stale表示可使用多久的旧缓存*/
        CacheControl.Builder builder = new CacheControl.Builder();
        // With max-age 0 and max-stale 365 days, the request accepts any cached response up to a
        // year old.
        builder.maxAge(0, TimeUnit.SECONDS);
        builder.maxStale(365, TimeUnit.DAYS);
        CacheControl cacheControl = builder.build();
        Request request = chain.request();

        // Only offline requests get this cache policy, so online requests reach the server
        // normally.
        if (!NetWorkUtils.isNetworkAvailable(AppContext.getContext())) {
            request = request.newBuilder().cacheControl(cacheControl).build();
        }
        Response originalResponse = chain.proceed(request);
        if (NetWorkUtils.isNetworkAvailable(AppContext.getContext())) {
            int maxAge = 0;
            return originalResponse.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public ," + "max-age=" + maxAge)
                    .build();
        } else {
            // 60*60*24*28 = 2,419,200 seconds, which is 28 days.
            int maxStale = 60 * 60 * 24 * 28;
            return originalResponse.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                    .build();
        }
    };

    /**
     * 构建OkHttp,配置缓存和有效期
     */
    public ApiRetrofit() {
        mClient = new OkHttpClient.Builder()
                .addInterceptor(mCacheInterceptor)
                .addNetworkInterceptor(mCacheInterceptor)
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();

        // The scalars converter is listed first, so String-returning calls get the raw body text,
        // while other types fall through to Gson.
        mRetrofit = new Retrofit.Builder()
                .baseUrl(ApiConstant.BASE_SERVER_URL)
                .addConverterFactory(ScalarsConverterFactory.create())                   // 添加String格式化支持
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()))  //添加Gson格式化支持
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(mClient)
                .build();

        mApiService = mRetrofit.create(ApiService.class);
    }

    public ApiService getApiService() {
        return mApiService;
    }

}
