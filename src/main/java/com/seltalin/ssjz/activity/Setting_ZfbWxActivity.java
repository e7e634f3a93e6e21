/*
 * Settings screen for importing Alipay and WeChat bill files: it fills its text fields from static
 * values on MyApplication, lets the user edit them or pick entries from drop-down lists, and on
 * Save copies them back and persists them with SaveToIni. One click handler serves every button,
 * keyed on the view id. The two popup helpers share one pattern: list, anchor to the target field,
 * then write the chosen entry into it. Restoring defaults only changes the fields; nothing reaches
 * MyApplication until Save is pressed.
 */
package com.seltalin.ssjz.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.ListPopupWindow;

import com.seltalin.ssjz.R;
import com.seltalin.ssjz.application.MyApplication;
import com.seltalin.ssjz.base.BaseActivity;
import com.seltalin.ssjz.utils.UiUtils;
import com.seltalin.ssjz.utils.Utils;

/**
 * Serves as its own click listener, so onClick must handle every view registered in bindListener.
 */
public class Setting_ZfbWxActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The three drop-down icons open popups for the Alipay encoding, WeChat encoding and
     * root-directory fields; the two help icons open HelpActivity pages.
     */
    private ImageView ivBack,ivHelp,ivHelpMove,ivZfbGBK,ivWxGBK,ivRootDir;
    private TextView tvSave,tvDefault;
    /**
     * Head fields hold a header row count parsed as a number on save; the others are saved as raw
     * text.
     */
    private EditText etZfbHead,etZfbBottom,etZfbGbk,etWxHead,etWxBottom,etWxGbk,etRootDir;

    @Override
    protected void findViewByIDS() {
        ivBack = findViewById(R.id.canshu_frm_iv_back);
        ivHelp = findViewById(R.id.canshu_frm_iv_csvformat_help);
        ivHelpMove = findViewById(R.id.canshu_frm_iv_movefile_help);
        tvSave = findViewById(R.id.canshu_frm_tv_save);
        tvDefault = findViewById(R.id.canshu_frm_tv_default);
        ivZfbGBK = findViewById(R.id.canshu_frm_iv_xiala_zfbgbk);
        ivWxGBK = findViewById(R.id.canshu_frm_iv_xiala_wxgbk);
        ivRootDir = findViewById(R.id.canshu_frm_iv_xiala_rootdir);

        etZfbHead = findViewById(R.id.canshu_frm_et_zfbhead);
        etZfbBottom = findViewById(R.id.canshu_frm_et_zfbbottom);
        etZfbGbk = findViewById(R.id.canshu_frm_et_zfbgbk);
        etWxHead = findViewById(R.id.canshu_frm_et_wxhead);
        etWxBottom = findViewById(R.id.canshu_frm_et_wxbottom);
        etWxGbk = findViewById(R.id.canshu_frm_et_wxgbk);
        etRootDir = findViewById(R.id.canshu_frm_et_rootdir);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_zfbwx);
        // The view fields must already be set by findViewByIDS when this runs, or each
        // setOnClickListener call would throw NullPointerException.
        bindListener();
        // Prepending an empty string turns the numeric header count into text, so the CharSequence
        // overload of setText is used rather than the int overload that treats its argument as a
        // string resource id.
        etZfbHead.setText(""+MyApplication.qj_zfbhead);
        etZfbBottom.setText(MyApplication.qj_zfbbottom);
        etZfbGbk.setText(MyApplication.qj_zfbgbk);
        etWxHead.setText(""+MyApplication.qj_wxhead);
        etWxBottom.setText(MyApplication.qj_wxbottom);
        etWxGbk.setText(MyApplication.qj_wxgbk);
        etRootDir.setText(MyApplication.qj_rootdir);
    }

    private void bindListener() {
        ivBack.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        tvDefault.setOnClickListener(this);
        ivZfbGBK.setOnClickListener(this);
        ivWxGBK.setOnClickListener(this);
        ivRootDir.setOnClickListener(this);
        ivHelp.setOnClickListener(this);
        ivHelpMove.setOnClickListener(this);
    }

    @Override
    public void onClick(View vi) {
        switch (vi.getId()) {
            case R.id.canshu_frm_iv_back:
                finish();
                break;
            case R.id.canshu_frm_iv_csvformat_help:
                // Both help buttons pass the page address under the key "URL" in the extras
                // bundle, and HelpActivity reads it from there.
                Intent intent = new Intent(Setting_ZfbWxActivity.this, HelpActivity.class);
                Bundle bd = new Bundle();
                bd.putString("URL", "http://www.vendor.example/ssjz/csv_format.html");
                intent.putExtras(bd);
                startActivity(intent);
                break;
            case R.id.canshu_frm_iv_movefile_help:
                Intent intent_move = new Intent(Setting_ZfbWxActivity.this, HelpActivity.class);
                Bundle bd_move = new Bundle();
                bd_move.putString("URL", "http://www.vendor.example/ssjz/move_file.html");
                intent_move.putExtras(bd_move);
                startActivity(intent_move);
                break;
            case R.id.canshu_frm_iv_xiala_rootdir:
                showRootDirPopulWindow(etRootDir);
                break;
            case R.id.canshu_frm_iv_xiala_wxgbk:
                showGBKPopulWindow(etWxGbk);
                break;
            case R.id.canshu_frm_iv_xiala_zfbgbk:
                showGBKPopulWindow(etZfbGbk);
                break;
            case R.id.canshu_frm_tv_default:
                // Confirming overwrites only the Alipay head, Alipay bottom, WeChat head and
                // root-directory fields; both encoding fields and the WeChat bottom field keep
                // what they show.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("提示：")
                        .setMessage("此操作将覆盖现有参数值。\r\n确实要恢复默认参数值吗？")
                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                etZfbHead.setText("2");
                                etZfbBottom.setText("------------------------------------------------------------------------------------");
                                etWxHead.setText("17");
                                etRootDir.setText("/storage/emulated/0/");
                                Toast.makeText(Setting_ZfbWxActivity.this, "默认参数装载完成！", Toast.LENGTH_SHORT).show();
                            }
                        }).setPositiveButton("取消", null);
                builder.create().show();
                break;
            case R.id.canshu_frm_tv_save:
                // Any role value other than 0 stops here, before a global is touched, so a refused
                // save leaves MyApplication unchanged.
                if(MyApplication.qj_role!=0){
                    UiUtils.showKnowDialog(this, "提示：", "只有管理员才拥有此权限！");
                    return;
                }
                // Both head counts go through Utils.StrToInt, while the other five fields are
                // stored exactly as typed, with no trimming or check.
                MyApplication.qj_zfbhead = Utils.StrToInt(etZfbHead.getText().toString());
                MyApplication.qj_zfbbottom = etZfbBottom.getText().toString();
                MyApplication.qj_zfbgbk = etZfbGbk.getText().toString();
                MyApplication.qj_wxhead = Utils.StrToInt(etWxHead.getText().toString());
                MyApplication.qj_wxbottom = etWxBottom.getText().toString();
                MyApplication.qj_wxgbk = etWxGbk.getText().toString();
                // All globals are assigned before SaveToIni runs, so the file receives the values
                // just entered and not the previous ones.
                MyApplication.qj_rootdir = etRootDir.getText().toString();

                //保存到INI文件
                MyApplication.getInstance().SaveToIni();
                UiUtils.showKnowDialog(this, "提示：", "参数保存成功！");
                break;
            default:
                break;
        }
    }

    //根目录下拉框
    private void showRootDirPopulWindow(final EditText etTarget) {
        // The last entry is ordinary text like the others, so choosing it writes that literal text
        // into the field; the field stays editable afterwards.
        final String[] list = new String[]{"/storage/emulated/0/", "/mnt/sdcard/", "/", "用户自行输入"};
        final ListPopupWindow listPopupWindow = new ListPopupWindow(this);
        listPopupWindow.setAdapter(new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_1, list));
        listPopupWindow.setAnchorView(etTarget);
        // A modal popup takes the touch events, so a tap outside closes it instead of reaching the
        // views underneath.
        listPopupWindow.setModal(true);
        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same array the adapter was built from, so it always falls
                // within list; for example position 1 writes "/mnt/sdcard/".
                etTarget.setText(list[position]);
                listPopupWindow.dismiss();
            }
        });
        listPopupWindow.show();
    }

    //编码格式下拉框
    private void showGBKPopulWindow(final EditText etTarget) {
        // Entries are plain charset names that end up in the encoding field; choosing position 0
        // fills in "GBK".
        final String[] list = new String[]{"GBK", "UTF-8", "用户自行输入"};
        final ListPopupWindow listPopupWindow = new ListPopupWindow(this);
        listPopupWindow.setAdapter(new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_1, list));
        listPopupWindow.setAnchorView(etTarget);
        listPopupWindow.setModal(true);
        // The listener captures listPopupWindow and etTarget as final locals, so every popup
        // closes itself and writes only to the field it was opened for.
        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                etTarget.setText(list[position]);
                listPopupWindow.dismiss();
            }
        });
        listPopupWindow.show();
    }
}
