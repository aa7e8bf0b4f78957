/*
 * Base fragment that empties Glide's in-memory image cache when it is created, when its view is
 * torn down and when it is destroyed; it also gives subclasses a back-press hook and an icon
 * getter, both with empty defaults.
 */
package com.zenroro.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.belsaren.app.YoungApplication;

/**
 *
 * Fragment的基类，在创建和销毁时清理Glide的内存缓存
 *
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Glide.get(YoungApplication.getInstance()).clearMemory();
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        Glide.get(YoungApplication.getInstance()).clearMemory();;
        super.onDestroy();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Uses the fragment's own context, which is still attached at this point, instead of the
        // application instance used in the other two callbacks.
        Glide.get(this.getContext()).clearMemory();
    }
    /**
     * Does nothing by default; subclasses override it to handle the back key themselves.
     */
    public void onBackPress(){

    }

    /** The top bar's notification icon, which the dating HomeActivity marks; none here. */
    public ImageView getIv_broad() {
        return null;
    }

}
