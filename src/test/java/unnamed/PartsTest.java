/*
 * Robolectric tests of small networking and file helpers: HttpRequestTask handing a response or an
 * exception to its callback, RequestParams building a form query, CertificatePinner matching pins
 * against a connection's certificate, FileNameGenerator keeping short extensions, the
 * last-modified comparator and the eviction order of the zak drawable cache. The request tests
 * share the one-slot answer array, filled by the callback while send() polls the main looper.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Looper;
import android.util.Base64;

import com.google.android.gms.internal.base.zak;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {
    private static final String CERT = "MIIBMjCB2KADAgECAgkAsLLtPTVi9IEwCgYIKoZIzj0EAwIwDDEKMAgGA1UEAxMBdDAgFw0yNjEyMTcwMDI5MjFaGA8yMTI2MTEyMzAwMjkyMVowDDEKMAgGA1UEAxMBdDBZMBMGByqGSM49AgEGCCqGSM49AwEHA0IABIgB3zq+jRVOeIND7NXgxxsqkwCL8lIzjB98t+v+RtLcGRc8MCGGoDYTUZr/KtNKUyrqK7WJXnw/fMgsc/R2hGqjITAfMB0GA1UdDgQWBBT32JUPYFKPuiDgmoa4oNOG3InOyTAKBggqhkjOPQQDAgNJADBGAiEAkqGQqxp4fzDxyoW6jFuDBRKpC56ZoMtCNXgjj3EX20MCIQDT/92CxQsYiFUzlBGiAhOayku/0B0q+N6O4bXYTLwKpg==";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Holds whatever the callback gives, a response or an exception; JUnit makes a new test object
     * for each test, so it starts as null every time.
     */
    private final Object[] answer = new Object[1];

    private void send(String url) throws Exception {
        new HttpRequestTask(new HttpClient(), new ResponseCallback() {
            public void onResponse(HttpResponse response) { answer[0] = response; }
            public void onError(Exception error) { answer[0] = error; }
        }).execute(new HttpRequest("GET", url));
        // Up to 100 rounds of 50 ms, about five seconds, idling the main looper so a callback
        // delivered there can fill the slot.
        for (int i = 0; i < 100 && answer[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void requestTaskHandsOverTheAnswer() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/a", exchange -> {
            exchange.getResponseHeaders().set("Kind", "test");
            exchange.sendResponseHeaders(200, 5);
            exchange.getResponseBody().write("hello".getBytes());
            exchange.close();
        });
        server.start();
        String url = "http://localhost:" + server.getAddress().getPort() + "/a";
        try {
            send(url);
        } finally {
            server.stop(0);
        }
        HttpResponse response = (HttpResponse) answer[0];
        assertEquals(200, response.getStatusCode());
        assertEquals(url, response.getUrl());
        assertEquals(Collections.singletonList("test"), response.getHeaders().get("Kind"));
        assertEquals("hello", response.getBodyAsString());
    }

    @Test
    public void requestTaskReportsAFailure() throws Exception {
        // Port 1 on localhost is expected to have no listener, so the connection fails and the
        // task reports an IOException.
        send("http://localhost:1/nothing");
        assertTrue(answer[0] instanceof java.io.IOException);
    }

    @Test
    public void paramsEncodeValuesAndKeepBareKeys() throws Exception {
        // A null value is written as the bare key with no "=", so the query holds "a" alone.
        RequestParams params = new RequestParams().addParam("a", null);
        params.put("b", "x y&z");
        String query = params.toQueryString();
        // Form encoding turns the space into "+" and "&" into "%26"; either key order is accepted.
        assertTrue(query, query.equals("a&b=x+y%26z") || query.equals("b=x+y%26z&a"));
        assertArrayEquals(query.getBytes(StandardCharsets.UTF_8), params.toBytes());
        assertEquals(2, params.size());
        assertEquals("x y&z", params.get("b"));
    }

    private static String pin(byte[] encoded) throws Exception {
        // A pin is the Base64 of the SHA-1 digest of some encoded bytes; Base64.DEFAULT ends the
        // text with a line break, so the pins carry it too.
        return Base64.encodeToString(MessageDigest.getInstance("SHA-1").digest(encoded), Base64.DEFAULT);
    }

    @Test
    public void pinsMatchTheCertificateOrItsKey() throws Exception {
        final X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(java.util.Base64.getDecoder().decode(CERT)));
        // A connection that never connects and reports one server certificate, so checkPins sees
        // just that chain.
        HttpsURLConnection connection = new HttpsURLConnection(new URL("https://localhost/")) {
            public Certificate[] getServerCertificates() { return new Certificate[]{cert}; }
            public String getCipherSuite() { return null; }
            public Certificate[] getLocalCertificates() { return null; }
            public void disconnect() { }
            public boolean usingProxy() { return false; }
            public void connect() { }
        };
        // One pin over the whole certificate's encoding, the other over its public key's encoding.
        Set<String> certPin = Collections.singleton(pin(cert.getEncoded()));
        Set<String> keyPin = Collections.singleton(pin(cert.getPublicKey().getEncoded()));
        // A matching certificate pin with no key pins passes, as does a matching key pin with no
        // certificate pins.
        CertificatePinner.checkPins(connection, certPin, null);
        CertificatePinner.checkPins(connection, null, keyPin);
        // The first round runs on Robolectric's default SDK, the second after the version fields
        // are set at the end of the first.
        for (int round = 0; round < 2; round++) {
            try {
                // The sets are swapped, the key's hash given as a certificate pin and the reverse,
                // so nothing matches and a CertificateException is expected.
                CertificatePinner.checkPins(connection, keyPin, certPin);
                fail();
            } catch (Exception e) {
                assertTrue(e instanceof CertificateException);
            }
            // a device on API 15 reporting release 4.0.3 is checked all the same
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 15);
            ReflectionHelpers.setStaticField(Build.VERSION.class, "RELEASE", "4.0.3");
        }
    }

    @Test
    public void fileNamesKeepOnlyAShortExtension() {
        FileNameGenerator generator = new FileNameGenerator();
        String base = UrlNameUtils.generateBaseName("http://h/a/pic.png");
        // The base name is 32 lowercase hex characters.
        assertTrue(base.matches("[0-9a-f]{32}"));
        assertEquals(base + ".png", generator.generate("http://h/a/pic.png"));
        // With no extension only the base name is used, and the dot in the host h.com is not taken
        // for one.
        assertEquals(UrlNameUtils.generateBaseName("http://h.com/a/pic"), generator.generate("http://h.com/a/pic"));
        // A five-character suffix such as jpeg5 is dropped, and the dot in the folder a.b is
        // ignored as well.
        assertEquals(UrlNameUtils.generateBaseName("http://h/a.b/pic.jpeg5"), generator.generate("http://h/a.b/pic.jpeg5"));
    }

    @Test
    public void lastModifiedSortsOldestFirst() throws Exception {
        List<File> files = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            File file = tmp.newFile("f" + i);
            // f0 gets 3,000,000 ms, f1 2,000,000 and f2 1,000,000, so oldest-first is the reverse
            // of creation order.
            file.setLastModified(1_000_000L * (3 - i));
            files.add(file);
        }
        List<File> sorted = new ArrayList<>(files);
        Collections.sort(sorted, new FileComparators.LastModifiedComparator());
        Collections.reverse(files);
        assertEquals(files, sorted);
    }

    @Test
    public void cacheDropsTheLeastRecentlyUsed() {
        zak cache = new zak();
        Drawable first = new ColorDrawable();
        cache.put(0, first);
        for (int i = 1; i < 10; i++) {
            cache.put(i, new ColorDrawable());
        }
        // Reading key 0 makes it the most recently used of the ten entries.
        assertSame(first, cache.get(0));
        // The eleventh put evicts key 1, now the least recently used, so the size stays 10.
        cache.put(10, new ColorDrawable());
        assertEquals(10, cache.size());
        assertSame(first, cache.get(0));
        assertNull(cache.get(1));
    }
}
