package unnamed;

import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the push service's topic subscriptions: topics are kept and logged.
 */
public class TopicSubscriber {
    private static TopicSubscriber instance;
    private final Set<String> topics = new LinkedHashSet<>();

    public static synchronized TopicSubscriber getInstance() {
        if (instance == null) {
            instance = new TopicSubscriber();
        }
        return instance;
    }

    public void subscribe(String topic) {
        topics.add(topic);
        Log.i("TopicSubscriber", "subscribed to " + topic + ", now " + topics);
    }
}
