/*
 * Turns a Uri returned by a picker into a string. A file Uri gives its path directly, and a
 * content Uri is queried through the ContentResolver for one column chosen by the Uri's authority.
 */
package com.valrizo.webappframe.frame.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;

public class UriUtils {

    /**
     * The text value of a picked Uri: a file's path, or for a picked phone contact its number.
     * Returns null when nothing is found.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if ("file".equals(scheme)) {
            return uri.getPath();
        }
        if ("content".equals(scheme)) {
            // Uris under the contacts authority read the phone number column, and every other
            // content Uri reads the media file path column.
            String column = ContactsContract.AUTHORITY.equals(uri.getAuthority())
                    ? ContactsContract.CommonDataKinds.Phone.NUMBER : MediaStore.MediaColumns.DATA;
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                try {
                    int index = cursor.getColumnIndex(column);
                    // getColumnIndex returns -1 when the result lacks that column, for example a
                    // provider that exposes no file path; that case, like an empty cursor, falls
                    // through to null.
                    if (index >= 0 && cursor.moveToFirst()) {
                        return cursor.getString(index);
                    }
                } finally {
                    // The finally block closes the cursor even after the return inside the try.
                    cursor.close();
                }
            }
        }
        return null;
    }
}
