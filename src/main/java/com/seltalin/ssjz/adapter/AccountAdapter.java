/*
 * Feeds a list view with one row per AccountBean, holding the list it is given rather than a copy.
 * getView reuses recycled row views through a ViewHolder stored as the view's tag, then fills the
 * row with the type icon, name, note, signed amount, time, a recorded or not-recorded flag and an
 * attachment marker. The phone number is shown only for the role and login state read from
 * MyApplication.
 */
package com.seltalin.ssjz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.seltalin.ssjz.R;
import com.seltalin.ssjz.application.MyApplication;
import com.seltalin.ssjz.bean.AccountBean;

import java.util.Calendar;
import java.util.List;

public class AccountAdapter extends BaseAdapter {
	Context context;
	List<AccountBean> mDatas;
	LayoutInflater inflater;
	
	/**
	 * Today's date is captured once in the constructor, so rows are compared with the day the
	 * adapter was created, not the day they are drawn.
	 */
	int icYear;
	int icMonth;
	int icDay;
	
	public AccountAdapter(Context ctx,List<AccountBean> mDatas) {
		context = ctx;
		this.mDatas = mDatas;
		inflater = LayoutInflater.from(context);
		
		Calendar calendar = Calendar.getInstance();
		icYear = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so adding 1 lets it match bean months numbered 1 to 12.
		icMonth = calendar.get(Calendar.MONTH) + 1;
		icDay = calendar.get(Calendar.DAY_OF_MONTH);
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		//1、准备convertView
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_mainlv, parent,false);
			holder = new ViewHolder(convertView);
			//将标记存放到view中
			convertView.setTag(holder);
		} else {
			// A recycled view already carries its ViewHolder, so the child views are not looked up
			// again.
			holder=(ViewHolder)convertView.getTag();
		}
		
		//2、设置数据
		AccountBean bean = mDatas.get(position);
		// If setting the icon throws, the error is only logged and the rest of the row is still
		// filled.
		try{
		holder.typeIv.setImageResource(bean.getImageid());
		}catch(Exception e){
			e.printStackTrace();
		}
		holder.typeTv.setText(bean.getTypename());
		holder.beizhuTv.setText(bean.getBeizhu());
		if(bean.getKind() == 0){
			// Kind 0 gets a minus sign and any other kind a plus; for example, 12.34 becomes "-
			// 12.3￥" through the "%.1f" format.
			holder.moneyTv.setText("- "+String.format("%.1f", bean.getMoney())+"￥");
		}else{
			holder.moneyTv.setText("+ "+String.format("%.1f", bean.getMoney())+"￥");
		}
		
		//时间描述：当天的记录显示为“今天 时:分”
		if(bean.getYear() == icYear && bean.getMonth() == icMonth &&
				bean.getDay() == icDay){
			// Only the part after the first space in the hour-minute text is shown for today's
			// rows.
			String[] split = bean.getHourMin().split(" ");
			String hour_min = split[1];
			holder.timeTv.setText("今天 "+ hour_min);
		}else{
			
			holder.timeTv.setText(bean.getHourMin());
		}
		
		//标志是否已经记了
		if(bean.getNotjizhang() == 1){
			holder.ivJiru.setImageResource(R.drawable.bujiru);
		}else{
			holder.ivJiru.setImageResource(R.drawable.yaojiru);
		}
		
		//标记是否加了附件
		String photo1 = bean.getPhoto1();
		String photo2 = bean.getPhoto2();
		String photo3 = bean.getPhoto3();
		// The marker shows when at least one of the three photos is non-null and non-empty.
		if((photo1 != null && !photo1.equals("")) || (photo2 != null && !photo2.equals(""))
				|| (photo3 != null && !photo3.equals(""))){
			
			holder.ivFujian.setVisibility(View.VISIBLE);
		}else
			holder.ivFujian.setVisibility(View.INVISIBLE);
		
		//角色不为2且为登录（非游客），显示电话
		if(MyApplication.qj_role != 2){
			if(!MyApplication.qj_login_isyouke_curr){
				String telnum = bean.getTelnum();
				//手机号码隐藏中间4个字符
				String start = telnum.substring(0, 3);
				String end = telnum.substring(7, 11);
				telnum = start+"****"+end;
				holder.tvTelnum.setText(telnum);
			}
		}
		
		return convertView;
	}
	
	
	 /**
	  * Holds the row's child views, looked up once when the row is inflated.
	  */
	 class ViewHolder {
		
		 ImageView typeIv,ivJiru,ivFujian;
		 TextView typeTv,timeTv,beizhuTv,moneyTv;
		 RadioButton rbtJiRu,rbtNotJiRu;
		 TextView tvTelnum;
		
		public ViewHolder(View view) {
			typeIv = view.findViewById(R.id.item_mainlv_iv);
			ivJiru = view.findViewById(R.id.item_mainlv_bujiru);
			ivFujian = view.findViewById(R.id.item_mainlv_fujian);
			typeTv = view.findViewById(R.id.item_mainlv_tv_title);
			timeTv = view.findViewById(R.id.item_mainlv_tv_time);
			beizhuTv = view.findViewById(R.id.item_mainlv_tv_beizhu);
			moneyTv = view.findViewById(R.id.item_mainlv_tv_money);
			rbtJiRu = view.findViewById(R.id.jiyibi_rbt_jiru);
			rbtNotJiRu = view.findViewById(R.id.jiyibi_rbt_notjiru);
			tvTelnum = view.findViewById(R.id.item_mainlv_tv_telnum);
		}
	}

}
