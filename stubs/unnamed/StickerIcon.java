package unnamed;

import android.graphics.drawable.Drawable;

// SKELETON: issue 3 fills this in.
public class StickerIcon {
    public interface Action {
    }

    public StickerIcon(Drawable drawable, int position) {
    }

    public void setIconAction(Action action) {
    }
}
