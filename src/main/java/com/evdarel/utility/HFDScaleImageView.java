package com.evdarel.utility;

import android.content.Context;
import android.util.AttributeSet;

/**
 * @brief Zoomable image view for server images, loaded by Universal Image Loader.
 */
public class HFDScaleImageView extends HFDTouchImageView {

    public HFDScaleImageView(Context context) {
        super(context);
    }

    public HFDScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HFDScaleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
