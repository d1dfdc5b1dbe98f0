package com.evdarel.utility;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * @brief Zoomable image view.
 *
 * The image is fitted to the view, can be pinched up to MAX_SCALE times that size and dragged
 * while zoomed. The image never leaves a gap at an edge it can cover.
 */
public class HFDTouchImageView extends ImageView {
    private static final float MAX_SCALE = 4f;
    private Matrix mMatrix;
    private float mScale = 1f;
    private ScaleGestureDetector mScaleDetector;
    private final PointF mLast = new PointF();

    public HFDTouchImageView(Context context) {
        super(context);
        init(context);
    }

    public HFDTouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HFDTouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mMatrix = new Matrix();
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float newScale = Math.max(1f, Math.min(MAX_SCALE, mScale * factor));
                factor = newScale / mScale;
                mScale = newScale;
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                fixTranslation();
                setImageMatrix(mMatrix);
                return true;
            }
        });
        resetZoom();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The super constructor may set a drawable before init has run.
        if (mMatrix != null) {
            resetZoom();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetZoom();
    }

    /**
     * Fits the whole image in the view, centred, at scale 1.
     */
    private void resetZoom() {
        Drawable drawable = getDrawable();
        mScale = 1f;
        mMatrix.reset();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && getWidth() > 0 && getHeight() > 0) {
            RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, getWidth(), getHeight());
            mMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        setImageMatrix(mMatrix);
    }

    /**
     * Centres the image along an axis where it is smaller than the view, otherwise keeps its
     * edges outside the view.
     */
    private void fixTranslation() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mMatrix.mapRect(rect);
        mMatrix.postTranslate(correction(rect.left, rect.right, getWidth()),
                correction(rect.top, rect.bottom, getHeight()));
    }

    private float correction(float start, float end, float size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLast.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mScaleDetector.isInProgress() && mScale > 1f && event.getPointerCount() == 1) {
                    mMatrix.postTranslate(event.getX() - mLast.x, event.getY() - mLast.y);
                    fixTranslation();
                    setImageMatrix(mMatrix);
                }
                mLast.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The remaining finger continues the drag from where it is.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                mLast.set(event.getX(remaining), event.getY(remaining));
                break;
            case MotionEvent.ACTION_UP:
                performClick();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
