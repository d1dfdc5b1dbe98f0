// Stand-in for com.github.barteksc.pdfviewer.listener.OnPageChangeListener (the android PDF
// viewer, which is not served here): only the member the app implements.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {

    /**
     * @param page      the page shown, counted from 0
     * @param pageCount the number of pages of the document
     */
    void onPageChanged(int page, int pageCount);
}
