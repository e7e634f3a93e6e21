/*
 * Dialog that moves the records of a source ledger into another ledger picked from a grid. The
 * constructor looks up the source ledger's name and type in MainActivity.listBook by its id, and
 * onCreate shows them in a label. The grid uses DialogMergeBookAdapter over that same list.
 * Tapping a ledger opens a confirmation box, and confirming sends the source and target ids to the
 * merge endpoint. On success it closes the dialog and shows a notice on where to find the moved
 * records.
 */
package com.seltalin.ssjz.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltalin.ssjz.R;
import com.seltalin.ssjz.activity.MainActivity;
import com.seltalin.ssjz.adapter.DialogMergeBookAdapter;
import com.seltalin.ssjz.bean.Books;
import com.seltalin.ssjz.constant.ConstServlet;

import java.util.HashMap;
import java.util.Map;

public class DialogMergeBook extends Dialog implements View.OnClickListener {

    /**
     * Id of the source ledger whose records are moved.
     */
    int iZhangbenID = -1;

    TextView tvSrc;
    GridView gvBookList;
    ImageView ivClose;
    Context context;
    String sName, sType;
    OnRefreshListener onRefreshListener; // 刷新回调
    DialogMergeBookAdapter adapterMergeBook; // 账本列表适配器

    public void setOnRefreshListener(OnRefreshListener onRefreshListener){
        this.onRefreshListener = onRefreshListener;
    }

    public DialogMergeBook(Context context, int iZhangbenID) {
        super(context);
        this.context = context;
        this.iZhangbenID = iZhangbenID;
        // The first ledger with a matching id supplies the name and type. If none matches, sName
        // and sType stay null.
        for(int i=0;i<MainActivity.listBook.size();i++){
            if(MainActivity.listBook.get(i).getFzhangbenid()==iZhangbenID){
                sType = MainActivity.listBook.get(i).getType();
                sName = MainActivity.listBook.get(i).getName();
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_merge_book);
        tvSrc =findViewById(R.id.dialog_merge_book_tv_booksrc);
        gvBookList = findViewById(R.id.dialog_merge_book_gv_booklist);
        ivClose = findViewById(R.id.dialog_merge_book_iv_close);
        ivClose.setOnClickListener(this);

        // 加载账本数据
        adapterMergeBook = new DialogMergeBookAdapter(context, MainActivity.listBook, iZhangbenID);
        // The adapter receives the ledger list and the source id.
        gvBookList.setAdapter(adapterMergeBook);
        gvBookList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped item is taken from the adapter as a Books object, which gives the
                // target ledger's id and name for the request and the notice.
                Books book = (Books)adapterView.getItemAtPosition(i);
                int ilZhangBenIDDesc = book.getFzhangbenid();
                String slName = book.getName();

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("提示：")
                        .setMessage("确实要将账本 [" + sName + "(" + sType + ")] 中的流水迁移到此账本中吗？")
                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 开始迁移流水账目到此账本中
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("zhangbenidsrc", "" + iZhangbenID);
                                params.put("zhangbeniddesc", "" + ilZhangBenIDDesc);
                                // The source is sent as zhangbenidsrc and the target as
                                // zhangbeniddesc. On success this dialog closes before the notice,
                                // which names the target ledger, appears.
                                NetUtils.request(context, ConstServlet.MERGEBOOK, params, result -> {
                                    cancel();
                                    UiUtils.showKnowDialog(context, "提示：迁移成功!", "查看迁移后的流水步骤：选中账本 [" + slName + "] 查看迁移后的本日/月流水，历史流水请在历史记录中查看");
                                });
                            }
                        }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This cancel() belongs to the merge dialog, so choosing cancel closes the
                        // merge dialog as well as the confirmation box.
                        cancel();
                    }
                });
                builder.create().show();
            }
        });
        // The source label uses the name and type found in the constructor.
        tvSrc.setText("源账本：" + sName + "(" + sType + ")");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.dialog_merge_book_iv_close:
                cancel();
                break;
        }
    }

    // 设置对话框大小宽度及居顶显示
    public void setDialogSize(){
        // Same sizing as the calendar dialog: full display width, pinned to the top, transparent
        // window background.
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        Display display = window.getWindowManager().getDefaultDisplay();
        lp.width = display.getWidth();
        lp.gravity = Gravity.TOP;
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setAttributes(lp);
    }

    // 刷新回调接口
    public interface OnRefreshListener {
        void onRefresh(int iZhangbenID, int year, int month);
    }
}
