package unnamed;

import android.graphics.Matrix;
import android.view.MotionEvent;

import com.xiaopo.flying.sticker.StickerView;

// Stands in for the sticker library (not served): written from its callers (MainActivity).
// Zooms the current sticker about its centre by the finger's distance from that centre.
public class ScaleStickerAction implements StickerIcon.Action {
    private final Matrix start = new Matrix();
    private float centerX, centerY, startDistance;

    @Override
    public void onTouch(StickerView view, MotionEvent event) {
        BaseSticker sticker = view.getCurrentSticker();
        float distance = (float) Math.hypot(event.getX() - centerX, event.getY() - centerY);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] corners = sticker.getCorners();
                centerX = (corners[0] + corners[6]) / 2;
                centerY = (corners[1] + corners[7]) / 2;
                startDistance = (float) Math.hypot(event.getX() - centerX, event.getY() - centerY);
                start.set(sticker.getMatrix());
                break;
            case MotionEvent.ACTION_MOVE:
                sticker.getMatrix().set(start);
                // Scaling from the saved start matrix, not the last frame, keeps the factor
                // absolute: a finger moved from 50 to 100 px doubles the size.
                sticker.getMatrix().postScale(distance / startDistance, distance / startDistance, centerX, centerY);
                view.invalidate();
                break;
            case MotionEvent.ACTION_UP:
                view.zoomed(sticker);
                break;
        }
    }
}
