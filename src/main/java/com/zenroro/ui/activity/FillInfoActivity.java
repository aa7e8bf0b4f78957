/*
 * Shows a profile form, filled from the locally stored current user, that serves both registration
 * and later edits, as chosen by the isregister intent extra. Tapping a row opens a picker: list
 * rows use InfoChooseDialog with the arrays built here, while birthday and location start separate
 * activities whose answers arrive in onActivityResult under request codes 3 and 4. The gender,
 * province and city fields keep picked values that are sent alongside the field texts. On save,
 * five required fields are checked, modifyInfo is sent, and the screen moves on at once, while the
 * reply later replaces the stored user.
 */
package com.zenroro.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.zenroro.dao.User;
import com.zenroro.db.UserDaoManager;
import com.zenroro.ui.dialog.InfoChooseDialog;
import com.net.JsonResult;
import com.net.OkHttpClientManager;
import com.net.RequestHelperNew;
import com.project.love.R;
import com.squareup.okhttp.Request;
import com.elvetec.camera.ElveTecApplication;
import com.elvetec.camera.ui.base.BaseActivity;
import com.elvetec.camera.utils.Utils;
import com.elvetec.log.Logggz;

import wheelview.CityChooseActivity;
import wheelview.DialogActivity;

public class FillInfoActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_next;

    /**
     * Display fields filled by pickers or from the stored user; their text is what modifyInfo
     * sends.
     */
    private EditText et_height, et_weight, et_edu, et_job, et_income, et_wedding, et_gender;
    /**
     * Gender code sent to the server. In initView 1 shows as 男 and anything else as 女, and the
     * picker stores position plus one, so 男 gives 1 and 女 gives 2. The default 1 holds until the
     * stored user or the picker changes it.
     */
    private int gender = 1;
    private EditText et_birthday;
    private EditText et_location;
    /**
     * Filled in initView with 220 labels from 30cm to 249cm.
     */
    private java.lang.String[] heights = new java.lang.String[220];

    /**
     * Filled in initView with 250 labels from 50斤 to 299斤.
     */
    private java.lang.String[] weights = new java.lang.String[250];

    /**
     * Option lists for the choice dialogs. The chosen label text itself, not its index, is written
     * into the field and sent.
     */
    private java.lang.String[] edus = {"研究生以上", "本科", "大专", "高中及中专", "初中以下"};
    private java.lang.String[] jobs = {"在校学生", "私营业主", "企业职工", "农业劳动者", "政府事业单位", "自由职业者"};
    private java.lang.String[] incomes = {"小于2000", "2000-5000", "5000-10000", "10000-20000", "20000以上"};
    private java.lang.String[] weddings = {"未婚", "已婚", "丧偶"};
    private java.lang.String[] genders = {"男", "女"};
    /**
     * Start from the stored user and change with the location picker's result.
     */
    private java.lang.String province = "";
    private java.lang.String city = "";

    /**
     * True when opened from registration. It sets the button text, hides or shows rows, and
     * decides where back and save lead.
     */
    private boolean isRegist = false;

    private EditText et_name;
    private EditText et_sign;

    private java.lang.String nick;
    private java.lang.String remark;
    private java.lang.String string_gender;
    private java.lang.String birthday;
    private java.lang.String location;
    private java.lang.String height;
    private java.lang.String weight;
    private java.lang.String edu;
    private java.lang.String job;
    private java.lang.String income;
    private java.lang.String wedding;


    /**
     * Restores the eleven field texts from keys written by onSaveInstanceState. The key names must
     * stay identical in both methods.
     */
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);

        if (savedInstanceState != null) {
            Logggz.d("appdev", "设置savubstabce");
            et_name.setText(savedInstanceState.get("nick")+"");
            et_sign.setText(savedInstanceState.get("remark")+"");
            et_gender.setText(savedInstanceState.get("string_gender")+"");
            et_birthday.setText(savedInstanceState.get("birthday")+"");
            et_location.setText(savedInstanceState.get("location")+"");
            et_height.setText(savedInstanceState.get("height")+"");
            et_weight.setText(savedInstanceState.get("weight")+"");
            et_edu.setText(savedInstanceState.get("edu")+"");
            et_job.setText(savedInstanceState.get("job")+"");
            et_income.setText(savedInstanceState.get("income")+"");
            et_wedding.setText(savedInstanceState.get("wedding")+"");
        }
    }

    /**
     * Saves each field's current text under the key that onCreate reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);

        Logggz.d("appdev", "保存instances");
        outState.putString("nick", et_name.getText().toString());
        outState.putString("remark", et_sign.getText().toString());
        outState.putString("string_gender", et_gender.getText().toString());
        outState.putString("birthday", et_birthday.getText().toString());
        outState.putString("location", et_location.getText().toString());
        outState.putString("height", et_height.getText().toString());
        outState.putString("weight", et_weight.getText().toString());
        outState.putString("edu", et_edu.getText().toString());
        outState.putString("job", et_job.getText().toString());
        outState.putString("income", et_income.getText().toString());
        outState.putString("wedding", et_wedding.getText().toString());


    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);

        tv_next = (TextView) findViewById(R.id.tv_next);

        tv_next.setOnClickListener(this);
        // Read under the key isregister, while the next screen is later given isregist, so the two
        // names differ.
        isRegist = getIntent().getBooleanExtra("isregister", false);
        Logggz.d("appdev", "注册资料:" + isRegist);
        if (isRegist) {
            tv_next.setText("下一步");
        } else {
            // Outside registration the gender row is hidden and the back arrow shown, and the
            // button saves rather than advancing.
            findViewById(R.id.rl_gender).setVisibility(View.GONE);
            findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
            tv_next.setText("保存");
        }
        findViewById(R.id.rl_height).setOnClickListener(this);
        findViewById(R.id.rl_weight).setOnClickListener(this);
        findViewById(R.id.rl_edu).setOnClickListener(this);
        findViewById(R.id.rl_job).setOnClickListener(this);
        findViewById(R.id.rl_income).setOnClickListener(this);
        findViewById(R.id.rl_wedding).setOnClickListener(this);
        findViewById(R.id.rl_gender).setOnClickListener(this);
        findViewById(R.id.rl_birthday).setOnClickListener(this);
        findViewById(R.id.rl_location).setOnClickListener(this);

        et_edu = (EditText) findViewById(R.id.et_edu);
        et_height = (EditText) findViewById(R.id.et_height);
        et_wedding = (EditText) findViewById(R.id.et_wedding);
        et_weight = (EditText) findViewById(R.id.et_weight);
        et_job = (EditText) findViewById(R.id.et_job);
        et_income = (EditText) findViewById(R.id.et_income);
        et_gender = (EditText) findViewById(R.id.et_gender);
        et_birthday = (EditText) findViewById(R.id.et_birthday);
        et_location = (EditText) findViewById(R.id.et_location);

        et_name = (EditText) findViewById(R.id.et_name);
        // At this point the field still holds its layout text. The cursor is moved to the end
        // again after the nickname is set below.
        if (et_name.getText() != null)
            et_name.setSelection(et_name.getText().length());
        et_sign = (EditText) findViewById(R.id.et_sign);

        // With no stored user every field keeps its layout text and province and city stay empty,
        // so a location must be picked before saving.
        User user = UserDaoManager.getInstance().getCurrentUser();

        if (user != null) {


            // Fields that are null on the stored user show blank.
            et_edu.setText(user.getEdu());
            et_height.setText(user.getHeight());
            et_wedding.setText(user.getWedding());
            et_weight.setText(user.getWeight());
            et_job.setText(user.getJob());
            et_income.setText(user.getIncome());
            gender = user.getGender();
            if (user.getGender() == 1) {
                et_gender.setText("男");
            } else {
                et_gender.setText("女");
            }
            // The stored birthday is a timestamp turned into display text. On save the text is
            // parsed back with the yyyy-MM-dd pattern.
            et_birthday.setText(Utils.timeStamp2Date(user.getBirthday() + ""));
            // Null parts become empty strings, so no null text appears. If both are null the field
            // holds a single space, which checkNull treats as empty.
            province = user.getProvince() != null ? user.getProvince() : "";
            city = user.getCity() != null ? user.getCity() : "";
            et_location.setText(province + " " + city);
            et_name.setText(user.getNick());
            et_name.setSelection(et_name.getText().length());
            et_sign.setText(user.getRemark());


        }


        // Label i is i plus 30, so i = 0 gives 30cm and i = 219 gives 249cm.
        for (int i = 0; i < heights.length; i++) {
            heights[i] = (i + 30) + "cm";
        }


        // Label i is i plus 50, so i = 0 gives 50斤 and i = 249 gives 299斤.
        for (int i = 0; i < weights.length; i++) {
            weights[i] = (i + 50) + "斤";
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fill_info;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Leaving registration opens the login screen instead of returning to a previous
                // one.
                if (isRegist) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
                break;
            case R.id.tv_next:
                // Required fields are checked in this order, and only the first blank one is
                // reported. Education, job, income, marriage and signature may stay empty.
                if (checkNull(et_name)) {
                    Toast toast = Toast.makeText(this, "请填写您的昵称", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                } else if (checkNull(et_birthday)) {
                    Toast toast = Toast.makeText(this, "请填写您的出生日期", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                } else if (checkNull(et_location)) {
                    Toast toast = Toast.makeText(this, "请填写您的地区", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                } else if (checkNull(et_height)) {
                    Toast toast = Toast.makeText(this, "请填写您的身高", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                } else if (checkNull(et_weight)) {
                    Toast toast = Toast.makeText(this, "请填写您的体重", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
                // Birthday is converted from yyyy-MM-dd text to a timestamp string. Province and
                // city come from the fields, not from the location text.
                RequestHelperNew.modifyInfo(this, et_name.getText().toString(), et_sign.getText().toString(), gender,
                        Utils.date2TimeStamp(et_birthday.getText().toString(), "yyyy-MM-dd") + "", province, city,
                        et_height.getText().toString(), et_weight.getText().toString(), et_edu.getText().toString(),
                        et_job.getText().toString(), et_income.getText().toString(), et_wedding.getText().toString(), new OkHttpClientManager.ResultCallback<java.lang.String>() {
                            @Override
                            public void onError(Request request, Exception e) {
                                // A network failure only toasts. Navigation has already happened
                                // by then, so the form is not shown again for a retry.
                                Toast.makeText(FillInfoActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponse(java.lang.String response) {
                                Logggz.d("appdev", "填写个人资料返回:" + response);
                                // The local user record is replaced only from the server's
                                // "user_info" object; an error answer (its message toasted by
                                // JsonResult) changes nothing stored.
                                JsonResult rs = new JsonResult(response);
                                if (!rs.isOnlySuccess()) {
                                    return;
                                }
                                User user = ElveTecApplication.getGson().fromJson(rs
                                        .getListJson("user_info"), new TypeToken<User>() {
                                }.getType());
                                UserDaoManager.getInstance().updateUser(user);
                                UserDaoManager.getInstance().setLogin(user);
                                Logggz.d("appdev", "解析的user：" + user.getUser_id() + "---" + user.getNick());

                            }
                        });

                // Navigation happens right after the request is queued, without waiting for its
                // reply, so the next screen opens or this one closes even if the save later fails.
                // The chosen gender goes along to the head-photo upload screen.
                if (isRegist) {
                    Intent intent = new Intent(this, UpLoadHeadActivity.class);
                    intent.putExtra("gender", gender);
                    intent.putExtra("isregist", true);
                    intent.putExtra("from", 1);
                    startActivity(intent);
                } else {
                    finish();
                }

                break;
            // The row is hidden outside registration, so an edit keeps the stored gender.
            case R.id.rl_gender:
                new InfoChooseDialog(this, genders, new InfoChooseDialog.OnChooseLisner() {
                    @Override
                    public java.lang.String onChoose(java.lang.String content, int position) {
                        et_gender.setText(content + "");
                        Logggz.d("appdev", "设置的gender:" + gender);
                        // The log above runs before this assignment, so it prints the previous
                        // code. Position 0 (男) becomes 1 and position 1 (女) becomes 2.
                        gender = position + 1;
                        return null;
                    }
                }, 420).show();
                break;
            case R.id.rl_birthday:
                // Request codes 3 and 4 tell onActivityResult which picker answered.
                startActivityForResult(new Intent(this, DialogActivity.class), 3);
                break;
            case R.id.rl_location:
                startActivityForResult(new Intent(this, CityChooseActivity.class), 4);
                break;
            case R.id.rl_height:
                // Each list picker writes only the chosen label into its field, and every one of
                // these callbacks returns null.
                new InfoChooseDialog(this, heights, new InfoChooseDialog.OnChooseLisner() {
                    @Override
                    public java.lang.String onChoose(java.lang.String content, int position) {
                        et_height.setText(content + "");
                        return null;
                    }
                }).show();
                break;
            case R.id.rl_weight:
                new InfoChooseDialog(this, weights, new InfoChooseDialog.OnChooseLisner() {
                    @Override
                    public java.lang.String onChoose(java.lang.String content, int position) {
                        et_weight.setText(content + "");
                        return null;

                    }
                }).show();
                break;
            case R.id.rl_edu:
                new InfoChooseDialog(this, edus, new InfoChooseDialog.OnChooseLisner() {
                    @Override
                    public java.lang.String onChoose(java.lang.String content, int position) {
                        et_edu.setText(content + "");
                        return null;

                    }
                }).show();
                break;
            case R.id.rl_job:
                new InfoChooseDialog(this, jobs, new InfoChooseDialog.OnChooseLisner() {
                    @Override
                    public java.lang.String onChoose(java.lang.String content, int position) {
                        et_job.setText(content + "");
                        return null;

                    }
                }).show();
                break;
            case R.id.rl_income:
                new InfoChooseDialog(this, incomes, new InfoChooseDialog.OnChooseLisner() {
                    @Override
                    public java.lang.String onChoose(java.lang.String content, int position) {
                        et_income.setText(content + "");
                        return null;

                    }
                }).show();
                break;
            case R.id.rl_wedding:
                new InfoChooseDialog(this, weddings, new InfoChooseDialog.OnChooseLisner() {
                    @Override
                    public java.lang.String onChoose(java.lang.String content, int position) {
                        et_wedding.setText(content + "");
                        return null;
                    }
                }, 420).show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without returning an intent changes nothing. The resultCode itself is
        // not examined.
        if (data == null) {
            return;
        }
        if (requestCode == 3) {
            java.lang.String result = data.getExtras().getString("birthday");
            Logggz.d("appdev", "返回的生日:" + result);
            // The picker's text is shown as it comes and must match yyyy-MM-dd for the save-time
            // conversion.
            et_birthday.setText(result + "");
        } else if (requestCode == 4) {
            // Both values are taken as returned, and the text is built as province, space, city,
            // the same form that initView uses.
            city = data.getExtras().getString("city");
            province = data.getExtras().getString("province");
            et_location.setText(province + " " + city);
        }
    }

    /**
     * True when the text is empty or only whitespace, so a location holding just the separating
     * space counts as blank.
     */
    public boolean checkNull(EditText et) {

        return et.getText().toString().trim() == null || et.getText().toString().trim().equals("");
    }
}
