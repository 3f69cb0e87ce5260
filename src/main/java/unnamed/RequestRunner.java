package unnamed;

/**
 * Sends a request in the background and answers through its callback.
 */
public interface RequestRunner {
    void execute(HttpRequest request);
}
