/*
 * Feeds a grid of one gallery folder's file paths and keeps each check box in step with that
 * folder's selectedFiles. Each bind reads the check state from the list again, and a tap toggles
 * the box and reports the new state through onItemCheckChanged. The adapter never writes
 * selectedFiles itself, so the listener has to add or remove the path. Otherwise the redraw that
 * follows each tap puts the box back.
 */
package com.elvetec.camera.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.elvetec.camera.R;
import com.elvetec.model.ImageDir;

import java.io.File;

/**
 * The files of one gallery folder, each with a check box that shows whether the folder's
 * selectedFiles hold it; a tap toggles it and tells the listener.
 */
public class PhotoSelectorAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Shared with the listener, which receives this same object and edits its selectedFiles.
     */
    private ImageDir mDir;
    /**
     * May stay null; a tap then only toggles the box and redraws, so nothing is selected.
     */
    private onItemCheckedChangedListener mListener;

    public interface onItemCheckedChangedListener {
        void onTakePicture(ImageDir imageDir);

        void onShowPicture(String path);

        void onItemCheckChanged(CompoundButton button, boolean isChecked, ImageDir currentDir, String path);
    }

    public PhotoSelectorAdapter(Context context, ImageDir dir) {
        mContext = context;
        mDir = dir;
    }

    public void setOnItemCheckdedChangedListener(onItemCheckedChangedListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mDir.files.size();
    }

    @Override
    public String getItem(int position) {
        return mDir.files.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids; they change whenever the folder's file list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_photo_selector, parent, false);
        }
        final String path = getItem(position);
        final CheckBox check = (CheckBox) view.findViewById(R.id.cb_photo);
        check.setChecked(mDir.selectedFiles.contains(path));
        Glide.with(mContext).load(new File(path)).into((ImageView) view.findViewById(R.id.iv_photo));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle comes first so that isChecked() passes the state after the tap; a tap
                // on an unchecked file reports true.
                check.toggle();
                if (mListener != null) {
                    mListener.onItemCheckChanged(check, check.isChecked(), mDir, path);
                }
                // the listener may have unchecked other files
                notifyDataSetChanged();
            }
        });
        return view;
    }
}
