/*
 * Static helpers that write a bitmap to an image file, copy files, empty a directory tree and tell
 * the system media store about added or deleted images. Each stream these helpers open is closed
 * in a finally block through close, which drops any error from closing.
 */
package com.torrazo.emojikingdom.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;

import com.torrazo.emojikingdom.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * The app's private files directory, without a trailing separator.
     */
    public static String getAppDir(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * Writes PNG for a ".png" path and JPEG otherwise, creating the parent directories.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        // The check is on the lower-cased path, so "A.PNG" is saved as PNG; any other extension,
        // or none, gives JPEG.
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // compress returns false when it cannot encode, and that is passed back as is; quality
            // 100 matters only for JPEG.
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(out);
        }
    }

    /**
     * Copies src to dst, creating dst's parent directories. An existing dst is kept unless
     * overwrite is true.
     */
    public static void copyFile(File src, File dst, boolean overwrite) {
        if (dst.exists() && !overwrite) {
            return;
        }
        dst.getParentFile().mkdirs();
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 only at end of stream, and n may be below 8192 on any pass, so only
            // the first n bytes of buf are written.
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(in);
            close(out);
        }
    }

    /**
     * Adds the file to the media store, so the gallery shows it.
     */
    public static void scanMedia(String path) {
        // null MIME types let the scanner go by the file extension; with no callback the scan runs
        // in the background and this returns at once.
        MediaScannerConnection.scanFile(MyApplication.getInstance(), new String[]{path}, null, null);
    }

    /**
     * Removes a deleted file's entry from the media store.
     */
    public static void notifyDeleted(String path) {
        // Deletes the rows whose DATA column equals path exactly, so a path spelled differently
        // matches nothing.
        MyApplication.getInstance().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Images.Media.DATA + "=?", new String[]{path});
    }

    /**
     * Empties dir depth-first: a subdirectory is emptied before its own delete, since File.delete
     * removes only empty directories. dir itself stays; a null dir, or one that is not a directory
     * (listFiles gives null), is left alone.
     */
    static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                deleteContents(f);
            }
            f.delete();
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
