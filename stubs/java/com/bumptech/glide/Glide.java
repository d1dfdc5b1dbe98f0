// Stand-in for com.bumptech.glide.Glide (Glide, which is not served here): the called chain
// with(..).load(String).apply(RequestOptions).into(ImageView) hands the request on to Universal
// Image Loader, which the app initialises and uses everywhere else.
package com.bumptech.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class Glide {

    public static RequestBuilder with(Context context) {
        return new RequestBuilder();
    }

    public static class RequestBuilder {

        private String url;
        private RequestOptions options;

        public RequestBuilder load(String url) {
            this.url = url;
            return this;
        }

        public RequestBuilder apply(RequestOptions options) {
            this.options = options;
            return this;
        }

        public void into(ImageView imageView) {
            if (options != null && options.getErrorId() != 0) {
                DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                        .showImageOnFail(options.getErrorId())
                        .build();
                ImageLoader.getInstance().displayImage(url, imageView, displayImageOptions);
            } else {
                ImageLoader.getInstance().displayImage(url, imageView);
            }
        }
    }
}
