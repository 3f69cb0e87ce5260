/*
 * Method and URL are fixed at construction. Callers fill the header map through getHeaders, and
 * the optional body can be replaced later. setBody returns this for chaining.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request for HttpClient: method, URL, headers and an optional form body.
 */
public class HttpRequest {
    private final String method;
    private final String url;
    /**
     * Headers keep the order they were added in, and HttpClient sends them in that order. Putting
     * the same name twice keeps only the later value.
     */
    private final Map<String, String> headers = new LinkedHashMap<>();
    /**
     * Null means no body, and HttpClient then writes nothing and sets no Content-Type.
     */
    private RequestParams body;

    public HttpRequest(String method, String url) {
        this.method = method;
        this.url = url;
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public RequestParams getBody() {
        return body;
    }

    public HttpRequest setBody(RequestParams body) {
        this.body = body;
        return this;
    }
}
