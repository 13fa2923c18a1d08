/*
 * Sends the HTTP requests described by a Request over HttpURLConnection and turns the outcome into
 * a String or null for the caller. The two open methods build a connection with caching off,
 * 8-second connect and read timeouts and the request's headers. doGet, doEncryptedPost and
 * doPlainPost then send the body if there is one, time the wait for the status code, report it
 * through LogUtils, and read the reply with readStream. A 200 yields the reply body, other
 * statuses and timeouts yield a JSON error from buildErrorResponse, and any other exception yields
 * null, so callers must handle all three kinds of result.
 */
package com.torrevan.baselib.https.base;

import com.torrevan.baselib.encrypt.SE;
import com.torrevan.baselib.https.core.AppException;
import com.torrevan.baselib.https.core.Request;
import com.torrevan.baselib.log.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state; every member is static, so concurrent calls share nothing here.
 */
public class HttpExecutor {

    /**
     * Takes the method name from the Request, so the same setup serves doGet and doEncryptedPost.
     * Headers are added only when the map is non-empty.
     */
    public static HttpURLConnection openGetConnection(Request request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        connection.setUseCaches(false);
        connection.setConnectTimeout(8000);
        connection.setReadTimeout(8000);
        connection.setRequestMethod(request.getMethod().name());
        if (request.getHeaders() != null && request.getHeaders().size() != 0) {
            setRequestHeaders(connection, request.getHeaders());
        }

        return connection;
    }

    /**
     * Unlike openGetConnection, this forces POST whatever the Request's method is, and turns on
     * output so doPlainPost can write a body.
     */
    public static HttpURLConnection openPostConnection(Request request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        connection.setUseCaches(false);
        connection.setConnectTimeout(8000);
        connection.setReadTimeout(8000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        if (request.getHeaders() != null && request.getHeaders().size() != 0) {
            setRequestHeaders(connection, request.getHeaders());
        }
        return connection;
    }

    /**
     * Returns the 200 body, the raw error-stream body for 429, a JSON error for any other status
     * or a timeout, and null for any other exception.
     */
    public static String doGet(Request request) {
        String str = null;
        InputStream is = null;
        try {
            URL url = new URL(request.getUrl());
            HttpURLConnection connection = openGetConnection(request);
            // Nothing has connected yet in this GET, so the measured time covers the connect as
            // well as the wait for the status line.
            long start = System.currentTimeMillis();
            int code = connection.getResponseCode();
            LogUtils.i("EDF_SDK", "GET status：" + code);
            LogUtils.reportApiResponseTime(request.getContext(),
                    (System.currentTimeMillis() - start), url.getPath(), code);
            if (code == HttpURLConnection.HTTP_OK) {
                is = connection.getInputStream();
                // new String decodes the bytes with the platform default charset.
                str = new String(readStream(is));
                is.close();
                LogUtils.i("EDF_SDK", "GET HttpResult：" + str);
            } else if (code == 429) {
                // 429 carries its body on the error stream, returned as is
                is = connection.getErrorStream();
                str = new String(readStream(is));
                is.close();
            } else {
                // For example, status 500 gives a JSON object with code 9001 and msg "http status
                // 500". The finally block still runs on this early return.
                str = buildErrorResponse(9001, "http status " + code);
                return str;
            }
        } catch (SocketTimeoutException e) {
            str = buildErrorResponse(9007, "Time Out");
        } catch (ProtocolException e) {
            LogUtils.e(e, "EDF", "test log ProtocolException ");
            return null;
        } catch (MalformedURLException e) {
            LogUtils.e(e, "EDF", "test log MalformedURLException ");
            return null;
        } catch (IOException e) {
            LogUtils.e(e, "EDF", "test log IOException ");
            return null;
        } catch (Exception e) {
            LogUtils.e(e, "EDF", "test log ");
            return null;
        } finally {
            // Closes the stream on paths that threw before the explicit close in the try.
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                LogUtils.e(e, "EDF", "test log ");
            }
        }
        return str;
    }

    /**
     * Writes the bytes returned by SE.DO_ENCRYPT for the body. On 200, the reply bytes go through
     * SE.DO_DECRYPT to form the result; error and null cases match doPlainPost.
     */
    public static String doEncryptedPost(Request request) {
        String str = null;
        InputStream is = null;
        OutputStream dos = null;
        try {
            URL url = new URL(request.getUrl());

            LogUtils.d("URL == " + request.getUrl() + " Body====" + request.getBody());

            // Reuses openGetConnection, so the method comes from the Request. Output is turned on
            // here because that helper does not do it.
            HttpURLConnection connection = openGetConnection(request);
            connection.setDoOutput(true);
            connection.addRequestProperty("Content-Type", "application/json; charset=utf-8");
            dos = connection.getOutputStream();
            dos.write(SE.DO_ENCRYPT(request.getBody()));

            // The Request is told once its body bytes are written, before flush and close.
            request.onBodyWritten();

            dos.flush();
            dos.close();
            // Timing starts after the body is sent, so it measures only the wait for the status
            // code.
            long start = System.currentTimeMillis();
            int code = connection.getResponseCode();
            LogUtils.i("responese  =" + (System.currentTimeMillis() - start) + " api = " + url.getPath() + " code= " + code);
            LogUtils.reportApiResponseTime(request.getContext(),
                    (System.currentTimeMillis() - start), url.getPath(), code);
            // optInt and optString give 0 and an empty string when keys are missing. The server's
            // "message" field becomes "msg" in the result. A body that is not JSON, or a null
            // error stream, throws and ends in the generic catch, which returns null.
            if (code == 429) {
                // the error body is plain JSON with the server's code and message
                is = connection.getErrorStream();
                String json = new String(readStream(is));
                JSONObject jsonObject = new JSONObject(json);
                int errorCode = jsonObject.optInt("code");
                String message = jsonObject.optString("message");
                is.close();
                str = buildErrorResponse(errorCode, message);
            } else if (code != HttpURLConnection.HTTP_OK) {
                str = buildErrorResponse(9001, "http status " + code);
                return str;
            } else {
                is = connection.getInputStream();
                str = SE.DO_DECRYPT(readStream(is));
                is.close();
                LogUtils.i("EDF_SDK", "POST HttpResult：" + str);
            }
        } catch (SocketTimeoutException e) {
            LogUtils.e("EDF", "timeout==" + e.getMessage());
            str = buildErrorResponse(9007, "Time Out");
        } catch (ProtocolException e) {
            LogUtils.e(e, "EDF", "test log ProtocolException ");
            return null;
        } catch (MalformedURLException e) {
            LogUtils.e(e, "EDF", "test log MalformedURLException ");
            return null;
        } catch (IOException e) {
            LogUtils.e(e, "EDF", "test log IOException ");
            return null;
        } catch (AppException e) {
            LogUtils.e(e, "EDF", "test log AppException ");
            return null;
        } catch (Exception e) {
            LogUtils.e(e, "EDF", "test log Exception ");
            return null;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (dos != null) {
                    dos.close();
                }
            } catch (Exception e) {
                LogUtils.e(e, "EDF", "test log ");
            }
        }
        return str;
    }

    /**
     * Follows the same flow as doEncryptedPost, but forces POST through openPostConnection and
     * sends and returns the body text unchanged.
     */
    public static String doPlainPost(Request request) {
        String str = null;
        InputStream is = null;
        OutputStream dos = null;
        try {
            URL url = new URL(request.getUrl());

            LogUtils.d("URL == " + request.getUrl() + " Body====" + request.getBody());

            HttpURLConnection connection = openPostConnection(request);
            connection.addRequestProperty("Content-Type", "application/json; charset=utf-8");
            dos = connection.getOutputStream();
            // getBytes encodes the body with the platform default charset.
            dos.write(request.getBody().getBytes());

            request.onBodyWritten();

            dos.flush();
            dos.close();
            long start = System.currentTimeMillis();
            int code = connection.getResponseCode();
            LogUtils.reportApiResponseTime(request.getContext(),
                    (System.currentTimeMillis() - start), url.getPath(), code);
            // Any 429 is rewrapped from the error stream's JSON instead of being returned raw as
            // doGet does. For example, {"code":5,"message":"slow"} becomes code 5 with msg "slow".
            if (code == 429) {
                // the error body is JSON with the server's code and message
                is = connection.getErrorStream();
                String json = new String(readStream(is));
                JSONObject jsonObject = new JSONObject(json);
                int errorCode = jsonObject.optInt("code");
                String message = jsonObject.optString("message");
                is.close();
                str = buildErrorResponse(errorCode, message);
            } else if (code != HttpURLConnection.HTTP_OK) {
                str = buildErrorResponse(9001, "http status " + code);
                return str;
            } else {
                is = connection.getInputStream();
                str = new String(readStream(is));
                is.close();
                LogUtils.i("EDF_SDK", "POST HttpResult：" + str);
            }
        } catch (SocketTimeoutException e) {
            str = buildErrorResponse(9007, "Time Out");
        } catch (ProtocolException e) {
            LogUtils.e(e, "EDF", "test log ProtocolException ");
            return null;
        } catch (MalformedURLException e) {
            LogUtils.e(e, "EDF", "test log MalformedURLException ");
            return null;
        } catch (IOException e) {
            LogUtils.e(e, "EDF", "test log IOException ");
            return null;
        } catch (AppException e) {
            LogUtils.e(e, "EDF", "test log AppException ");
            return null;
        } catch (Exception e) {
            LogUtils.e(e, "EDF", "test log ");
            return null;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (dos != null) {
                    dos.close();
                }
            } catch (Exception e) {
                LogUtils.e(e, "EDF", "test log ");
            }
        }
        return str;
    }

    /**
     * addRequestProperty appends rather than replaces, so if the map carries Content-Type, the
     * caller's later Content-Type is added alongside it.
     */
    private static void setRequestHeaders(HttpURLConnection connection,
                                          Map<String, String> headers) {
        if (headers != null && headers.size() != 0) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                connection.addRequestProperty(entry.getKey(), entry.getValue());
            }
        }
    }


    /**
     * Copies the stream in 100-byte chunks until read returns -1 or 0, without closing the input
     * stream, which callers do. It returns null if a read fails, and callers passing that to new
     * String then throw and return null.
     */
    public static final byte[] readStream(InputStream inputStream) {
        byte[] result = null;
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] tmpbytes = new byte[100];
        int count = 0;
        try {
            while ((count = inputStream.read(tmpbytes, 0, 100)) > 0) {
                outputStream.write(tmpbytes, 0, count);
            }
            result = outputStream.toByteArray();
        } catch (IOException e) {
            LogUtils.e(e, "EDF", "test log IOException");
        } finally {
            try {
                outputStream.close();
            } catch (Exception e) {
                LogUtils.e(e, "EDF", "test log ");
            }
        }
        return result;
    }


    /**
     * Builds a JSON object with "code" and "msg". For example, (9007, "Time Out") gives code 9007
     * and msg "Time Out". A JSONException is only logged, so the object is still serialised with
     * whatever fields were set.
     */
    private static String buildErrorResponse(int errorCode, String errorMsg) {
        JSONObject errorObject = new JSONObject();
        try {
            errorObject.put("code", errorCode);
            errorObject.put("msg", errorMsg);
        } catch (JSONException e) {
            LogUtils.e(e, "EDF", "test log ");
        }
        return errorObject.toString();
    }
}
