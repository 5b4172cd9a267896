/*
 * Makes authenticated profile API calls for one locale, user and token, each returned as an RxJava
 * Single. Instances are cached in a companion map keyed by all three values, so callers get them
 * through getOrCreate instead of the private constructor. The host is chosen from the locale when
 * the service is built. An avatar upload first wraps the file in a multipart part and request
 * inside Single.create, then flatMaps into the upload call with the stored token and user id.
 */
package app.repository

import app.network.ServiceFactory
import app.api.ProfileApi
import app.avatar.UploadAvatarRequest
import app.avatar.UploadAvatarResponse
import app.avatar.UserMedia
import app.avatar.profile.MultiprofileRequest
import app.avatar.profile.MultiprofileResponse
import app.avatar.profile.ProfileRequest
import app.payment.orange.CheckOrangeResponse
import io.reactivex.Single
import io.reactivex.SingleEmitter
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import java.io.File

class UserMediaRepository private constructor(
    private val localeIso: String,
    private val userId: String,
    private val accessToken: String
) {
    companion object Provider {
        // One cached repository per locale, user and token
        private val instances = mutableMapOf<RepositoryKey, UserMediaRepository>()

        /**
         * Calls with equal strings return the same instance, while a new token for the same user
         * creates a separate entry.
         */
        fun getOrCreate(localeIso: String, userId: String, accessToken: String): UserMediaRepository {
            val key = RepositoryKey(localeIso, userId, accessToken)

            return instances.getOrPut(key) {
                UserMediaRepository(localeIso, userId, accessToken)
            }
        }

        private fun emitUploadPart(
            picFile: File,
            repo: UserMediaRepository,
            emitter: SingleEmitter<Pair<MultipartBody.Part, UploadAvatarRequest>>
        ) {
            // The part goes under form field "user_media" with the file's own name and a JPEG
            // media type. The file's bytes are read only when the body is written.
            MultipartBody.Part.createFormData(
                "user_media",
                picFile.name,
                picFile.asRequestBody("image/jpg".toMediaTypeOrNull())

            ).also {
                emitter.onSuccess(Pair(it, UploadAvatarRequest(UserMedia(), repo.userId)))
            }
        }
    }

    /**
     * The host is fixed at construction, so "us" picks the US host and any other value, including
     * "US", picks the default.
     */
    private val service = ServiceFactory.create(ProfileApi::class.java, baseUrl(localeIso))

    // US users are served by a separate host
    private fun baseUrl(localeIso: String): String =
        if (localeIso == "us") "https://produs.api.example/" else "https://prod.api.example/"

    fun fetchProfile(): Single<CheckOrangeResponse> = service.getOrangeStatus(accessToken, userId)

    fun fetchMediaBody(): Single<Response<ResponseBody>> = service.getOrangeStatusResponse(accessToken, userId)

    /**
     * This userId parameter shadows the field and is sent both as an argument and inside the
     * request body.
     */
    fun fetchUserStatus(userId: String): Single<MultiprofileResponse> {
        val clearToken = accessToken
        return service.viewMultiProfiles(clearToken, userId, MultiprofileRequest(ProfileRequest(4, userId) ))
    }

    /**
     * Nothing is built or sent until subscription, and a failure while making the part reaches the
     * subscriber as an error.
     */
    fun uploadPic(picFile: File): Single<UploadAvatarResponse> =
        Single.create<Pair<MultipartBody.Part, UploadAvatarRequest>> { emitter: SingleEmitter<Pair<MultipartBody.Part, UploadAvatarRequest>> ->
            emitUploadPart(picFile, this, emitter)
        }.flatMap(::sendUpload)

    private fun sendUpload(reqParts: Pair<MultipartBody.Part, UploadAvatarRequest>)
    :Single<UploadAvatarResponse> =
        service.uploadProfileImages(accessToken, userId, reqParts.first, reqParts.second)

    private data class RepositoryKey(val localeIso: String, val userId: String, val accessToken: String)
}
