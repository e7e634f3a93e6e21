/*
 * Loads the expense category list from the server and validates, confirms and saves one expense
 * record. The loadKemu and saveAccountToDB overrides work on state held in BaseRecordFragment:
 * listType, adapterType, tvType, ivType, accountBean, selectList, myProgressBar and qc_iPoint. A
 * save passes its checks in a fixed order: the VIP attachment gate, ownership, attachment size and
 * amount. Only then does it ask for confirmation and send SAVEACCOUNT. After the server accepts
 * the record, it either starts uploading the attachments or finishes the activity.
 */
package com.seltalin.ssjz.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.seltalin.ssjz.R;
import com.seltalin.ssjz.activity.VipActivity;
import com.seltalin.ssjz.application.MyApplication;
import com.seltalin.ssjz.bean.Kemu;
import com.seltalin.ssjz.constant.ConstServlet;
import com.seltalin.ssjz.utils.FileUtil;
import com.seltalin.ssjz.utils.NetUtils;
import com.seltalin.ssjz.utils.UiUtils;
import com.xuexiang.xutil.tip.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OutcomeFragment extends BaseRecordFragment {

    @Override
    public void loadKemu() {
        // The superclass runs its own loading first, and then the server list replaces whatever
        // categories are currently shown.
        super.loadKemu();
        Map<String, String> params = new HashMap<>();
        params.put("userid", MyApplication.qj_work_userid + "");
        params.put("role", MyApplication.qj_role + "");
        // Kind 0 asks for expense categories, which matches the kind 0 this fragment stores on the
        // saved record.
        params.put("kind", 0 + "");
        NetUtils.request(getActivity(), ConstServlet.GETKEMULIST, params, result -> {
            String jsonStr = result.getValues().toString();
            List<Kemu> list = JSON.parseArray(jsonStr, Kemu.class);
            // The shared list is cleared and refilled in place, so an empty reply leaves no
            // categories shown instead of stale ones.
            listType.clear();
            if (list.size() > 0) {
                listType.addAll(list);
            }
            adapterType.notifyDataSetChanged();
            // qj_addorupdate equal to 1 means a new record, the same case that sends fid -1 on
            // save. Only then is the "餐饮" category and its icon preset, both on screen and in
            // accountBean; an edited record keeps its own category.
            if (MyApplication.qj_addorupdate == 1) {
                tvType.setText("餐饮");
                ivType.setImageResource(R.mipmap.ic_canyin_fs);
                accountBean.setTypename("餐饮");
                accountBean.setImageid(R.mipmap.ic_canyin_fs);
            }
        });
    }

    @Override
    public void saveAccountToDB() {
        // The attachment gate applies only to non-VIP users with role 0 who have at least one
        // attachment selected. Other roles and users without attachments go straight to the next
        // check.
        if (!MyApplication.qj_isvip.equals("1")) {
            if(selectList.size() > 0) {
                if(MyApplication.qj_role == 0) {
                    AlertDialog.Builder alertbBuilder = new AlertDialog.Builder(getActivity());
                    alertbBuilder.setTitle("提示：")
                            .setMessage("附件功能只对VIP会员开放！需要了解一下吗？")
                            .setNegativeButton("需要", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(getActivity(), VipActivity.class);
                                    startActivity(intent);
                                }
                            })
                            .setPositiveButton("取消", null);
                    AlertDialog alertDialog = alertbBuilder.create();
                    alertDialog.show();
                    // The save is abandoned whichever button is pressed, so the user must come
                    // back and save again.
                    return ;
                }
            }
        }

        // Saving requires the record's phone number to equal the signed-in number, so a new record
        // must already carry the current user's number by this point.
        if (!MyApplication.qj_work_telnum.equals(accountBean.getTelnum())) {
            UiUtils.showKnowDialog(getActivity(), "提示：", "只能修改自己的记录");
            return;
        }

        // Each attachment's compressed file is checked, and the first file over maxFileSize stops
        // the save before any dialog or request.
        for(int i=0; i<selectList.size(); i++) {
            if(FileUtil.getFileSize(selectList.get(i).getCompressPath())>MyApplication.maxFileSize){
                Toast.makeText(getActivity(),"图片不要超过"+MyApplication.maxFileSize+"M", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // The limit is strict, so 6550000 itself passes and 6550000.01 is rejected, which matches
        // the 655万 in the message.
        if(accountBean.getMoney() > 6550000){
            Toast.makeText(getActivity(),"金额不允许大于655万", Toast.LENGTH_SHORT).show();
            return;
        }

        AlertDialog.Builder alertbBuilder = new AlertDialog.Builder(getActivity());
        alertbBuilder.setTitle("提示：").setMessage("确实要保存吗？")
                .setNegativeButton("确定",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // All three photo fields are cleared first so that a removed attachment
                        // cannot leave an old path behind. Slots are then filled in list order,
                        // and a fourth or later attachment gets no slot.
                        accountBean.setPhoto1("");
                        accountBean.setPhoto2("");
                        accountBean.setPhoto3("");
                        for(int i=0; i<selectList.size(); i++) {
                            String fn = FileUtil.getFileNameFromPath(selectList.get(i).getCompressPath());
                            // The server path is the user's phone number followed by the file
                            // name. For example, number T and file name img.jpg give "/T/img.jpg".
                            String fileServerPath = "/"+MyApplication.qj_work_telnum+"/"+fn;
                            if(i == 0){
                                accountBean.setPhoto1(fileServerPath);
                            }else if(i == 1){
                                accountBean.setPhoto2(fileServerPath);
                            }else if(i == 2){
                                accountBean.setPhoto3(fileServerPath);
                            }
                        }

                        accountBean.setKind(0);
                        Map<String, String> params = new HashMap<String, String>();
                        // fid -1 signals an insert, and otherwise the existing fid tells the
                        // server which record to overwrite.
                        if(MyApplication.qj_addorupdate == 1){
                            params.put("fid", -1+"");
                        }else{
                            params.put("fid", accountBean.getFid()+"");
                        }
                        params.put("fuserid", MyApplication.qj_work_userid+"");
                        params.put("ftelnum", MyApplication.qj_work_telnum+"");
                        params.put("fzhangbenid", accountBean.getZhangbenid()+"");
                        params.put("ftypename", accountBean.getTypename());
                        params.put("fimageid", accountBean.getImageid()+"");
                        params.put("fbeizhu", accountBean.getBeizhu());
                        params.put("fmoney", accountBean.getMoney()+"");
                        params.put("ftime", accountBean.getHourMin());
                        params.put("fyear", accountBean.getYear()+"");
                        params.put("fmonth", accountBean.getMonth()+"");
                        params.put("fday", accountBean.getDay()+"");
                        params.put("fkind", accountBean.getKind()+"");
                        params.put("fnotjizhang", accountBean.getNotjizhang()+"");
                        params.put("fphoto1", accountBean.getPhoto1()+"");
                        params.put("fphoto2", accountBean.getPhoto2()+"");
                        params.put("fphoto3", accountBean.getPhoto3()+"");
                        NetUtils.request(getActivity(), ConstServlet.SAVEACCOUNT, params, result -> {
                            // With attachments, qc_iPoint is reset to 0 and uploadFile starts with
                            // the first file. Without them, qj_regetAccount is raised, a toast is
                            // shown and the activity closes.
                            if(selectList.size() > 0) {
                                myProgressBar.showDialog();
                                qc_iPoint = 0;
                                uploadFile(selectList.get(qc_iPoint).getCompressPath());
                            }else{
                                ToastUtils.toast("保存成功");
                                MyApplication.qj_regetAccount = true;
                                getActivity().finish();
                            }
                        });
                    }
                })
                .setPositiveButton("取消",null);
        AlertDialog alertDialog = alertbBuilder.create();
        alertDialog.show();
    }
}
