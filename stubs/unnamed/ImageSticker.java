package unnamed;

import android.graphics.drawable.Drawable;

// SKELETON: issue 3 fills this in.
public class ImageSticker extends BaseSticker {
    public ImageSticker(Drawable drawable) {
    }
}
