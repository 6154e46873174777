/*
 * Image view that positions its drawable through an image matrix. Whenever the frame changes, it
 * picks a scale from the frame and the drawable's intrinsic size, centers the result horizontally
 * and translates it. Only then does it let the base class apply the frame.
 */
package ru.pribedex.andrey;

import android.content.Context;
import android.graphics.Matrix;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.widget.ImageView;

class CenterBottomImageView extends AppCompatImageView {

    public CenterBottomImageView(Context context) {
        super(context);
        setupScaleType();
    }

    public CenterBottomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupScaleType();
    }
    
    public CenterBottomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupScaleType();
    }

    private void setupScaleType() {
        // The MATRIX scale type makes the view draw with the matrix set in setFrame instead of a
        // built-in scaling.
        setScaleType(ImageView.ScaleType.MATRIX);
    }       

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // Without a drawable there is no intrinsic size to scale from, so the frame is applied
        // unchanged.
        if(getDrawable()==null) return super.setFrame(l, t, r, b);

        final float frameWidth  = r - l;
        final float frameHeight = b - t;
        final float bitmapWidth     = getDrawable().getIntrinsicWidth();      
        final float bitmapHeight        = getDrawable().getIntrinsicHeight();

        float scale;

        // Example: a 400x300 frame with a 200x200 drawable gives max(2, 1.5) = 2, so the drawable
        // becomes 400x400 and covers both dimensions.
        if(frameWidth>bitmapWidth || frameHeight>bitmapHeight) { // scale to fill the view
            scale = Math.max(frameWidth/bitmapWidth, frameHeight/bitmapHeight);         
        }else { // scale to fit the view
            // Example: a 100x100 frame with a 200x400 drawable gives 0.5 from the width alone,
            // which makes the drawable 100x200.
            scale = frameWidth/bitmapWidth;
        }
     
        final float scaledBitmapWidth   = bitmapWidth * scale;
        final float scaledBitmapHeight  = bitmapHeight * scale;
        // The horizontal offset centers the scaled width. It is 0 whenever the scaled width equals
        // the frame width.
        final float dx = (frameWidth - scaledBitmapWidth) / 2.0f;
        final float dy = frameHeight - scaledBitmapHeight / 2;
 
        Matrix imageMatrix = getImageMatrix();
        // setScale replaces the matrix contents, and postTranslate applies the offset after
        // scaling, so dx and dy are in view pixels.
        imageMatrix.setScale(scale, scale, 0, 0);
        imageMatrix.postTranslate(dx, dy);
 
        setImageMatrix(imageMatrix);
        return super.setFrame(l, t, r, b);
    }

}
