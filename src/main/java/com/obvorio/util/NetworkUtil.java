/*
 * Downloads a URL's response body as text with a blocking read and returns null on any failure.
 */
package com.obvorio.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class NetworkUtil {

    /**
     * Per URLConnection, both timeouts are in milliseconds and zero means wait forever. The call
     * blocks, so on Android it must run off the main thread.
     */
    public static String getDataFromURL(String sURL, int connectTimeout, int readTimeout) {
        String sResult = null;
        BufferedReader in = null;
        try {
            URL objUrl = new URL(sURL);
            URLConnection conn = objUrl.openConnection();
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            in = new BufferedReader(
                    new InputStreamReader(
                            conn.getInputStream()));
            StringBuilder sb = new StringBuilder();
            String sLine = "";
            while ((sLine = in.readLine()) != null) {
                // Every line gets a trailing "\n", so "a\r\nb" becomes "a\nb\n". A non-empty body
                // therefore always ends with a newline, and the reader uses the platform default
                // charset.
                sb.append(sLine).append("\n");
            }
            sResult = sb.toString();
        } catch (Throwable t) {
            sResult = null;
        } finally {
            try {
                if (in != null)
                    in.close();
            } catch (Exception e) {
            }
        }
        return sResult;
    }
}
