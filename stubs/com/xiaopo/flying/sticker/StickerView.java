package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import unnamed.BaseSticker;
import unnamed.StickerIcon;
import unnamed.StyledTextSticker;

// Stands in for the sticker library (not served): written from its callers (MainActivity).
// Its children (background, photo, brush page) draw first, the stickers over them, and around the
// current sticker its frame and icons.
public class StickerView extends FrameLayout {
    public interface OnStickerOperationListener {
        void onStickerAdded(BaseSticker sticker);
        void onStickerClicked(BaseSticker sticker);
        void onStickerDeleted(BaseSticker sticker);
        void onStickerDragFinished(BaseSticker sticker);
        void onStickerTouchedDown(BaseSticker sticker);
        void onStickerZoomFinished(BaseSticker sticker);
        void onStickerFlipped(BaseSticker sticker);
        void onStickerDoubleTapped(BaseSticker sticker);
    }

    private final List<BaseSticker> stickers = new ArrayList<>();
    /**
     * Starts empty; the library's constructor installs default delete, zoom and flip icons.
     */
    private List<StickerIcon> icons = new ArrayList<>();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float iconRadius;
    private final GestureDetector gestures;
    private BaseSticker current;
    private StickerIcon pressedIcon;
    private OnStickerOperationListener listener;
    private boolean locked, constrained, moved, saving;
    private float lastX, lastY;

    public StickerView(Context context, AttributeSet attrs) {
        // The attributes go only to FrameLayout; the library also reads showIcons, showBorder and
        // bringToFrontCurrentSticker from them.
        super(context, attrs);
        iconRadius = 15 * getResources().getDisplayMetrics().density;
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(iconRadius / 8);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                if (listener != null) listener.onStickerClicked(current);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent event) {
                if (listener != null) listener.onStickerDoubleTapped(current);
                return true;
            }
        });
    }

    /** Adds the sticker in the middle, fitted to the view, and makes it current. */
    public void addSticker(BaseSticker sticker) {
        // The library waits with post() until the view is laid out before adding; here the sticker
        // is fitted and added at once, even at zero size, and onSizeChanged fits it again.
        fit(sticker);
        add(sticker);
    }

    /** Fits the sticker's content again after it changed; its place stays. */
    public void update(BaseSticker sticker) {
        if (sticker instanceof StyledTextSticker) ((StyledTextSticker) sticker).resizeText();
        invalidate();
    }

    public BaseSticker getCurrentSticker() {
        return current;
    }

    public int getStickerCount() {
        return stickers.size();
    }

    public void setIcons(List<StickerIcon> icons) {
        this.icons = icons;
        invalidate();
    }

    /** Locked, the stickers ignore touches and the children get them. */
    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    /** Constrained, a moving sticker keeps its centre inside the view. */
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    /** Saves what the view shows, without the frame and icons. */
    public void save(File file) {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        saving = true;
        draw(new Canvas(bitmap));
        saving = false;
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    // Used by the icon actions.

    public void add(BaseSticker sticker) {
        stickers.add(sticker);
        current = sticker;
        if (listener != null) listener.onStickerAdded(sticker);
        invalidate();
    }

    public void remove(BaseSticker sticker) {
        stickers.remove(sticker);
        if (current == sticker) current = null;
        if (listener != null) listener.onStickerDeleted(sticker);
        invalidate();
    }

    public void flip(BaseSticker sticker) {
        sticker.flip();
        if (listener != null) listener.onStickerFlipped(sticker);
        invalidate();
    }

    public void zoomed(BaseSticker sticker) {
        if (listener != null) listener.onStickerZoomFinished(sticker);
    }

    private void fit(BaseSticker sticker) {
        float scale = Math.min((float) getWidth() / sticker.getWidth(), (float) getHeight() / sticker.getHeight()) / 2;
        sticker.getMatrix().setScale(scale, scale);
        sticker.getMatrix().postTranslate((getWidth() - sticker.getWidth() * scale) / 2, (getHeight() - sticker.getHeight() * scale) / 2);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Stickers added before the first layout get their fit now.
        if (oldw == 0) {
            for (BaseSticker sticker : stickers) fit(sticker);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (BaseSticker sticker : stickers) sticker.draw(canvas);
        if (current == null || saving || locked) return;
        float[] p = current.getCorners();
        canvas.drawLines(new float[]{p[0], p[1], p[2], p[3], p[2], p[3], p[6], p[7], p[6], p[7], p[4], p[5], p[4], p[5], p[0], p[1]}, framePaint);
        for (StickerIcon icon : icons) {
            float x = p[2 * icon.getPosition()], y = p[2 * icon.getPosition() + 1];
            icon.getDrawable().setBounds((int) (x - iconRadius), (int) (y - iconRadius), (int) (x + iconRadius), (int) (y + iconRadius));
            icon.getDrawable().draw(canvas);
        }
    }

    private StickerIcon iconAt(float x, float y) {
        if (current == null) return null;
        float[] p = current.getCorners();
        for (StickerIcon icon : icons) {
            if (Math.hypot(x - p[2 * icon.getPosition()], y - p[2 * icon.getPosition() + 1]) <= iconRadius) return icon;
        }
        return null;
    }

    private BaseSticker stickerAt(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) return stickers.get(i);
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return !locked && event.getActionMasked() == MotionEvent.ACTION_DOWN
                && (iconAt(event.getX(), event.getY()) != null || stickerAt(event.getX(), event.getY()) != null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) return false;
        float x = event.getX(), y = event.getY();
        // Only one finger is handled: there is no pointer-down case, so the library's two-finger
        // zoom and rotate are not imitated.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressedIcon = iconAt(x, y);
                if (pressedIcon == null) {
                    BaseSticker sticker = stickerAt(x, y);
                    if (sticker == null) return false;
                    current = sticker;
                    if (listener != null) listener.onStickerTouchedDown(sticker);
                }
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pressedIcon == null) {
                    current.getMatrix().postTranslate(x - lastX, y - lastY);
                    if (constrained) {
                        float[] p = current.getCorners();
                        float cx = (p[0] + p[6]) / 2, cy = (p[1] + p[7]) / 2;
                        current.getMatrix().postTranslate(Math.max(0, Math.min(getWidth(), cx)) - cx, Math.max(0, Math.min(getHeight(), cy)) - cy);
                    }
                    moved = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pressedIcon == null && moved && listener != null) listener.onStickerDragFinished(current);
                break;
        }
        lastX = x;
        lastY = y;
        if (pressedIcon != null) {
            pressedIcon.getIconAction().onTouch(this, event);
        } else {
            gestures.onTouchEvent(event);
        }
        invalidate();
        return true;
    }
}
