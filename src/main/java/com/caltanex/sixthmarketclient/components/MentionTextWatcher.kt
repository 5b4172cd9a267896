package com.caltanex.sixthmarketclient.components

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.ListView
import com.caltanex.sixthmarketclient.ViewIds
import timber.log.Timber

/**
 * Watches the text of a [TaggableEditText]. afterTextChanged switches the tag mode; "@" is the char that
 * identifies a custom tag.
 */
internal class MentionTextWatcher(private val editText: TaggableEditText) : TextWatcher {

    override fun afterTextChanged(s: Editable) {
        val currentText = s.toString()
        when {
            currentText.endsWith("@") -> editText.tagMode = TaggableEditText.TagMode.INLINE
            currentText.contains("@") -> {}
            else -> {
                editText.tagMode = TaggableEditText.TagMode.NONE
                editText.findViewById<ListView>(ViewIds.tagSuggestionList)!!.visibility = View.GONE
            }
        }
        if (editText.tagMode == TaggableEditText.TagMode.INLINE) {
            // In INLINE mode, the suggestions use the text after the '@' position returned by S.
            with(currentText.substring(currentText.lastIndexOf('@') + 1)) {
                editText.showFriendsFor(this)
                // The query is the segment after the last "@". For "hi @bob", that
                // is "bob". For "hi @", split drops the trailing empty string, so the query keeps
                // its old value.
                val search = currentText.split("@".toRegex()).toTypedArray()
                if (search.size > 1) {
                    editText.query = search[search.size - 1]
                }
            }
        }
        Timber.d("searchText=%s", editText.searchText)
        // The listener runs after the tag mode and query are updated.
        editText.tagListener?.onTextChanged(s)
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    /**
     * isUpdating is cleared once the text is empty or only chars <= ' ', for example "  \n".
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        val text = s.toString()
        var end = text.length - 1
        var startIndex = 0
        var startFound = false

        // trims chars <= ' ' from both ends
        while (startIndex <= end) {
            val index = if (startFound) end else startIndex
            val match = text[index] <= ' '
            if (startFound) {
                if (!match)
                    break
                else
                    end--
            } else {
                if (!match)
                    startFound = true
                else
                    startIndex++
            }
        }
        val trimmedText = text.subSequence(startIndex, end + 1).toString()
        if (TextUtils.isEmpty(trimmedText)) {
            editText.isUpdating = false
        }
    }

}
