/*
 * Income variant of BaseRecordFragment, which loads income subjects from the server and saves an
 * income record. loadKemu replaces listType with the returned Kemu list and presets the salary
 * category for a new record. saveAccountToDB checks the membership rule, record ownership,
 * attachment sizes and the amount cap, then asks for confirmation and posts the record. When the
 * server answers, it either starts uploading attachments or finishes the activity. State is shared
 * through fields of the base fragment and static fields of MyApplication.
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
import com.seltalin.ssjz.bean.CommonResult;
import com.seltalin.ssjz.bean.Kemu;
import com.seltalin.ssjz.constant.ConstServlet;
import com.seltalin.ssjz.utils.FileUtil;
import com.seltalin.ssjz.utils.NetUtils;
import com.seltalin.ssjz.utils.UiUtils;
import com.xuexiang.xutil.tip.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IncomeFragment extends BaseRecordFragment {

    @Override
    public void loadKemu(){
        // The base step runs first. The request then asks for kind 1, the same value saved below
        // as the record kind for income.
        super.loadKemu();
        Map<String, String> map = new HashMap<>();
        map.put("userid", "" + MyApplication.qj_work_userid);
        map.put("role", "" + MyApplication.qj_role);
        map.put("kind", "1");
        NetUtils.request(getActivity(), ConstServlet.GETKEMULIST, map,
                (CommonResult result) -> {
                    List<Kemu> acList = JSON.parseArray(result.getValues().toString(), Kemu.class);
                    // The list is cleared even when the reply is empty, so an empty result leaves
                    // no subjects, and the grid is refreshed either way.
                    listType.clear();
                    if (acList.size() > 0) {
                        listType.addAll(acList);
                    }
                    adapterType.notifyDataSetChanged();
                    // A qj_addorupdate of 1 marks a new record, which also sends fid -1 on save.
                    // Only then are the default category name and icon written into accountBean.
                    if(MyApplication.qj_addorupdate==1){
                        tvType.setText("薪资");
                        ivType.setImageResource(R.mipmap.in_xinzi_fs);
                        accountBean.setTypename("薪资");
                        accountBean.setImageid(R.mipmap.in_xinzi_fs);
                    }
                });
    }

    /**
     * Saving goes ahead only if the user is a VIP, attached nothing, or has a role other than 0;
     * otherwise a dialog offers the VIP page. Within that branch, the record's telnum must match
     * the working user's, and every compressed attachment must be within
     * MyApplication.maxFileSize.
     */
    @Override
    public void saveAccountToDB() {
        //首先判断是否是vip会员
        if(MyApplication.qj_isvip.equals("1")||selectList.size()<=0||MyApplication.qj_role!=0){
            //是vip会员、没有使用附件、管理员账户，正常保存
            if(!MyApplication.qj_work_telnum.equals(accountBean.getTelnum())){
                UiUtils.showKnowDialog(getActivity(), "提示：",
                        "只能修改自己的记录");
                return;
            }
            for(int i=0;i<selectList.size();i++){
                // One oversized image stops the whole save. The toast quotes the limit with an M
                // suffix.
                if(FileUtil.getFileSize(selectList.get(i).getCompressPath())>MyApplication.maxFileSize){
                    //验证图片大小
                    ToastUtils.toast("图片不要超过"+MyApplication.maxFileSize+"M");
                    return;
                }
            }

            float fMoney =accountBean.getMoney();
            // The cap allows a value equal to it: 6550000 passes and 6550001 is rejected.
            if (fMoney > 6550000) {
                Toast.makeText(getActivity(), "金额不允许大于655万", Toast.LENGTH_SHORT).show();
                return;
            }
            AlertDialog dialog = null;
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // The confirm action sits on the negative button and cancel on the positive one, whose
            // null listener just closes the dialog.
            builder.setTitle("提示：").setMessage("确实要保存吗？ ").
                    setNegativeButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //记录附件路径
                            accountBean.setPhoto1("");
                            accountBean.setPhoto2("");
                            accountBean.setPhoto3("");
                            for(int i=0;i<selectList.size();i++){//最多三张
                                String fileServerPath=FileUtil.getFileNameFromPath(selectList.get(i).getCompressPath());
                                fileServerPath="/"+MyApplication.qj_work_telnum+"/"+fileServerPath;
                                if(i==0){
                                    accountBean.setPhoto1(fileServerPath);
                                }else if(i==1){
                                    accountBean.setPhoto2(fileServerPath);
                                }else if(i==2){
                                    accountBean.setPhoto3(fileServerPath);
                                }
                            }

                            accountBean.setKind(1);//收入

                            Map<String, String> map = new HashMap<>();
                            // A new record sends fid -1, while an edit sends the record's own fid.
                            if(MyApplication.qj_addorupdate==1){
                                map.put("fid","-1");
                            }else{
                                map.put("fid",""+accountBean.getFid());
                            }

                            map.put("fuserid", "" + MyApplication.qj_work_userid);
                            map.put("ftelnum", "" + MyApplication.qj_work_telnum);
                            map.put("fzhangbenid",""+accountBean.getZhangbenid());
                            map.put("ftypename", accountBean.getTypename());
                            map.put("fimageid", ""+accountBean.getImageid());
                            map.put("fbeizhu", accountBean.getBeizhu());
                            map.put("fmoney", ""+accountBean.getMoney());
                            map.put("ftime", accountBean.getHourMin());
                            map.put("fyear", accountBean.getYear() + "");
                            map.put("fmonth", accountBean.getMonth() + "");
                            map.put("fday", accountBean.getDay() + "");
                            map.put("fkind", accountBean.getKind() + "");
                            map.put("fnotjizhang", accountBean.getNotjizhang() + "");

                            map.put("fphoto1",""+accountBean.getPhoto1());
                            map.put("fphoto2",""+accountBean.getPhoto2());
                            map.put("fphoto3",""+accountBean.getPhoto3());

                            NetUtils.request(getActivity(), ConstServlet.SAVEACCOUNT, map,
                                    (CommonResult result) -> {

                                        //保存图片
                                        if(selectList.size()>0) {
                                            //压缩后的图片
                                            myProgressBar.showDialog();
                                            // Uploads start at index 0 through the base fragment's
                                            // uploadFile, with the progress dialog shown. The
                                            // success toast and finish here run only on the path
                                            // with no attachments.
                                            qc_iPoint=0;
                                            uploadFile(selectList.get(qc_iPoint).getCompressPath());
                                        }else{
                                            ToastUtils.toast("保存成功");

                                            //通知主界面重新获取数据
                                            MyApplication.qj_regetAccount=true;

                                            getActivity().finish();
                                        }
                                    });
                        }
                    }).setPositiveButton("取消", null);
            dialog = builder.create();
            dialog.show();
        }else{
            //非vip会员使用附件，提示了解vip
            AlertDialog dialog = null;
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("提示：").setMessage("附件功能只对VIP会员开放！需要了解一下吗？").
                    setNegativeButton("需要", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(getActivity(),VipActivity.class));
                        }
                    }).setPositiveButton("取消", null);
            dialog = builder.create();
            dialog.show();
        }
    }
}
