/*
 * Binds the undo and delete labels of a dashboard row and routes a tap on either to the matching
 * UndoAndDeleteListener method. One holder instance serves as the click handler for both labels,
 * and the listener field is public, so it can be replaced after construction and the next tap uses
 * the new one.
 */
package com.evdarel.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evdarel.R;
import com.evdarel.custom.HFDTextView;

public class HFDDashBoardDeleteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public HFDTextView undoHFDTextView, deleteHFDTextView;

    public UndoAndDeleteListener listener;


    public HFDDashBoardDeleteViewHolder(View itemView, UndoAndDeleteListener listener) {
        super(itemView);
        this.listener = listener;
        undoHFDTextView = (HFDTextView) itemView.findViewById(R.id.undo_textView);
        deleteHFDTextView = (HFDTextView) itemView.findViewById(R.id.delete_textView);
        undoHFDTextView.setOnClickListener(this);
        deleteHFDTextView.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Dispatch is by view id; a click from any other view matches no case and produces no
        // callback.
        switch (view.getId()) {
            case R.id.undo_textView:
                listener.undoClick(view);
                break;
            case R.id.delete_textView:
                listener.deleteClick(view);
                break;
        }
    }

    public interface UndoAndDeleteListener {
        void undoClick(View view);

        void deleteClick(View view);
    }

}
