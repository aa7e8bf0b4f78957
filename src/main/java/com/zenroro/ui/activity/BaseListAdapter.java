package com.zenroro.ui.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose rows are inflated from one layout and kept with a holder of type H; the
 * subclass makes the holder and fills it from an item of type T, and hears about taps on the
 * views it gives an OnItemButtonClickListener.
 */
public abstract class BaseListAdapter<H, T> extends BaseAdapter {
    private final Context mContext;
    private final int mResource;
    private List<T> mItems = new ArrayList<T>();

    public BaseListAdapter(Context context, int resource) {
        mContext = context;
        mResource = resource;
    }

    public void setItemList(List<T> items) {
        // A null list becomes an empty one, so getCount is 0 rather than throwing. A given list is
        // kept as is, not copied, and later changes to it show only after notifyDataSetChanged.
        mItems = items != null ? items : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public T getItemX(int position) {
        return mItems.get(position);
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemX(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay with an item when the list changes.
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        H holder;
        // The holder is made once per inflated row and kept in its tag. A recycled row reuses it,
        // so every convertView must come from this adapter.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(mResource, parent, false);
            holder = getHolder(view);
            view.setTag(holder);
        } else {
            holder = (H) view.getTag();
        }
        setHolderView(position, holder, getItemX(position));
        return view;
    }

    protected abstract H getHolder(View view);

    protected abstract void setHolderView(int position, H holder, T item);

    /** A tap on a row's view that was given an OnItemButtonClickListener. */
    protected void onItemButtonClick(int position, View view) {
    }

    /** Hands a tap on the row's view to onItemButtonClick; the tag only names the view. */
    protected class OnItemButtonClickListener implements View.OnClickListener {
        private final int mPosition;

        /**
         * The tag is not kept. The position is fixed here, so the listener has to be set again
         * each time a row is bound.
         */
        public OnItemButtonClickListener(String tag, int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View view) {
            onItemButtonClick(mPosition, view);
        }
    }
}
