/*
 * Stand-in for the server-URL content provider of the delivery app jp.co.belvaria.haisoapp, another
 * program on the device. Authority jp.co.belvaria.haisoapp.server_url_provider, path server_url: one
 * row with the column server_url; update stores the new value and returns the count. The start command
 * and the tests register it with Robolectric.setupContentProvider. It starts from the system property
 * haiso.server_url (empty when unset).
 */
package stubs

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri

class ServerUrlProvider : ContentProvider() {

    var serverUrl: String = System.getProperty("haiso.server_url", "")

    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?,
                       selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
        if (uri.path != "/$PATH") return null
        return MatrixCursor(arrayOf(COLUMN)).apply { addRow(arrayOf(serverUrl)) }
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        val url = values?.getAsString(COLUMN)
        if (uri.path != "/$PATH" || url == null) return 0
        serverUrl = url
        return 1
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
    override fun getType(uri: Uri): String? = null

    companion object {
        const val AUTHORITY = "jp.co.belvaria.haisoapp.server_url_provider"
        const val PATH = "server_url"
        const val COLUMN = "server_url"
    }
}
