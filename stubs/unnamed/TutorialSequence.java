package unnamed;

import android.app.Activity;

// SKELETON: issue 3 fills this in.
public class TutorialSequence {
    public interface OnStepShownListener {
        void onStepShown(TutorialStep step, int position);
    }

    public TutorialSequence(Activity activity, String sequenceId) {
    }

    public void setOnStepShownListener(OnStepShownListener listener) {
    }

    public void setConfig(TutorialConfig config) {
    }

    public void addStep(TutorialStep step) {
    }

    public void start() {
    }
}
