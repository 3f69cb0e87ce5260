/*
 * Sends one HttpRequest through an HttpClient on a background thread and reports the result to a
 * ResponseCallback. execute queues the task on a shared executor, and performRequest either
 * returns the client's response or stores the exception and cancels. A normal finish calls
 * onResponse, and a cancellation calls onError with the stored exception.
 */
package unnamed;

import android.os.AsyncTask;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HttpRequestTask extends AsyncTask implements RequestRunner {
    private HttpClient client;
    private ResponseCallback callback;
    /**
     * Set by performRequest on failure so that onCancelled can pass it to the callback.
     */
    private Exception error;

    public HttpRequestTask(HttpClient client, ResponseCallback callback) {
        this.client = client;
        this.callback = callback;
    }


    @Override
    protected Object doInBackground(Object[] params) {
        return performRequest((HttpRequest[]) params);
    }

    protected HttpResponse performRequest(HttpRequest... requests) {
        try {
            // Only the first request is sent, and any others are ignored; a null or empty array is
            // turned into an error.
            if (requests != null && requests.length > 0) {
                HttpRequest request = requests[0];
                return client.send(request);
            } else {
                throw new IllegalArgumentException("DoHttpRequestTask takes exactly one argument of type HttpRequest");
            }
        } catch (Exception e) {
            error = e;
            // Cancelling makes AsyncTask call onCancelled instead of onPostExecute, so the caller
            // gets onError rather than a null response.
            cancel(true);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object response) {
        deliverResponse( (HttpResponse)response);
    }

    protected void deliverResponse(HttpResponse response) {
        callback.onResponse(response);
    }

    @Override
    protected void onCancelled() {
        callback.onError(error);
    }

    @Override
    public void execute(HttpRequest request) {
        // Because the executor is static, requests from all tasks share one queue.
        super.executeOnExecutor(executor, new HttpRequest[]{request});
    }

    // Requests run one at a time on a single background thread
    static private Executor executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue());
}
