package com.caltanex.sixthmarketclient.account.photo

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import app.dialog.AppUtils
import app.locale.Resource
import app.model.MultiProfileModel
import app.repository.UserMediaRepository
import com.caltanex.apilibrary.mapping.ProfileMapper
import com.caltanex.sixthmarketclient.SxcApplication
import com.caltanex.sixthmarketclient.media.PictureResult
import com.caltanex.sixthmarketclient.util.PictureFiles
import com.caltanex.sixthmarketclient.widget.LoadingDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.WeakReference

/**
 * Holds the picture the user takes with the camera or picks from the library, and writes bitmaps
 * to the picture folder (PictureFiles) for uploading. Each new picture is posted once through profileResult.
 */
class ProfilePhotoViewModel : ViewModel() {

    private val _profileResult = MutableLiveData<Resource<PictureResult>>()
    val profileResult: LiveData<Resource<PictureResult>> get() = _profileResult

    /** The file the camera was last asked to write to. */
    private var photoFile: File? = null

    private val disposables = CompositeDisposable()

    /** Made by the first upload, for the user and token it was given. */
    private var repository: UserMediaRepository? = null

    /**
     * Creates an empty file in the cache folder for the camera to write to, and keeps it for
     * retryUpload.
     */
    fun createPhotoFile(): File {
        val dir = PictureFiles.getPictureDirectory()
        val file = File.createTempFile("photo_", ".jpg", dir)
        photoFile = file
        return file
    }

    /**
     * Reads the picture the camera wrote to the file of createPhotoFile and posts it. Nothing is
     * posted when there is no file or it holds no picture.
     */
    fun retryUpload() {
        val file = photoFile ?: return
        val bitmap = BitmapFactory.decodeFile(file.absolutePath) ?: return
        _profileResult.value = Resource(PictureResult(bitmap, file, Uri.fromFile(file)))
    }

    /**
     * Reads a picture picked from the library and posts it. A uri that cannot be read posts
     * nothing.
     */
    fun uploadFromUri(contentResolver: ContentResolver, uri: Uri) {
        val bitmap = try {
            contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
        } catch (e: IOException) {
            Timber.e(e, "Error while reading picture %s", uri)
            null
        } ?: return
        _profileResult.value = Resource(PictureResult(bitmap, null, uri))
    }

    /**
     * Writes bitmap as a JPEG named name (".jpg" added when missing) to the cache folder and hands
     * the file to callback. A failed write calls nothing.
     */
    fun saveBitmap(bitmap: Bitmap, name: String, callback: (File) -> Unit) {
        val dir = PictureFiles.getPictureDirectory()
        val file = File(dir, if (name.endsWith(".jpg")) name else "$name.jpg")
        try {
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, it) }
        } catch (e: IOException) {
            Timber.e(e, "Error while saving picture %s", file)
            return
        }
        callback(file)
    }

    /** Writes the registration profile picture (see saveBitmap) and hands its file to callback. */
    fun savePictureToFile(bitmap: Bitmap, callback: (File) -> Unit) =
        saveBitmap(bitmap, "registration_profile_picture", callback)

    /**
     * Uploads file as the user's profile picture, with the loading dialog over the activity while
     * it runs. listener gets true when the server answers code 101, false otherwise.
     */
    fun uploadProfilePicture(
        weakActivity: WeakReference<out FragmentActivity>,
        file: File,
        userId: String,
        accessToken: String,
        listener: (Boolean) -> Unit
    ) {
        val mediaRepository = repository ?: UserMediaRepository.getOrCreate(
            AppUtils.getUserLocale(SxcApplication.appContext), userId, accessToken
        ).also { repository = it }
        weakActivity.get()?.let { LoadingDialog.show(it) }
        disposables.add(
            mediaRepository.uploadPic(file)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { weakActivity.get()?.let { LoadingDialog.hide(it) } }
                .subscribe({ response -> listener(response.code == UPLOAD_SUCCESS) }, { error ->
                    Timber.e(error, "Error while uploading the profile picture.")
                    listener(false)
                })
        )
    }

    /**
     * The address of the user's profile picture as the server now has it, read with the
     * repository of the last upload; nothing is posted before an upload or when the read fails.
     */
    fun loadPhotoResult(userId: String): LiveData<MultiProfileModel> {
        val result = MutableLiveData<MultiProfileModel>()
        val mediaRepository = repository ?: return result
        disposables.add(
            mediaRepository.fetchUserStatus(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    result.value = MultiProfileModel(ProfileMapper.toUserProfile(response).profileImageThumb)
                }, { error -> Timber.e(error, "Error while getting the profile picture.") })
        )
        return result
    }

    override fun onCleared() {
        disposables.dispose()
    }

    companion object {
        /** The code of a successful upload. */
        private const val UPLOAD_SUCCESS = 101
        private const val JPEG_QUALITY = 90
    }
}
