package unnamed;

/**
 * Stand-in for the showcase library's sequence settings: how long a sequence waits before its
 * first step shows.
 */
public class TutorialConfig {
    long delay;

    public void setDelay(long delay) {
        this.delay = delay;
    }
}
