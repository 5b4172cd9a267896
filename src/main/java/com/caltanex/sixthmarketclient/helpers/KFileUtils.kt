package com.caltanex.sixthmarketclient.helpers

import io.reactivex.Single
import java.io.File

/**
 * File chores of the picture folder.
 */
class KFileUtils {
    companion object {
        /**
         * Deletes every file in dir when subscribed, and answers whether all of them went; a
         * missing or empty folder counts as cleaned.
         */
        fun cleanPictureDir(dir: File): Single<Boolean> = Single.fromCallable {
            dir.listFiles()?.map { it.delete() }?.all { it } ?: true
        }
    }
}
