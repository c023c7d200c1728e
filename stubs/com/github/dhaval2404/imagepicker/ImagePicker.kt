// Stand-in for the ImagePicker library (not served by the registry): asks the host for an image to pick.
package com.github.dhaval2404.imagepicker

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment

/**
 * The intent goes to whatever the host offers for ACTION_GET_CONTENT, and the picked image's Uri comes
 * back as the result intent's data. Cropping and resizing are left to that picker.
 */
class ImagePicker {

    class Builder internal constructor() {
        fun crop(): Builder = this

        /**
         * maxSize is ignored here, whereas the library compresses to it.
         */
        fun compress(maxSize: Int): Builder = this

        fun maxResultSize(width: Int, height: Int): Builder = this

        fun createIntent(onResult: (Intent) -> Unit) {
            onResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE))
        }
    }

    companion object {
        /** The result code of a pick that failed, beside Activity.RESULT_OK and RESULT_CANCELED. */
        const val RESULT_ERROR = Activity.RESULT_FIRST_USER

        /** The extra of a result intent that tells why the pick failed. */
        private const val EXTRA_ERROR = "error"

        fun with(fragment: Fragment): Builder = Builder()

        fun getError(data: Intent?): String = data?.getStringExtra(EXTRA_ERROR) ?: "The image could not be picked"
    }
}
