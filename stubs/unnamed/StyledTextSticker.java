package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

// Stands in for the sticker library (not served): written from its callers (MainActivity).
// The text sits in a fixed box; resizeText picks the text size that makes its lines fill the box.
public class StyledTextSticker extends BaseSticker {
    private final TextPaint paint;
    private final int boxWidth;
    private final int boxHeight;
    private String text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;

    public StyledTextSticker(Context context) {
        this(new TextPaint(Paint.ANTI_ALIAS_FLAG), (int) (300 * context.getResources().getDisplayMetrics().density));
    }

    private StyledTextSticker(TextPaint paint, int boxWidth) {
        this.paint = paint;
        this.boxWidth = boxWidth;
        boxHeight = boxWidth / 2;
    }

    public StyledTextSticker setText(String text) {
        this.text = text;
        return this;
    }

    public String getText() {
        return text;
    }

    public StyledTextSticker setTextColor(int color) {
        paint.setColor(color);
        return this;
    }

    public int getTextColor() {
        return paint.getColor();
    }

    public StyledTextSticker setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
        return this;
    }

    public StyledTextSticker resizeText() {
        // Measures at size 100, then scales linearly. With a 600x300 px box and text 400 px wide
        // by 120 px tall at size 100, the factor is min(1.5, 2.5), so the size is 95 × 1.5 =
        // 142.5, under the cap of boxHeight 300.
        paint.setTextSize(100);
        String[] lines = text.split("\n", -1);
        float width = 0;
        for (String line : lines) {
            width = Math.max(width, paint.measureText(line));
        }
        float height = lines.length * (paint.descent() - paint.ascent());
        // Text size scales the lines evenly; a little margin keeps rounding from wrapping a line.
        paint.setTextSize(Math.min(boxHeight, 95 * Math.min(boxWidth / width, boxHeight / height)));
        return this;
    }

    public StyledTextSticker setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        return this;
    }

    public Typeface getTypeface() {
        return paint.getTypeface();
    }

    public void setTextureBitmap(Bitmap bitmap) {
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
    }

    public Shader getShader() {
        return paint.getShader();
    }

    public void clearShader() {
        paint.setShader(null);
    }

    private StaticLayout layout() {
        return new StaticLayout(text, paint, boxWidth, alignment, 1, 0, false);
    }

    @Override
    public int getWidth() {
        return boxWidth;
    }

    @Override
    public int getHeight() {
        return boxHeight;
    }

    @Override
    protected void drawContent(Canvas canvas) {
        StaticLayout layout = layout();
        // Centres the laid-out lines vertically in the box; taller text gets a negative offset.
        canvas.translate(0, (boxHeight - layout.getHeight()) / 2f);
        layout.draw(canvas);
    }

    @Override
    protected BaseSticker newCopy() {
        return new StyledTextSticker(new TextPaint(paint), boxWidth).setText(text).setTextAlign(alignment);
    }
}
