package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;

// Stands in for the sticker library (not served): written from its callers (MainActivity).
// A sticker is drawn in its own box (0, 0, width, height), placed on the canvas by its matrix.
public abstract class BaseSticker {
    private final Matrix matrix = new Matrix();
    private boolean flipped;

    public abstract int getWidth();

    public abstract int getHeight();

    protected abstract void drawContent(Canvas canvas);

    protected abstract BaseSticker newCopy();

    public Matrix getMatrix() {
        return matrix;
    }

    public void flip() {
        flipped = !flipped;
    }

    public BaseSticker copy() {
        BaseSticker copy = newCopy();
        copy.matrix.set(matrix);
        copy.flipped = flipped;
        return copy;
    }

    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        if (flipped) canvas.scale(-1, 1, getWidth() / 2f, getHeight() / 2f);
        drawContent(canvas);
        canvas.restore();
    }

    /** The four corners on the canvas: left top, right top, left bottom, right bottom (x, y each). */
    public float[] getCorners() {
        float[] points = {0, 0, getWidth(), 0, 0, getHeight(), getWidth(), getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= getWidth() && point[1] <= getHeight();
    }
}
