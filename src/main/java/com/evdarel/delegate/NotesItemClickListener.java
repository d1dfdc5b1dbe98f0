/*
 * Declares four callbacks, each taking only a View, including separate click and long-click
 * handlers.
 */
package com.evdarel.delegate;

import android.view.View;

public interface NotesItemClickListener {

    public void OnNotesItemClick(View view);

    public void onInfoItemClicked(View view);

    public void OnNotesItemLongClick(View view);
    public void OnDeleteItemClick(View view);
}
