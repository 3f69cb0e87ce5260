package unnamed;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.xiaopo.flying.sticker.StickerView;

// Stands in for the sticker library (not served): written from its callers (MainActivity).
// An icon at corner 0..3 (left top, right top, left bottom, right bottom) of the current sticker.
public class StickerIcon {
    /** Gets every touch event of a press that began on its icon. */
    public interface Action {
        void onTouch(StickerView view, MotionEvent event);
    }

    private final Drawable drawable;
    private final int position;
    private Action action;

    public StickerIcon(Drawable drawable, int position) {
        this.drawable = drawable;
        this.position = position;
    }

    public void setIconAction(Action action) {
        this.action = action;
    }

    public Action getIconAction() {
        return action;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public int getPosition() {
        return position;
    }
}
