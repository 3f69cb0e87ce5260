package unnamed;

/**
 * What HttpRequestTask hands the answer or the failure to, on the main thread.
 */
public interface ResponseCallback {
    void onResponse(HttpResponse response);

    void onError(Exception error);
}
