/*
 * Imports Alipay or WeChat statement CSV files into an editable list of AccountBean rows and
 * uploads the chosen rows to the server as account entries. The row source is picked with the two
 * source buttons. A file picker built in onCreateDialog parses the chosen file and appends its
 * rows to listData, which the adapter shows. The adapter shares that list with the long-press
 * delete, clear-all and check-all actions. A row's id of 1 marks it for upload. Confirming the OK
 * dialog sends each marked row through saveDB, and the replies are counted on handlerSave until a
 * summary can be shown.
 */
package com.seltalin.ssjz.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.seltalin.ssjz.R;
import com.seltalin.ssjz.adapter.ZfbWxAdapter;
import com.seltalin.ssjz.application.MyApplication;
import com.seltalin.ssjz.base.BaseActivity;
import com.seltalin.ssjz.bean.AccountBean;
import com.seltalin.ssjz.bean.WXBean;
import com.seltalin.ssjz.bean.ZFBBean;
import com.seltalin.ssjz.callback.CallbackBundle;
import com.seltalin.ssjz.constant.ConstServlet;
import com.seltalin.ssjz.excel.WriteExcelUtils;
import com.seltalin.ssjz.utils.NetUtils;
import com.seltalin.ssjz.utils.OpenFileDialog;
import com.seltalin.ssjz.utils.UiUtils;
import com.seltalin.ssjz.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZFBWXActivity extends BaseActivity implements View.OnClickListener{
    ListView  lvCurrData ;
    CheckBox  cbCheckAll ;
    ImageView ivClearAll;
    ImageView ivOk;

    /**
     * Backing list for adapter. Every edit here must be followed by adapter.notifyDataSetChanged()
     * for the ListView to match it.
     */
    List<AccountBean> listData;
    ZfbWxAdapter      adapter;

    /**
     * Built in initHandleMsg on the thread running onCreate, so summary dialogs are shown on the
     * UI thread even when replies arrive elsewhere.
     */
    Handler handlerSave ;
    /**
     * Number of server replies received for the current upload. It is reset to 0 each time the OK
     * dialog is confirmed.
     */
    int     ilCount = 0      ;
    /**
     * Number of rows sent in the current upload. The handler compares ilCount against it to decide
     * when every reply is in.
     */
    int     ilCountOfChecked = 0 ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zfbwx);
        this.listData = new ArrayList<AccountBean>();
        // The adapter keeps listData itself, so later changes to that list only need a
        // notifyDataSetChanged call, not a new adapter.
        this.adapter  = new ZfbWxAdapter( ZFBWXActivity.this , listData);
        lvCurrData.setAdapter(adapter);

        setLVLongClickListener();

        cbCheckAll.setOnClickListener(this);
        ivClearAll.setOnClickListener(this);
        // A VIP value of "1" skips the refresh; any other value asks NetUtils to reload the user's
        // VIP status, which the source buttons check later.
        if( !MyApplication.qj_isvip.equals("1")) {
            // 更新用户的VIP信息
            NetUtils.GetUserInfo( mContext );
        }
        // Must run before any upload, because saveDB's reply callback posts to handlerSave.
        initHandleMsg();
    }

    @Override
    protected void findViewByIDS() {
        // onCreate uses these views right after setContentView, so they have to be assigned by
        // then.
        lvCurrData = findViewById(R.id.zfbwx_frm_lv);
        cbCheckAll = findViewById( R.id.zfbwx_frm_cb_allcheck );
        ivClearAll = findViewById( R.id.zfbwx_frm_iv_clearall );
        ivOk       = findViewById(R.id.zfbwx_frm_iv_ok);
    }

    private void initHandleMsg(){
        handlerSave = new Handler(){
            @Override
            public void handleMessage(final Message msg){
                super.handleMessage(msg);
                // The what value must match the one sent from saveDB's reply callback. Any other
                // message is ignored.
                if( msg.what==273) {
                    // The OK button has already sent every checked row, so each reply only counts.
                    // The summary shows once the last reply is in.
                    if ( ilCount >= ilCountOfChecked ) {
                        // 展示操作结果
                        AlertDialog.Builder builder = new AlertDialog.Builder(ZFBWXActivity.this);
                        builder.setTitle("提示：导出完成！").setMessage("选中["+ilCountOfChecked+"]条\r\n共导出[ "+ilCount+" ]条记录").setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirming the summary leaves this screen for MainActivity.
                                Intent intent = new Intent(ZFBWXActivity.this, MainActivity.class);
                                startActivity(intent);
                            }
                        });
                        builder.create().show();
                    }
                }
            }
        };
    }
    //---------------------------------------------------------------------------------------------
    // 添加LV中每个item的长按事件
    //---------------------------------------------------------------------------------------------
    private void setLVLongClickListener() {
        lvCurrData.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The bean is taken from the list at press time. Returning true consumes the long
                // press, so no ordinary item click follows it.
                deleteItem( listData.get( position ));
                return true;
            }
        });
    }

    //---------------------------------------------------------------------------------------------
    // 删除项目
    //---------------------------------------------------------------------------------------------
    private void deleteItem( final AccountBean accountBean ){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // As in every dialog here, the confirm action sits on the negative button and cancel on
        // the positive one. A null listener just dismisses the dialog.
        builder.setTitle("提示：").setMessage("您确实要删除本条记录么？" ).setNegativeButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // remove(Object) drops the first element equal to the captured bean, not whatever
                // row now sits at the pressed position.
                listData.remove( accountBean );
                adapter.notifyDataSetChanged();
            }
        }).setPositiveButton("取消", null);
        builder.create().show();
    }

    //-------------------------------------------------------------------------------------
    // 向服务器写入记录
    //-------------------------------------------------------------------------------------
    private void saveDB( final AccountBean accountBean ) {
        Map<String, String> param = new HashMap<String, String>();
        // Every value is sent as a string. Numeric fields are turned into text by concatenating
        // with "", while the string getters are passed through as they are.
        param.put("fid", "-1");
        param.put("fuserid",     ""+MyApplication.qj_work_userid);
        param.put("ftelnum",     ""+MyApplication.qj_work_telnum);
        // zhangbenid, telnum and notjizhang were overwritten in the OK handler just before this
        // call, so the upload goes to the current work account book.
        param.put("fzhangbenid", ""+accountBean.getZhangbenid());
        param.put("ftypename",   accountBean.getTypename());
        param.put("fimageid",    ""+accountBean.getImageid());
        param.put("fbeizhu",     accountBean.getBeizhu());
        param.put("fmoney",      ""+accountBean.getMoney());
        param.put("ftime",       accountBean.getHourMin());
        param.put("fyear",       ""+accountBean.getYear());
        param.put("fmonth",      ""+accountBean.getMonth());
        param.put("fday",        ""+accountBean.getDay());
        param.put("fkind",       ""+accountBean.getKind());
        param.put("fnotjizhang", ""+accountBean.getNotjizhang());
        // Each reply bumps the shared counter and then notifies the handler, which decides whether
        // this was the last one.
        NetUtils.request(this, ConstServlet.SAVEACCOUNT, param, result -> {
                ilCount++ ;
                handlerSave.sendEmptyMessage(273);
            });
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder;
        switch (v.getId()){
            case R.id.zfbwx_frm_iv_back:
                 Intent intent = new Intent( ZFBWXActivity.this , MainActivity.class );
                 startActivity( intent );
                 break;
            case R.id.zfbwx_frm_iv_clearall:
                // An empty list skips the confirmation entirely. Clearing empties the shared list
                // in place so the adapter keeps the same reference.
                if (listData.size() > 0) {
                    builder = new AlertDialog.Builder(this);
                    builder.setTitle("提示：").setMessage("此操作将清空导入的数据！确实要清空吗？").setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            listData.clear();
                            adapter.notifyDataSetChanged();
                        }
                    }).setPositiveButton("取消", null);
                    builder.create().show();
                }
                break;
            case R.id.zfbwx_frm_cb_allcheck:
                // isChecked already reflects the new state after the click, so every row is set to
                // 1 when the box became checked and to 0 when it was cleared.
                if( cbCheckAll.isChecked() ) {
                    for ( int jt=0; jt < listData.size() ; jt++ ) {
                        listData.get(jt).setId(1);
                    }
                } else {
                    for ( int jt=0; jt < listData.size() ; jt++ ) {
                        listData.get(jt).setId( 0 );
                    }
                }
                adapter.notifyDataSetChanged();
                break ;
            case R.id.zfbwx_frm_iv_zfb://只能VIP操作
                // Only a VIP value of "1" reaches the picker. "2" offers renewal, and any other
                // value offers the VIP page. Both offers lead to VipActivity.
                if( MyApplication.qj_isvip.equals("1") ) {
                    // Only read access is tested. When it is missing, both storage permissions are
                    // requested under request code 1 instead of opening the picker.
                    if ( ContextCompat.checkSelfPermission(this,android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                    } else {
                        // showDialog(0) routes to onCreateDialog with id 0, which selects the
                        // Alipay parser, and only after the root directory proves listable.
                        if( CheckQuanXian() ) { showDialog(0); }
                    }
                } else if( MyApplication.qj_isvip.equals("2") ){
                    builder = new AlertDialog.Builder(this);
                    builder.setTitle("提示：").setMessage("VIP会员已过期。现在续费吗？"  )
                            .setNegativeButton("需要", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent();
                                    intent.setClass(ZFBWXActivity.this, VipActivity.class);
                                    startActivity(intent);
                                }
                            }).setPositiveButton("取消", null);
                    builder.create().show();
                } else {
                    builder = new AlertDialog.Builder(this);
                    builder.setTitle("提示：").setMessage("此功能只对VIP会员开放使用！\r\n需要了解一下吗？ "  )
                            .setNegativeButton("需要", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent();
                                    intent.setClass(ZFBWXActivity.this, VipActivity.class);
                                    startActivity(intent);
                                }
                            }).setPositiveButton("取消", null);
                    builder.create().show();
                }
                break;
            case R.id.zfbwx_frm_iv_wx://只能VIP操作
                // Same gating as the Alipay button. The only difference is dialog id 1, which
                // makes onCreateDialog use the WeChat parser.
                if( MyApplication.qj_isvip.equals("1") ) {
                    if ( ContextCompat.checkSelfPermission(this,android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                    } else {
                        if( CheckQuanXian() ) { showDialog(1); }
                    }
                } else if( MyApplication.qj_isvip.equals("2") ){
                    builder = new AlertDialog.Builder(this);
                    builder.setTitle("提示：").setMessage("VIP会员已过期。现在续费吗？"  )
                            .setNegativeButton("需要", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent();
                                    intent.setClass(ZFBWXActivity.this, VipActivity.class);
                                    startActivity(intent);
                                }
                            }).setPositiveButton("取消", null);
                    builder.create().show();
                } else {
                    builder = new AlertDialog.Builder(this);
                    builder.setTitle("提示：").setMessage("此功能只对VIP会员开放使用！\r\n需要了解一下吗？ "  )
                            .setNegativeButton("需要", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent();
                                    intent.setClass(ZFBWXActivity.this, VipActivity.class);
                                    startActivity(intent);
                                }
                            }).setPositiveButton("取消", null);
                    builder.create().show();
                }
                break;
            case R.id.zfbwx_frm_iv_ok:
                builder = new AlertDialog.Builder(this);
                builder.setTitle("提示：").setMessage("确实要将选中的流水上传合并到[ "+MyApplication.qj_zhangbenname+" ]账本中吗？ ")
                         .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                             @Override
                             public void onClick(DialogInterface dialog, int which) {
                                   // Both counters are reset before sending so a previous upload's
                                   // totals cannot trigger an early summary.
                                   ilCountOfChecked = 0 ;
                                   ilCount = 0;
                                   for ( int jt=0; jt < listData.size() ; jt++ ) {
                                       AccountBean accountBean = listData.get(jt);
                                       // Only rows marked with id 1, by the check-all box or
                                       // otherwise, are uploaded. Unmarked rows stay untouched.
                                       if( accountBean.getId()==1 ){
                                           accountBean.setTelnum( MyApplication.qj_work_telnum );
                                           accountBean.setZhangbenid( MyApplication.qj_zhangbenid );
                                           accountBean.setNotjizhang( 0 );
                                           // saveDB is called before ilCountOfChecked is
                                           // incremented for the row, so the handler's count test
                                           // depends on replies being handled after this loop
                                           // ends.
                                           saveDB( accountBean );
                                           ilCountOfChecked++ ;
                                       }
                                   }
                             }
                         }).setPositiveButton("取消", null);
                builder.create().show();
                break;
            case R.id.zfbwx_frm_iv_csvformat_help://CSV格式
                Intent intentHelp = new Intent();
                intentHelp.setClass(ZFBWXActivity.this, HelpActivity.class);
                Bundle bundle = new Bundle();
                // HelpActivity receives the page to show under the "URL" key of the extras bundle.
                bundle.putString("URL", "http://www.vendor.example/app/csv_format.html");
                intentHelp.putExtras(bundle);
                startActivity(intentHelp);
                break;
            case R.id.zfbwx_frm_iv_movefile_help://文件存放路径
                Intent intentHelp1 = new Intent();
                intentHelp1.setClass(ZFBWXActivity.this, HelpActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putString("URL", "http://www.vendor.example/app/move_file.html");
                intentHelp1.putExtras(bundle1);
                startActivity(intentHelp1);
                break;
        }
    }

    private boolean CheckQuanXian(){
        File[] file = null;
        // Any exception from building or listing the root directory is swallowed and leaves file
        // null. The same happens when listFiles returns null for a path that is not a readable
        // directory.
        try{    file = new File(MyApplication.qj_rootdir).listFiles();   }catch(Exception e){ }
        if ( null==file) {
            // On failure the user is pointed to the settings entry for the CSV root directory, and
            // false stops the picker from opening.
            UiUtils.showKnowDialog(this, "提示：", "无权访问根目录:"+MyApplication.qj_rootdir+",请在[参数设置]中修改[csv文件存放根目录]");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Activity.showDialog creates a dialog only once per id and then reuses it, so ilSouceID is
     * fixed per dialog. 0 means Alipay, and any other id takes the WeChat branch.
     */
    @Override
    protected Dialog onCreateDialog(final int ilSouceID) {
        // Icon table handed to OpenFileDialog, keyed by the configured root path, the parent and
        // folder markers, and the csv suffix.
        Map<String, Integer> images = new HashMap<String, Integer>();
        images.put(MyApplication.qj_rootdir,   R.drawable.filedialog_root   );	// 根目录图标
        images.put( ".." ,                     R.drawable.filedialog_folder_up);// 返回上一层的图标
        images.put( "."  ,                     R.drawable.filedialog_folder);   // 文件夹图标
        images.put( "csv",                     R.drawable.filedialog_wavfile  );// csv文件的图标
        images.put( ""   ,                     R.drawable.filedialog_root );    // 未知类型文件的图标
        // The title and the later parser choice both come from the same id, so the two stay
        // consistent.
        Dialog dialog = OpenFileDialog.createDialog(ilSouceID, this, ilSouceID==0?"打开支付宝流水文件(*.csv)":"打开微信流水文件(*.csv)",
            new CallbackBundle() {
                @Override
                public void callback(Bundle bundle) {
                    String filepath = bundle.getString("path");
                    // The chosen file's path replaces the activity title as a visible record of
                    // what was imported.
                    setTitle(filepath); // 把文件路径显示在Title上
                    if( ilSouceID==0 ) {//支付宝
                        // Parsed rows are appended, not substituted, so importing several files
                        // accumulates their rows in listData.
                        List<ZFBBean> listZfbOrder = WriteExcelUtils.readZFBCSV( ZFBWXActivity.this , filepath);
                        int jcount = 0;
                        for ( int jt=0; jt < listZfbOrder.size() ; jt++ ) {
                            String fTime = listZfbOrder.get(jt).getDate();
                            // The date text must carry the year at indices 0 to 3, the month at 5
                            // to 6 and the day at 8 to 9, as in YYYY-MM-DD. A shorter string makes
                            // substring throw.
                            int ilYear = Utils.StrToInt(fTime.substring(0,4));
                            int ilMonth = Utils.StrToInt(fTime.substring(5,7));
                            int ilDay = Utils.StrToInt(fTime.substring(8,10));
                            // An inout value of 0 picks the in_zfb icon, and any other value picks
                            // in_zfb_fs. The same inout value is also stored on the bean.
                            int ilInoutID = listZfbOrder.get(jt).getInout()==0?   R.mipmap.in_zfb:R.mipmap.in_zfb_fs;
                            AccountBean accountBean = new AccountBean(1,
                                    1,
                                    "支付宝",
                                    ilInoutID,
                                    listZfbOrder.get(jt).getNote(),
                                    listZfbOrder.get(jt).getMoney(),
                                    fTime, ilYear, ilMonth, ilDay, listZfbOrder.get(jt).getInout(),
                                     MyApplication.qj_work_telnum,
                                     MyApplication.qj_zhangbenid,
                                     0, null,null,null);
                            listData.add(accountBean);
                            jcount++ ;
                        }
                        // jcount ends equal to the number of parsed rows. It reports this file's
                        // rows only, not the list's running total.
                        adapter.notifyDataSetChanged();
                        UiUtils.showKnowDialog(ZFBWXActivity.this, "提示：","解析到[ "+jcount+" ]条记录");
                    } else {
                        // The WeChat branch mirrors the Alipay one. It differs in the parser, the
                        // icons, the type name, and using getDf_name where the Alipay branch
                        // passes getNote.
                        List<WXBean> listWxOrder = WriteExcelUtils.readWXCSV(ZFBWXActivity.this, filepath);
                        int jcount = 0;
                        for ( int jt=0; jt < listWxOrder.size() ; jt++ ) {
                            String fTime = listWxOrder.get(jt).getDate();
                            int ilYear = Utils.StrToInt(fTime.substring(0,4));
                            int ilMonth = Utils.StrToInt(fTime.substring(5,7));
                            int ilDay = Utils.StrToInt(fTime.substring(8,10));
                            int ilInoutID = listWxOrder.get(jt).getInout()==0? R.mipmap.in_wx:R.mipmap.in_wx_fs;
                            AccountBean accountBean = new AccountBean(1,
                                    1,
                                    "微信",
                                    ilInoutID,
                                    listWxOrder.get(jt).getDf_name(),
                                    listWxOrder.get(jt).getMoney(),
                                    fTime, ilYear, ilMonth, ilDay, listWxOrder.get(jt).getInout(),
                                    MyApplication.qj_work_telnum,
                                    MyApplication.qj_zhangbenid,
                                    0, null,null,null);
                            listData.add(accountBean);
                            jcount++ ;
                        }
                        // The adapter is refreshed before the count dialog so the new rows are
                        // already visible behind it.
                        adapter.notifyDataSetChanged();
                        UiUtils.showKnowDialog(ZFBWXActivity.this, "提示：","解析到[ "+jcount+" ]条记录");
                    }
                }
            },
           ".csv;",
            images);
        return dialog;
    }
}
