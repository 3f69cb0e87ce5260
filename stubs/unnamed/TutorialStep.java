/*
 * Builds one step from its builder's target, texts and colours; show() covers the window with a
 * view that masks everything but a circle around the target, and its dismiss word removes that
 * view and then runs the caller's callback, which is how a sequence moves on to the next step.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the showcase library's step: over the whole window, the mask colour with the target
 * left clear in a circle (the one shape it draws), and the title, the content and the dismiss word,
 * which closes it.
 */
public class TutorialStep {
    private final View target;
    private final String dismissText, titleText, contentText;
    private final int contentTextColor, maskColor;

    private TutorialStep(Builder builder) {
        target = builder.target;
        dismissText = builder.dismissText;
        titleText = builder.titleText;
        contentText = builder.contentText;
        contentTextColor = builder.contentTextColor;
        maskColor = builder.maskColor;
    }

    /** Adds this step over the activity; onDismiss runs once the dismiss word removed it. */
    void show(Activity activity, final Runnable onDismiss) {
        final ViewGroup window = (ViewGroup) activity.getWindow().getDecorView();
        final Overlay overlay = new Overlay(activity);
        LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER);
        texts.setPadding(48, 48, 48, 48);
        TextView title = text(activity, titleText, 24);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        texts.addView(title);
        texts.addView(text(activity, contentText, 16));
        TextView dismiss = text(activity, dismissText, 18);
        dismiss.setTypeface(Typeface.DEFAULT_BOLD);
        dismiss.setPadding(24, 32, 24, 24);
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window.removeView(overlay);
                onDismiss.run();
            }
        });
        texts.addView(dismiss);
        overlay.addView(texts, new FrameLayout.LayoutParams(-1, -1));
        window.addView(overlay, new FrameLayout.LayoutParams(-1, -1));
    }

    private TextView text(Context context, String text, int size) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(size);
        view.setTextColor(contentTextColor);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    /** Draws the mask with a circular hole around the target, and takes every touch. */
    private class Overlay extends FrameLayout {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Overlay(Context context) {
            super(context);
            setWillNotDraw(false);
            setClickable(true);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int[] at = new int[2], own = new int[2];
            target.getLocationInWindow(at);
            getLocationInWindow(own);
            float x = at[0] - own[0] + target.getWidth() / 2f, y = at[1] - own[1] + target.getHeight() / 2f;
            float radius = Math.max(target.getWidth(), target.getHeight()) * 0.75f;
            Path path = new Path();
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            path.addCircle(x, y, radius, Path.Direction.CW);
            paint.setColor(maskColor);
            canvas.drawPath(path, paint);
        }
    }

    public static class Builder {
        private View target;
        private String dismissText, titleText, contentText;
        private int contentTextColor, maskColor;

        public Builder(Activity activity) {
        }

        public Builder setTarget(View target) {
            this.target = target;
            return this;
        }

        public Builder setDismissText(String text) {
            dismissText = text;
            return this;
        }

        public Builder setTitleText(String text) {
            titleText = text;
            return this;
        }

        public Builder setContentText(String text) {
            contentText = text;
            return this;
        }

        public Builder withShape() {
            return this;
        }

        public Builder setContentTextColor(int color) {
            contentTextColor = color;
            return this;
        }

        public Builder setMaskColor(int color) {
            maskColor = color;
            return this;
        }

        public TutorialStep build() {
            return new TutorialStep(this);
        }
    }
}
