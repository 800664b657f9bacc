/*
 * Sends a JSON POST on a new background thread and reports the outcome through a two-method
 * callback. post turns the parameter map into a JSON object, writes it as UTF-8 and reads the
 * response into one string. Only HTTP 200 reaches onSuccess; any other status, exception or
 * timeout reaches onFailure. Callbacks run on the worker thread, not the caller's, so code in them
 * that touches views must switch threads itself.
 */
package com.garmetro.hyperlanesdk;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONObject;

class HttpRequestClient {

    /**
     * Both methods are called on the request thread. An exception thrown inside onSuccess is
     * caught by the handler in post, so onFailure is then called as well.
     */
    public interface ResponseCallback {
        void onSuccess(String body);

        void onFailure(String errorMsg);
    }

    /**
     * This is a shared instance that keeps no per-request state, so each post call is independent.
     */
    public static HttpRequestClient instance = new HttpRequestClient();

    public static HttpRequestClient getInstance() {
        return instance;
    }

    public void post(final String url, final Map<String, Object> params, final ResponseCallback callback) {
        // Each call starts its own thread, with no pool or queue, so concurrent posts run in
        // parallel.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                BufferedReader reader = null;
                try {
                    URL u = new URL(url);
                    connection = (HttpURLConnection) u.openConnection();
                    connection.setRequestMethod("POST");
                    // Connect and read are each limited to 8 seconds. Going past either limit
                    // throws, which ends in onFailure.
                    connection.setConnectTimeout(8000);
                    connection.setReadTimeout(8000);
                    connection.setDoOutput(true);
                    connection.setDoInput(true);
                    connection.setUseCaches(false);
                    connection.setInstanceFollowRedirects(true);
                    connection.setRequestProperty("Content-Type", "application/json");

                    DataOutputStream wr = new DataOutputStream(connection.getOutputStream());

                    JSONObject json = new JSONObject(params);
                    String content = "" + json.toString();

                    wr.write(content.getBytes("UTF-8"));
                    wr.flush();
                    wr.close();

                    // Only 200 counts as success; other 2xx codes such as 201 go to the error
                    // branch.
                    if (HttpURLConnection.HTTP_OK == connection.getResponseCode()) {
                        StringBuilder response = new StringBuilder();
                        InputStream inputStream = connection.getInputStream();
                        reader = new BufferedReader(new InputStreamReader(inputStream));
                        String line;

                        // readLine drops line terminators, so a multi-line body arrives joined
                        // into one line.
                        while ((line = reader.readLine()) != null) {
                            response.append(line);
                        }
                        System.out.println(response);
                        callback.onSuccess(response.toString());
                    } else {
                        StringBuilder errorResponse = new StringBuilder();
                        // If the server sends no error body this stream is null. The resulting
                        // exception is caught below and reported through onFailure.
                        InputStream errorStream = connection.getErrorStream();
                        reader = new BufferedReader(new InputStreamReader(errorStream));
                        String line;

                        while ((line = reader.readLine()) != null) {
                            errorResponse.append(line);
                        }
                        System.out.println(errorResponse);

                        // Example: a 404 with body {"e":1} gives "Request failed, Get HTTP Code
                        // 404.{"e":1}".
                        String errorMsg = "Request failed, Get HTTP Code " + connection.getResponseCode() + "." + errorResponse.toString();
                        callback.onFailure(errorMsg);
                    }

                } catch (Exception e) {
                    // Timeouts, I/O errors and bad URLs are printed and reported through
                    // onFailure.
                    e.printStackTrace();
                    callback.onFailure("Request failed, " + e);
                } finally {
                    // Runs on every path, closing the reader if one was opened and releasing the
                    // connection.
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

}
