/*
 * Collects a name and an ID card number and submits them for identity verification. A tap on the
 * submit button runs Check, and only when both fields hold non-blank text are the trimmed values
 * passed to RequestHelperNew.creditAuth. The result callback closes the screen only when the
 * server reply parses as a success, so any other reply leaves the form open for another try.
 */
package com.zenroro.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.net.JsonResult;
import com.net.OkHttpClientManager;
import com.net.RequestHelperNew;
import com.project.love.R;
import com.squareup.okhttp.Request;
import com.elvetec.camera.ui.base.BaseActivity;
import com.elvetec.log.Logggz;

public class CreditAuthActivity extends BaseActivity implements View.OnClickListener{
    private EditText et_name;
    private EditText et_credit;

    @Override
    protected void initView() {
        et_name= (EditText) findViewById(R.id.et_name);
        et_credit= (EditText) findViewById(R.id.et_credit);

        findViewById(R.id.btn_up).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_credit_auth;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_up:
                // Validation runs before any request, so an empty field produces a toast and no
                // network call.
                if(Check()){
                    RequestHelperNew.creditAuth(this, et_name.getText().toString().trim(), et_credit.getText().toString().trim(),new OkHttpClientManager.ResultCallback<java.lang.String>() {
                        @Override
                        public void onError(Request request, Exception e) {
                            Toast.makeText(CreditAuthActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(java.lang.String response) {
                            Logggz.d("appdev", "身份认证回调:" + response);
                            try{
                                JsonResult rs = new JsonResult(response);
                                // A reply that is not a success gives no toast here and keeps the
                                // activity open, while a network failure toasts through onError
                                // instead.
                                if (rs.isOnlySuccess()) {
                                    Toast.makeText(CreditAuthActivity.this, "恭喜认证成功!", Toast.LENGTH_SHORT).show();
                                   finish();
                                }
                            }   catch (Exception e){}

                        }
                    });
                }
                break;

        }
    }

    /**
     * Returns true only when both fields hold non-blank text. The name is checked first, so when
     * both are empty only the name message shows.
     */
    public boolean Check(){
        boolean b=false;
        if(et_name.getText().toString().trim().equals("")||et_name.getText().toString()==null){
            Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
        }else if(et_credit.getText().toString().trim().equals("")||et_credit.getText().toString()==null){
            Toast.makeText(this, "身份证号不能为空", Toast.LENGTH_SHORT).show();
        }else{
            b=true;
        }
        return b;
    }
}
