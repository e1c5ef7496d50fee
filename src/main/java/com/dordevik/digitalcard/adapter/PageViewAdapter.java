/*
 * The steps of the create and import screens: one ViewPager2 page per given view, each filling the pager.
 */
package com.dordevik.digitalcard.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class PageViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The page views themselves, in order: position i shows pages[i].
     */
    private final View[] pages;

    public PageViewAdapter(View... pages) {
        this.pages = pages;
    }

    @Override
    public int getItemViewType(int position) {
        // Giving each position its own view type makes onCreateViewHolder receive the position as
        // viewType, so it can pick that exact view. With one shared type, a single view would be
        // asked to serve several holders.
        return position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View page = pages[viewType];
        page.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new RecyclerView.ViewHolder(page) {
        };
    }

    /**
     * Nothing to bind, because each page's content is set up outside the adapter.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return pages.length;
    }
}
