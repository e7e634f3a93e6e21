/*
 * Serves both registration and password reset, chosen by the "type" extra ("register" or "find").
 * A code request first checks the phone format, then asks the server whether the number is
 * registered: reset needs it to exist and registration needs it to be new. Success posts 200 to
 * handler, which starts the 60-second countdown and asks SMSSDK to send a code. Submitting the
 * typed code makes the SDK report through eventHandler, which forwards a what=3 message to
 * handler. On success, getSMStodo calls SetPassword or saveUserInfo, which send the MD5 of the
 * password to the server and then open login with the phone and plain password.
 */
package com.seltalin.ssjz.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.seltalin.ssjz.R;
import com.seltalin.ssjz.application.MyApplication;
import com.seltalin.ssjz.base.BaseActivity;
import com.seltalin.ssjz.constant.ConstServlet;
import com.seltalin.ssjz.utils.CommonTools;
import com.seltalin.ssjz.utils.NetUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Des: 注册界面
 */
public class RegisterActivity extends BaseActivity {
    private EditText etPhone, etPassword, etPassword2, etYanZhengcode;
    private Button btnRegister, btnYanZhengCode;
    private TextView tvGoLogin;
    /**
     * Stays 0 (register) unless the extra is "find", including when the extra is empty.
     */
    private int icType;// 0-注册  1-重置密码
    private String userPhone, userPassword, code;
    //注册到短信服务器的事件 监听
    private EventHandler eventHandler;
    //验证码60s 倒计时
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            btnYanZhengCode.setText("重新发送" + (millisUntilFinished / 1000) + "s");
        }

        @Override
        public void onFinish() {
            btnYanZhengCode.setEnabled(true);
            btnYanZhengCode.setText("获取验证码");
            // The countdown end also dismisses the shared progress dialog.
            dialog.dismiss();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        //注册界面全屏效果
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        initButtonDisp();
        //注册 短信注册服务器
        eventHandler = new EventHandler(){
            public void afterEvent(int event, int result, Object data) {
                Message msg = new Message();
                msg.arg1 = event;
                msg.arg2 = result;
                msg.obj = data;
                msg.what = 3;
                //发消息给handler来处理
                handler.sendMessage(msg);
            }
        };
        //注册当前类，监听短信验证码发送结果
        SMSSDK.registerEventHandler(eventHandler);

    }

    @Override
    protected void findViewByIDS() {
        //获取对象
        etPhone =  findViewsById(R.id.etPhone);
        etPassword =  findViewsById(R.id.etPassword);
        etPassword2 =  findViewsById(R.id.etPassword2);
        etYanZhengcode =  findViewsById(R.id.etYanZhengcode);
        btnRegister =  findViewsById(R.id.registerbtn);
        btnYanZhengCode =  findViewsById(R.id.btnYanZhengCode);
        tvGoLogin = findViewsById(R.id.tvGoLogin);
    }
/*********************************↓
 * 事件处理                      **
 ***********************************/
    /**
     * 验证码验证成功后 网络请求注册
     */
    private void saveUserInfo() {
        userPhone = etPhone.getText().toString();
        userPassword = etPassword.getText().toString();
        Map<String, String> params = new HashMap<>();
        params.put("telnum", userPhone);
        // Only the md5my hash goes to the server; the plain password is kept for the login screen.
        params.put("password", CommonTools.md5my(userPassword));
        params.put("ip", MyApplication.qj_ip);
        NetUtils.request(mContext,ConstServlet.REGISTGER,params,result->{
            //注册完成后登录
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            //账号密码送到登录
            Bundle bundle = new Bundle();
            bundle.putString("telnum", userPhone);
            bundle.putString("password", userPassword);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();

        });

    }

    /**
     * 重置密码
     */
    private void SetPassword() {
        userPhone = etPhone.getText().toString();
        userPassword = etPassword.getText().toString();
        Map<String, String> params = new HashMap<>();
        params.put("telnum", userPhone);
        params.put("password", CommonTools.md5my(userPassword));
        NetUtils.request(mContext,ConstServlet.SETPASSWORD,params,result->{
            //更改完毕界面跳转至登录
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            //将用户名和密码带到登录界面
            Bundle datas = new Bundle();
            datas.putString("telnum", userPhone);
            datas.putString("password", userPassword);
            intent.putExtras(datas);
            startActivity(intent);
            finish();
        });
    }
    /**
     * 根据页面跳转来的数据显示按钮及控件内容
     */
    private void initButtonDisp() {
        Intent intent = getIntent();
        if (null != intent) {
            String type = intent.getStringExtra("type");
            // An empty type returns before any text changes, so the button keeps its layout text
            // and icType stays 0.
            if(type.equals(""))
                return;
            if (type.equals("register")) {
                icType = 0;
                btnRegister.setText("注册");
            } else if (type.equals("find")) {
                icType = 1;
                btnRegister.setText("重置密码");
                tvGoLogin.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching the views after the activity is gone.
        timer.cancel();
        //解除注册的短信验证码 事件监听
        SMSSDK.unregisterAllEventHandler();
    }

    /**
     * Unlike the success paths, this leaves the activity open under the login screen.
     */
    public void GoLogin(View view) {
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("telnum", String.valueOf(etPhone.getText()));
        bundle.putString("password", String.valueOf(etPassword.getText()));
        intent.putExtras(bundle);
        startActivity(intent);

    }

    /**
     * 手机按键 事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            // These flags clear the task, so login becomes its only activity and this screen is
            // removed too.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
            return false;

        }
        return super.onKeyDown(keyCode, event);
    }
/********************************************************************************************↓
 *                                                                                         *
 *                需要执行的工作                                                              *
 *                                                                                         *
 ********************************************************************************************/
    /**
     * 网络请求 检查该手机号是否存在
     * 存在
     */
    private void CheckTelYesReged() {
        Map<String, String> params = new HashMap<>();
        params.put("telnum", userPhone);
        // The cast needs mContext to be this activity; message 200 starts the countdown and sends
        // the code.
        NetUtils.request(mContext,ConstServlet.CHECKTELYESREGED,params,result->{
            ((RegisterActivity) mContext).handler.sendEmptyMessage(200);
        });

    }

    /**
     * 网络请求 检查该手机号是否已被注册过
     * 未注册
     */
    private void CheckTelNoReged() {
        Map<String, String> params = new HashMap<>();
        params.put("telnum", userPhone);
        // Same flow as the reset check, but the server is asked whether the number is still
        // unregistered.
        NetUtils.request(mContext,ConstServlet.CHECKTELNOREGED,params,result->{
            ((RegisterActivity) mContext).handler.sendEmptyMessage(200);
        });
    }

    /**
     * 检查手机号是否有效
     */
    public boolean checkTelNumIsAvailable() {
        //定义验证规则
        String regex = "^1[3|4|5|7|8][0-9]\\d{8}$";
        if (Pattern.matches(regex, userPhone))
            return true;
        return false;
    }

    /**
     * 点击注册 或者重置密码 该操作
     */
    public void goRegister(View view) {
        //获取填写的信息
        code = etYanZhengcode.getText().toString();
        userPhone = etPhone.getText().toString();
        userPassword = etPassword.getText().toString();
        //获取填写的密码2
        String password2 = etPassword2.getText().toString();
        //校验一致
        if (!password2.equals(userPassword)) {
            Toast.makeText(RegisterActivity.this, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
            return;
        }
        //校验
        if (!userPhone.equals("") && !userPassword.equals("")) {
            if (!code.equals("")) {

                if (icType == 0)
                    dialog = ProgressDialog.show(RegisterActivity.this, null, "正在注册...");
                else
                    dialog = ProgressDialog.show(RegisterActivity.this, null, "正在重置...");
                // 调用SDK提交短信验证，在监听中根据result处理注册结果
                SMSSDK.submitVerificationCode("86", userPhone, code);
            } else {
                //验证码不能为空
                dialog.dismiss();
                Toast.makeText(RegisterActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
            }

        } else {
            dialog.dismiss();
            Toast.makeText(RegisterActivity.this, "手机号或者密码不能为空", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取验证码
     */
    public void getYanZhengCodeClick(View view) {
        userPhone = etPhone.getText().toString();
        if (!userPhone.equals("")) {
            //手机号码格式是否正确
            if (checkTelNumIsAvailable()) {
                //若是重置密码，检验手机号存在
                if (icType == 1) {
                    CheckTelYesReged();
                } else {
                    //注册时检验手机号未存在过
                    CheckTelNoReged();
                }
            } else {
                Toast.makeText(RegisterActivity.this, "手机号不对或者密码只能为数字/字母(6-16位)", Toast.LENGTH_LONG).show();

            }
        } else {
            Toast.makeText(RegisterActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * 验证码Btn不可点击，执行 60s倒计时
     */
    private void setSMSBtnUnEnable() {
        // The button is disabled and the timer started before the SDK call, so repeated taps
        // cannot send again during the 60 seconds.
        btnYanZhengCode.setEnabled(false);
        timer.start();
        dialog = ProgressDialog.show(RegisterActivity.this, null, "正在发送...");
        // 调用发送验证码的方法
        SMSSDK.getVerificationCode("86", userPhone);
    }
    /**
     * 获取短信记录并执行
     */
    @SuppressLint("SetTextI18n")
    private void getSMStodo(Message msg) {
        int event = msg.arg1;
        int result = msg.arg2;
        Object data = msg.obj;

        // 根据result判断
        if (result == SMSSDK.RESULT_COMPLETE) {
            // 根据事件事件
            if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                dialog.dismiss();
                // 验证码验证成功后，注册用户
                if (icType == 1) {
                    Toast.makeText(RegisterActivity.this, "重置密码成功", Toast.LENGTH_LONG).show();
                    SetPassword();
                } else {
                    Toast.makeText(RegisterActivity.this, "注册成功", Toast.LENGTH_LONG).show();
                    saveUserInfo();
                }

            } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                //短信获取成功
                dialog.dismiss();
                Toast.makeText(RegisterActivity.this, "验证码已发送", Toast.LENGTH_LONG).show();
            }
        } else {
            dialog.dismiss();
            // RESULT_ERROR shows a send failure with a fixed 404 tag; any other failed result is
            // treated as a wrong code.
            if (result == SMSSDK.RESULT_ERROR) {
                Toast.makeText(RegisterActivity.this, "发送失败，参数错误[" + 404 + "]", Toast.LENGTH_LONG).show();
            } else
                Toast.makeText(RegisterActivity.this, "验证码错误，请重新输入", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Handlder 统一管理
     */
    public Handler handler = new Handler() {
        /**
         * 消息的处理
         */
        public void handleMessage(Message msg) {
            // 200 comes from the server checks, 3 from the SMS event handler, and 888 closes the
            // dialog and goes to login.
            switch (msg.what) {
                case 200:
                    //执行60s 倒计时
                    setSMSBtnUnEnable();
                    break;
                //表明手机号已经存在
                case 404:
                    // In reset mode an existing number is what is needed, so the code is still
                    // sent; in register mode it is refused.
                    if(icType ==1)
                        setSMSBtnUnEnable();
                    else
                        Toast.makeText(RegisterActivity.this,"手机号已被注册",Toast.LENGTH_LONG).show();
                    break;
                //相应短信发送类的消息
                case 3:
                    getSMStodo(msg);
                    break;
               case 888:
                    dialog.dismiss();
                    startActivity(LoginActivity.class);
                    finish();
                    break;
            }
        }
    };

}
