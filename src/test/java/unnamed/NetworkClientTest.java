/*
 * Checks that NetworkClient's JSON POST calls onError, and never onResponse, for an error status,
 * a body that is not JSON and a server that is gone; a local HttpServer answers by path.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkClientTest {
    private final List<NetworkError> errors = new ArrayList<>();
    private final JsonResponseListener listener = new JsonResponseListener() {
        @Override
        public void onResponse(JSONObject response) {
            fail("" + response);
        }

        @Override
        public void onError(NetworkError error) {
            errors.add(error);
        }
    };

    private void waitForErrors(int count) throws InterruptedException {
        // Up to 200 rounds of 50 ms, idling the main looper so errors delivered there are added;
        // the exact count is then asserted, so an extra error also fails.
        for (int i = 0; i < 200 && errors.size() < count; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, errors.size());
    }

    @Test
    public void errorStatusBodyNotJsonAndNoServerReachOnError() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            // "/500" gets status 500 with body "{}", any other path status 200 with "not json", so
            // each request fails for a different reason.
            boolean fails = exchange.getRequestURI().getPath().equals("/500");
            byte[] body = (fails ? "{}" : "not json").getBytes();
            exchange.sendResponseHeaders(fails ? 500 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String url = "http://localhost:" + server.getAddress().getPort();
        NetworkClient.post(url + "/500").build().getAsJsonObject(listener);
        NetworkClient.post(url + "/text").build().getAsJsonObject(listener);
        waitForErrors(2);
        server.stop(0);
        // After stop(0) nothing listens on the port, so this third request cannot connect.
        NetworkClient.post(url + "/text").build().getAsJsonObject(listener);
        waitForErrors(3);
    }
}
