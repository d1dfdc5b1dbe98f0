// Stand-in for com.github.barteksc.pdfviewer.PDFView (the android PDF viewer, a renderer that is
// not served here): a plain View with the called builder chain. load() opens the file with
// android.graphics.pdf.PdfRenderer, reads its page count and reports the default page (page 0
// unless defaultPage says otherwise) to the page change listener; it draws no page. A file that
// cannot be read is logged and reports nothing.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import java.io.File;

public class PDFView extends View {

    private static final String TAG = "PDFView";

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public class Configurator {

        private final File file;
        private int defaultPage = 0;
        private OnPageChangeListener onPageChangeListener;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            return this;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            this.onPageChangeListener = onPageChangeListener;
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            return this;
        }

        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            return this;
        }

        public Configurator spacing(int spacing) {
            return this;
        }

        public void load() {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return;
            }
            int pageCount;
            ParcelFileDescriptor descriptor = null;
            PdfRenderer renderer = null;
            try {
                descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                renderer = new PdfRenderer(descriptor);
                pageCount = renderer.getPageCount();
            } catch (Exception | LinkageError e) {
                // LinkageError: a platform without the PDF renderer's native part.
                Log.e(TAG, "cannot read " + file, e);
                return;
            } finally {
                try {
                    if (renderer != null) {
                        renderer.close();
                    } else if (descriptor != null) {
                        descriptor.close();
                    }
                } catch (Exception | LinkageError e) {
                    Log.e(TAG, "cannot close " + file, e);
                }
            }
            if (onPageChangeListener != null && pageCount > 0) {
                onPageChangeListener.onPageChanged(Math.max(0, Math.min(defaultPage, pageCount - 1)), pageCount);
            }
        }
    }
}
