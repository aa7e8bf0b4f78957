package com.elvetec.camera.ui.alphatabs;

/**
 * Callback for tab selection changes.
 */
public interface OnTabChangedListner {
    /**
     * Called when a tab enters selected state.
     * @param position position of the selected tab
     */
    void onTabSelected(int position);
}
