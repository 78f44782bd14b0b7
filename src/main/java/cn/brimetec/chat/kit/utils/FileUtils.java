package cn.brimetec.chat.kit.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns the Uri a file picker returns into a local file path.
 */
public class FileUtils {

    /**
     * A file Uri gives its path; a content Uri gives the file its provider names, or else a copy
     * of its content in the cache directory under its display name. Null when neither works.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        ContentResolver resolver = context.getContentResolver();
        String displayName = null;
        // Any failure while querying is only logged, so the content is still copied below.
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                // The provider's file path is used only when that file exists. Otherwise the
                // content is copied.
                if (dataIndex >= 0 && cursor.getString(dataIndex) != null && new File(cursor.getString(dataIndex)).exists()) {
                    return cursor.getString(dataIndex);
                }
                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (nameIndex >= 0) {
                    displayName = cursor.getString(nameIndex);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (displayName == null) {
            // The last path segment may itself be null, and String.valueOf then makes the name
            // "null".
            displayName = uri.getLastPathSegment();
        }
        // getName strips any directories from the display name, so the copy stays directly in the
        // cache directory. The timestamp keeps copies of equal names apart.
        File copy = new File(context.getCacheDir(), System.currentTimeMillis() + "_" + new File(String.valueOf(displayName)).getName());
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            // The provider gave no stream, so there is nothing to copy.
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Returns null on any read or write failure.
            return null;
        }
        return copy.getAbsolutePath();
    }
}
