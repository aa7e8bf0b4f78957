/*
 * Builds a scrolling drop-down list of gallery folders, one row per ImageDir with its cover image,
 * name and file count. popWindow rebuilds the rows on each call and gives every row the listener
 * that is current at that moment. setOnPopClickListener therefore has to come before popWindow.
 * The clicked view carries its ImageDir as its tag, so the listener reads the folder from the
 * view.
 */
package com.elvetec.camera.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elvetec.camera.R;
import com.elvetec.model.ImageDir;

import java.io.File;
import java.util.HashMap;

/**
 * Drops down the list of gallery folders under an anchor; a tap on a folder hands its view, tagged
 * with its ImageDir, to the pop click listener.
 */
public class ImageFolderPopWindow extends PopupWindow {
    private Context mContext;
    private LinearLayout mList;
    private View.OnClickListener mOnPopClickListener;

    public ImageFolderPopWindow(Context context, int width, int height) {
        super(context);
        mContext = context;
        ScrollView scroll = new ScrollView(context);
        mList = new LinearLayout(context);
        mList.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(mList);
        setContentView(scroll);
        setWidth(width);
        // The list takes two thirds of the height passed in; 1920 gives 1280 pixels.
        setHeight(height * 2 / 3);
        // Focusable and outside-touchable together let a tap outside or the back key close the
        // window.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0xffffffff));
    }

    public void setOnPopClickListener(View.OnClickListener listener) {
        mOnPopClickListener = listener;
    }

    public void popWindow(HashMap<String, ImageDir> dirs, View anchor) {
        // Rows from an earlier call are dropped, so the list shows only the map passed in.
        mList.removeAllViews();
        // Folders appear in the HashMap's iteration order, which follows no sorting.
        for (ImageDir dir : dirs.values()) {
            View item = LayoutInflater.from(mContext).inflate(R.layout.item_image_dir, mList, false);
            Glide.with(mContext).load(new File(dir.firstImagePath)).into((ImageView) item.findViewById(R.id.iv_dir_cover));
            ((TextView) item.findViewById(R.id.tv_dir_name)).setText(dir.dirName + " (" + dir.files.size() + ")");
            // The tag is how the click listener tells which folder was chosen.
            item.setTag(dir);
            item.setOnClickListener(mOnPopClickListener);
            mList.addView(item);
        }
        showAsDropDown(anchor);
    }
}
