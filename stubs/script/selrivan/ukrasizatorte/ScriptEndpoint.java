/*
 * Stand-in for the install-report web script on Google's servers (AppGlobals.scriptUrl), which
 * can't be had here: a local HTTPS endpoint, okhttp's MockWebServer, on a certificate for
 * localhost. start() points AppGlobals.scriptUrl at it and makes this JVM trust its certificate,
 * as the phone trusts the real one; each report's token, gmail, idapp and verapp are kept in
 * reports for a run to read.
 */
package selrivan.ukrasizatorte;

import app.support.AppGlobals;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

public class ScriptEndpoint {

    public final BlockingQueue<Map<String, String>> reports = new LinkedBlockingQueue<>();

    private final MockWebServer server = new MockWebServer();

    public void start() throws IOException {
        HeldCertificate localhost = new HeldCertificate.Builder().addSubjectAlternativeName("localhost").build();
        server.useHttps(new HandshakeCertificates.Builder().heldCertificate(localhost).build().sslSocketFactory(), false);
        HttpsURLConnection.setDefaultSSLSocketFactory(new HandshakeCertificates.Builder()
                .addTrustedCertificate(localhost.certificate()).build().sslSocketFactory());
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                HttpUrl url = request.getRequestUrl();
                Map<String, String> report = new LinkedHashMap<>();
                for (String name : new String[] {"token", "gmail", "idapp", "verapp"}) {
                    report.put(name, url.queryParameter(name));
                }
                reports.add(report);
                return new MockResponse().setBody("OK");
            }
        });
        server.start();
        AppGlobals.scriptUrl = server.url("/exec").toString();
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }
}
