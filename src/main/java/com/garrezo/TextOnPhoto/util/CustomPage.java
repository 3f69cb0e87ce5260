/*
 * Stamp-drawing surface that keeps an offscreen bitmap, draws it at the view's top-left in onDraw,
 * and, while pen mode is on, paints a scaled copy of the chosen drawable resource onto that bitmap
 * at touch points. setPenArray picks the drawable and setPenBrushSize its square size in pixels;
 * both take effect on the next stamp. Until setPenModeSelected(true) is called, touches are not
 * handled.
 */
package com.garrezo.TextOnPhoto.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class CustomPage extends View {
    private Paint paint;
    private Bitmap bitmap;
    private Canvas canvas;
    private int penArray;

    private int strokeCounter =0;
    private int loadedBitmapCount = 0;
    private int penBrushSize = 70 ;
    private boolean penModeSelected = false;

    public CustomPage(Context context) {
        super(context);
        setupCanvas();

    }

    public CustomPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupCanvas();

    }

    public CustomPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupCanvas();

    }

    /**
     * The resource is decoded again on every stamp and scaled to a penBrushSize square, so a new
     * size applies at once; with the default of 70 each stamp is 70 by 70 px.
     */
    private Bitmap loadBitmap(int penResourceId){

        Bitmap tmpBitmap =  BitmapFactory.decodeResource(getResources(),penResourceId);
        int resizeScale = penBrushSize;

        tmpBitmap = Bitmap.createScaledBitmap(tmpBitmap, resizeScale, resizeScale, true);
        loadedBitmapCount++;
        return tmpBitmap;

    }

    private void setupCanvas(){

//        Canvas dimensions
        Resources resources = getResources();
        // The 400 by 600 dp size is converted to pixels by screen density, so at density 2.0 the
        // bitmap is 800 by 1200 px and stamps beyond it are clipped.
        bitmap = Bitmap.createBitmap((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 400, resources.getDisplayMetrics()),(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 600, resources.getDisplayMetrics()), Bitmap.Config.ARGB_8888);

        //        Paint and canvas
        canvas = new Canvas(bitmap);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.GREEN);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawBitmap(bitmap, 0, 0, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returning false lets the touch go to views underneath while pen mode is off.
        if (!penModeSelected)
            return false;
        switch (event.getAction()){
            case MotionEvent.ACTION_UP:

                float tempX = event.getX();
                float tempY = event.getY();

                Bitmap tmpBitmap =  loadBitmap(penArray);
                // The touch point becomes the stamp's top-left corner, so the image extends right
                // and down from the finger.
                canvas.drawBitmap(tmpBitmap, tempX, tempY, paint);

                break;


            case MotionEvent.ACTION_DOWN:

                break;

            case MotionEvent.ACTION_MOVE:

                tempX = event.getX();
                tempY = event.getY();
                // Only stamp the brush on every tenth move event
                if(strokeCounter >= 10) {

                    tmpBitmap = loadBitmap(penArray);
                    canvas.drawBitmap(tmpBitmap, tempX, tempY, paint);

                    strokeCounter = 0;
                }
                // Because the increment follows the reset, stamps fall on move events 11, 21, 31
                // and so on; ACTION_DOWN does not reset the counter, so the count carries over
                // from one stroke to the next.
                strokeCounter++;


                break;


        }

        invalidate();
        return true;
    }

    public void setPenArray(int penRes){
        this.penArray = penRes;
        invalidate();

    }
    public void setPenBrushSize(int size){
        this.penBrushSize = size;

    }

    public void setPenModeSelected(boolean selected) {
        this.penModeSelected = selected;
        invalidate();
    }
}
