/*
 * Gets a NetworkClient request's parsed JSON answer, or its NetworkError.
 */
package unnamed;

import org.json.JSONObject;

public interface JsonResponseListener {
    void onResponse(JSONObject response);

    void onError(NetworkError error);
}
