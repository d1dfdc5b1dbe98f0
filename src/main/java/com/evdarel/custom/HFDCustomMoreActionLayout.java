/*
 * Provides a search bar for lists, with text search, a date picked from a calendar dialog, a reset
 * button and a popup more menu. It reports what the user does to an
 * HFDCustomMoreActionLayoutListener. Nothing is reported until setonActionListener has supplied
 * the listener and fragment manager. A text search and a date search exclude each other: each one
 * clears the other's state in searchedText or selectedDate. invalidateViews then redraws the date
 * label, the calendar icon, reset, and more or Done from that state.
 */
package com.evdarel.custom;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CalendarView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.evdarel.R;
import com.evdarel.delegate.HFDCustomMoreActionLayoutListener;
import com.evdarel.search.HFDCalendarViewDialogFragment;
import com.evdarel.utility.HFDUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Search bar of the work order, logbook and staff notes lists: text search, search by date,
 * reset, and a more menu (0 delete mode for staff notes, 1 sort, 2 advanced search, 3 export).
 * While delete mode is on, a Done button takes the place of the more icon.
 */
public class HFDCustomMoreActionLayout extends LinearLayout implements View.OnClickListener,
        TextView.OnEditorActionListener, PopupMenu.OnMenuItemClickListener {

    /**
     * The two search states: a picked date in selectedDate and a submitted query in searchedText.
     * At most one of them is set at a time.
     */
    public EditText searchQuery;
    private TextView searchCalendarDate;
    private ImageView calendar;
    private View reset;
    private ImageView more;
    private View moreDone;

    private HFDCustomMoreActionLayoutListener listener;
    private FragmentManager fragmentManager;
    private Activity activity;
    private boolean isStaffnotes;
    private boolean doneEnabled;
    private Calendar selectedDate;
    /**
     * The text that was last submitted, not what is currently typed in searchQuery.
     */
    private String searchedText = "";

    public HFDCustomMoreActionLayout(Context context) {
        super(context);
        init(context);
    }

    public HFDCustomMoreActionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // attachToRoot is true, so the inflated views become children of this layout, and the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.hfd_custom_more_action, this, true);
        searchQuery = (EditText) findViewById(R.id.searchBar);
        searchCalendarDate = (TextView) findViewById(R.id.searchCalendarDate);
        calendar = (ImageView) findViewById(R.id.calendar);
        reset = findViewById(R.id.reset);
        more = (ImageView) findViewById(R.id.more);
        moreDone = findViewById(R.id.moreDone);

        searchQuery.setOnEditorActionListener(this);
        calendar.setOnClickListener(this);
        reset.setOnClickListener(this);
        more.setOnClickListener(this);
        moreDone.setOnClickListener(this);
    }

    public void setIsStaffnotes(boolean isStaffnotes) {
        this.isStaffnotes = isStaffnotes;
    }

    /**
     * The fragment manager is the framework one, which HFDCalendarViewDialogFragment needs.
     */
    public void setonActionListener(HFDCustomMoreActionLayoutListener listener, FragmentManager fragmentManager, Activity activity) {
        this.listener = listener;
        this.fragmentManager = fragmentManager;
        this.activity = activity;
    }

    public void setIsDoneEnabled(boolean doneEnabled) {
        this.doneEnabled = doneEnabled;
        // Exactly one of more and moreDone is visible at a time.
        more.setVisibility(doneEnabled ? View.GONE : View.VISIBLE);
        moreDone.setVisibility(doneEnabled ? View.VISIBLE : View.GONE);
    }

    public boolean isDoneEnabled() {
        return doneEnabled;
    }

    /**
     * Clears the search text and the picked date; the listener is not told.
     */
    public void resetData() {
        selectedDate = null;
        searchedText = "";
        searchQuery.setText("");
        // activity may still be null here, and hideKeyBoard then falls back to the view's context.
        hideKeyBoard();
        invalidateViews();
    }

    /**
     * Shows the picked date, the calendar icon, reset, and more or Done from the current state.
     */
    public void invalidateViews() {
        if (selectedDate != null) {
            searchCalendarDate.setText(new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()).format(selectedDate.getTime()));
            searchCalendarDate.setVisibility(View.VISIBLE);
            calendar.setImageResource(R.drawable.calendar_select);
        } else {
            searchCalendarDate.setText("");
            searchCalendarDate.setVisibility(View.GONE);
            calendar.setImageResource(R.drawable.calendar);
        }
        // Reset uses INVISIBLE rather than GONE, so it keeps its space in the row and the layout
        // does not shift.
        reset.setVisibility(selectedDate != null || searchedText.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        // Reapplies the more or Done visibility for the current delete-mode state.
        setIsDoneEnabled(doneEnabled);
    }

    private void hideKeyBoard() {
        HFDUtils.getInstance().hideKeyBoard(activity != null ? activity : getContext(), searchQuery);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Accepts both the keyboard's search action and a hardware Enter key-down. The key-up of
        // Enter is not matched.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null
                && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
            String text = searchQuery.getText().toString().trim();
            hideKeyBoard();
            // Empty or blank text, or a missing listener, leaves the search state unchanged, but
            // the event is still consumed.
            if (text.length() > 0 && listener != null) {
                // A text search replaces a date search.
                selectedDate = null;
                searchedText = text;
                invalidateViews();
                listener.onSearched(text);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Before setonActionListener has run, every button does nothing.
        if (listener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.calendar:
                showCalendar();
                break;
            case R.id.reset:
                resetData();
                // The views are cleared first and the listener is told afterwards, since resetData
                // alone does not notify it.
                listener.onReset();
                break;
            case R.id.more:
                // The listener decides whether the menu may open. If it may not, it shows its own
                // alert instead.
                if (listener.canShow()) {
                    showMoreMenu();
                } else {
                    listener.showMoreAlert();
                }
                break;
            case R.id.moreDone:
                // Done ends the staff notes delete mode, the same action as menu entry 0.
                listener.onMoreAction(0);
                break;
        }
    }

    private void showMoreMenu() {
        PopupMenu popupMenu = new PopupMenu(getContext(), more);
        Menu menu = popupMenu.getMenu();
        if (isStaffnotes) {
            // Entry 0 (delete) appears only for staff notes. The item id, 0 to 3, is what
            // onMoreAction receives.
            menu.add(Menu.NONE, 0, 0, R.string.more_action_delete);
        }
        menu.add(Menu.NONE, 1, 1, R.string.more_action_sort);
        menu.add(Menu.NONE, 2, 2, R.string.more_action_advance_search);
        menu.add(Menu.NONE, 3, 3, R.string.more_action_export);
        popupMenu.setOnMenuItemClickListener(this);
        popupMenu.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (listener != null) {
            listener.onMoreAction(item.getItemId());
        }
        return true;
    }

    /**
     * HFDCalendarViewDialogFragment has no callback of its own, so the calendar inside its view
     * reports the picked day here.
     */
    private void showCalendar() {
        // Without a fragment manager no dialog can be shown.
        if (fragmentManager == null) {
            return;
        }
        hideKeyBoard();
        final HFDCalendarViewDialogFragment dialogFragment = new HFDCalendarViewDialogFragment();
        dialogFragment.show(fragmentManager, "HFDCalendarViewDialogFragment");
        // Runs the show transaction now, so the fragment's view exists before getView is read.
        // Otherwise getView would return null and no listener would be attached.
        fragmentManager.executePendingTransactions();
        View picker = findDatePicker(dialogFragment.getView());
        if (picker instanceof DatePicker) {
            final DatePicker datePicker = (DatePicker) picker;
            // init reuses the picker's current date and only adds the change listener. Picking any
            // new day closes the dialog and starts a date search.
            datePicker.init(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), new DatePicker.OnDateChangedListener() {
                @Override
                public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    dialogFragment.dismiss();
                    onDatePicked(year, monthOfYear, dayOfMonth);
                }
            });
        } else if (picker instanceof CalendarView) {
            ((CalendarView) picker).setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
                @Override
                public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                    dialogFragment.dismiss();
                    onDatePicked(year, month, dayOfMonth);
                }
            });
        }
    }

    private View findDatePicker(View view) {
        // Searches depth-first in child order and returns the first DatePicker or CalendarView
        // found. A null view returns null.
        if (view instanceof DatePicker || view instanceof CalendarView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findDatePicker(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void onDatePicked(int year, int month, int dayOfMonth) {
        Calendar picked = Calendar.getInstance();
        // Only year, month and day are set, so the rest of the time fields keep the current time.
        // The month is zero-based, as the widgets pass it.
        picked.set(year, month, dayOfMonth);
        // A date search replaces a text search.
        selectedDate = picked;
        searchedText = "";
        // Clears the typed text as well as searchedText, so the field and the state agree.
        searchQuery.setText("");
        invalidateViews();
        if (listener != null) {
            listener.onDateSelected(picked);
        }
    }
}
