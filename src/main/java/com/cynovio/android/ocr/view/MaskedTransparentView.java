/*
 * Paints its background around a hole where the mask view sits, so whatever lies beneath shows
 * through there. The mask comes from setMaskView or, on attach, from the makeView attribute's id
 * looked up in the parent. draw then maps the mask into this view's coordinates and paints the
 * four bands around it; without a background or a mask, it draws as a plain View.
 */
package com.cynovio.android.ocr.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.cynovio.android.ocr.core.R;

/**
 * Draws its background everywhere except over the mask view, which stays see-through.
 */
public class MaskedTransparentView extends View {

    private final Rect maskRect = new Rect();
    private final int[] location = new int[2];
    private final int[] maskLocation = new int[2];
    private final int maskViewId;
    private View maskView;

    public MaskedTransparentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MaskedTransparentView);
        maskViewId = array.getResourceId(R.styleable.MaskedTransparentView_makeView, 0);
        array.recycle();
    }

    public void setMaskView(View maskView) {
        this.maskView = maskView;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (maskView == null && maskViewId != 0 && getParent() instanceof View) {
            maskView = ((View) getParent()).findViewById(maskViewId);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Drawable background = getBackground();
        if (background == null || maskView == null) {
            super.draw(canvas);
            return;
        }
        getLocationInWindow(location);
        maskView.getLocationInWindow(maskLocation);
        // Window coordinates let the mask sit in another parent: this view at (0, 100) and a
        // 200x120 mask at (40, 300) give the rect (40, 200, 240, 320).
        int left = maskLocation[0] - location[0];
        int top = maskLocation[1] - location[1];
        maskRect.set(left, top, left + maskView.getWidth(), top + maskView.getHeight());
        // Full-size bounds make each band show the background as it sits at that spot, rather than
        // rescaled into the band.
        background.setBounds(0, 0, getWidth(), getHeight());

        // Each band around the mask gets the background; the mask's own area is left clear.
        drawBand(canvas, background, 0, 0, getWidth(), maskRect.top);
        drawBand(canvas, background, 0, maskRect.bottom, getWidth(), getHeight());
        // The side bands span only the mask's height, so the corners already painted by the top
        // and bottom bands are not painted twice.
        drawBand(canvas, background, 0, maskRect.top, maskRect.left, maskRect.bottom);
        drawBand(canvas, background, maskRect.right, maskRect.top, getWidth(), maskRect.bottom);
    }

    private static void drawBand(Canvas canvas, Drawable background, int left, int top, int right, int bottom) {
        // An empty band, for example one of height 0 when the mask touches the top edge, is
        // skipped.
        if (right <= left || bottom <= top) {
            return;
        }
        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        background.draw(canvas);
        canvas.restore();
    }
}
