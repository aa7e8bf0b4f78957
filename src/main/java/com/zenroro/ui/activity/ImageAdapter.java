/*
 * Feeds a ViewPager one ImageView per Album, loading each URL with Glide and fitting the picture
 * inside the page. Pages are built on demand in instantiateItem and removed in destroyItem, and
 * the view itself is the page's key. Lifting a finger on a photo reports where it was to the
 * listener set by setPhotoViewClickListener.
 */
package com.zenroro.ui.activity;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenroro.bean.Album;

import java.util.List;

/**
 * One page per album photo, each a full-size picture; a tap on a photo is handed to the listener
 * with where it fell, as fractions of the photo's width and height.
 */
public class ImageAdapter extends PagerAdapter {
    private final Activity mActivity;
    private final List<Album> mList;
    /**
     * May be null or set after pages exist; the touch handler reads it only when the finger lifts.
     */
    private PhotoViewClickListener mListener;

    public interface PhotoViewClickListener {
        void OnPhotoTapListener(View view, float x, float y);
    }

    public ImageAdapter(Activity activity, List<Album> list) {
        mActivity = activity;
        mList = list;
    }

    public void setPhotoViewClickListener(PhotoViewClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView photo = new ImageView(mActivity);
        photo.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(mActivity).load(mList.get(position).getUrl()).into(photo);
        photo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Only ACTION_UP is reported, as fractions of the ImageView's size, not of the
                // fitted picture: a lift at x 540 in a 1080-px view gives 0.5 even if FIT_CENTER
                // leaves bands around the photo; true is returned for every event so the view
                // keeps the gesture until the lift.
                if (event.getAction() == MotionEvent.ACTION_UP && mListener != null) {
                    mListener.OnPhotoTapListener(view, event.getX() / view.getWidth(), event.getY() / view.getHeight());
                }
                return true;
            }
        });
        container.addView(photo, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return photo;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the ImageView returned by instantiateItem.
        container.removeView((View) object);
    }
}
