package app.api;

import app.avatar.UploadAvatarRequest;
import app.avatar.UploadAvatarResponse;
import app.avatar.profile.MultiprofileRequest;
import app.avatar.profile.MultiprofileResponse;
import app.payment.orange.CheckOrangeResponse;

import f.c.o;

import l.Response;
import l.b0.Body;
import l.b0.GET;
import l.b0.Multipart;
import l.b0.POST;
import l.b0.Part;
import l.b0.Query;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

/**
 * Retrofit service contracts for the profile / multi-profile / avatar
 * endpoints. Interfaces only — implementations are Retrofit-generated.
 */
public interface ProfileApi {

    /**
     * MultiprofileRequest goes in the POST body, while the credentials still travel in the query
     * string.
     */
    @POST("api/viewmultiprofiles")
    o<MultiprofileResponse> viewMultiProfiles(@Query("access_token") String access_token,
                                              @Query("session_id") String session_id,
                                              @Body MultiprofileRequest req_obj_data);

    @Multipart
    @POST("api/uploaduserprofileimages")
    o<UploadAvatarResponse> uploadProfileImages(@Query("access_token") String access_token,
                                                @Query("session_id") String session_id,
                                                @Part MultipartBody.Part uploadedFile,
                                                @Part("reqObj") UploadAvatarRequest reqObj);

    /**
     * Typed variant: the body is parsed into CheckOrangeResponse, and HTTP errors surface as
     * errors rather than values.
     */
    @GET("api/checkorangestatus")
    o<CheckOrangeResponse> getOrangeStatus(@Query("access_token") String access_token,
                                           @Query("session_id") String session_id);

    /** Raw response variant of {@link #getOrangeStatus}. */
    @GET("api/checkorangestatus")
    o<Response<ResponseBody>> getOrangeStatusResponse(@Query("access_token") String access_token,
                                                      @Query("session_id") String session_id);
}
