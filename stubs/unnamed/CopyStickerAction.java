package unnamed;

import android.view.MotionEvent;

import com.xiaopo.flying.sticker.StickerView;

// Stands in for the sticker library (not served): written from its callers (MainActivity).
public class CopyStickerAction implements StickerIcon.Action {
    @Override
    public void onTouch(StickerView view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            BaseSticker copy = view.getCurrentSticker().copy();
            // Shifted a little so the copy shows beside the original.
            copy.getMatrix().postTranslate(view.getWidth() / 20f, view.getWidth() / 20f);
            view.add(copy);
        }
    }
}
