package com.caltanex.sixthmarketclient.media

import android.graphics.Bitmap
import android.net.Uri
import java.io.File

/**
 * A picture taken with the camera or picked from the library: the decoded bitmap, the file it was
 * written to (null for a picked picture until saveBitmap writes one) and the uri it was read from.
 */
data class PictureResult(
    val bitmap: Bitmap,
    var file: File?,
    var uri: Uri?
)
