package unnamed;

/**
 * How urgent a NetworkClient request is. Requests run one at a time, in order, whatever it is.
 */
public enum RequestPriority {
    MEDIUM
}
