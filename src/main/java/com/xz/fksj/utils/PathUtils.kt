/*
 * Resolves a content Uri to a file-system path string by querying the media DATA column: uriToPath
 * picks which Uri and selection to query, and getImagePath runs the query, with an empty string
 * returned for the cases it cannot resolve.
 */
package com.xz.fksj.utils

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract
import android.provider.MediaStore

object PathUtils {

    private fun getImagePath(uri: Uri, selection: String?, context: Context): String {
        val cursor = context.contentResolver.query(uri, null, selection, null, null)
        return cursor?.use {
            // Only the first row is read, and an empty result, a missing DATA column (index -1) or
            // a null value all give "".
            if (!it.moveToFirst()) return@use ""
            val index = it.getColumnIndex(MediaStore.Images.Media.DATA)
            val path: String = if (index < 0) "" else it.getString(index) ?: ""
            path
        } ?: ""
    }

    fun uriToPath(uri: Uri, context: Context): String {
        if (!DocumentsContract.isDocumentUri(context, uri)) {
            if ("content".equals(uri.scheme, ignoreCase = true)) {
                return getImagePath(uri, null, context)
            }
        } else if ("com.android.providers.media.documents" == uri.authority) {
            val id = DocumentsContract.getDocumentId(uri)
            // A media document id such as "image:42" splits to ["image", "42"], and element 1
            // gives the selection "_id=42" against the external images table.
            val selection = MediaStore.Images.Media._ID + "=" + id.split(":".toRegex())
                .dropLastWhile { it.isEmpty() }.toTypedArray()[1]
            return getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection, context)
        } else if ("com.android.providers.downloads.documents" == uri.authority) {
            // The download document id is parsed as a Long; a non-numeric id yields "".
            val downloadId = DocumentsContract.getDocumentId(uri).toLongOrNull() ?: return ""
            val contentUri: Uri = ContentUris.withAppendedId(
                Uri.parse(
                    "content://downloads/public_downloads"
                ), downloadId
            )
            return getImagePath(contentUri, null, context)
        }
        return ""
    }
}
