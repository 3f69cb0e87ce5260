package unnamed;

import android.view.MotionEvent;

import com.xiaopo.flying.sticker.StickerView;

// Stands in for the sticker library (not served): written from its callers (MainActivity).
public class FlipStickerAction implements StickerIcon.Action {
    @Override
    public void onTouch(StickerView view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) view.flip(view.getCurrentSticker());
    }
}
