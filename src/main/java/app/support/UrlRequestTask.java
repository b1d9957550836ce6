package app.support;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * A {@link Runnable} that opens an HTTPS connection to the given URL and hands it to
 * {@link HttpsConnectionHelper}.
 */
public final class UrlRequestTask implements Runnable {

    public final URL url;

    public UrlRequestTask(URL url)
    {
        this.url = url;
    }

    @Override
    public void run() {
        try {
            HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
            HttpsConnectionHelper.prepareRequest(urlConnection);
            HttpsConnectionHelper.sendRequest(urlConnection);

        } catch(MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
