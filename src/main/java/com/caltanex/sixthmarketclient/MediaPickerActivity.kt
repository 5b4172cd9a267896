/*
 * Runs the app's picker flows from one base activity. A public entry (a callback setter,
 * requestFilePicker or showImageSourceDialog) checks a runtime permission, then either acts at
 * once or asks and resumes in onRequestPermissionsResult. A granted flow either calls a stored
 * callback or starts a system picker with startActivityForResult. onActivityResult then routes the
 * outcome by request code to the shared ProfilePhotoViewModel, the contact callback or the
 * onFileSaved hook, which subclasses may override.
 */
package com.caltanex.sixthmarketclient

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.os.Bundle
import android.provider.ContactsContract
import android.provider.MediaStore
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider
import app.dialog.callback.AudioCallback
import app.dialog.callback.BarcodeScannerCallback
import app.dialog.callback.ContactCallback
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.lokalise.sdk.LokaliseContextWrapper
import com.caltanex.sixthmarketclient.account.photo.ProfilePhotoViewModel
import com.caltanex.sixthmarketclient.util.UiHelper
import com.caltanex.sixthmarketclient.widget.SxcBottomSheetDialog
import java.io.File

open class MediaPickerActivity : AppCompatActivity() {

    /**
     * Set in onCreate through ViewModelProvider(this), so it exists before any result callback and
     * the same instance returns after a configuration change; launchCamera creates the photo file
     * through it and both photo results end in it.
     */
    private lateinit var pictureViewModel: ProfilePhotoViewModel

    /**
     * One callback of each kind is held at a time; calling a setter again replaces it, nothing
     * here clears it, and it is invoked only if its setter ran first.
     */
    private var mCameraCallback: BarcodeScannerCallback? = null
    private var mContactCallback: ContactCallback? = null
    private var mAudioCallback: AudioCallback? = null
    /**
     * Evaluated when the activity object is built, reading SxcApplication.instance set by the
     * application's init block; FileProvider.getUriForFile needs it to match a provider authority
     * declared for this package.
     */
    private val fileProviderAuthority: String =
        "${SxcApplication.appContext.packageName}.fileprovider"

    override fun onCreate(savedInstanceState: Bundle?) {
        d.d.a.c.a.i(this)
        super.onCreate(savedInstanceState)
        pictureViewModel = ViewModelProvider(this)[ProfilePhotoViewModel::class.java]
    }

    override fun onRestart() {
        d.d.a.c.a.A(this)
        super.onRestart()
    }

    override fun onStart() {
        d.d.a.c.a.C(this)
        super.onStart()
    }

    override fun onResume() {
        d.d.a.c.a.B(this)
        super.onResume()
    }

    override fun onPause() {
        d.d.a.c.a.v(this)
        super.onPause()
    }

    override fun onStop() {
        d.d.a.c.a.D(this)
        super.onStop()
    }

    override fun onDestroy() {
        d.d.a.c.a.k(this)
        super.onDestroy()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        d.d.a.c.a.w(this)
        super.onPostCreate(savedInstanceState)
    }

    override fun onPostResume() {
        d.d.a.c.a.x(this)
        super.onPostResume()
    }

    /**
     * Does not open the camera: once CAMERA is granted, now or after the dialog, it only calls
     * onCameraRequested and leaves capture to the caller.
     */
    fun setCameraCallback(callback: BarcodeScannerCallback) {
        mCameraCallback = callback
        requestCameraPermission()
    }

    /**
     * After READ_CONTACTS is granted the contact picker opens, and onActivityResult later passes
     * the first phone number found to this callback.
     */
    fun setContactCallback(callback: ContactCallback) {
        mContactCallback = callback
        requestContactsPermission()
    }

    /**
     * Only secures RECORD_AUDIO, then calls onAudioRequested; a denial leaves the callback
     * uncalled and shows nothing.
     */
    fun setAudioCallback(callback: AudioCallback) {
        mAudioCallback = callback
        requestRecordAudioPermission()
    }

    override fun attachBaseContext(base: Context) {
        // Every resource lookup through this activity goes via the context that
        // LokaliseContextWrapper.wrap returns.
        super.attachBaseContext(LokaliseContextWrapper.wrap(base))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled picks stop here, so no upload, callback or file hook runs.
        if (resultCode != Activity.RESULT_OK) return

        when (requestCode) {
            CHOOSE_FILE_REQUEST -> {
                if (data != null) {
                    data.data?.let {
                        // UiHelper.pickFile turns the content uri into a File, which goes to
                        // onFileSaved, a no-op unless overridden.
                        UiHelper.pickFile(this, it) { file ->
                            onFileSaved(file)
                        }
                    }
                }
            }

            TAKE_PHOTO_REQUEST -> {
                // The data intent is not read: with EXTRA_OUTPUT the camera app wrote into the
                // file the view model created, so this branch just calls retryUpload.
                pictureViewModel.retryUpload()
            }

            CHOOSE_PHOTO_REQUEST -> {
                if (data == null) return
                // A null intent or uri ends the method without uploading.
                pictureViewModel.uploadFromUri(contentResolver, data.data ?: return)
            }
            CHOOSE_CONTACT_REQUEST -> {
                val contactData = data!!.data
                val cursor: Cursor? = contentResolver.query(contactData!!, null, null, null, null)
                try {
                    if (cursor != null && cursor.moveToFirst()) {
                        val id = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID))
                        val hasPhoneNumber =
                            cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))
                        // HAS_PHONE_NUMBER is read as text and compared to "1" ignoring case; any
                        // other value, such as "0", skips the lookup and the callback.
                        if (hasPhoneNumber.equals("1", true)) {
                            // Selects Phone rows whose CONTACT_ID equals the id read above, e.g.
                            // id "42" gives "contact_id = 42".
                            val phones = contentResolver.query(
                                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null
                            )

                            if (phones != null && phones.moveToFirst()) {
                                // Only the first row is used, so a contact with several numbers
                                // reports just one, read from DATA1.
                                val phoneNo = phones.getString(
                                    phones.getColumnIndex(
                                        ContactsContract.CommonDataKinds.Phone.DATA1
                                    )
                                )
                                mContactCallback?.onContactSelected(phoneNo)
                            }

                            phones?.close()
                        }
                    }
                } catch (e: Throwable) {
                    // Any Throwable from the queries or the callback is logged and the result
                    // dropped without a message; the contact cursor is still closed in finally.
                    timber.log.Timber.e(e)
                } finally {
                    cursor?.close()
                }

            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // An empty result, as when the dialog is interrupted, counts as denied. Only the first
        // entry is checked. The camera request checks the CAMERA grant itself.
        val granted = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED

        when (requestCode) {
            READ_EXTERNAL_STORAGE_PERMISSION -> {
                if (granted) {
                    pickFromGallery()
                } else {
                    Toast.makeText(
                        this, R.string.permission_denied_external_storage, Toast.LENGTH_LONG
                    ).show()
                }
            }

            CAMERA_PERMISSION_MULTIPLE -> {
                // Example: the user is asked for WRITE_EXTERNAL_STORAGE and CAMERA, denies storage
                // and allows the camera; grantResults[0] is denied, yet this check passes and the
                // camera opens.
                if (ContextCompat.checkSelfPermission(this, CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    launchCamera()
                } else {
                    Toast.makeText(
                        this,
                        R.string.permission_denied_external_storage,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }

            READ_CONTACTS_PERMISSION -> {
                if (granted) {
                    pickContact()
                } else {
                    Toast.makeText(this, R.string.permission_denied_read_contacts, Toast.LENGTH_LONG)
                        .show()
                }
            }

            CAMERA_OPEN_PERMISSION -> {
                if (granted) {
                    notifyCameraCallback()
                } else {
                    Toast.makeText(
                        this,
                        R.string.permission_denied_open_camera,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
            RECORD_AUDIO_PERMISSION -> {
                if (granted) {
                    notifyAudioCallback()
                }
            }
            CHOOSE_FILE_PERMISSION -> {
                if (granted) {
                    launchFilePicker()
                } else {
                    Toast.makeText(
                        this,
                        R.string.permission_denied_external_storage,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }

    /**
     * Called with the file saved from a picked file's uri
     */
    open fun onFileSaved(file: File) {}

    /**
     * Camera choice of the image dialog: asks for every missing permission in one dialog, or, when
     * the array is empty because all three are granted, opens the camera at once.
     */
    private fun requestCameraPermissions() {
        val missing = getMissingPermissions()

        if (missing.isNotEmpty()) {
            requestPermissions(CAMERA_PERMISSION_MULTIPLE, *missing)
        } else {
            launchCamera()
        }
    }

    private fun requestReadStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermission(READ_EXTERNAL_STORAGE_PERMISSION, READ_EXTERNAL_STORAGE)
        } else {
            pickFromGallery()
        }
    }

    private fun requestCameraPermission() {
        if (ContextCompat.checkSelfPermission(this, CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermission(CAMERA_OPEN_PERMISSION, CAMERA)
        } else {
            notifyCameraCallback()
        }
    }

    private fun requestContactsPermission() {
        if (ContextCompat.checkSelfPermission(this, READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            requestPermission(READ_CONTACTS_PERMISSION, READ_CONTACTS)
        } else {
            pickContact()
        }
    }

    /**
     * Public entry for picking a file; on grant the result arrives as CHOOSE_FILE_REQUEST and ends
     * in onFileSaved.
     */
    fun requestFilePicker() {
        if (ContextCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermission(CHOOSE_FILE_PERMISSION, READ_EXTERNAL_STORAGE)
        } else {
            launchFilePicker()
        }
    }

    private fun requestRecordAudioPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            requestPermission(RECORD_AUDIO_PERMISSION, Manifest.permission.RECORD_AUDIO)
        } else {
            notifyAudioCallback()
        }
    }

    /**
     * Every request goes through ActivityCompat.requestPermissions, and the answer returns to
     * onRequestPermissionsResult under the same code.
     */
    private fun requestPermission(permissionCode: Int, permission: String) {
        requestPermissions(permissionCode, permission)
    }

    private fun requestPermissions(
        permissionCode: Int,
        vararg permissions: String
    ) {
        ActivityCompat.requestPermissions(
            this@MediaPickerActivity,
            permissions,
            permissionCode
        )
    }

    /**
     * Pick a file from system library
     */
    private fun launchFilePicker() {
        val mediaIntent = Intent().apply {
            action = Intent.ACTION_GET_CONTENT
            type = "*/*"
            addCategory(Intent.CATEGORY_OPENABLE)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*", "video/*", "audio/*", "application/zip", "application/pdf"))
        }
        // If no app handles the intent, nothing starts and no message is shown.
        if (mediaIntent.resolveActivity(packageManager) != null) {
            startActivityForResult(
                Intent.createChooser(mediaIntent, "Select a file"),
                CHOOSE_FILE_REQUEST
            )
        }
    }

    /**
     * Pick a picture from system library
     */
    private fun pickFromGallery() {
        val pickImageIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        startActivityForResult(pickImageIntent, CHOOSE_PHOTO_REQUEST)
    }

    /**
     * Open app contact selector
     */
    private fun pickContact() {
        val intent = Intent(
            Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI
        )
        startActivityForResult(intent, CHOOSE_CONTACT_REQUEST)
    }

    /**
     * Send camera callback
     */
    private fun notifyCameraCallback() {
        mCameraCallback?.onCameraRequested()
    }

    /**
     * Send audio callback
     */
    private fun notifyAudioCallback() {
        mAudioCallback?.onAudioRequested()
    }

    /**
     * open default camera app taking a picture, output is a uri pointing to the file created by the view model
     */
    private fun launchCamera() {

        // Create an output file and get its content uri from the file provider
        val output: File = pictureViewModel.createPhotoFile()
        // getUriForFile throws IllegalArgumentException unless the file lies under a path the
        // provider shares, so createPhotoFile must place it there.
        val uri = FileProvider.getUriForFile(this, fileProviderAuthority, output)
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        if (takePictureIntent.resolveActivity(packageManager) != null) {
            startActivityForResult(takePictureIntent, TAKE_PHOTO_REQUEST)
        }
    }

    /**
     * Return the camera and storage permissions not yet granted
     */
    private fun getMissingPermissions(): Array<String> {
        val camera = ContextCompat.checkSelfPermission(this, CAMERA)
        val writeStorage =
            ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE)
        val readStorage =
            ContextCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE)

        // E.g. only CAMERA and READ granted gives [WRITE_EXTERNAL_STORAGE]; none granted gives
        // [WRITE_EXTERNAL_STORAGE, CAMERA, READ_EXTERNAL_STORAGE].
        val permissions = mutableListOf<String>()
        // The order of these checks decides which permission comes first in the array.
        // WRITE_EXTERNAL_STORAGE comes first whenever it is missing.
        if (writeStorage != PackageManager.PERMISSION_GRANTED) permissions.add(WRITE_EXTERNAL_STORAGE)
        if (camera != PackageManager.PERMISSION_GRANTED) permissions.add(CAMERA)
        if (readStorage != PackageManager.PERMISSION_GRANTED) permissions.add(READ_EXTERNAL_STORAGE)

        return permissions.toTypedArray()
    }

    /**
     * Each button starts its permission flow, which continues on its own after the call returns,
     * and then dismisses the sheet.
     */
    fun showImageSourceDialog() {
        val sheet = SxcBottomSheetDialog(this, true)
        sheet.setTitleText(R.string.alert_load_camera_gallery)
        sheet.setIconVisible(false)
        sheet.setSecondaryButton(R.string.label_camera) {
            requestCameraPermissions()
            sheet.dismiss()
        }
        sheet.setPrimaryButton(R.string.label_library) {
            requestReadStoragePermission()
            sheet.dismiss()
        }
        sheet.show()
    }

    /**
     * Activity request codes and permission codes share numbers, e.g. 8002 is both
     * TAKE_PHOTO_REQUEST and CAMERA_PERMISSION_MULTIPLE; each set is matched only in its own
     * callback, so values must stay distinct within a set.
     */
    companion object {
        const val CHOOSE_PHOTO_REQUEST = 8001
        const val TAKE_PHOTO_REQUEST = 8002
        const val READ_CONTACTS_PERMISSION = 8003
        const val CAMERA_PERMISSION_MULTIPLE = 8002
        const val CAMERA_OPEN_PERMISSION = 8004
        const val CAMERA = android.Manifest.permission.CAMERA
        const val WRITE_EXTERNAL_STORAGE = android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        const val READ_EXTERNAL_STORAGE = android.Manifest.permission.READ_EXTERNAL_STORAGE
        const val READ_CONTACTS = android.Manifest.permission.READ_CONTACTS
        private const val READ_EXTERNAL_STORAGE_PERMISSION = 8001
        private const val RECORD_AUDIO_PERMISSION = 8005
        private const val CHOOSE_CONTACT_REQUEST = 8003
        private const val CHOOSE_FILE_REQUEST = 8006
        private const val CHOOSE_FILE_PERMISSION = 8006
    }

}
