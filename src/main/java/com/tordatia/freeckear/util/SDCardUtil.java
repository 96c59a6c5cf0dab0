/*
 * Turns picked image Uris into file paths and saves bitmaps as JPEG files. getphonepath tries a
 * file-scheme path, then the media store data column, and finally copies the content into one
 * cache file; savePhotoToSD writes a bitmap into the app's external pictures folder. Both return
 * an absolute path, or null on an I/O failure.
 */
package com.tordatia.freeckear.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SDCardUtil {

    //选中图片的Uri转成文件路径
    public static String getphonepath(Context context, Uri uri) {
        // A file-scheme Uri already holds the path, so no query is needed.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Asks the content resolver for the media data column; the cursor may be null when the
        // provider answers nothing.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            String path = null;
            int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            // getColumnIndex returns -1 when the provider lacks the column, and moveToFirst fails
            // on an empty result; either way path stays null.
            if (index != -1 && cursor.moveToFirst()) {
                path = cursor.getString(index);
            }
            // Closed before any return so the cursor is released on both the found and not-found
            // paths.
            cursor.close();
            if (path != null) {
                return path;
            }
        }
        //拿不到路径就复制到缓存文件
        File file = new File(context.getCacheDir(), "pickimage.jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            // Copies in 8192-byte chunks until read returns -1 at end of stream.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Any read or write error makes the method return null instead of a half-written path.
            return null;
        }
        return file.getAbsolutePath();
    }

    //保存图片，返回文件路径，失败返回null
    public static String savePhotoToSD(Bitmap bitmap, Context context) {
        // Named by current milliseconds, e.g. 1234567.jpg, so saves made at different milliseconds
        // do not overwrite each other.
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 100 keeps the most detail JPEG allows at the cost of file size.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }
}
