/*
 * Full-screen pager over a list of Album images passed in the Intent. It opens at the requested
 * position and closes when a photo is tapped.
 */
package com.zenroro.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.zenroro.bean.Album;
import com.project.love.R;
import com.view.widget.ViewPagerFixed;

import java.util.List;

public class ImagesViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images);
        // Defaults to the first page when no "position" extra is given. The "images" extra must
        // hold a serializable List of Album.
        int index = getIntent().getIntExtra("position", 0);
        List<Album> mList = (List<Album>) getIntent().getSerializableExtra("images");

        ViewPagerFixed viewPagerFixed = (ViewPagerFixed) findViewById(R.id.media_actions);
        ImageAdapter adapter = new ImageAdapter(this, mList);
        adapter.setPhotoViewClickListener(new ImageAdapter.PhotoViewClickListener() {
            @Override
            public void OnPhotoTapListener(View view, float x, float y) {
                finish();
            }
        });
        viewPagerFixed.setAdapter(adapter);
        // false jumps straight to the page without a scroll animation.
        viewPagerFixed.setCurrentItem(index,false);
    }
}
