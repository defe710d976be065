/*
 * Base class for the Robolectric tests. A static block starts one HTTPS MockWebServer for the
 * whole JVM, and the shared collections let each test script replies and inspect what the app
 * sent. A self-signed certificate naming every test host goes into a temporary PKCS12 store, which
 * the JVM's default trust store properties point at, so the app's ordinary HTTPS clients accept
 * the server. Before each test, the collections and the app's ad and reward state are reset; after
 * each test, pending main-looper work is run. waitFor lets a test block until background responses
 * have been posted and handled on the main thread.
 */
package com.branolio.xinglugu;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.anythink.core.api.ATSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.security.KeyStore;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.Protocol;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the app under Robolectric with a local TLS server on port 443 that answers the server names
 * the code uses (src/test/hosts points them at this machine): "host/path" -> answer, else 404.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Keys are the Host header followed by the path, so host h with path /p.json gives h/p.json. A
     * key with no entry gets a 404.
     */
    protected static final Map<String, MockResponse> ANSWERS = new ConcurrentHashMap<>();
    /**
     * Concurrent collections are used because the dispatcher writes them on server threads while
     * tests read them on the test thread.
     */
    protected static final List<String> REQUESTS = new CopyOnWriteArrayList<>();
    /**
     * Holds the last body per key; a repeated request overwrites the earlier body.
     */
    protected static final Map<String, String> BODIES = new ConcurrentHashMap<>();

    static {
        try {
            // The one certificate lists every host the tests answer for; a host missing from it
            // would fail the TLS hostname check.
            HeldCertificate cert = new HeldCertificate.Builder()
                    .addSubjectAlternativeName("config.example").addSubjectAlternativeName("app.example")
                    .addSubjectAlternativeName("home.example").addSubjectAlternativeName("portal.example")
                    .addSubjectAlternativeName("api.example").build();
            KeyStore trust = KeyStore.getInstance("PKCS12");
            // Loading with a null stream creates an empty store to fill.
            trust.load(null, null);
            trust.setCertificateEntry("local", cert.certificate());
            File file = File.createTempFile("trust", ".p12");
            file.deleteOnExit();
            try (FileOutputStream out = new FileOutputStream(file)) {
                trust.store(out, "changeit".toCharArray());
            }
            // The default SSL context reads these properties when it is first created. Setting
            // them in the static block makes them take effect before any test opens a connection.
            System.setProperty("javax.net.ssl.trustStore", file.getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
            MockWebServer server = new MockWebServer();
            server.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
            // False means the TLS connection is not tunnelled through a proxy.
            server.useHttps(new HandshakeCertificates.Builder().heldCertificate(cert).build().sslSocketFactory(), false);
            server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    String key = request.getHeader("Host") + request.getPath();
                    REQUESTS.add(key);
                    // Reading the body consumes it. It is saved before the reply is chosen, so
                    // even requests that get a 404 leave their body for the test.
                    BODIES.put(key, request.getBody().readUtf8());
                    MockResponse answer = ANSWERS.get(key);
                    return answer != null ? answer : new MockResponse().setResponseCode(404);
                }
            });
            // Port 443 on loopback lets the app's https URLs work without a port number. If
            // binding fails, the static block throws and no subclass can load.
            server.start(InetAddress.getByName("127.0.0.1"), 443);
        } catch (Exception e) {
            // Wrapping the error makes the class initialisation itself fail, so the cause is
            // reported when the class loads.
            throw new ExceptionInInitializerError(e);
        }
    }

    @Before
    public void resetApp() {
        // All of this state is static and outlives a test, so it is cleared first. The ad SDK is
        // re-initialised with nulls, and the reward switch and article list are set back to null.
        ANSWERS.clear();
        REQUESTS.clear();
        BODIES.clear();
        ATSDK.init(null, null, null);
        MyApplication.setIsOpenRewardAdvertisekaiguan(null);
        MyApplication.setArticleRewardBeanList(null);
    }

    /**
     * Runs what the test left on the main looper (ButterKnife's click debouncing re-enables there).
     */
    @After
    public void idleMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Replaces any earlier reply for the key; the status defaults to 200.
     */
    protected static void answer(String hostPath, String body) {
        ANSWERS.put(hostPath, new MockResponse().setBody(body));
    }

    /**
     * Runs the main looper until condition holds, for up to 10 s.
     */
    protected static void waitFor(BooleanSupplier condition) {
        // The loop polls every 20 ms and idles the looper before each check, so callbacks posted
        // by background threads run first. waitFor(() -> true) therefore just idles the looper
        // once.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // Throws an AssertionError, so callers need no timeout check of their own.
        fail("condition not met in 10 s");
    }
}
