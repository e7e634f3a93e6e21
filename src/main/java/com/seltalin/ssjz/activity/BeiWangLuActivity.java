/*
 * Shows the current user's memos in a list, each row tinted with the memo's own color, and lets
 * the user add, edit and delete them through the server. onCreate wires the views, fills listMemo
 * from GETBEIWANGLULIST and binds one adapter to that same list. The add button and an item click
 * both open showEditDialog, and a long press asks before deleting. Every call goes through
 * request, which adds the current user id, and listMemo changes only inside result callbacks, each
 * followed by notifyDataSetChanged.
 */
package com.seltalin.ssjz.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.seltalin.ssjz.R;
import com.seltalin.ssjz.application.MyApplication;
import com.seltalin.ssjz.base.BaseActivity;
import com.seltalin.ssjz.bean.Beiwanglu;
import com.seltalin.ssjz.constant.ConstServlet;
import com.seltalin.ssjz.utils.NetUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 备忘录：当前用户的备忘，新的在前；点击修改，长按删除
 */
public class BeiWangLuActivity extends BaseActivity {
    /**
     * Opaque ARGB values; a color's index plus one is the id of its radio button in the edit
     * dialog, so the save handler maps the checked id back with COLORS[id - 1]. New memos start
     * with the first color.
     */
    private static final int[] COLORS = {0xFFFFF59D, 0xFFA5D6A7, 0xFF90CAF9, 0xFFF48FB1};   //黄、绿、蓝、粉
    private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

    private ImageView ivBack;
    private TextView tvAdd;
    private ListView lvMemo;
    private final List<Beiwanglu> listMemo = new ArrayList<>();
    private ArrayAdapter<Beiwanglu> adapter;

    @Override
    protected void findViewByIDS() {
        ivBack = findViewById(R.id.bwl_iv_back);
        tvAdd = findViewById(R.id.bwl_tv_add);
        lvMemo = findViewById(R.id.bwl_lv);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView also runs findViewByIDS, so the view fields are set only from here on and
        // every listener must come after this call.
        setContentView(R.layout.activity_beiwanglu);
        ivBack.setOnClickListener(v -> finish());
        // The placeholder carries fid -1, which picks the dialog title and is sent unchanged as
        // fid when it is saved.
        tvAdd.setOnClickListener(v -> showEditDialog(new Beiwanglu(-1, MyApplication.qj_work_userid, "", 0, COLORS[0], "")));
        // The row layout and text1 are passed so super.getView can inflate or reuse a row and fill
        // text1 with toString(); getView then overwrites both lines with the title and with the
        // time plus note.
        adapter = new ArrayAdapter<Beiwanglu>(this, android.R.layout.simple_list_item_2, android.R.id.text1, listMemo) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                Beiwanglu memo = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(memo.getFtitle());
                ((TextView) view.findViewById(android.R.id.text2)).setText(sdf.format(new Date(memo.getFdate())) + "  " + memo.getFnote());
                // Set on every bind because rows are recycled and would otherwise keep the
                // previous memo's color.
                view.setBackgroundColor(memo.getFcolor());
                return view;
            }
        };
        lvMemo.setAdapter(adapter);
        lvMemo.setOnItemClickListener((parent, view, position, id) -> showEditDialog(listMemo.get(position)));
        lvMemo.setOnItemLongClickListener((parent, view, position, id) -> {   //长按删除
            Beiwanglu memo = listMemo.get(position);
            // The negative button carries the confirm label and sends the delete; the row leaves
            // the list only in the result callback of DELBEIWANGLU.
            new AlertDialog.Builder(this).setTitle("警告：").setMessage("删除后无法恢复！确实要删除么？")
                    .setNegativeButton("确定", (dialog, which) -> request(ConstServlet.DELBEIWANGLU, result -> {
                        listMemo.remove(memo);
                        adapter.notifyDataSetChanged();
                    }, "fid", memo.getFid()))
                    .setPositiveButton("取消", null).show();
            // Returning true consumes the long press, so the item click does not also open the
            // edit dialog.
            return true;
        });
        request(ConstServlet.GETBEIWANGLULIST, result -> {
            // values is never null in CommonResult, so an empty reply adds nothing; the list is
            // filled once here by appending, not cleared first.
            listMemo.addAll(JSON.parseArray(result.getValues().toString(), Beiwanglu.class));
            adapter.notifyDataSetChanged();
        });
    }

    //新增（fid为-1）或修改一条备忘
    private void showEditDialog(Beiwanglu memo) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_beiwanglu, null);
        EditText etTitle = view.findViewById(R.id.bwl_et_title);
        EditText etNote = view.findViewById(R.id.bwl_et_note);
        RadioGroup rgColor = view.findViewById(R.id.bwl_rg_color);
        etTitle.setText(memo.getFtitle());
        etNote.setText(memo.getFnote());
        int checked = 1;
        for (int k = 0; k < COLORS.length; k++) {
            RadioButton rb = new RadioButton(this);
            rb.setId(k + 1);
            rb.setBackgroundColor(COLORS[k]);
            rgColor.addView(rb, new RadioGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            // For a memo whose color equals COLORS[2], the loop ends with checked = 3, the third
            // button; a color that matches none keeps the default 1.
            checked = COLORS[k] == memo.getFcolor() ? k + 1 : checked;
        }
        rgColor.check(checked);
        // Both buttons get null listeners here; the save button's own listener is attached after
        // show(), because getButton returns the button only once the dialog is shown.
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(memo.getFid() == -1 ? "新增备忘" : "修改备忘").setView(view)
                .setNegativeButton("保存", null).setPositiveButton("取消", null).show();
        //标题为空时提示，对话框不关闭
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> {
            String title = etTitle.getText().toString().trim();
            if (title.isEmpty()) {
                Toast.makeText(mContext, "请输入备忘标题", Toast.LENGTH_SHORT).show();
                return;
            }
            // fdate is the current time on every save, so an edited memo also gets a new time and
            // moves to the top.
            request(ConstServlet.SAVEBEIWANGLU, result -> {
                dialog.dismiss();
                Beiwanglu saved = result.getData().toJavaObject(Beiwanglu.class);
                // For a new memo this removes nothing, because the placeholder built by the add
                // button was never in the list.
                listMemo.remove(memo);
                listMemo.add(0, saved);   //刚保存的最新，排在最前
                adapter.notifyDataSetChanged();
            }, "fid", memo.getFid(), "ftitle", title, "fdate", System.currentTimeMillis(),
                    "fcolor", COLORS[rgColor.getCheckedRadioButtonId() - 1], "fnote", etNote.getText().toString());
        });
    }

    //以当前用户的身份请求服务器
    private void request(String servlet, NetUtils.OnResultListener listener, Object... kv) {
        Map<String, Object> params = new HashMap<>();
        params.put("fuserid", MyApplication.qj_work_userid);
        // kv holds key, value pairs: each key must be a String and the length must be even, or the
        // cast or kv[k + 1] throws. For example ("fid", 7) gives fuserid plus fid=7, and a pair
        // keyed fuserid would replace the one put first.
        for (int k = 0; k < kv.length; k += 2) {
            params.put((String) kv[k], kv[k + 1]);
        }
        NetUtils.request(mContext, servlet, params, listener);
    }
}
