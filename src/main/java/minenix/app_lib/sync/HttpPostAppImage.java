/*
 * Uploads locally stored images to a file server, one image per call, and only while Wi-Fi is
 * connected. syncImages takes a queued image row from the job-card database and reads the file
 * into memory. httpFileUpload wraps those bytes in a multipart body and posts it through
 * doHttpPost. If the response contains [SUCCESS], getFileToken extracts a token, and only then is
 * the row marked done with that token. Otherwise the row stays queued for the next call.
 */
package minenix.app_lib.sync;

import android.content.Context;
import android.net.ConnectivityManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import minenix.app_lib.db_helper.DBHelperJobCard;
import minenix.tsslib.utility.developer_classes.Dev;
import minenix.tsslib.utility.generator.RandomHashGenerator;

import za.co.minenix.pebble.Pebble;

public class HttpPostAppImage {
    public void syncImages(Context context) throws Exception {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // Without Wi-Fi nothing is read or sent, and the image stays queued until a later call
        // finds Wi-Fi connected.
        if (wifi.isConnected()) {
            Dev.debug("WIFI CONNECTED ++++++++++");
            DBHelperJobCard db = DBHelperJobCard.getInstance();
            // Only one queued row is handled per call, so a backlog drains one image per sync
            // pass.
            Pebble p = db.getAssetImagePathFromStatus("queued");
            if (p != null) {

                byte[] data;
                String path = "";
                try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
                    path = p.getString("path");
                    try (FileInputStream fis = new FileInputStream(path)) {
                        byte[] buffer = new byte[1024];
                        int bytesRead;
                        // The whole file is read into memory in 1 KB chunks. A missing file throws
                        // before any upload, which leaves the row queued.
                        while ((bytesRead = fis.read(buffer)) > -1) {
                            baos.write(buffer, 0, bytesRead);
                        }
                    }
                    data = baos.toByteArray();
                }

                String token = httpFileUpload("https://files.upload-host.example/file_server/php/upload_raw.php", data, new File(path).getName());
                // A null token means the post gave no body or no [SUCCESS], and the row is not
                // updated.
                if (token!=null) db.updateAssetImageStatusFromPath(path,token,"done");
            }
        } else Dev.debug("WIFI NOT CONNECTED ++++++++++ Skipping image sync");
    }


    public String httpFileUpload(String url, byte[] fileData, String fileName) throws IOException {
        int[] code = new int[1];

        // A random 64-character boundary makes it unlikely that the delimiter matches the image
        // bytes by chance.
        String boundary = RandomHashGenerator.hashGenerator(64);

        HashMap<String, String> headers = new HashMap<>();
        // This header replaces the Content-Type that doHttpPost first sets from its second
        // argument, because a later setRequestProperty call with the same key overwrites the
        // earlier value.
        headers.put("Content-Type", "multipart/form-data; boundary=" + boundary);

        byte[] binaryData;

        try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()) {
            // Builds a single-part multipart body: boundary line, part headers, blank line, raw
            // bytes, CRLF, then the closing boundary with trailing dashes.
            byteArrayOutputStream.write( ("--" + boundary + "\r\n").getBytes() );
            byteArrayOutputStream.write( ("Content-Disposition: form-data; name=\"file_upload\"; filename=\"" + fileName + "\"\r\n").getBytes() );
            byteArrayOutputStream.write( "Content-Type: image/jpeg\r\n".getBytes() );
            byteArrayOutputStream.write( "\r\n".getBytes() );

            byteArrayOutputStream.write(fileData);
            byteArrayOutputStream.write( "\r\n".getBytes() );

            byteArrayOutputStream.write( ("--" + boundary + "--\r\n").getBytes() );

            binaryData = byteArrayOutputStream.toByteArray();
        }

        // doHttpPost fills code with the HTTP status, but the result here depends only on the body
        // text.
        byte[] responseBytes = doHttpPost(url, "POST", binaryData, headers, code);

        if (responseBytes != null) {
            String response = new String(responseBytes);
            if (response.contains("[SUCCESS]")) {
                return getFileToken(response);
            }
        }

        return null;
    }



    /**
     * Returns the text between [TOKEN] and [/TOKEN]; for example, "[SUCCESS][TOKEN]ab12[/TOKEN]"
     * gives "ab12". If either marker is missing, the whole response is returned as the token.
     */
    private String getFileToken(String response) {
        String token = response;
        int start = response.indexOf("[TOKEN]");
        if (start > -1) {
            start += "[TOKEN]".length();
            int end = response.indexOf("[/TOKEN]", start);
            if (end > -1) {
                token = response.substring(start, end);
                Dev.debug("Token: " + token + "======================================------------------------============================");
            }
        }
        return token;
    }

    /**
     * Posts params as the body and returns the response bytes for any status, reading the error
     * stream from 400 upward. The headers are applied after Content-Type and Content-Length are
     * set, so they can override both. When code has room, its first slot receives the status.
     */
    public byte[] doHttpPost(String url, String contentType, byte[] params, HashMap<String, String> headers, int[] code) throws IOException {

        HttpURLConnection conn = (HttpURLConnection) (new URL(url)).openConnection();
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", contentType);
        conn.setRequestProperty("Content-Length", params.length + "");
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                conn.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
        conn.setDoOutput(true);
        conn.setDoInput(true);

        try (OutputStream outputStream = conn.getOutputStream()) {
            outputStream.write(params);
            outputStream.flush();
        }

        int responseCode = conn.getResponseCode();

        InputStream inputStream;
        if (responseCode < 400) {
            inputStream = conn.getInputStream();
        } else {
            inputStream = conn.getErrorStream();
        }

        byte[] bytes;
        try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()) {
            int bytesRead;
            byte[] buffer = new byte[1024];
            try (InputStream responseStream = inputStream) {
                // A null error stream ends the loop at once, so the method returns an empty array
                // instead of throwing.
                while (responseStream != null && (bytesRead = responseStream.read(buffer)) > -1) {
                    byteArrayOutputStream.write(buffer, 0, bytesRead);
                }
            }
            bytes = byteArrayOutputStream.toByteArray();
        }

        if (code != null && code.length > 0) {
            code[0] = responseCode;
        }

        return bytes;
    }
}
