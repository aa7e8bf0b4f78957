/*
 * Shows one picture full screen, loaded with Glide from intent extras. When an "albums" list is
 * passed, the album at "position" (default 0) is shown; otherwise the "url" extra is loaded.
 * Tapping the picture finishes the activity.
 */
package com.zenroro.ui;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenroro.bean.Album;
import com.project.love.R;
import com.elvetec.camera.ui.base.BaseActivity;
import com.elvetec.log.Logggz;

import java.util.ArrayList;

public class BigPicActivity extends BaseActivity {

    private ImageView pic;
    private String   url;
    float x1 = 0;
	float x2 = 0;
	float y1 = 0;
	float y2 = 0;
	private int currentPosition = 0;

    ArrayList<Album> mAlbums = null;

    @Override
    protected void initView() {
        url = getIntent().getStringExtra("url");
        pic = (ImageView) findViewById(R.id.pic);
		// Unchecked cast of the serialized list; position must be a valid index into it, or get
		// throws.
		mAlbums = (ArrayList<Album>) getIntent().getSerializableExtra("albums");
        currentPosition = getIntent().getIntExtra("position",0);
		if(mAlbums != null){
			Logggz.d("pic_viewer","展示多张图");
			Glide.with(this).load(mAlbums.get(currentPosition).getUrl()).into(pic);
		}else{
			Logggz.d("pic_viewer","展示单张图");
			Glide.with(this).load(url).into(pic);
		}
		findViewById(R.id.pic).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_big_pic;
    }
}
