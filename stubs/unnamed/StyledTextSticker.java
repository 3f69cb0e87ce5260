package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Layout;

// SKELETON: issue 3 fills this in.
public class StyledTextSticker extends BaseSticker {
    public StyledTextSticker(Context context) {
    }

    public StyledTextSticker setText(String text) {
        return this;
    }

    public String getText() {
        return null;
    }

    public StyledTextSticker setTextColor(int color) {
        return this;
    }

    public int getTextColor() {
        return 0;
    }

    public StyledTextSticker setTextAlign(Layout.Alignment alignment) {
        return this;
    }

    public StyledTextSticker resizeText() {
        return this;
    }

    public StyledTextSticker setTypeface(Typeface typeface) {
        return this;
    }

    public Typeface getTypeface() {
        return null;
    }

    public void setTextureBitmap(Bitmap bitmap) {
    }

    public Shader getShader() {
        return null;
    }

    public void clearShader() {
    }
}
