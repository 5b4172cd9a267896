/*
 * Builds multipart/form-data POST bodies by hand over an HttpURLConnection and returns the
 * server's JSON reply. uploadFile wraps a path in a File for uploadMultipartFile, which sends at
 * most one file part plus a reqObj part holding the Gson form of a RequestPayload.
 * uploadMultipartImages sends one image/jpeg part per path, then one part per map entry. Both
 * route the URL through ApiUrls.route, stream files in chunks of at most maxBufferSize bytes and
 * read the reply through parseJsonStream. Both do their network work on the calling thread and
 * return an empty JSONObject when an exception occurs.
 */
package com.caltanex.apilibrary;

import com.google.gson.GsonBuilder;

import d.d.a.c.a;
import app.dialog.api.RequestPayload;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import timber.log.Timber;

public class MultipartUploader {

    /**
     * Upper limit in bytes for each read from a file. With 2048, a 5000-byte file is read as 2048,
     * 2048 and 904 bytes, and then a read of 0 ends the loop.
     */
    private static int maxBufferSize = 2048;

    /**
     * Convert inputStream to json object
     *
     * @param inputStream input stream
     * @return json object
     * @throws JSONException json exception
     */
    private static JSONObject parseJsonStream(InputStream inputStream) throws JSONException {

        // Reads with the platform default charset and joins the lines without their line breaks.
        // JSON text keeps its meaning, since breaks between tokens are only whitespace.
        BufferedReader buffer = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder responseText = new StringBuilder();
        String line = "";

        // A read failure keeps the text read so far, and the finally block closes the stream in
        // either case.
        try {
            while ((line = buffer.readLine()) != null) {
                responseText.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Throws JSONException when the text is not a JSON object, and an empty reply is one such
        // case.
        return new JSONObject(responseText.toString());

    }

    /**
     * Upload file on server
     *
     * @param targetURL   url
     * @param requestPayload request parameters
     * @param file        file
     * @param filePart    header (name)
     * @param contentType content type
     * @return json response
     */
    public static JSONObject uploadMultipartFile(String targetURL,
                                                 RequestPayload requestPayload,
                                                 File file,
                                                 String filePart,
                                                 String contentType) {

        String lineEnd = "\r\n";
        String twoHyphens = "--";
        // The timestamp makes the boundary differ from call to call. Each part opens with --
        // followed by this boundary.
        String boundary = "*****" + System.currentTimeMillis() + "*****";

        // Keeps the last chunk read so that it can be logged after the body is written; it stays
        // null when no file is sent.
        byte[] buf = null;

        try {
            URL url = new URL(ApiUrls.route(targetURL));

            URLConnection connection = url.openConnection();
            a.E(connection);
            HttpURLConnection urlConnection = (HttpURLConnection) connection;

            Timber.d("API_ENDPOINT: %s", targetURL);

            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setUseCaches(false);
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Connection", "Keep-Alive");
            urlConnection.setRequestProperty("User-Agent", "Android Multipart HTTP Client 1.0");
            urlConnection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

            DataOutputStream outputStream = new DataOutputStream(a.c(urlConnection));

            // Written whether or not a file follows; with no file, this first part has no headers
            // and no content.
            outputStream.writeBytes(twoHyphens + boundary + lineEnd);

            // a path equal to the separator means no file is attached
            if (!file.getPath().equals(File.separator)) {
                outputStream.writeBytes("Content-Disposition: form-data; name=\"" + filePart + "\"; filename=\"" + file.getName() + "\"" + lineEnd);
                outputStream.writeBytes("Content-Type: " + contentType + lineEnd);
                outputStream.writeBytes("Content-Transfer-Encoding: binary" + lineEnd);

                outputStream.writeBytes(lineEnd);

                // Each pass writes one chunk and sizes the next one from available(); the loop
                // ends when a read returns 0 or -1.
                FileInputStream fileInputStream = new FileInputStream(file);
                int bytesAvailable = fileInputStream.available();
                int bufferSize = Math.min(bytesAvailable, maxBufferSize);
                buf = new byte[bufferSize];

                int bytesRead = fileInputStream.read(buf, 0, bufferSize);

                while (bytesRead > 0) {

                    outputStream.write(buf, 0, bufferSize);
                    bytesAvailable = fileInputStream.available();

                    bufferSize = Math.min(bytesAvailable, maxBufferSize);

                    bytesRead = fileInputStream.read(buf, 0, bufferSize);

                }

                fileInputStream.close();

            }

            // Ends the file content, or the empty first part, with CRLF before the next delimiter.
            outputStream.writeBytes(lineEnd);

            // Only the @Expose fields of requestPayload are sent, as UTF-8 JSON in the reqObj
            // part.
            byte[] payloadBytes = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
                    .toJson(requestPayload)
                    .getBytes(StandardCharsets.UTF_8);

            outputStream.writeBytes(twoHyphens + boundary + lineEnd);
            outputStream.writeBytes("Content-Disposition: form-data; name=\"reqObj\"" + lineEnd);
            outputStream.writeBytes("Content-Type: application/json" + lineEnd);
            outputStream.writeBytes(lineEnd);
            outputStream.write(payloadBytes);
            outputStream.writeBytes(lineEnd);

            // The closing delimiter --boundary-- ends the body, and nothing is written after it.
            outputStream.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
            // Logs the last file chunk as text, not the JSON part.
            Timber.d("1) UTF_8 API_DATA: %s", buf != null ? new String(buf, StandardCharsets.UTF_8) : "");

            // Any value other than 200 from a.f(urlConnection) throws, so the catch below logs it
            // and the caller gets an empty JSONObject; other 2xx values take this path too.
            if (200 != a.f(urlConnection)) {
                throw new Exception("Failed to upload code:" + a.f(urlConnection) + " "
                        + urlConnection.getResponseMessage());
            }

            InputStream inputStream = a.a(urlConnection);
            JSONObject response = parseJsonStream(inputStream);
            Timber.d("API_MULTIPART_RESPONSE: %s", response.toString());
            inputStream.close();

            // close streams
            outputStream.flush();
            outputStream.close();

            return response;

        } catch (Exception e) {
            // File, network and JSON failures all end here, so this method never throws to its
            // caller.
            Timber.e(e);
        }

        return new JSONObject();

    }

    /**
     * Upload file (wrapper above uploadMultipartFile)
     *
     * @param targetURL target url
     * @param requestPayload request parameters
     * @param filename  filename
     * @param filePart  header (name)
     * @param contentType content type
     * @return json response
     */
    public static JSONObject uploadFile(String targetURL,
                                        RequestPayload requestPayload,
                                        String filename,
                                        String filePart,
                                        String contentType) {
        // Passing File.separator as filename sends only the reqObj part. A missing file makes
        // FileInputStream throw, which ends in the empty JSONObject result.
        File file = new File(filename);
        return uploadMultipartFile(targetURL, requestPayload, file, filePart, contentType);
    }

    /**
     * Multipart upload
     * send data by steps
     *
     * @param targetURL   target url
     * @param multipartParams parameters
     * @param fileNames   file names
     * @param fileParamName file parameter name
     * @return json response
     */
    static JSONObject uploadMultipartImages(String targetURL, Map<String, String> multipartParams,
                                                   List<String> fileNames, String fileParamName) {

        String lineEnd = "\r\n";
        String twoHyphens = "--";
        String boundary = "*****" + System.currentTimeMillis() + "*****";
        int bufferSize;
        byte[] buf = null;

        Timber.i("API_MULTIPART: %s", targetURL);
        // Every key and value is written to the log before anything is sent.
        for (String key : multipartParams.keySet()) {
            Timber.i("API_MULTIPART: %s", String.format("[%s] %s", key, multipartParams.get(key)));
        }

        try {
            // url
            URL url = new URL(ApiUrls.route(targetURL));

            URLConnection connection = url.openConnection();
            a.E(connection);
            HttpURLConnection urlConnection = (HttpURLConnection) connection;

            Timber.d("API_ENDPOINT: %s", targetURL);

            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setUseCaches(false);

            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Connection", "Keep-Alive");
            urlConnection.setRequestProperty("User-Agent", "Android Multipart HTTP Client 1.0");
            urlConnection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

            DataOutputStream request = new DataOutputStream(a.c(urlConnection));
            String[] filePath;
            String filePartName;

            for (String item : fileNames) {

                // The filename in the part is the text after the last /, so a/b/photo.jpg is sent
                // as photo.jpg, while the full path is still the one opened below.
                filePath = item.split("/");
                filePartName = filePath[filePath.length - 1];

                request.writeBytes(twoHyphens + boundary + lineEnd);
                request.writeBytes("Content-Disposition: form-data; name=\"" + fileParamName + "\";filename=\"" + filePartName + "\"" + lineEnd);
                // Every file is labelled image/jpeg, whatever its real type.
                request.writeBytes("Content-Type: image/jpeg" + lineEnd);
                request.writeBytes(lineEnd);

                FileInputStream fStream = new FileInputStream(item);
                int bytesAvailable = fStream.available();
                bufferSize = Math.min(bytesAvailable, maxBufferSize);
                buf = new byte[bufferSize];

                int read = fStream.read(buf, 0, bufferSize);
                while (read > 0) {
                    request.write(buf, 0, bufferSize);
                    bytesAvailable = fStream.available();
                    bufferSize = Math.min(bytesAvailable, maxBufferSize);
                    read = fStream.read(buf, 0, bufferSize);
                }
                fStream.close();
                request.writeBytes(lineEnd);

            }

            // Entries with a null value are skipped. Each other value goes out as its own part
            // labelled application/json, encoded as UTF-8.
            for (String key : multipartParams.keySet()) {

                String value = multipartParams.get(key);
                if (value == null) {
                    continue;
                }

                // Any key that contains tagged_users is renamed tagged_users[], so several such
                // keys become repeated parts under that one name.
                if (key.contains("tagged_users")) {
                    key = "tagged_users[]";
                }

                request.writeBytes(twoHyphens + boundary + lineEnd);
                request.writeBytes(String.format("Content-Disposition: form-data; name=\"%s\"", key) + lineEnd);
                request.writeBytes("Content-Type: application/json" + lineEnd);
                request.writeBytes(lineEnd);

                byte[] encoded = value.getBytes(StandardCharsets.UTF_8);
                request.write(encoded);

                request.writeBytes(lineEnd);

            }

            // The closing delimiter --boundary-- ends the body, after the last part.
            request.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);

            // A value other than 200 throws into the catch below, and the caller then gets an
            // empty JSONObject.
            if (200 != a.f(urlConnection)) {
                throw new Exception("Failed to upload code:" + a.f(urlConnection) + " "
                        + urlConnection.getResponseMessage());
            }

            InputStream responseStream = a.a(urlConnection);
            JSONObject response = parseJsonStream(responseStream);

            Timber.d("API_MULTIPART_RESPONSE: %s", response.toString());

            responseStream.close();

            // Reached only after a reply was read and parsed.
            request.flush();
            request.close();

            return response;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return new JSONObject();

    }

}
