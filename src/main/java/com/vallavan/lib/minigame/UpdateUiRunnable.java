/*
 * Redraws the game centre list from the activity's result. It stops the refresh spinner, then, if
 * a result exists, builds a fresh MinigameAdapter and wraps it in Rows. Rows lets the RecyclerView
 * show that ListAdapter's views unchanged.
 */
package com.vallavan.lib.minigame;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

/**
 * Ends the refresh spinner and shows the activity's current result: the banner row and one row per
 * category, as MinigameAdapter lays them out.
 */
final class UpdateUiRunnable implements Runnable {
    final MiniGameActivity activity;

    UpdateUiRunnable(MiniGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The spinner is stopped before the null check, so it also stops when there is nothing to
        // show.
        activity.refreshLayout.setRefreshing(false);
        if (activity.result == null) return;
        // A new adapter on every update rebuilds every row rather than updating only what changed.
        MinigameAdapter adapter = new MinigameAdapter(activity, activity.result, activity);
        adapter.setSourceGame(activity.orientation, activity.appId, activity.srcAppPath);
        activity.recyclerView.setAdapter(new Rows(adapter));
    }

    /**
     * Shows the rows of a list adapter in a RecyclerView; each row view is the list adapter's own.
     */
    static final class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final ListAdapter adapter;

        Rows(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getItemCount() {
            return adapter.getCount();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            FrameLayout frame = new FrameLayout(parent.getContext());
            frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(frame) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            FrameLayout frame = (FrameLayout) holder.itemView;
            View old = frame.getChildCount() > 0 ? frame.getChildAt(0) : null;
            // The frame's current child is offered as convertView, so the ListAdapter reuses it as
            // it would in a ListView. View types are passed through, so a frame only gets back
            // rows of its own type.
            View row = adapter.getView(position, old, frame);
            // Only a new view replaces the child; a reused one is already in place.
            if (row != old) {
                frame.removeAllViews();
                frame.addView(row);
            }
        }
    }
}
