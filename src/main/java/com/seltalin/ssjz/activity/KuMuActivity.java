/*
 * Lets a user create a new category (科目) by typing a name, choosing income or expense, and picking
 * an icon from a grid loaded from the server. onCreate wires the save button, builds
 * KemuPicAdapter over the shared listKemuPic and starts loadKeMuPic. The asynchronous response
 * refills that list and preselects its first entry into currentBean, and grid taps replace
 * currentBean and preview its image. On save, onClick checks the name, then the global role, then
 * the global VIP flag. Only the VIP "1" branch sends the insert request, after a confirmation
 * dialog, and it closes the screen on success.
 */
package com.seltalin.ssjz.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.seltalin.ssjz.R;
import com.seltalin.ssjz.adapter.KemuPicAdapter;
import com.seltalin.ssjz.application.MyApplication;
import com.seltalin.ssjz.base.BaseActivity;
import com.seltalin.ssjz.bean.KemuPic;
import com.seltalin.ssjz.constant.ConstServlet;
import com.seltalin.ssjz.utils.NetUtils;
import com.seltalin.ssjz.utils.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KuMuActivity extends BaseActivity implements View.OnClickListener {

    EditText edtKeMuName;
    TextView btnSave ;

    RadioButton rbtIn;
    RadioButton rbtOut;

    GridView grvKeMuPic;

    KemuPicAdapter adpKemu;
    /**
     * The adapter is built over this same list object, so loadKeMuPic clears and refills it in
     * place and then notifies the adapter rather than assigning a new list.
     */
    List<KemuPic> listKemuPic = new ArrayList<>();
    /**
     * Stays null until a non-empty picture list arrives or the user taps a cell; the confirmation
     * handler checks for null before reading image ids from it.
     */
    KemuPic currentBean;

    /**
     * Preview of the chosen icon; it changes only on a grid tap, not on the automatic first-item
     * preselection.
     */
    ImageView ivPicSelected;


    @Override
    protected void findViewByIDS() {
        // Looks up every widget that bindListener, onCreate and onClick later dereference.
        edtKeMuName = findViewById(R.id.frm_kemu_edt_name);
        btnSave= findViewById(R.id.frm_kemu_tv_save);

        rbtIn = findViewById(R.id.frm_kemu_rb_in);
        rbtOut = findViewById(R.id.frm_kemu_rb_out);

        grvKeMuPic = findViewById(R.id.frm_kemu_gv);
        ivPicSelected = findViewById(R.id.frm_kemu_record_iv);

    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kemu);

        // The listener is bound after setContentView so that btnSave refers to an inflated view.
        bindListener();

        // The list is still empty here; the grid shows nothing until the network callback fills
        // it.
        adpKemu = new KemuPicAdapter(this, listKemuPic);

        grvKeMuPic.setAdapter(adpKemu);
        // The request runs asynchronously, so right after this call currentBean is still null and
        // the list is still empty.
        loadKeMuPic(0);


        grvKeMuPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped index is stored on the adapter before invalidating, so the redraw can
                // highlight the new cell.
                adpKemu.selectPos = position;
                adpKemu.notifyDataSetInvalidated();

                // The index maps directly into listKemuPic because the adapter displays that same
                // list.
                currentBean = listKemuPic.get(position);

                // The selection above has already taken effect; any exception while applying the
                // server-supplied image id is only printed.
                try {
                    ivPicSelected.setImageResource(currentBean.getFimageid());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });



    }

    public void loadKeMuPic(int kemukind){
        // Only the working user id is sent; the response is parsed with fastjson as an array of
        // KemuPic.
        Map<String, String> param = new HashMap<>();
        param.put("userid",""+ MyApplication.qj_work_userid);




        NetUtils.request(mContext, ConstServlet.GETKEMUPICLIST, param, (result -> {
            List<KemuPic> list = JSON.parseArray(result.getValues().toString(), KemuPic.class);
            // Clearing before addAll replaces the previous contents instead of appending to them.
            // An empty response leaves the grid empty and keeps the old currentBean.
            listKemuPic.clear();
            listKemuPic.addAll(list);
            if (listKemuPic.size()>0){
                //默认选中第一个
                currentBean  = listKemuPic.get(0);
            }
            // notifyDataSetChanged runs after every response, empty or not, so the grid always
            // matches the list.
            adpKemu.notifyDataSetChanged();
        }));
    }

    private void bindListener() {

        btnSave .setOnClickListener(this);

    }

    @Override
    public void onClick(final View v) {
        // Views are dispatched by id; only the save button is registered in bindListener.
        switch (v.getId()) {
            case R.id.frm_kemu_iv_back:
                finish();
                break;
            case R.id.frm_kemu_tv_save:
            {

                //-------有效性检查-----------
                if(edtKeMuName.getText().toString().equals("")){
                    UiUtils.showKnowDialog(this,"提示：", "科目名不允许为空");
                    return;
                }
                if(edtKeMuName.getText().toString().equals("设置")){
                    UiUtils.showKnowDialog(this,"提示：", "科目名[设置]已存在！");
                    return;
                }



                // Role 0 is the only role allowed. LoginActivity assigns 0 to guests and when the
                // server omits a role.
                if(MyApplication.qj_role!=0){
                    UiUtils.showKnowDialog(this,"提示：", "只有管理员才拥有此权限！");
                    return;
                }


                // "1" allows adding, "2" offers renewal, and any other value offers an
                // introduction to VIP. Both of the latter open VipActivity and send nothing.
                if(MyApplication.qj_isvip.equals("1")){
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("提示：").setMessage("确实要添加吗？")
                            .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // No picture is chosen while the list is empty or not yet loaded.
                                    if (currentBean == null) {
                                        UiUtils.showKnowDialog(KuMuActivity.this, "提示：", "请选择科目图片");
                                        return;
                                    }
                                    //  添加科目信息到远程数据库中
                                    String kind = "0";
                                    if (rbtIn.isChecked()) kind = "1";
                                    Map<String, String> param = new HashMap<>();
                                    param.put("userid", "" + MyApplication.qj_work_userid);
                                    param.put("typename", edtKeMuName.getText().toString());
                                    // Both the normal and the selected image ids of the chosen
                                    // bean are sent as decimal strings.
                                    param.put("imageid", "" + currentBean.getFimageid());
                                    param.put("imgidselected", "" + currentBean.getFimgidselected());
                                    param.put("kind", kind);


                                    NetUtils.request(mContext, ConstServlet.INSERKEMU, param, (result -> {
                                        // When data is null nothing is shown; the dialog has
                                        // already closed and the form stays filled so the user can
                                        // retry.
                                        if (result.getData() == null) {
                                        } else {
                                            Toast.makeText(mContext, "新增成功", Toast.LENGTH_SHORT).show();
                                            // Closing returns to the launching screen. When that
                                            // screen is KuMuManageActivity, its onResume reloads
                                            // the list and the new category appears.
                                            finish();
                                        }
                                    }));
                                }
                            })
                            .setPositiveButton("取消", null);
                    builder.create().show();

                }else if (MyApplication.qj_isvip.equals("2")){
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("提示：").setMessage("VIP会员已到期。现在续费吗？ ")
                            .setNegativeButton("需要", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                    Intent intent = new Intent();
                                    intent.setClass(KuMuActivity.this, VipActivity.class);
                                    startActivity(intent);

                                }
                            })
                            .setPositiveButton("取消", null);
                    builder.create().show();


                }else{
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("提示：").setMessage("此功能只对VIP会员开放使用！需要了解一下吗？ ")
                            .setNegativeButton("需要", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                    Intent intent = new Intent();
                                    intent.setClass(KuMuActivity.this, VipActivity.class);
                                    startActivity(intent);

                                }
                            })
                            .setPositiveButton("取消", null);
                    builder.create().show();

                }

                break;


            }
        }
    }




}
