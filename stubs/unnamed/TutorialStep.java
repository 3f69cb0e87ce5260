package unnamed;

import android.app.Activity;
import android.view.View;

// SKELETON: issue 3 fills this in.
public class TutorialStep {
    public static class Builder {
        public Builder(Activity activity) {
        }

        public Builder setTarget(View target) {
            return this;
        }

        public Builder setDismissText(String text) {
            return this;
        }

        public Builder setTitleText(String text) {
            return this;
        }

        public Builder setContentText(String text) {
            return this;
        }

        public Builder withShape() {
            return this;
        }

        public Builder setContentTextColor(int color) {
            return this;
        }

        public Builder setMaskColor(int color) {
            return this;
        }

        public TutorialStep build() {
            return new TutorialStep();
        }
    }
}
