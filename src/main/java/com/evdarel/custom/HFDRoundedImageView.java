package com.evdarel.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its drawable inside a circle: the largest circle centred in the area
 * inside the padding. Works with any drawable, scale type and image source.
 */
public class HFDRoundedImageView extends ImageView {

    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path outsideCircle = new Path();

    public HFDRoundedImageView(Context context) {
        super(context);
        init();
    }

    public HFDRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HFDRoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (getDrawable() == null || width == 0 || height == 0) {
            super.onDraw(canvas);
            return;
        }
        float contentWidth = width - getPaddingLeft() - getPaddingRight();
        float contentHeight = height - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(contentWidth, contentHeight) / 2f;

        // The image is drawn into its own layer, then everything outside the circle is cleared,
        // so only the layer's circle reaches the screen.
        int saveCount = canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);
        outsideCircle.reset();
        outsideCircle.setFillType(Path.FillType.INVERSE_WINDING);
        outsideCircle.addCircle(getPaddingLeft() + contentWidth / 2f, getPaddingTop() + contentHeight / 2f,
                Math.max(radius, 0f), Path.Direction.CW);
        canvas.drawPath(outsideCircle, clearPaint);
        canvas.restoreToCount(saveCount);
    }
}
