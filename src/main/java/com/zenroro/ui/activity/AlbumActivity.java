/*
 * Shows the user's album as a three-column grid of images, with one extra cell at the end that
 * acts as the upload button. initView fetches the album from the server, and the "album" list in
 * the reply replaces mList. The upload, add and delete replies later replace it the same way, and
 * each replacement is followed by an adapter refresh. The upload cell opens the picker dialog of
 * mChangeHeadDialogHelper; when a crop result comes back through onActivityResult, uploadPic gets
 * temporary credentials, uploads the file under a random name and registers the resulting path
 * with addAlbum. Delete buttons send the item's index to deleteAlbum.
 */
package com.zenroro.ui.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.zenroro.AliUpload.FTPHelper;
import com.zenroro.common.ChangeHeadDialogHelper;
import com.zenroro.bean.Album;
import com.zenroro.ui.BigPicActivity;
import com.net.JsonResult;
import com.net.OkHttpClientManager;
import com.net.PutObjectHelper;
import com.net.RequestHelperNew;
import com.project.love.R;
import com.squareup.okhttp.Request;
import com.elvetec.camera.ElveTecApplication;
import com.elvetec.camera.ui.base.BaseActivity;
import com.elvetec.camera.utils.Utils;
import com.elvetec.log.Logggz;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AlbumActivity extends BaseActivity implements View.OnClickListener{

	private RecyclerView mRecyclerView;
	private MyAdapter mAdapter;
	private ChangeHeadDialogHelper mChangeHeadDialogHelper;
	
	/**
	 * Null until the first album reply arrives, and each later reply replaces the whole list
	 * instead of editing it. The adapter reads it both for the cell count and for binding, so it
	 * must be swapped before notifyDataSetChanged is called.
	 */
	ArrayList<Album> mList =null;
	@Override
	protected void initView() {
		mRecyclerView = (RecyclerView) findViewById(R.id.recycler);
		mChangeHeadDialogHelper = new ChangeHeadDialogHelper(AlbumActivity.this);
		// Three columns per row, so 4 photos give 5 cells over two rows, the last cell being the
		// upload cell.
		GridLayoutManager mgr = new GridLayoutManager(this, 3);
		mRecyclerView.setLayoutManager(mgr);
		mAdapter = new MyAdapter();
		mRecyclerView.setAdapter(mAdapter);
		
		
		findViewById(R.id.iv_back).setOnClickListener(this);
		
		// Sends the album request once, when the view is set up. Until it answers, the grid shows
		// only the upload cell, and an error leaves it that way.
		RequestHelperNew.getAlbum(this, new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				
			}

			@Override
			public void onResponse(String result) {
				Logggz.d("applog", "用户相册返回："+result);
				JsonResult jsonResult = new JsonResult(result);
				// Gson needs the TypeToken to keep the List<Album> element type. mList is assigned
				// before the refresh below so the adapter sees the new count.
				mList = ElveTecApplication.getGson().fromJson(jsonResult.getListJson("album"), new TypeToken<List<Album>>(){}.getType());
				mAdapter.notifyDataSetChanged();
			}
		});
		
		
	}
	
	
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_my_album;
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;

		default:
			break;
		}
		
		
	}
	

	 /**
	  * Uploads one image path in a chain: request temporary credentials, upload the file, then
	  * register the uploaded path with the album service and show the list the server returns. A
	  * failed credentials request shows a toast, while a null or empty credentials reply does
	  * nothing.
	  */
	 public void uploadPic(final String file) {
	        // 请求授权
	        RequestHelperNew.reqSecurity_tokene(AlbumActivity.this, null, null, new OkHttpClientManager.ResultCallback<String>() {
	            @Override
	            public void onError(Request request, Exception e) {
	            	Toast.makeText(AlbumActivity.this, "上传图片失败!", Toast.LENGTH_SHORT).show();
	            	Logggz.d("applog", "uploadpic:"+e.toString());
	            }

	            @Override
	            public void onResponse(String response) {
	                Logggz.w("applog", "授权");
	                if (response != null && !response.equals("")) {
	                    try {
	                        JSONObject jSONObject = new JSONObject(response);
	                        // The credentials sit under data.Credentials in the reply. A missing
	                        // key throws JSONException, which the catch at the end of this block
	                        // handles, so nothing is uploaded.
	                        String accessKeyId = jSONObject.getJSONObject("data").getJSONObject("Credentials").getString("AccessKeyId");
	                        String accessKeySecret = jSONObject.getJSONObject("data").getJSONObject("Credentials").getString("AccessKeySecret");
	                        String securityToken = jSONObject.getJSONObject("data").getJSONObject("Credentials").getString("SecurityToken");
	                        final String domainUrl = jSONObject.getJSONObject("data").getString("url");
	                        Logggz.d("applog", "请求到的domainUrl：" + domainUrl);
	                        // The MD5 of the current nanoTime gives each upload a new name, so
	                        // repeated uploads of the same cropped file do not share a key.
	                        String fileName = Utils.getMD5Text("" + System.nanoTime()) + ".png";

	                        FTPHelper ftpHelper = new FTPHelper(accessKeyId, accessKeySecret, securityToken);

	                        PutObjectHelper putObjectHelper = ftpHelper.uploadPic(fileName, file);
	                        putObjectHelper.setOnUploadListener(new PutObjectHelper.UploadListener() {
	                            @Override
	                            public void success(String filePath) {
	                                Logggz.w("applog", "上后的图片"+filePath);
	                                // filePath is the value the upload listener reports, not the
	                                // local file. The reply to addAlbum carries the full updated
	                                // album, which replaces mList as in initView.
	                                RequestHelperNew.addAlbum(AlbumActivity.this, filePath, new OkHttpClientManager.ResultCallback<String>() {

										@Override
										public void onError(Request request, Exception e) {
											
										}

										@Override
										public void onResponse(String result) {
											Logggz.d("applog", "添加相册返回:"+result);
											Toast toast = Toast.makeText(AlbumActivity.this, "上传成功", Toast.LENGTH_SHORT);
				    	                    // Centers the toast on screen instead of the default
				    	                    // bottom placement.
				    	                    toast.setGravity(Gravity.CENTER, 0, 0);
				    	                    toast.show();
				    	                    JsonResult jsonResult = new JsonResult(result);
				    	    				mList = ElveTecApplication.getGson().fromJson(jsonResult.getListJson("album"), new TypeToken<List<Album>>(){}.getType());
				    	    				mAdapter.notifyDataSetChanged();
											
										}
									});
	                            }

	                            @Override
	                            public void progress(long currentSize, long totalSize) {

	                            }

	                            @Override
	                            public void failed(String msg) {
	                            	Logggz.d("applog", "上传图片失败:"+msg);
	                            }
	                        });
	                    } catch (Exception e) {
	                        e.printStackTrace();
	                    }
	                }
	            }
	        });

	    }
	 
	 
	 
	 @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The helper sees the result first, so anything it records from the crop is in place
		// before getheadFile() is read below.
		mChangeHeadDialogHelper.onActivityResult(requestCode, resultCode, data);
		 // Only OK results go on, so a cancelled crop uploads nothing.
		 if (resultCode == RESULT_OK)
		 {
			    switch (requestCode)
				{
				case ChangeHeadDialogHelper.REQUEST_CROP:
					uploadPic(mChangeHeadDialogHelper.getheadFile().getAbsolutePath());
					break;
				default:
					break;
				}
		 }
		
	}


	/**
	 * Binds mList into the grid and adds one upload cell after the photos; the position equal to
	 * mList.size() is that cell.
	 */
	class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder>{

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int pos) {
            
            // Inflated with no parent, so the item root's layout params are not resolved against
            // the RecyclerView.
            View v = getLayoutInflater().inflate(R.layout.item_album, null);
            
            ImageView view = (ImageView) v.findViewById(R.id.iv_head);
            
            return new ViewHolder(v);
            
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        	
        	// With no list loaded, getItemCount returns 1, so position 0 is the only cell and it
        	// is set up as the upload button.
        	if (mList == null) {
        		viewHolder.iv_head.setBackgroundResource(R.drawable.btn_upload);
        		viewHolder.iv_delete.setVisibility(View.GONE);
        		viewHolder.iv_head.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mChangeHeadDialogHelper.showChangeHeadDialog();
					}
				});
			}else{
				
				// Photo cells open the full-size viewer with the item's URL. mList is read at
				// click time, using the position captured at bind time.
				viewHolder.iv_head.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent =new Intent(AlbumActivity.this, BigPicActivity.class);
						intent.putExtra("url", mList.get(position).getUrl());
						startActivity(intent);
						
					}
				});
				
				// 最后一格是上传按钮
				if (position == mList.size()) {
					// Holders are reused, so a holder that showed a photo before would keep it;
					// clearing the image and hiding delete turns it back into the upload button.
					// The listener set next replaces the viewer listener, which would read past
					// the end of mList for this position.
					viewHolder.iv_head.setBackgroundResource(R.drawable.btn_upload);
					viewHolder.iv_head.setImageResource(0);
					viewHolder.iv_delete.setVisibility(View.GONE);
					viewHolder.iv_head.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							mChangeHeadDialogHelper.showChangeHeadDialog();
						}
					});
				}else{
					// Glide is given the application context, so the load follows the
					// application's lifecycle rather than this activity's.
					Glide.with(ElveTecApplication.getInstance()).load(mList.get(position).getUrl()).into(viewHolder.iv_head);
					viewHolder.iv_delete.setVisibility(View.VISIBLE);
				}
				
				
				// The delete listener is set on every cell, but on the upload cell iv_delete is
				// hidden above, so only photo cells can trigger it.
				viewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Sends the item's server index, not the grid position. The reply is the
						// album after the deletion and replaces mList.
						RequestHelperNew.deleteAlbum(AlbumActivity.this, mList.get(position).getIndex(), new OkHttpClientManager.ResultCallback<String>() {

							@Override
							public void onError(Request request, Exception e) {
								
							}

							@Override
							public void onResponse(String result) {
								Logggz.d("applog", "删除相册返回:"+result);
								JsonResult jsonResult = new JsonResult(result);
			    				mList = ElveTecApplication.getGson().fromJson(jsonResult.getListJson("album"), new TypeToken<List<Album>>(){}.getType());
			    				mRecyclerView.setAdapter(mAdapter);
			    				mAdapter.notifyDataSetChanged();
								
							}
						});
						
					}
				});
			}
        	
        }

        @Override
        public int getItemCount() {
        	
        	// One cell more than the list, or 1 when nothing has loaded; for example, 6 photos
        	// give 7 cells.
        	return mList!=null?mList.size()+1:1;
        }
        
        /**
         * Looks up both image views once per inflated item, so binding does not search the layout
         * again.
         */
        class ViewHolder extends RecyclerView.ViewHolder{

            public ImageView iv_head;
            public ImageView iv_delete;

            public ViewHolder(View itemView) {
                super(itemView);
                iv_head = (ImageView) itemView.findViewById(R.id.iv_head);
                iv_delete = (ImageView) itemView.findViewById(R.id.iv_delete);
            }
        }
    }
	 
}
