/*
 * Wraps the chat service's HTTP calls in one object per locale, user id and access token, and
 * `getOrCreate` reuses the instance stored for an identical triple. Construction builds the
 * `SmsApi` interface through `ServiceFactory`, against the base URL chosen for the locale. Each
 * public method ends in one `SmsApi` call. That call gets the stored access token as
 * `access_token` and the stored user id as the `session_id` query value, so callers pass only
 * channel, message and member data. Results come back as the RxJava `Single` the interface
 * declares, and subscribing and threading are left to the caller.
 */
package app.repository

import app.api.ApiMarker
import app.network.ServiceFactory
import com.caltanex.common.models.b0.ChannelInfo
import com.caltanex.sixthmarketclient.messages.model.SxcMessage
import io.reactivex.Single
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import java.io.File

/**
 * The private constructor makes `getOrCreate` the only way to get an instance, so the credentials
 * are fixed for the instance's lifetime.
 */
class SmsRepository private constructor(
    private val localeIso: String,
    private val userId: String,
    private val accessToken: String
) {
    /**
     * Built once per instance, while it is constructed; `getBaseUrl` reads only its argument, so
     * calling it from a field initializer does not depend on any other field being set.
     */
    private val service: SmsApi = ServiceFactory.create(
        SmsApi::class.java,
        getBaseUrl(localeIso)
    )

    // Both regions share the same host.
    private fun getBaseUrl(localeIso: String): String {
        return when (localeIso) {
            "us" -> "https://sms-messenger.example/"
            else -> "https://sms-messenger.example/"
        }
    }

    /**
     * Chat calls of the messenger host: a channel's messages (newest first, pages before a message
     * id), sending, editing and deleting messages, and the channel's members. The credentials
     * travel in the query string, as on the other services.
     */
    interface SmsApi : ApiMarker {
        /**
         * Retrofit leaves out a null `before_id` query value, which gives the newest page; passing
         * a message id pages further back.
         */
        @GET("channels/{channel_url}/messages")
        fun getMessages(@Path("channel_url") channelUrl: String,
                        @Query("access_token") accessToken: String,
                        @Query("session_id") sessionId: String,
                        @Query("before_id") beforeId: Long?,
                        @Query("limit") limit: Int): Single<List<SxcMessage>>

        @FormUrlEncoded
        @POST("channels/{channel_url}/messages")
        fun sendMessage(@Path("channel_url") channelUrl: String,
                        @Query("access_token") accessToken: String,
                        @Query("session_id") sessionId: String,
                        @Field("text") text: String): Single<SxcMessage>

        @Multipart
        @POST("channels/{channel_url}/files")
        fun sendFile(@Path("channel_url") channelUrl: String,
                     @Query("access_token") accessToken: String,
                     @Query("session_id") sessionId: String,
                     @Part file: MultipartBody.Part): Single<SxcMessage>

        /**
         * Returns the raw `Response`, so an HTTP error status arrives as a normal emission and the
         * caller must check `isSuccessful`.
         */
        @DELETE("channels/{channel_url}/messages/{message_id}")
        fun deleteMessage(@Path("channel_url") channelUrl: String,
                          @Path("message_id") messageId: String,
                          @Query("access_token") accessToken: String,
                          @Query("session_id") sessionId: String): Single<Response<ResponseBody>>

        @Multipart
        @POST("channels/{channel_url}/image")
        fun setChannelImage(@Path("channel_url") channelUrl: String,
                            @Query("access_token") accessToken: String,
                            @Query("session_id") sessionId: String,
                            @Part image: MultipartBody.Part): Single<Response<ResponseBody>>

        @FormUrlEncoded
        @POST("channels/{channel_url}/members")
        fun addMembers(@Path("channel_url") channelUrl: String,
                       @Query("access_token") accessToken: String,
                       @Query("session_id") sessionId: String,
                       @Field("user_ids") userIds: String): Single<Response<ResponseBody>>

        /** The channel's details as JSON (name, picture, members, "muted"). */
        @GET("channels/{channel_url}")
        fun getChannel(@Path("channel_url") channelUrl: String,
                       @Query("access_token") accessToken: String,
                       @Query("session_id") sessionId: String): Single<Response<ResponseBody>>

        /** Mutes or unmutes the channel for the user, or one member (member_id) when given. */
        @FormUrlEncoded
        @POST("channels/{channel_url}/mute")
        fun setMuted(@Path("channel_url") channelUrl: String,
                     @Query("access_token") accessToken: String,
                     @Query("session_id") sessionId: String,
                     @Field("member_id") memberId: String?,
                     @Field("muted") muted: Boolean): Single<Response<ResponseBody>>

        /**
         * `leaveChannel` reuses this call, with the user's own id in the path.
         */
        @DELETE("channels/{channel_url}/members/{member_id}")
        fun removeMember(@Path("channel_url") channelUrl: String,
                         @Path("member_id") memberId: String,
                         @Query("access_token") accessToken: String,
                         @Query("session_id") sessionId: String): Single<Response<ResponseBody>>

        /** The user's channels, the one with the newest message first. */
        @GET("channels")
        fun getChannels(@Query("access_token") accessToken: String,
                        @Query("session_id") sessionId: String): Single<List<ChannelInfo>>

        /** A new channel of the given members (comma-separated user ids); name empty for a 1:1 chat. */
        @FormUrlEncoded
        @POST("channels")
        fun createChannel(@Query("access_token") accessToken: String,
                          @Query("session_id") sessionId: String,
                          @Field("user_ids") userIds: String,
                          @Field("name") name: String?): Single<ChannelInfo>

        /**
         * Same path as `deleteMessage` but with POST, which replaces the text instead of removing
         * the message.
         */
        @FormUrlEncoded
        @POST("channels/{channel_url}/messages/{message_id}")
        fun editMessage(@Path("channel_url") channelUrl: String,
                        @Path("message_id") messageId: String,
                        @Query("access_token") accessToken: String,
                        @Query("session_id") sessionId: String,
                        @Field("text") text: String): Single<SxcMessage>

        /** Hides the channel's messages so far from the user. */
        @POST("channels/{channel_url}/clear")
        fun clearHistory(@Path("channel_url") channelUrl: String,
                         @Query("access_token") accessToken: String,
                         @Query("session_id") sessionId: String): Single<Response<ResponseBody>>
    }

    /**
     * The stored user id fills `session_id` here, as in every wrapper below.
     */
    fun getChannels(): Single<List<ChannelInfo>> = service.getChannels(accessToken, userId)

    /**
     * For example, `["a", "b"]` is sent as `"a,b"`; an empty list is sent as an empty string.
     */
    fun createChannel(userIds: List<String>, name: String?): Single<ChannelInfo> =
        service.createChannel(accessToken, userId, userIds.joinToString(","), name)

    /**
     * Returns the updated message as the server parses it.
     */
    fun editMessage(channelUrl: String, messageId: String, text: String): Single<SxcMessage> =
        service.editMessage(channelUrl, messageId, accessToken, userId, text)

    /**
     * Only hides the history for this user; the server call takes no member id.
     */
    fun clearHistory(channelUrl: String): Single<Response<ResponseBody>> =
        service.clearHistory(channelUrl, accessToken, userId)

    /** Leaving is removing oneself from the members. */
    fun leaveChannel(channelUrl: String): Single<Response<ResponseBody>> = removeMember(channelUrl, userId)

    /** One page of the channel's messages older than beforeId (all the newest when null). */
    fun getMessages(channelUrl: String, beforeId: Long?, limit: Int): Single<List<SxcMessage>> =
        service.getMessages(channelUrl, accessToken, userId, beforeId, limit)

    /**
     * Returns the stored message, which carries the id the server gave it.
     */
    fun sendMessage(channelUrl: String, text: String): Single<SxcMessage> =
        service.sendMessage(channelUrl, accessToken, userId, text)

    /** Uploads the file as one message; the MIME type follows the file's extension. */
    fun sendFile(channelUrl: String, file: File): Single<SxcMessage> {
        // For example, `photo.png` has the extension `png` and maps to `image/png`; an unknown
        // extension gives null.
        val type = android.webkit.MimeTypeMap.getSingleton()
            .getMimeTypeFromExtension(file.extension)
        // With a null type the body is sent with no Content-Type; the form field name `file` must
        // match what the server expects.
        val part = MultipartBody.Part.createFormData("file", file.name, file.asRequestBody(type?.toMediaTypeOrNull()))
        // The upload is built before subscription, so the file is read only when the request runs.
        return service.sendFile(channelUrl, accessToken, userId, part)
    }

    /**
     * The message id is a path segment, so it must not contain a slash.
     */
    fun deleteMessage(channelUrl: String, messageId: String): Single<Response<ResponseBody>> =
        service.deleteMessage(channelUrl, messageId, accessToken, userId)

    /** Replaces the channel's picture with the image file. */
    fun setChannelImage(channelUrl: String, file: File): Single<Response<ResponseBody>> {
        // The part is always labelled `image/jpg` whatever the file holds; the form field name is
        // `image`.
        val part = MultipartBody.Part.createFormData("image", file.name, file.asRequestBody("image/jpg".toMediaTypeOrNull()))
        // The answer is the raw response; the new picture URL, if any, would have to be read from
        // its body.
        return service.setChannelImage(channelUrl, accessToken, userId, part)
    }

    /** The user ids are sent comma-separated. */
    fun addMembers(channelUrl: String, userIds: List<String>): Single<Response<ResponseBody>> =
        service.addMembers(channelUrl, accessToken, userId, userIds.joinToString(","))

    /**
     * The body is returned unparsed; the caller reads the JSON fields itself.
     */
    fun getChannel(channelUrl: String): Single<Response<ResponseBody>> =
        service.getChannel(channelUrl, accessToken, userId)

    /** memberId null mutes the channel itself for the signed-in user. */
    fun setMuted(channelUrl: String, memberId: String?, muted: Boolean): Single<Response<ResponseBody>> =
        service.setMuted(channelUrl, accessToken, userId, memberId, muted)

    /**
     * Used both for removing another member and, via `leaveChannel`, for leaving.
     */
    fun removeMember(channelUrl: String, memberId: String): Single<Response<ResponseBody>> =
        service.removeMember(channelUrl, memberId, accessToken, userId)

    /**
     * A data class, so equality and `hashCode` cover all three fields and a refreshed token yields
     * a distinct key.
     */
    private data class RepositoryKey(
        val localeIso: String,
        val userId: String,
        val accessToken: String
    )

    /**
     * Holds instances for the whole process; entries are never removed.
     */
    companion object {
        // A plain `HashMap`-backed map with no synchronisation around `getOrPut`.
        private val instances = mutableMapOf<RepositoryKey, SmsRepository>()

        // Same `localeIso`, `userId` and `accessToken` return the same object; changing any one of
        // them creates a new instance with its own service.
        fun getOrCreate(localeIso: String, userId: String, accessToken: String): SmsRepository {
            val key = RepositoryKey(localeIso, userId, accessToken)
            // The lambda runs only when the key is absent, so the service is built once per key.
            return instances.getOrPut(key) {
                SmsRepository(localeIso, userId, accessToken)
            }
        }
    }
}
