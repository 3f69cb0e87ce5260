/*
 * Shows the added steps one after another, the first after the config's delay, and stores the id
 * as shown in private preferences just before that first step, so later start() calls with the
 * same id do nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the showcase library's sequence: start() shows, after the config's delay, its first
 * step over the activity; dismissing a step shows the next. A sequence id runs once per install.
 */
public class TutorialSequence {
    public interface OnStepShownListener {
        void onStepShown(TutorialStep step, int position);
    }

    private final Activity activity;
    private final String sequenceId;
    private final SharedPreferences preferences;
    private final List<TutorialStep> steps = new ArrayList<>();
    private TutorialConfig config = new TutorialConfig();
    private OnStepShownListener listener;

    public TutorialSequence(Activity activity, String sequenceId) {
        this.activity = activity;
        this.sequenceId = sequenceId;
        preferences = activity.getSharedPreferences("tutorial_sequences", Context.MODE_PRIVATE);
    }

    public void setOnStepShownListener(OnStepShownListener listener) {
        this.listener = listener;
    }

    public void setConfig(TutorialConfig config) {
        this.config = config;
    }

    public void addStep(TutorialStep step) {
        steps.add(step);
    }

    public void start() {
        if (preferences.getBoolean(sequenceId, false)) {
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                preferences.edit().putBoolean(sequenceId, true).apply();
                show(0);
            }
        }, config.delay);
    }

    private void show(final int position) {
        if (position >= steps.size()) {
            return;
        }
        TutorialStep step = steps.get(position);
        step.show(activity, new Runnable() {
            @Override
            public void run() {
                show(position + 1);
            }
        });
        if (listener != null) {
            listener.onStepShown(step, position);
        }
    }
}
