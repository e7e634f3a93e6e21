/*
 * Bottom-aligned dialog for typing a remark: Cancel closes it, while OK only calls the listener,
 * which reads the text through getEditText and has to close the dialog itself. The EditText is
 * looked up in onCreate, so setEditText and getEditText need the dialog to have been created or
 * shown first.
 */
package com.seltalin.ssjz.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.seltalin.ssjz.R;

/**
 * 备注输入对话框，确定时回调监听，由调用方读取内容并关闭。
 */
public class BeiZhuDialog extends Dialog implements View.OnClickListener {
    private OnEnsureListener onEnsureListener;
    private EditText edtBeiZhu;

    public interface OnEnsureListener {
        void onEnsure();
    }

    public BeiZhuDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_beizhu);
        edtBeiZhu = findViewById(R.id.dialog_beizhu_edt);
        findViewById(R.id.dialog_beizhu_tv_cancel).setOnClickListener(this);
        findViewById(R.id.dialog_beizhu_tv_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_beizhu_tv_cancel:
                cancel();
                break;
            case R.id.dialog_beizhu_tv_ok:
                // With no listener set, OK does nothing and the dialog stays open.
                if (onEnsureListener != null) {
                    onEnsureListener.onEnsure();
                }
                break;
        }
    }

    public void setOnEnsureListener(OnEnsureListener onEnsureListener) {
        this.onEnsureListener = onEnsureListener;
    }

    // 设置对话框宽度为屏幕宽度，居底显示
    public void setDialogSize() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        Display display = window.getWindowManager().getDefaultDisplay();
        // The default display's width in pixels, so the dialog spans the whole screen.
        lp.width = display.getWidth();
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    public void setEditText(String text) {
        edtBeiZhu.setText(text);
        // Moves the cursor to the end so further typing appends to the existing remark.
        edtBeiZhu.setSelection(edtBeiZhu.getText().length());
    }

    public String getEditText() {
        // Trimmed, so input of only spaces gives an empty string.
        return edtBeiZhu.getText().toString().trim();
    }
}
