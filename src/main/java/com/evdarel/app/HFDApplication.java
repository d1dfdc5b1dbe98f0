package com.evdarel.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.evdarel.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * @brief Application class.
 *
 * Holds the volley request queue and image loader, and sets up Universal Image Loader.
 *
 * When the system property "hfd.server" is set (e.g. http://127.0.0.1:8080), every http(s)
 * request of the queue and of Universal Image Loader goes to that server instead of the host
 * named in the URL; the path and query are kept.
 */
public class HFDApplication extends Application {
    public static final String TAG = HFDApplication.class.getSimpleName();
    /**
     * Property naming the server that replaces the scheme and host of every request URL.
     */
    public static final String SERVER_PROPERTY = "hfd.server";
    /**
     * 0 while HFDMainBaseActivity is in front, 1 while HFDMainActivity is.
     */
    public static int currentActivityState;
    /**
     * The activity last set as current.
     */
    public static Activity activity;
    public static boolean mainBaseActive;
    public static DisplayImageOptions mDisplayImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .showImageOnFail(R.drawable.no_image)
            .showImageForEmptyUri(R.drawable.no_image)
            .build();
    private static HFDApplication mInstance;
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        com.nostra13.universalimageloader.core.ImageLoader universalImageLoader =
                com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        // A new application object (as in tests) replaces the configuration of the previous one.
        if (universalImageLoader.isInited()) {
            universalImageLoader.destroy();
        }
        universalImageLoader.init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(mDisplayImageOptions)
                .imageDownloader(new HFDImageDownloader(this))
                .build());
    }

    public static synchronized HFDApplication getInstance() {
        return mInstance;
    }

    /**
     * Replaces the scheme and host (and port) of an http(s) URL with the server named by the
     * "hfd.server" property. Without the property, or for other URLs, the URL is returned as it
     * is.
     *
     * @param url
     * @return
     */
    public static String rewriteUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (TextUtils.isEmpty(server) || url == null) {
            return url;
        }
        String lower = url.toLowerCase();
        if (!lower.startsWith("http://") && !lower.startsWith("https://")) {
            return url;
        }
        int hostStart = url.indexOf("://") + 3;
        int hostEnd = url.length();
        for (char c : new char[]{'/', '?', '#'}) {
            int index = url.indexOf(c, hostStart);
            if (index >= 0 && index < hostEnd) {
                hostEnd = index;
            }
        }
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + url.substring(hostEnd);
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            HurlStack stack = new HurlStack(new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String originalUrl) {
                    return HFDApplication.rewriteUrl(originalUrl);
                }
            });
            mRequestQueue = Volley.newRequestQueue(getApplicationContext(), stack);
        }
        return mRequestQueue;
    }

    /**
     * Volley image loader with an in-memory cache of one eighth of the heap.
     *
     * @return
     */
    public ImageLoader getImageLoader() {
        if (mImageLoader == null) {
            final int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
            final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(cacheSize) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    return bitmap.getByteCount();
                }
            };
            mImageLoader = new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {
                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return mImageLoader;
    }

    /**
     * Queues the request under tag, or under TAG when tag is empty.
     *
     * @param req
     * @param tag
     * @param <T>
     */
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    /**
     * Universal Image Loader downloader that sends http(s) image requests through rewriteUrl.
     */
    private static class HFDImageDownloader extends BaseImageDownloader {

        HFDImageDownloader(Context context) {
            super(context);
        }

        @Override
        protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
            return super.createConnection(rewriteUrl(url), extra);
        }
    }
}
