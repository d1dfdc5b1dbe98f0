/*
 * Reformats the text of an EditText as the user types, splitting its digits into dash-separated
 * groups of three, three and the rest. The constructor adds a key listener that sets isDelete when
 * the delete key is pressed. afterTextChanged reads that flag and skips one reformat pass.
 * Otherwise it strips every dash, rebuilds the grouped string and writes it back with this watcher
 * detached. previousString keeps the last text seen, so a change that shortens the text by exactly
 * one character is also left unformatted.
 */
package com.evdarel.custom;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

public class HFDPhoneNumberTextWatcher implements TextWatcher {
    private static final String TAG = "HFDPhoneNumberTextWatcher";
    private EditText edTxt;
    private String previousString = "";
    private boolean isDelete;

    public HFDPhoneNumberTextWatcher(EditText edTxt) {
        this.edTxt = edTxt;
        this.edTxt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Returning false leaves the key event unconsumed, so the EditText still performs
                // the deletion and only the flag is recorded.
                if (i == KeyEvent.KEYCODE_DEL) {
                    isDelete = true;
                }
                return false;
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The flag is cleared here, and the early return also leaves previousString holding the
        // text from before the deletion.
        if (isDelete) { // skip reformatting right after a delete key press
            isDelete = false;
            return;
        }
        String text = editable.toString();
        // A shrink of exactly one trimmed character is not reformatted, for example 8 characters
        // after 9; every other length change is.
        if (editable.toString().trim().length() != previousString.trim().length() - 1) {
            if (text != null && text.length() > 0) {
                // Dashes are removed first so groups are counted on raw characters, e.g. "123-45"
                // becomes "12345", then areaCode "123" and prefix "45".
                text = text.replace("-", "");
                String areaCode = "";
                if (text.length() >= 3) {
                    areaCode = text.substring(0, 3);
                } else if (text.length() < 3) {
                    areaCode = text.substring(0, text.length());
                }

                String prefix = "";
                String suffix = "";
                // Worked case "1234567": areaCode "123", prefix "456", suffix "7", rebuilt as
                // "123-456-7"; with "1234" the prefix is "4" and the result is "123-4".
                if (text.length() >= 6) {
                    prefix = text.substring(3, 6);
                    suffix = text.substring(6, text.length());
                } else if (text.length() > 3 && text.length() < 6) {
                    prefix = text.substring(3, text.length());
                }

                StringBuffer stringBuffer = new StringBuffer();
                if (areaCode != null && areaCode.length() > 0) {
                    stringBuffer.append(areaCode);

                    // A dash follows a group only once that group is full, so "12" stays "12" and
                    // "123" becomes "123-".
                    if (areaCode.length() == 3) {
                        stringBuffer.append("-");
                    }
                }

                if (prefix != null && prefix.length() > 0) {
                    stringBuffer.append(prefix);

                    if (prefix.length() == 3) {
                        stringBuffer.append("-");
                    }
                }
                if (suffix != null && suffix.length() > 0) {
                    stringBuffer.append(suffix);
                }

                // The watcher is detached around setText because setText would otherwise call
                // afterTextChanged again on its own output; the cursor is then placed at the end.
                edTxt.removeTextChangedListener(this);
                edTxt.setText(stringBuffer.toString());
                edTxt.setSelection(edTxt.getText().toString().length());
                edTxt.addTextChangedListener(this);
            } else {
                edTxt.removeTextChangedListener(this);
                edTxt.setText("");
                edTxt.addTextChangedListener(this);
            }
        }
        // Runs after both branches so the next call compares against the text as actually written,
        // not the raw input.
        previousString = edTxt.getText().toString();
    }
}
