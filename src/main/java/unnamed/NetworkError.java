package unnamed;

/**
 * Why a NetworkClient request failed: no connection, a status outside 2xx, or a body that is not
 * JSON.
 */
public class NetworkError extends Exception {
    public NetworkError(String message, Throwable cause) {
        super(message, cause);
    }
}
