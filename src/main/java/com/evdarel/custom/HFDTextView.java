/*
 * A TextView that, when inflated with attributes, loads a typeface from the app's assets under
 * "fonts/" using the file name held in index 0 of its styleable array; the plain-context
 * constructor skips this.
 */
package com.evdarel.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evdarel.R;

public class HFDTextView extends TextView {

	public HFDTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	public HFDTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public HFDTextView(Context context) {
		super(context);
		init(null);
	}

	private void init(AttributeSet attrs) {
		if (attrs != null) {
			TypedArray a = getContext().obtainStyledAttributes(attrs,
					R.styleable.HFDTextView);

			String fontName = a
					.getString(0);

			// With no font attribute the default typeface is kept; the TypedArray is recycled in
			// either case.
			if (fontName != null) {
				Typeface myTypeface = Typeface.createFromAsset(getContext()
						.getAssets(), "fonts/" + fontName);
				setTypeface(myTypeface);
			}
			a.recycle();
		}
	}
}
