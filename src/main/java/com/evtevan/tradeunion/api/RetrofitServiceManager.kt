/*
 * Builds the single Retrofit instance behind all API calls. It sets up an OkHttp client with
 * 10-second connect, write and read timeouts and retries on connection failure. The logging
 * interceptor is added only while the stored "showLog" flag, which defaults to true, is set. The
 * client uses RxJava2 call adapters, Gson and scalar converters, and RequestURL.baseUrl.
 * OpickLoader gets its service through instance.create, and clearInstance forces a rebuild, for
 * example after "showLog" changes.
 */
package com.evtevan.tradeunion.api

import com.evtevan.tradeunion.utils.tools.SharedUtil
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

import java.io.IOException
import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * 类的作用：创建retrofit对象
 */
class RetrofitServiceManager private constructor(){

    private val mRetrofit: Retrofit

    init {
        val builder: OkHttpClient.Builder = OkHttpClient.Builder()
        builder.connectTimeout(DEFAULT_NETWORK_TIME_OUT.toLong(), TimeUnit.SECONDS)
        builder.writeTimeout(DEFAULT_WRITE_TIME_OUT.toLong(), TimeUnit.SECONDS)
        builder.readTimeout(DEFAULT_READ_TIME_OUT.toLong(), TimeUnit.SECONDS)
        builder.retryOnConnectionFailure(true)
        // The flag is read only here, so changing it later takes effect only after clearInstance
        // and a fresh instance.
        if (SharedUtil.get().getBoolean("showLog", true))
            builder.addInterceptor(ParamsInterceptor())//日志拦截器
        // As a network interceptor it runs after the connection is chosen, once for each request
        // that goes over the wire.
        builder.addNetworkInterceptor(HttpCommonInterceptor())

        // 创建Retrofit
        val retrofit: Retrofit = Retrofit.Builder()
            .client(builder.build())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .addConverterFactory(ScalarsConverterFactory.create())
            .baseUrl(RequestURL.baseUrl)
            .build()
        mRetrofit = retrofit
    }


    /** 创建接口服务 */
    fun <T> create(service: Class<T>): T {
        // Each call makes a new proxy for the interface, so callers such as OpickLoader cache the
        // result.
        return mRetrofit.create(service)
    }

    inner class HttpCommonInterceptor : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            var request: Request = chain.request()
            // Rebuilds the request with nothing changed, so an identical copy goes on through the
            // chain.
            request = request.newBuilder().build()
            return chain.proceed(request)
        }

    }


    companion object {
        private const val DEFAULT_NETWORK_TIME_OUT = 10 //链接超时时间
        private const val DEFAULT_WRITE_TIME_OUT = 10 //写操作 超时时间
        private const val DEFAULT_READ_TIME_OUT = 10 //读操作超时时间

        private var mInstance: RetrofitServiceManager? = null
        /**
         * The next read of instance creates a new manager, with a new client and a fresh read of
         * the log flag.
         */
        fun clearInstance(){mInstance = null}

        //mInstance->RetrofitServiceManager唯一实例
        /** 获取RetrofitServiceManager */
        val instance: RetrofitServiceManager
            get() {
                // The check is repeated inside the lock so that concurrent first callers build
                // only one manager.
                if (mInstance == null) {
                    synchronized(RetrofitServiceManager::class.java) {
                        if (mInstance == null) {
                            mInstance = RetrofitServiceManager()
                        }
                    }
                }
                return mInstance!!
            }
    }

}
