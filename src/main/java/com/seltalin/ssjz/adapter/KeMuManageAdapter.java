/*
 * Grid adapter for managing subjects. Each cell shows a subject's name and icon, plus a delete
 * icon when the subject's freadonly is 0. Tapping that icon asks for confirmation and sends
 * DELETEKEMU with the user id and the subject's fid. Only in the server callback is the subject
 * removed from the list and the grid refreshed. GridViewAdapter receives the same list through the
 * constructor.
 */
package com.seltalin.ssjz.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltalin.ssjz.R;
import com.seltalin.ssjz.application.MyApplication;
import com.seltalin.ssjz.bean.CommonResult;
import com.seltalin.ssjz.bean.Kemu;
import com.seltalin.ssjz.constant.ConstServlet;
import com.seltalin.ssjz.utils.NetUtils;
import com.seltalin.ssjz.view.GridViewAdapter;
import com.xuexiang.xutil.tip.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KeMuManageAdapter extends GridViewAdapter {
    Context context;
    List<Kemu> mDatas;
    public int selectPos=0;

    public KeMuManageAdapter(Context context, List<Kemu> mDatas) {
        super(context, mDatas);
        this.context = context;
        this.mDatas = mDatas;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh cell is inflated on every call, and convertView is not reused.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_record_kemumanage_gv, parent, false);
        ImageView ivIcon = view.findViewById(R.id.item_record_kemumanage_iv);
        TextView tvName = view.findViewById(R.id.item_record_kemumanage_tv);
        Kemu ku=mDatas.get(position);
        tvName.setText(ku.getFtypename());

        // fimageid comes from the subject data as a resource id. An id that does not resolve only
        // logs the exception and leaves the icon as the layout set it.
        try{
            ivIcon.setImageResource(ku.getFimageid());
        }catch(Exception e){
            e.printStackTrace();
        }

        ImageView ivDelete = view.findViewById(R.id.item_record_kemumanage_iv_jian);
        //如果能删除，就显示删除图标
        if(ku.getFreadonly()==0){
            ivDelete.setVisibility(View.VISIBLE);
        }else{
            ivDelete.setVisibility(View.GONE);
        }
        // The listener is set even when the icon is hidden. A GONE view cannot be tapped, so
        // read-only subjects cannot be deleted from this cell.
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteItem(ku);
            }
        });
        return view;
    }

    private void deleteItem(Kemu ku){
        AlertDialog dialog = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("警告：").setMessage("确实要删除么？").
                setNegativeButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Map<String, String> map = new HashMap<>();
                        map.put("userid", ""+MyApplication.qj_work_userid);
                        map.put("id", ""+ku.getFid());
                        NetUtils.request(context, ConstServlet.DELETEKEMU, map,
                                (CommonResult result) -> {
                                    // The list changes only inside this callback, after the
                                    // request has returned, and the toast confirms the removal.
                                    mDatas.remove(ku);
                                    notifyDataSetChanged();
                                    ToastUtils.toast("删除成功");
                                });
                    }
                }).setPositiveButton("取消", null);
        dialog = builder.create();
        dialog.show();
    }
}
