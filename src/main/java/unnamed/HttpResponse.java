/*
 * Captures the status code, URL and header fields of a finished HttpURLConnection, along with a
 * body the caller has already read, so callers can inspect the response afterwards.
 */
package unnamed;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

public class HttpResponse {

  private int statusCode;
  private String url;
  private Map<String,List<String>> headers;
  private byte[] body;


  public HttpResponse(HttpURLConnection connection, byte[] body) {

    try {
      statusCode  = connection.getResponseCode();
      url         = connection.getURL().toString();
    } catch (IOException e) {
      e.printStackTrace();
    }

    headers     = connection.getHeaderFields();
    this.body   = body;
  }

  public int getStatusCode() {
    return statusCode;
  }

  public String getUrl() {
    return url;
  }

  public Map<String, List<String>> getHeaders() {
    return headers;
  }

  public byte[] getBody() {
    return body;
  }

  public String getBodyAsString() {
    String result = null;
    if(body != null) {
      // Decodes with the platform default charset; a null body gives null, not an empty string.
      result = new String(body);
    }
    return result;
  }

}
