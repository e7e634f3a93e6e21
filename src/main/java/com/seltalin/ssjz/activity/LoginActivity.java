/*
 * Handles sign-in by restoring remembered credentials from preferences into the fields and
 * MyApplication globals. The login button sends the phone and the password, hashed with
 * CommonTools.md5my, to LOGIN. The guest link registers a generated account through REGISTGER and
 * signs in with it. Both paths require the agreement button to be checked, copy the returned
 * identity into MyApplication static fields, set qj_relogin, start MainActivity and finish. Other
 * links open registration, password recovery or agreement screens, and the quit link and the back
 * key shut the app down through the activity manager.
 */
package com.seltalin.ssjz.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.seltalin.ssjz.R;
import com.seltalin.ssjz.application.MyApplication;
import com.seltalin.ssjz.base.BaseActivity;
import com.seltalin.ssjz.bean.User;
import com.seltalin.ssjz.constant.ConstServlet;
import com.seltalin.ssjz.utils.CommonTools;
import com.seltalin.ssjz.utils.NetUtils;
import com.seltalin.ssjz.utils.SPUtils;
import com.seltalin.ssjz.utils.UiUtils;
import com.seltalin.ssjz.utils.ValidateUtil;
import com.xuexiang.xutil.app.ActivityUtils;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    EditText edtPhone;
    EditText edtPassword;
    Button btnLogin;
    TextView tvRegister;
    TextView tvSetPws;
    TextView tvYouKe;
    Switch swhRemenber ;
    TextView tvXieYi;
    TextView tvYinSi;
    RadioButton rbTongYi;
    ImageView ivQuit;

    @Override
    protected void findViewByIDS() {
        edtPhone = findViewsById(R.id.phone);
        edtPassword = findViewsById(R.id.password);
        btnLogin = findViewsById(R.id.loginBtn);
        tvRegister = findViewsById(R.id.registertv);
        tvSetPws = findViewsById(R.id.forgetpwd);
        tvYouKe = findViewsById(R.id.login_tv_youke);
        swhRemenber = findViewsById(R.id.login_swh_remenberpwd);
        tvXieYi = findViewsById(R.id.tv_user_protocol);  //用户协议
        tvYinSi = findViewsById(R.id.tv_privacy_protocol); //隐私协议
        rbTongYi = findViewsById(R.id.rb_user_tongyi);

        ivQuit = findViewsById(R.id.login_tv_quit);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Full-screen is applied only on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 全屏显示
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        bindListener();


        // These preferences are read on every launch, before any login: the previous role, the
        // guest user id (-1 when absent) and the guest phone number.
        MyApplication.qj_role_pre = SPUtils.getPrefInt(this, "login_pre_role", 0); // 管理员还是 个人作业
        MyApplication.qj_youke_userid = SPUtils.getPrefInt(this, "userid_tmp",-1);
        MyApplication.qj_youke_telnum = SPUtils.getPrefString(this, "telnum_tmp",""); // 相应 手机号码


        // The switch state is written to preferences on every toggle, whether or not a login
        // follows.
        boolean remenberPwd = SPUtils.getPrefBoolean(mContext, "remenber_pwd", false);
        swhRemenber.setChecked(remenberPwd);
        swhRemenber.setOnCheckedChangeListener((buttonView, isChecked) -> SPUtils.setPrefBoolean(mContext, "remenber_pwd", isChecked));

        // Remembered values go into both the globals and the fields. For a remembered guest
        // session the phone and password are blanked, so the generated guest credentials never
        // appear in the fields.
        if(remenberPwd ){
            MyApplication.qj_login_telnum = SPUtils.getPrefString(this, "telnum", "");
            MyApplication.qj_login_userid = SPUtils.getPrefInt(this, "userid",-1);
            MyApplication.qj_login_pwd = SPUtils.getPrefString(this, "password","");
            MyApplication.qj_login_isyouke = SPUtils.getPrefBoolean(this, "isyouke",false); // 默认的都不是游客身份
            if(MyApplication.qj_login_isyouke ) {
                MyApplication.qj_login_telnum = "";
                MyApplication.qj_login_pwd = "";
            }

            edtPhone.setText(MyApplication.qj_login_telnum);
            edtPassword.setText(MyApplication.qj_login_pwd);
        }

    }




    private void bindListener() {
        edtPhone.setOnClickListener(this);
        edtPassword.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        tvSetPws.setOnClickListener(this);
        tvYouKe.setOnClickListener(this);

        tvXieYi.setOnClickListener(this);
        tvYinSi.setOnClickListener(this);

        ivQuit.setOnClickListener(this);

    }

    @Override
    public void onClick(final View v) {

        // Both RegisterActivity branches pass a "type" extra ("find" or "register") and finish
        // this screen, so returning needs a fresh LoginActivity.
        switch (v.getId()) {
            //忘记密码
            case R.id.forgetpwd: {

                Intent intent = new Intent(this, RegisterActivity.class);
                intent.putExtra("type", "find");
                startActivity(intent);
                finish();
                break;
            }
            case R.id.loginBtn: {
                //首先判断 用户协议选项是否选 了

                if (! rbTongYi.isChecked()){
                    UiUtils.showKnowDialog(this,"提示：", "请阅读《用户协议》和《隐私政策》后勾选同意按钮");
                    return;
                }


                // 判断手机号码是否为空
                if (ValidateUtil.isStringValid("http://www.server.example/appLogin")) {
                    // TextUtils.isEmpty treats a null or zero-length field as empty, so spaces
                    // alone pass this check.
                    if (TextUtils.isEmpty(edtPhone.getText())
                            || TextUtils.isEmpty(edtPassword.getText())) {
                        UiUtils.showError(mContext, "请输入手机号和密码");
                        return;
                    }
                    LoginFromRemoteDB();
                }else {
                    UiUtils.showError(mContext, "服务器地址异常");
                    return;
                }

                break;
            }
            case R.id.tv_privacy_protocol:  //隐私政策
            {
                startActivity(new Intent(this, YinSiActivity.class));
                break;
            }
            case R.id.tv_user_protocol:
            {
                startActivity(new Intent(this, XieYiActivity.class));
                break;
            }
            case R.id.login_tv_quit: {

                // The shutdown runs in this order: close this screen, let the activity manager
                // exit the app, kill the process, then call System.exit with status 10.
                finish();
                MyApplication.getInstance().getActivityManager().AppExit(MyApplication.getContext());
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(10);
                break;
            }


            //游客登录
            case R.id.login_tv_youke: {

                //首先判断 用户协议选项是否选 了

                if (! rbTongYi.isChecked()){
                    UiUtils.showKnowDialog(this,"提示：", "请阅读《用户协议》和《隐私政策》后勾选同意按钮");
                    return;
                }



                //以当前时间(年份尾号+MMddHHmmss)做新的 游客注册号码
                Date date = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
                String sRYear = sdf.format(date);//获取年份
                String sRYear1 = sRYear.substring(3,4);//获取尾号
                SimpleDateFormat sdf1 = new SimpleDateFormat("MMddHHmmss");
                String strCurLoginTimetele1 = sdf1.format(date);

                String strCurLoginTimetele = sRYear1 + strCurLoginTimetele1;

                //密码，随机六位数字
                final String strYouKePwd = String.valueOf(100000 + new SecureRandom().nextInt(900000));

                Map<String, String> param1 = new HashMap<>();
                param1.put("telnum" ,  strCurLoginTimetele);
                // Only the hash is sent. The plain value stays in strYouKePwd so it can be stored
                // in qj_login_pwd after success.
                param1.put("password", CommonTools.md5my(strYouKePwd));
                param1.put("ip" ,  MyApplication.qj_ip);


                NetUtils.request(this, ConstServlet.REGISTGER, param1, (result -> {
                    // A null data field is the only failure case; the user stays here and can tap
                    // again.
                    if (result.getData() == null) {
                        Toast.makeText(getApplicationContext(), "游客登录失败，请重试", Toast.LENGTH_LONG).show();
                    } else {
                        // The server's user id is used, while the phone and password are the
                        // locally generated ones. Guests are always set to VIP "0" and role 0.
                        User user = JSON.parseObject(result.getData().toString(), User.class);

                        MyApplication.qj_login_userid = user.getFuserid();
                        MyApplication.qj_login_telnum = strCurLoginTimetele;

                        MyApplication.qj_login_pwd =  strYouKePwd;

                        MyApplication.qj_isvip = "0";
                        MyApplication.qj_role = 0;

                        // SaveToIni is called only after the guest's id, number, password, VIP
                        // flag and role have been assigned.
                        MyApplication.getInstance().SaveToIni();


                        //更新保存 操作类型 从 管理员还是个人作业
                        MyApplication.qj_role_pre = MyApplication.qj_role;  // 管理员还是 个人作业
                        // The guest id is reset to -1, the same value used as the default when the
                        // preference is missing.
                        MyApplication.qj_youke_userid = -1;
                        MyApplication.qj_login_isyouke_curr = true;  //游客登录
                        //更新个人信息
                        MyApplication.qj_relogin = true;  //需要 重新登录，更新信息

                        // login成功后 跳转到首页
                        ActivityUtils.startActivity(MainActivity.class);

                        finish();
                    }

                }));
                break;
            }

            case R.id.registertv: {
                Intent intent2 = new Intent(this, RegisterActivity.class);
                intent2.putExtra("type", "register");

                startActivity(intent2);
                finish();
                break;
            }

            default:
                break;
        }
    }


    /**
     * Reads both fields once; the plain password is kept only for the remember option, and the
     * request carries its hash.
     */
    private void LoginFromRemoteDB() {

        final String strTel = edtPhone.getText().toString();
        final String strPws = edtPassword.getText().toString();


        Map<String, String> param = new HashMap<>();
        param.put("telnum" ,  strTel);
        param.put("password", CommonTools.md5my(edtPassword.getText().toString()));
        param.put("ip" ,  MyApplication.qj_ip);

        NetUtils.request(mContext, ConstServlet.LOGIN, param, (result -> {
            JSONObject userinfo = result.getData();
            if (userinfo != null) {
                // Presence is tested with getString before numbers are read with getInteger. A
                // missing field becomes VIP "0", role 0 or user id -1.
                if (userinfo.getString("vip") == null) {
                    //vip未设置  默认是 非VIP
                    MyApplication.qj_isvip = "0";
                } else {
                    MyApplication.qj_isvip = userinfo.getString("vip");
                }
                if (userinfo.getString("role") == null) {
                    //默认是 作业者身份
                    MyApplication.qj_role = 0;
                } else {
                    MyApplication.qj_role = userinfo.getInteger("role");
                }
                if (userinfo.getString("userid") == null) {
                    //未返回用户ID
                    MyApplication.qj_login_userid  = -1;
                } else {
                    MyApplication.qj_login_userid = userinfo.getInteger("userid");
                }

                MyApplication.qj_login_telnum = strTel;

                // The phone is always kept in memory, but the password only when the remember
                // switch is on; otherwise it is cleared.
                if (swhRemenber.isChecked()) {
                    MyApplication.qj_login_pwd = strPws;
                }else{
                    MyApplication.qj_login_pwd = "";
                }
                MyApplication.qj_login_isyouke_curr = false;
                //更新个人信息
                MyApplication.qj_relogin = true; //需要重新 登录，更新信息

                // login成功后 跳转到首页
                ActivityUtils.startActivity(MainActivity.class);

                finish();
            } else {
                // A null data object counts as failure, and the server's message is shown as the
                // reason.
                Toast.makeText(getApplicationContext(), result.getMsg(), Toast.LENGTH_LONG).show();
            }
        }));
    }


    @Override
    protected   void onResume() {
        super.onResume();
        // onResume runs after onCreate, so telnum and password extras overwrite the remembered
        // values in the fields. Without extras the fields are left as they are.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String telnum = bundle.getString("telnum");
            String password = bundle.getString("password");


            edtPhone.setText(telnum);
            edtPassword.setText(password);

        }

    }

    /**
     * 拦截back按钮，点击back键时调用退出操作
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        //设置在点击“返回”按钮时触发
        if (keyCode == KeyEvent.KEYCODE_BACK

        )
        {
            // Back never reaches super.onKeyDown: AppExit runs on every back press and the key is
            // reported as unhandled.
            MyApplication.getInstance().getActivityManager().AppExit(MyApplication.getContext());
            return false;
        }
        // Every other key keeps the default Activity handling.
        return super.onKeyDown(keyCode, event);
    }

}
