/*
 * Opens a connection for the request's URL, sets its method and headers, and writes a form body
 * when there is one. It reads the error stream for statuses of 400 and above, and the normal
 * stream otherwise. The whole answer is collected into a byte array and wrapped with the
 * connection in an HttpResponse. The connection is disconnected in every case, while an
 * IOException still reaches the caller.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Sends an HttpRequest over HttpURLConnection and reads the whole answer, error statuses included.
 */
public class HttpClient {

    public HttpResponse send(HttpRequest request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            connection.setRequestMethod(request.getMethod());
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // This Content-Type replaces any same-named header copied above, because
            // setRequestProperty overwrites it.
            if (request.getBody() != null) {
                byte[] body = request.getBody().toBytes();
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            // getResponseCode sends the request. getInputStream would throw for error statuses, so
            // their body is read from getErrorStream instead.
            InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // getErrorStream can be null, for example when the error has no body. The response
            // body is then empty.
            if (in != null) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, n);
                }
                in.close();
            }
            return new HttpResponse(connection, bytes.toByteArray());
        } finally {
            // This runs after a return as well as after a thrown exception.
            connection.disconnect();
        }
    }
}
