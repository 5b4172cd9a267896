/*
 * Declares Retrofit endpoints for viewing multiple profiles, uploading profile images and checking
 * the orange status, each returned as an RxJava Single with access_token and session_id as query
 * parameters. The typed methods fail the Single on a non-2xx status. The raw status method returns
 * every reply as a value instead.
 */
package app.api;

import app.avatar.UploadAvatarRequest;
import app.avatar.UploadAvatarResponse;
import app.avatar.profile.MultiprofileRequest;
import app.avatar.profile.MultiprofileResponse;
import app.payment.orange.CheckOrangeResponse;

import io.reactivex.Single;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

/**
 * Retrofit service contracts for the profile / multi-profile / avatar
 * endpoints. Interfaces only — implementations are Retrofit-generated.
 */
public interface ProfileApi {

    /**
     * The MultiprofileRequest body is serialized by the Retrofit converter.
     */
    @POST("api/viewmultiprofiles")
    Single<MultiprofileResponse> viewMultiProfiles(@Query("access_token") String access_token,
                                              @Query("session_id") String session_id,
                                              @Body MultiprofileRequest req_obj_data);

    @Multipart
    @POST("api/uploaduserprofileimages")
    Single<UploadAvatarResponse> uploadProfileImages(@Query("access_token") String access_token,
                                                @Query("session_id") String session_id,
                                                @Part MultipartBody.Part uploadedFile,
                                                @Part("reqObj") UploadAvatarRequest reqObj);

    /**
     * Typed result: a non-2xx reply becomes an error, unlike the raw variant below, which hands
     * back any status.
     */
    @GET("api/checkorangestatus")
    Single<CheckOrangeResponse> getOrangeStatus(@Query("access_token") String access_token,
                                           @Query("session_id") String session_id);

    /** Raw response variant of {@link #getOrangeStatus}. */
    @GET("api/checkorangestatus")
    Single<Response<ResponseBody>> getOrangeStatusResponse(@Query("access_token") String access_token,
                                                      @Query("session_id") String session_id);
}
