/*
 * Performs blocking POST requests with HttpURLConnection, either as a URL-encoded form (postForm)
 * or as raw bytes sent as JSON (postBytes). Both resend to the same url after a non-200 reply,
 * pause two seconds between tries, and give up with null after a fixed number of failures.
 * Exceptions are logged and also yield null, and the connection is disconnected in finally.
 * readStreamBytes collects a reply body for postBytes. These methods block the calling thread, so
 * TimeReporter calls postBytes from a new thread.
 */
package com.torrevan.plugin.antiaddiction.http;

import android.text.TextUtils;
import android.util.Log;

import com.torrevan.baselib.log.LogUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtil {
	
	/**
     * 参数分隔符
     */
    private static final String PARAM_SEPARATOR = "&";

    /**
     * 键值对分隔符
     */
    private static final String KEY_VALUE_SEPARATOR = "=";

    /**
     * 发送post请求
     * @param url
     * @param params
     * @return
     */
    public static String postForm(String url, Map<String, String> params) {
        HttpURLConnection connection = null;
        InputStreamReader isr = null;
        try {
            // With null params the body is empty, but the POST is still sent.
            String paramString = "";
            if (params != null) {
                paramString = encodeParams(params, "UTF-8");
            }
            int num = 0;
            boolean againExchangeHost = false;
            // Each pass opens a new connection to the same url. A non-200 reply sends it round the
            // loop again. A 200 breaks out with isr set, ready for reading below.
            while (true) {
                connection = (HttpURLConnection) new URL(url).openConnection();

                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.setRequestProperty("Charset", "utf-8");
			   
                // The body is written and the stream closed before getResponseCode, which is what
                // sends the request.
                DataOutputStream dos = new DataOutputStream(connection.getOutputStream()); 
                dos.writeBytes(paramString);
                dos.flush();
                dos.close();
                
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    isr = new InputStreamReader(connection.getInputStream());
                } else {
                    Log.e("LYSDK", "post connection failed. code:" + connection.getResponseCode());
                    connection.disconnect();
                    // Trace: failures 1 and 2 just sleep. Failure 3 pushes num to 3, sets the flag
                    // and resets num to 0. Failures 4 to 6 repeat the count, and failure 6 returns
                    // null. So there are at most six tries and five two-second pauses.
                    num ++;
                    if (num > 2) {
                    	if (!againExchangeHost) {
			      			againExchangeHost = true;
			      			num = 0;
            			} else {
            				return null;
            			}
            		}
            		try {
            			Thread.sleep(2000);
        			} catch (InterruptedException e) {
        				// An interrupt during the pause ends the call with null. The finally block
        				// still disconnects.
        				return null;
        			}
                    continue;
                }
                break;
            }
            // Lines are joined without their line breaks, so a multi-line body comes back as one
            // line.
            BufferedReader reader = new BufferedReader(isr);
            StringBuffer sb = new StringBuffer();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            return sb.toString();
        } catch (Exception e) {
        	// Any IOException, bad URL or other failure lands here and falls through to the null
        	// return below.
        	LogUtils.e(e, "EDF", "test log");
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e) {
                	LogUtils.e(e, "EDF", "test log");
                }
            }
        }
        return null;
    }

    /**
     * 拼接请求参数
     * @param params
     * @param charset
     * @return
     * @throws UnsupportedEncodingException
     */
    public static String encodeParams(Map<String, String> params, String charset)
            throws UnsupportedEncodingException {
        StringBuilder stringBuilder = new StringBuilder();

        // Pairs with an empty key or value are skipped, and the rest are URL-encoded in the given
        // charset. Output order follows the map's iteration order, for example "a=1&b=x+y" for a→1
        // and b→"x y".
        for (String key : params.keySet()) {
            String value = params.get(key);
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                String keyEncode = URLEncoder.encode(key, charset);
                String valueEncode = URLEncoder.encode(value, charset);
                if (stringBuilder.length() > 0) {
                    stringBuilder.append(PARAM_SEPARATOR);
                }
                stringBuilder.append(keyEncode).append(KEY_VALUE_SEPARATOR).append(valueEncode);
            }
        }
        return stringBuilder.toString();
    }
    
    /**
     * 发送post请求
     * @param url
     * @param encrypt
     * @return
     */
    public static byte[] postBytes(String url, byte[] encrypt) {
        // Same retry rules as postForm, but the body is sent as raw JSON bytes and the reply read
        // as bytes. Returns null on any failure, including an interrupt, which breaks out with
        // response still null.
        HttpURLConnection connection = null;
        byte[] response = null;
        try {
            int num = 0;
            boolean againExchangeHost = false;
            while (true) {
                connection = (HttpURLConnection) new URL(url).openConnection();
                Log.i("LYSDK", connection.toString());

                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setRequestProperty("Charset", "utf-8");
			   
                DataOutputStream dos = new DataOutputStream(connection.getOutputStream()); 
                dos.write(encrypt);
                dos.flush();
                dos.close();
                
                // Only a 200 fills response. The retry and give-up path below leaves it null.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                	InputStream in = connection.getInputStream();
                	response = readStreamBytes(in);
                } else {
                    Log.e("LYSDK", "post connection failed. code:" + connection.getResponseCode());
                    connection.disconnect();
                    num ++;
                    if (num > 2) {
                    	if (!againExchangeHost) {
			      			againExchangeHost = true;
			      			num = 0;
            			} else {
            				return null;
            			}
            		}
            		try {
            			Thread.sleep(2000);
        			} catch (InterruptedException e) {
        				break;
        			}
                    continue;
                }
                break;
            }
        } catch (Exception e) {
			LogUtils.e(e, "EDF", "test log");
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return response;
    }
    
    public static final byte[] readStreamBytes(InputStream inputStream) throws IOException {   
    	ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        // The stream is read in 100-byte chunks until read returns -1 at end of stream. The stream
        // is not closed here.
        byte[] buffer = new byte[100];   
        int len = 0;  
        while ((len = inputStream.read(buffer, 0, buffer.length)) > 0) {  
        	outStream.write(buffer, 0, len); 
        }
        return outStream.toByteArray();          
    }
}
