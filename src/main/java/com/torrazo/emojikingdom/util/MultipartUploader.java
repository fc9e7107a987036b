/*
 * Builds a multipart form from text fields and files, posts it with a blocking OkHttp call on one
 * shared client, and returns the response body as a string.
 */
package com.torrazo.emojikingdom.util;

import com.torrazo.emojikingdom.http.HttpClient;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * A synchronous multipart POST to the server of HttpClient: text fields plus file parts. Call it
 * on a worker thread.
 */
public class MultipartUploader {

    private static final OkHttpClient client = new OkHttpClient();

    public static String upload(String relPath, Map<String, String> fields, Map<String, File> files)
            throws IOException {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Both maps are iterated, so each must be non-null; a field whose value is null is left
        // out of the form.
        for (Map.Entry<String, String> e : fields.entrySet()) {
            if (e.getValue() != null) {
                body.addFormDataPart(e.getKey(), e.getValue());
            }
        }
        for (Map.Entry<String, File> e : files.entrySet()) {
            File file = e.getValue();
            String name = file.getName().toLowerCase();
            // The type comes from the lower-cased name: "A.PNG" is image/png, "b.gif" is
            // image/gif, and any other name, such as "c.webp", is image/jpeg.
            String type = name.endsWith(".png") ? "image/png" : name.endsWith(".gif") ? "image/gif" : "image/jpeg";
            body.addFormDataPart(e.getKey(), file.getName(), RequestBody.create(MediaType.parse(type), file));
        }
        Request request = new Request.Builder().url(HttpClient.getBaseUrl() + relPath).post(body.build()).build();
        Response response = client.newCall(request).execute();
        try {
            // Any non-2xx status becomes an IOException carrying the code, so network and HTTP
            // failures reach the caller the same way.
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            return response.body().string();
        } finally {
            // Closing in finally releases the connection whether the body was read or the
            // exception was thrown.
            response.close();
        }
    }
}
