/*
 * Declares the Retrofit endpoints that OpickLoader calls. Each takes a full or relative URL
 * through @Url and returns an Observable<BaseBean>, and the variants differ in which headers and
 * body they carry.
 */
package com.evtevan.tradeunion.api

import io.reactivex.Observable

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Url

interface OpickService {

    @POST
    fun onPost(@Url url: String, @Body body: RequestBody): Observable<BaseBean>
    /**
     * The header values are passed in by the caller on every call rather than added by an
     * interceptor.
     */
    @POST
    fun onHeadPost(
        @Header("content-type") headers: String,
        @Header("Authorization") token: String,
        @Header("platform") platform: String,
        @Header("platformSystem") platformSystem: String,
        @Header("version") version: String,
        @Url url: String,
        @Body body: RequestBody
    ): Observable<BaseBean>

    /**
     * Carries no headers, so the request has no Authorization token.
     */
    @GET
    fun onGet(@Url url: String): Observable<BaseBean>

    @GET
    fun onHeadGet(
        @Header("content-type") headers: String,
        @Header("Authorization") token: String,
        @Header("platform") platform: String,
        @Header("platformSystem") platformSystem: String,
        @Header("version") version: String,
        @Url url: String,
    ): Observable<BaseBean>

    @Multipart
    @POST
    fun uploadPic(
        @Header("Authorization") token: String,
        @Header("platform") platform: String,
        @Header("platformSystem") platformSystem: String,
        @Header("version") version: String,
        @Url url: String,
        @Part file: MultipartBody.Part?): Observable<BaseBean>

}
