/*
 * Downloads with one shared OkHttp client, writes into StoragePaths.picturesDir, and registers
 * every written file with FileUtils.scanMedia. Both public methods go through fetch, which
 * disables the anchor and enqueues the GET. A Saver then consumes the body on OkHttp's thread, and
 * finish re-enables the anchor and shows a toast on the UI thread. One Saver writes a single file,
 * and the other walks a zip entry by entry.
 */
package com.torrazo.emojikingdom.download;

import android.app.Activity;
import android.view.View;

import com.torrazo.emojikingdom.config.StoragePaths;
import com.torrazo.emojikingdom.util.FileUtils;
import com.torrazo.emojikingdom.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Saves images and emoji packs to the public pictures folder and adds them to the media store.
 * The anchor (the button that was tapped) stays disabled while its download runs.
 */
public class ImageDownloader {

    private static final OkHttpClient httpClient = new OkHttpClient();

    /**
     * Downloads one image into StoragePaths.picturesDir, named after the last part of its URL.
     */
    public static void download(final Activity activity, View container, final View anchor, String url) {
        // The file name is the text after the last slash, so for .../a/b.gif the file is b.gif. A
        // URL with no slash keeps its whole text, and a query string stays in the name.
        final File file = new File(StoragePaths.picturesDir, url.substring(url.lastIndexOf('/') + 1));
        fetch(activity, anchor, url, new Saver() {
            @Override
            public void save(InputStream in) throws IOException {
                write(in, file);
                FileUtils.scanMedia(file.getPath());
            }
        }, "已保存到" + file.getParent());
    }

    /**
     * Downloads a pack zip and unpacks its images into a folder named after the pack.
     */
    public static void download(final Activity activity, View container, final View anchor, String zipUrl,
                                String name) {
        final File dir = new File(StoragePaths.picturesDir, name);
        fetch(activity, anchor, zipUrl, new Saver() {
            @Override
            public void save(InputStream in) throws IOException {
                ZipInputStream zip = new ZipInputStream(in);
                for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                    if (!entry.isDirectory()) {
                        // Only the entry's last path part is kept, so entries from zip subfolders
                        // land directly in dir, and of two entries with the same file name only
                        // the later one remains.
                        File file = new File(dir, new File(entry.getName()).getName());
                        // The zip stream reads only to the end of the current entry, and write
                        // leaves it open for getNextEntry.
                        write(zip, file);
                        FileUtils.scanMedia(file.getPath());
                    }
                }
            }
        }, "已下载到" + dir.getPath());
    }

    private interface Saver {
        void save(InputStream in) throws IOException;
    }

    private static void fetch(final Activity activity, final View anchor, String url, final Saver saver,
                              final String doneMessage) {
        // The anchor is re-enabled in finish, which onFailure and the end of onResponse both call,
        // so it cannot start a second download while this call runs.
        anchor.setEnabled(false);
        httpClient.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(activity, anchor, "下载失败");
            }

            @Override
            public void onResponse(Call call, Response response) {
                String message = doneMessage;
                try {
                    // A non-2xx status becomes an IOException, so it reaches the same failure
                    // toast as a broken stream or a bad zip, whose ZipException is also an
                    // IOException.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    saver.save(response.body().byteStream());
                } catch (IOException e) {
                    message = "下载失败";
                } finally {
                    response.close();
                }
                finish(activity, anchor, message);
            }
        });
    }

    private static void finish(final Activity activity, final View anchor, final String message) {
        // OkHttp calls back on its own threads, so the view and the toast are touched on the UI
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                anchor.setEnabled(true);
                ToastUtil.show(activity, message);
            }
        });
    }

    /**
     * Copies the stream into the file without closing the stream, so a zip can go on to its
     * next entry.
     */
    private static void write(InputStream in, File file) throws IOException {
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        try {
            // Copies in 8 KB chunks until read returns -1.
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            out.close();
        }
    }
}
