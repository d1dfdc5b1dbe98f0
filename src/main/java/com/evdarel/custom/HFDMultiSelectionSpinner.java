package com.evdarel.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.evdarel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Spinner that picks several items. A click opens a dialog with a check box per item; the closed
 * spinner shows the checked items joined with ", ", in item order.
 */
public class HFDMultiSelectionSpinner extends Spinner implements DialogInterface.OnMultiChoiceClickListener {

    /**
     * When true the dialog is kept to 60% of the screen height and its list scrolls; callers set
     * it for long lists.
     */
    public boolean enableLimit = false;

    private String[] items = new String[0];
    private boolean[] selection = new boolean[0];
    private final ArrayAdapter<String> summaryAdapter;

    public HFDMultiSelectionSpinner(Context context) {
        super(context);
        summaryAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item);
        super.setAdapter(summaryAdapter);
    }

    public HFDMultiSelectionSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        summaryAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item);
        super.setAdapter(summaryAdapter);
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        if (which >= 0 && which < selection.length) {
            selection[which] = isChecked;
            updateSummary();
        }
    }

    @Override
    public boolean performClick() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        if (getPrompt() != null) {
            builder.setTitle(getPrompt());
        }
        builder.setMultiChoiceItems(items, selection, this);
        builder.setPositiveButton(R.string.ok, null);
        AlertDialog dialog = builder.create();
        dialog.show();
        Window window = dialog.getWindow();
        if (enableLimit && window != null) {
            int maxHeight = (int) (getResources().getDisplayMetrics().heightPixels * 0.6f);
            window.setLayout(window.getAttributes().width, maxHeight);
        }
        return true;
    }

    /**
     * Replaces the items and clears the selection.
     */
    public void setItems(List<String> items) {
        this.items = items.toArray(new String[items.size()]);
        selection = new boolean[this.items.length];
        updateSummary();
    }

    /**
     * Checks exactly the items at these positions; positions out of range are ignored.
     */
    public void setSelection(int[] selectedIndices) {
        for (int i = 0; i < selection.length; i++) {
            selection[i] = false;
        }
        for (int index : selectedIndices) {
            if (index >= 0 && index < selection.length) {
                selection[index] = true;
            }
        }
        updateSummary();
    }

    /**
     * Checks exactly the items whose text equals one of these strings (ignoring case).
     */
    public void setSelection(List<String> selectedStrings) {
        for (int i = 0; i < items.length; i++) {
            selection[i] = false;
            for (String selected : selectedStrings) {
                if (selected != null && items[i] != null && selected.trim().equalsIgnoreCase(items[i].trim())) {
                    selection[i] = true;
                    break;
                }
            }
        }
        updateSummary();
    }

    /**
     * The checked items, in item order.
     */
    public List<String> getSelectedStrings() {
        List<String> selected = new ArrayList<String>();
        for (int i = 0; i < items.length; i++) {
            if (selection[i]) {
                selected.add(items[i]);
            }
        }
        return selected;
    }

    private void updateSummary() {
        StringBuilder summary = new StringBuilder();
        for (String item : getSelectedStrings()) {
            if (summary.length() > 0) {
                summary.append(", ");
            }
            summary.append(item);
        }
        summaryAdapter.clear();
        summaryAdapter.add(summary.toString());
        summaryAdapter.notifyDataSetChanged();
        super.setSelection(0);
    }
}
