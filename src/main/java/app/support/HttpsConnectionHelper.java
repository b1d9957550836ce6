/*
 * Configures a connection as a GET with connect and read timeouts of 15000 ms each, then reads the
 * whole response as UTF-8 text, logs it with the status, and returns it. prepareRequest must run
 * first, because getResponseCode connects, and after that the method can no longer be changed.
 */
package app.support;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.net.ssl.HttpsURLConnection;

/**
 * Sets up and sends the plain GET that {@link UrlRequestTask} opens.
 */
public final class HttpsConnectionHelper {

    public static void prepareRequest(HttpsURLConnection urlConnection) throws IOException {
        urlConnection.setRequestMethod("GET");
        urlConnection.setConnectTimeout(15000);
        urlConnection.setReadTimeout(15000);
    }

    // Returns the answer's body; an error status throws from getInputStream.
    public static String sendRequest(HttpsURLConnection urlConnection) throws IOException {
        try {
            int status = urlConnection.getResponseCode();
            BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), "UTF-8"));
            StringBuilder body = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line ends, so each line gets a newline back, and a non-empty body
                // always ends with one.
                body.append(line).append('\n');
            }
            reader.close();
            Log.i("HttpsConnectionHelper", status + " " + body);
            return body.toString();
        } finally {
            // Runs on every path, including a read that throws.
            urlConnection.disconnect();
        }
    }
}
