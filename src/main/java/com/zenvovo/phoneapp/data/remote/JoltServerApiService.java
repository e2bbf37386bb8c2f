/*
 * Declares the Retrofit endpoints for referral rewards, one-time-password login, user
 * registration, call status, ads, integrity checks and download tracking. Each method takes a
 * trailing Continuation, so Retrofit runs it as a Kotlin suspend call. The Object return then
 * carries either the result or the coroutine suspension marker. Every response except the change
 * log arrives wrapped in ApiResponse.
 */
package com.zenvovo.phoneapp.data.remote;

import kotlin.coroutines.Continuation;

import referral.ReferralInfo;

import com.zenvovo.phoneapp.data.model.AffiliateAd;
import com.zenvovo.phoneapp.data.model.ApiResponse;
import com.zenvovo.phoneapp.data.model.CallStatus;
import com.zenvovo.phoneapp.data.model.CallStatusToken;
import com.zenvovo.phoneapp.data.model.ChangeLog;
import com.zenvovo.phoneapp.data.model.Claimed;
import com.zenvovo.phoneapp.data.model.Rewards;

import java.util.List;
import java.util.Map;

import integrity.IntegrityResponseData;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Url;

public interface JoltServerApiService {
    /**
     * Retrofit substitutes the type argument into the path segment and URL-encodes it.
     */
    @GET("api/referral/get-rewards/{type}")
    Object getRewards(@Path("type") String type, Continuation<? super ApiResponse<List<Rewards>>> continuation);

    /**
     * FormUrlEncoded with FieldMap sends each map entry as a form field, with the integer values
     * written in their string form. The token travels separately as a request header.
     */
    @FormUrlEncoded
    @POST("api/referral/claim-rewards")
    Object claimRewards(@FieldMap Map<String, Integer> map, @Header("token") String token, Continuation<? super ApiResponse<Claimed>> continuation);

    /**
     * Unlike getRewards, this lookup needs the token header as well as the user id in the path.
     */
    @GET("api/referral/get-claimed/{user_id}")
    Object getClaimed(@Path("user_id") int userId, @Header("token") String token, Continuation<? super ApiResponse<List<Claimed>>> continuation);

    /**
     * The Url argument becomes the request address and is resolved against the base URL when
     * relative. The body is decoded straight into a list without the ApiResponse wrapper.
     */
    @GET
    Object getChangeLog(@Url String url, Continuation<? super List<ChangeLog>> continuation);

    @FormUrlEncoded
    @POST("api/google-play-integrity")
    Object verifyAppIntegrity(@FieldMap Map<String, String> map, Continuation<? super ApiResponse<IntegrityResponseData>> continuation);

    @GET("api/getAds")
    Object getAds(Continuation<? super ApiResponse<List<AffiliateAd>>> continuation);

    @GET("api/get-user-info/{user_id}")
    Object getUserInfo(@Path("user_id") int userId, @Header("token") String token, Continuation<? super ApiResponse<ReferralInfo>> continuation);

    @GET("api/referral/get-user/{referral_code}")
    Object getUserByReferralCode(@Path("referral_code") String referralCode, Continuation<? super ApiResponse<ReferralInfo>> continuation);

    @FormUrlEncoded
    @POST("api/send-otp")
    Object sendOtp(@FieldMap Map<String, String> map, Continuation<? super ApiResponse<Object>> continuation);

    /**
     * This call answers with a CallStatusToken, while sendOtp leaves its payload typed as Object.
     */
    @FormUrlEncoded
    @POST("api/verify-otp")
    Object verifyOtp(@FieldMap Map<String, String> map, Continuation<? super ApiResponse<CallStatusToken>> continuation);

    @FormUrlEncoded
    @POST("api/register-app-user")
    Object registerAppUser(@FieldMap Map<String, String> map, Continuation<? super ApiResponse<ReferralInfo>> continuation);

    @FormUrlEncoded
    @POST("api/set-call-status")
    Object setCallStatus(@FieldMap Map<String, String> map, Continuation<? super ApiResponse<CallStatus>> continuation);

    /**
     * Reading the status is a form POST rather than a GET, matching the set and clear calls.
     */
    @FormUrlEncoded
    @POST("api/get-call-status")
    Object getCallStatus(@FieldMap Map<String, String> map, Continuation<? super ApiResponse<CallStatus>> continuation);

    @FormUrlEncoded
    @POST("api/clear-call-status")
    Object clearCallStatus(@FieldMap Map<String, String> map, Continuation<? super ApiResponse<Object>> continuation);

    @FormUrlEncoded
    @POST("api/referral/track-download")
    Object trackDownload(@FieldMap Map<String, String> map, Continuation<? super ApiResponse<Claimed>> continuation);
}
