/*
 * Declares six callbacks: a boolean query plus handlers taking no argument, a position, a Calendar
 * or search text.
 */
package com.evdarel.delegate;

import java.util.Calendar;

public interface HFDCustomMoreActionLayoutListener {
    boolean canShow();
    void showMoreAlert();
    void onMoreAction(int position);
    void onDateSelected(Calendar calendar);
    void onSearched(String text);
    void onReset();
}
