/*
 * Sends one HTTP GET or POST described by a Request over HttpURLConnection and turns the outcome
 * into a BamaiResponse, repeating the call while an optional retry handler agrees. request() picks
 * get() or post() by the request's method, runs it once, then asks the handler after each attempt,
 * passing a count that starts at 0. Both senders read a 200 body as JSON and take its "ret" field
 * as the response code. Transport failures, non-200 statuses and unparsable bodies are returned as
 * EXCEPTION_CODE responses instead of being thrown.
 */
package com.didi.sdk.logging.file.catchlog.BamaiHttp;

import android.text.TextUtils;

import com.didi.sdk.logging.file.BamaiLog;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONObject;

/**
 * 封装的HttpURLConnection请求
 */
public class BamaiHttpClient {
    // response ret key
    public static final String RESPONSE_RET = "ret";
    /**
     * Fixed at construction, so every attempt, including retries, reuses the same url, headers and
     * payload.
     */
    private Request request;
    /**
     * Optional; when null each request is attempted exactly once.
     */
    private HttpRequestRetryHandler mRetryHandler;

    public BamaiHttpClient(Request request) {
        this.request = request;
    }

    /**
     * Returns this so it can be chained after the constructor, and must be set before request() to
     * have any effect.
     */
    public BamaiHttpClient setRetryHandler(HttpRequestRetryHandler retryHandler) {
        mRetryHandler = retryHandler;
        return this;
    }

    /**
     * 根据request中的请求方法调用合适的请求
     */
    public BamaiResponse request() {
        if (Request.HTTP_GET.equals(request.method)) {
            BamaiResponse response = get();
            if (mRetryHandler == null) {
                return response;
            }

            // Counts retries already made: the handler sees 0 after the first attempt, 1 after the
            // first retry, and so on. With DefaultHttpRequestRetryHandler's limit of 3, at most
            // four attempts run.
            int retryTime = 0;
            while (mRetryHandler.retryRequest(response, retryTime)) {
                response = get();
                retryTime++;
            }
            return response;
        } else if (Request.HTTP_POST.equals(request.method)) {
            BamaiResponse response = post();

            if (mRetryHandler == null) {
                return response;
            }

            int retryTime = 0;
            while (mRetryHandler.retryRequest(response, retryTime)) {
                response = post();
                retryTime++;
            }
            return response;
        } else {
            // Any method other than GET or POST yields RESPONSE_OTHER_ERROR_CODE without touching
            // the network and without asking the retry handler.
            return new BamaiResponse(BamaiResponse.RESPONSE_OTHER_ERROR_CODE, new IllegalAccessException("unsupport http method"));
        }
    }

    private BamaiResponse get() {
        HttpURLConnection connection = null;
        BamaiResponse resp;
        try {
            connection = (HttpURLConnection) new URL(request.url).openConnection();
            connection.setRequestMethod(Request.HTTP_GET);
            connection.setReadTimeout(Request.DEFAULT_SOCKET_TIMEOUT);
            connection.setConnectTimeout(Request.DEFAULT_SOCKET_TIMEOUT);

            // getResponseCode() is what actually performs the request, so connection errors
            // surface here as IOException and land in the catch block.
            int statusCode = connection.getResponseCode();
            if (statusCode == HttpURLConnection.HTTP_OK) {
                StringBuilder builder = new StringBuilder();
                BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String str;
                // readLine drops line terminators, so a multi-line body is joined into one string
                // before JSON parsing.
                while ((str = in.readLine()) != null) {
                    builder.append(str);
                }
                in.close();

                JSONObject jsonObject = new JSONObject(builder.toString());

                // Valid JSON without an integer "ret" is reported as RESPONSE_OTHER_ERROR_CODE
                // (-3), and the raw body is kept as the message. A body that is not JSON at all
                // throws instead and becomes EXCEPTION_CODE below.
                int ret = jsonObject.optInt(RESPONSE_RET, BamaiResponse.RESPONSE_OTHER_ERROR_CODE);

                resp = new BamaiResponse(ret, builder.toString());
                BamaiLog.d("http get success");
            } else {
                // No exception is attached here, so DefaultHttpRequestRetryHandler does not retry
                // a non-200 status.
                resp = new BamaiResponse(BamaiResponse.EXCEPTION_CODE, "responseCode is not 200");
                BamaiLog.e("http get fail, statusCode = " + statusCode);
            }
        } catch (Exception e) {
            // The exception is kept so a retry handler can inspect its type. The default handler
            // retries IOException failures but not JSON parse errors.
            resp = new BamaiResponse(BamaiResponse.EXCEPTION_CODE, e);
            BamaiLog.e("http get catch exception " + e.getMessage());
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        return resp;
    }


    private BamaiResponse post() {
        HttpURLConnection connection = null;

        BamaiResponse resp;

        try {
            connection = (HttpURLConnection) new URL(request.url).openConnection();
            // A chunk length of 0 selects chunked transfer with the default chunk size, so the
            // body length need not be known before writing.
            connection.setChunkedStreamingMode(0);
            connection.setRequestMethod(Request.HTTP_POST);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setConnectTimeout(Request.DEFAULT_SOCKET_TIMEOUT);
            connection.setReadTimeout(Request.DEFAULT_SOCKET_TIMEOUT);
            connection.setUseCaches(false);

            // Request properties must be set before connect(), because HttpURLConnection rejects
            // them once connected.
            if (request.headers != null) {
                for (Map.Entry<String, String> entry : request.headers.getRequestParams().entrySet()) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }

            connection.connect();

            OutputStream out = new BufferedOutputStream(connection.getOutputStream());

            // A multipart body takes precedence: if both body and postParams were set, only the
            // body is sent. If neither is set, the POST goes out empty.
            if (request.body != null) {
                BamaiLog.d("requestBody = " + request.body.toString());
                request.body.writeTo(out);
                BamaiLog.d("requestBody write finish");
            } else if (!TextUtils.isEmpty(request.postParams)) {
                BamaiLog.d("postParams = " + request.postParams);
                out.write(request.postParams.getBytes());
                BamaiLog.d("postParams write finish");
            }

            // The output is closed before getResponseCode() so the whole body is sent before the
            // response is awaited.
            out.flush();
            out.close();

            int statusCode = connection.getResponseCode();
            if (statusCode == HttpURLConnection.HTTP_OK) {
                StringBuilder builder = new StringBuilder();
                BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String str;
                while ((str = in.readLine()) != null) {
                    builder.append(str);
                }
                in.close();

                // 解析response
                JSONObject jsonObject = new JSONObject(builder.toString());
                int ret = jsonObject.optInt(RESPONSE_RET, BamaiResponse.RESPONSE_OTHER_ERROR_CODE);

                resp = new BamaiResponse(ret, builder.toString());
                BamaiLog.d("http post success,response = " + builder.toString());
            } else {
                // Unlike get(), this keeps the server's status text as the message.
                resp = new BamaiResponse(BamaiResponse.EXCEPTION_CODE, connection.getResponseMessage());
                BamaiLog.e("http post fail, statusCode = " + statusCode);
            }
        } catch (Exception e) {
            resp = new BamaiResponse(BamaiResponse.EXCEPTION_CODE, e);
            BamaiLog.e("http post catch exception\uFF0Cmessage = " + e.getMessage() + " exception = " + e);
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        return resp;
    }
}
