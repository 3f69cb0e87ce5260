/*
 * Wraps one POST HttpRequest whose RequestParams body is attached at construction. addHeader and
 * addBodyParameter fill the request and return this for chaining. setPriority and build also
 * return it unchanged. getAsJsonObject hands the request to an HttpRequestTask, whose callback
 * turns non-2xx statuses, bodies that are not JSON and transport exceptions into a NetworkError.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A form POST built step by step; its JSON answer or its failure reaches the listener on the main
 * thread.
 */
public class NetworkClient {
    private final HttpRequest request;
    private final RequestParams body = new RequestParams();

    private NetworkClient(HttpRequest request) {
        this.request = request;
        // The body is attached before any parameter is added, so later addBodyParameter calls land
        // in the request that is sent.
        request.setBody(body);
    }

    public static NetworkClient post(String url) {
        return new NetworkClient(new HttpRequest("POST", url));
    }

    public NetworkClient addHeader(String name, String value) {
        request.getHeaders().put(name, value);
        return this;
    }

    public NetworkClient addBodyParameter(String name, String value) {
        body.addParam(name, value);
        return this;
    }

    /**
     * The priority is accepted for the builder chain but changes nothing.
     */
    public NetworkClient setPriority(RequestPriority priority) {
        return this;
    }

    public NetworkClient build() {
        return this;
    }

    public void getAsJsonObject(final JsonResponseListener listener) {
        new HttpRequestTask(new HttpClient(), new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                int status = response.getStatusCode();
                // Only 200..299 count as success. Even a 204 with an empty body fails afterwards,
                // because an empty string is not a JSON object.
                if (status < 200 || status > 299) {
                    listener.onError(new NetworkError("HTTP " + status + " from " + response.getUrl(), null));
                    return;
                }
                try {
                    listener.onResponse(new JSONObject(response.getBodyAsString()));
                } catch (JSONException e) {
                    listener.onError(new NetworkError("Not JSON: " + response.getBodyAsString(), e));
                }
            }

            @Override
            public void onError(Exception error) {
                // Joining with "" gives the exception's toString, its class name and message.
                listener.onError(new NetworkError("" + error, error));
            }
        }).execute(request);
    }
}
