/*
 * Shows a load-more button with a progress bar in a list row. A button tap is forwarded to
 * HFDLoadMoreListener.onLoadMore with the Integer stored in the button's tag.
 */
package com.evdarel.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.evdarel.R;
import com.evdarel.delegate.HFDLoadMoreListener;

public class HFDLoadMoreViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public Button loadMoreBtn;
    public ProgressBar loadMoreProgress;
    private HFDLoadMoreListener loadMoreListener;

    public HFDLoadMoreViewHolder(View itemView, HFDLoadMoreListener listener) {
        super(itemView);
        loadMoreBtn = (Button) itemView.findViewById(R.id.loadMore);
        loadMoreBtn.setOnClickListener(this);
        loadMoreProgress = (ProgressBar) itemView.findViewById(R.id.loadMoreProgress);
        loadMoreListener = listener;

        // Every new holder starts in the idle state: button shown, progress hidden.
        loadMoreProgress.setVisibility(View.GONE);
        loadMoreBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.loadMore) {
            // An Integer tag must be set on loadMoreBtn before it can be tapped; a missing tag
            // fails on unboxing and a tag of any other type fails the cast.
            loadMoreListener.onLoadMore((Integer) view.getTag());
        }
    }


}
