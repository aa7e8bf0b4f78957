/*
 * Lets the user type a search term and shows what the server returns as a vertical list of at most
 * one row. The search runs when the keyboard action fires or the search bar is tapped. Both paths
 * hide the keyboard, reject empty text with a toast, and call RequestHelperNew.getSearchStar. The
 * response callback clears mList, parses the "user" JSON into one SearchContent, adds it and
 * notifies the adapter. The inner adapter reads the shared mList by position to draw each row,
 * open the profile screen, or toggle follow. iv_nocontent is shown when the request fails, the
 * result is empty or parsing throws.
 */
package com.zenroro.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.zenroro.bean.SearchContent;
import com.net.JsonResult;
import com.net.OkHttpClientManager;
import com.net.RequestHelperNew;
import com.project.love.R;
import com.squareup.okhttp.Request;
import com.elvetec.camera.ElveTecApplication;
import com.elvetec.camera.ui.base.BaseActivity;
import com.elvetec.log.Logggz;

import java.util.ArrayList;

/**
 * 搜索
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Used only to hide the soft keyboard before a search is sent.
     */
    private InputMethodManager imm;
    private EditText et_search;
    /**
     * Clear button: shown after any edit of the search text and hidden when tapped.
     */
    private ImageView iv_clean;
    /**
     * Backing data for LikeMeAdapter; each search response replaces its contents, and the adapter
     * must be notified afterwards because it reads entries by position.
     */
    private ArrayList<SearchContent> mList = new ArrayList<SearchContent>();
    private RecyclerView mRecyclerView;
    private LikeMeAdapter mAdapter = null;
    /**
     * Empty-state image, toggled by the search callbacks.
     */
    private ImageView iv_nocontent;

    /**
     * Finds the views, wires click and text listeners, and sets up the result list with its
     * adapter.
     */
    @Override
    protected void initView() {
        iv_clean = (ImageView) findViewById(R.id.iv_searchbar_clean);
        iv_clean.setOnClickListener(this);

        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        et_search = (EditText) findViewById(R.id.et_search);
        findViewById(R.id.rl_searchbar).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler);
        // Vertical layout, so results stack top to bottom.
        LinearLayoutManager ll = new LinearLayoutManager(this);
        ll.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(ll);

        mAdapter = new LikeMeAdapter();
        mRecyclerView.setAdapter(mAdapter);

        iv_nocontent = (ImageView) findViewById(R.id.iv_nocontent);

        //获取搜索框输入内容
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Runs for every edit whatever the new text is, so the clear button appears as soon as
            // anything changes.
            @Override
            public void afterTextChanged(Editable s) {
                iv_clean.setVisibility(View.VISIBLE);
            }
        });

        // Fires when the keyboard's action key is pressed in the search field.
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard is hidden before the input is checked, so it closes even when the
                // input is rejected.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                // Only an exactly empty string is rejected with a toast and no request; a single
                // space is not equal to "" and is sent as a query.
                if(et_search.getText().toString() == null || et_search.getText().toString()
                        .equals("")) {
                    Toast.makeText(SearchActivity.this,"请输入爱号搜索",Toast.LENGTH_SHORT).show();
                } else {
                    // Sends the typed text and the literal "1"; the reply arrives in the callback
                    // below.
                    RequestHelperNew.getSearchStar(SearchActivity.this, et_search.getText().toString
                            (), "1", new OkHttpClientManager.ResultCallback<String>() {
                        @Override
                        public void onError(Request request, Exception e) {
                            // On failure only the empty-state image changes; mList and the adapter
                            // are left as they were, so rows from an earlier search stay visible.
                            iv_nocontent.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onResponse(String response) {
                            try {
                                Logggz.d("tmpuser", "搜索结果返回:" + response);
                                JsonResult result = new JsonResult(response);
                                // Cleared before the result is checked, so an empty or failed
                                // parse leaves the list empty rather than showing the previous
                                // hit.
                                mList.clear();

                                Logggz.d("tmpuser", "搜索结果111111111----"+result.getListJson("user"));
                                // A hit needs a non-null "user" value that is not exactly "[]";
                                // for example "[]" takes the empty branch, while any other text
                                // goes on to parsing.
                                if (result.getListJson("user") != null && !result.getListJson
                                        ("user").equals("[]")) {
                                    Logggz.d("tmpuser", "搜索结果22222222");
                                    iv_nocontent.setVisibility(View.GONE);
                                    Logggz.d("tmpuser", "搜索结果33333333");
                                    // Parsed as a single SearchContent object, not as a list, so a
                                    // search adds at most one row.
                                    SearchContent search = ElveTecApplication.getGson().fromJson
                                            (result.getListJson("user"), new TypeToken<SearchContent>
                                                    
                            () {
                                            }
                                                    .getType());
                                    if (search != null) {
                                        mList.add(search);
                                    }

                                } else {
                                    Logggz.d("tmpuser", "搜索结果3333333333");
                                    iv_nocontent.setVisibility(View.VISIBLE);
                                }
                                // Notifying after both branches makes the list reflect the clear
                                // even when nothing was found.
                                mAdapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                iv_nocontent.setVisibility(View.VISIBLE);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }

                // Returning false leaves the action unconsumed, so the editor's default handling
                // of the key may still run.
                return false;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel://取消
                finish();
                break;
            case R.id.iv_searchbar_clean:
                iv_clean.setVisibility(View.GONE);
                et_search.setText("");
                break;

            // Tapping the search bar repeats the editor-action search flow step for step; a change
            // to one copy should be made in the other too.
            case R.id.rl_searchbar:
                // Uses the search field's window token because the clicked view here is the bar,
                // not the field.
                imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);

                if(et_search.getText().toString() == null || et_search.getText().toString()
                        .equals("")) {
                    Toast.makeText(SearchActivity.this,"请输入爱号搜索",Toast.LENGTH_SHORT).show();
                } else {
                    RequestHelperNew.getSearchStar(SearchActivity.this, et_search.getText().toString
                            (), "1", new OkHttpClientManager.ResultCallback<String>() {
                        @Override
                        public void onError(Request request, Exception e) {
                            iv_nocontent.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onResponse(String response) {
                            try {
                                Logggz.d("tmpuser", "搜索结果返回:" + response);
                                JsonResult result = new JsonResult(response);
                                mList.clear();

                                Logggz.d("tmpuser", "搜索结果111111111----"+result.getListJson("user"));
                                if (result.getListJson("user") != null && !result.getListJson
                                        ("user").equals("[]")) {
                                    Logggz.d("tmpuser", "搜索结果22222222");
                                    iv_nocontent.setVisibility(View.GONE);
                                    Logggz.d("tmpuser", "搜索结果33333333");
                                    SearchContent search = ElveTecApplication.getGson().fromJson
                                            (result.getListJson("user"), new TypeToken<SearchContent>
                                                    
                            () {
                                            }
                                                    .getType());
                                    if (search != null) {
                                        mList.add(search);
                                    }

                                } else {
                                    Logggz.d("tmpuser", "搜索结果3333333333");
                                    iv_nocontent.setVisibility(View.VISIBLE);
                                }
                                // Same refresh-after-both-branches rule as in the editor-action
                                // callback.
                                mAdapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                iv_nocontent.setVisibility(View.VISIBLE);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
                break;
        }
    }

    /**
     * Follow state last sent by any row's button. Every row's response callback reads this one
     * field to choose its toast.
     */
    int op = 0;
    /**
     * Draws mList rows. Row click opens a profile; the follow button flips the row's state before
     * the request is sent.
     */
    class LikeMeAdapter extends RecyclerView.Adapter<LikeMeAdapter.ViewHolder> {
        @Override
        public LikeMeAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            View v = getLayoutInflater().inflate(R.layout.item_search, null);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, final int position) {

            // Loads the avatar through Glide with the application instance as context.
            Glide.with(ElveTecApplication.getInstance()).load(mList.get(position).getHead_image())
                   .into(viewHolder.iv_head);
            // The empty-string prefix turns the value into text, so a null nick is shown as
            // "null".
            viewHolder.tv_name.setText("" + mList.get(position).getNick());
            // Age, height and province joined by slashes, for example 25 and 170 and a province
            // give "25/170/<province>".
            viewHolder.tv_age.setText(mList.get(position).getAge() + "/" + mList.get(position).getHeight()
                    + "/" + mList.get(position).getProvince());
            viewHolder.tv_time.setText("爱号:"+mList.get(position).getY_id());

            // A value of 1 draws the checked follow button; any other value draws the normal one.
            if (mList.get(position).getIs_follow() == 1) {
                viewHolder.iv_hello.setBackgroundResource(R.drawable.btn_follow_check);
            } else {
                viewHolder.iv_hello.setBackgroundResource(R.drawable.btn_follow_normal);
            }

            // Passes the row's user id as "starid"; StarHomeActivity reads it with getLongExtra
            // and a default of 0.
            viewHolder.parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(SearchActivity.this, StarHomeActivity.class);
                    intent.putExtra("starid",mList.get(position).getUser_id());
                    startActivity(intent);
                }
            });

            if (mList.get(position).is_vip()) {
                viewHolder.iv_vip.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iv_vip.setVisibility(View.GONE);
            }

            // Optimistic toggle: the row's is_follow is flipped and redrawn before the request
            // goes out. Errors are ignored, so a failed request leaves the flipped state and shows
            // no toast.
            viewHolder.iv_hello.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 1 becomes 0 (unfollow); any other value becomes 1 (follow).
                    if (mList.get(position).getIs_follow() == 1) {
                        op = 0;
                    } else {
                        op = 1;
                    }
                    mList.get(position).setIs_follow(op);
                    mAdapter.notifyItemChanged(position);
                    RequestHelperNew.reqFollowAll(SearchActivity.this, "" + mList.get(position)
                            .getUser_id(), op, new OkHttpClientManager.ResultCallback<String>() {
                        @Override
                        public void onError(Request request, Exception e) {

                        }

                        @Override
                        public void onResponse(String response) {
                            // Chooses the toast from op as it stands when the response arrives.
                            if (op == 1) {
                                Toast toast = Toast.makeText(SearchActivity.this,"已关注",Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER,0,0);
                                toast.show();
                            } else {
                                Toast toast = Toast.makeText(SearchActivity.this,"已取消关注",Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER,0,0);
                                toast.show();
                            }
                        }
                    });
                }
            });
        }

        @Override
        public int getItemCount() {
            // Guards against a null list, although mList is created with the activity.
            return mList != null ? mList.size() : 0;
        }

        /**
         * Caches the row's child views so binding does not look them up again.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView iv_head;
            public TextView tv_name;
            public TextView tv_age;
            public TextView tv_time;
            public ImageView iv_hello;
            public View parent;
            public ImageView iv_vip;

            public ViewHolder(View itemView) {
                super(itemView);
                iv_head = (ImageView) itemView.findViewById(R.id.iv_head);
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                tv_age = (TextView) itemView.findViewById(R.id.tv_age);
                tv_time = (TextView) itemView.findViewById(R.id.tv_time);
                iv_hello = (ImageView) itemView.findViewById(R.id.iv_hello);
                iv_vip = (ImageView) itemView.findViewById(R.id.iv_vip);

                // Root area of the row that takes the tap to open the profile.
                parent = itemView.findViewById(R.id.parent);
            }
        }


    }
}
