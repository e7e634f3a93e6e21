/*
 * Lets a manager pick which books a given sub-account may use. The selection is passed back
 * through the shared static UserManageActivity.listSave rather than through intent data. On start,
 * dispBookList makes two chained requests: it fetches the working account's books into
 * MainActivity.listBook, then fetches the sub-account's current links and builds one checkbox per
 * book, ticking those already linked. On save, each ticked box at index i becomes a UserBook built
 * from MainActivity.listBook at the same index. The screen then finishes with result code 1003.
 */
package com.seltalin.ssjz.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.seltalin.ssjz.R;
import com.seltalin.ssjz.application.MyApplication;
import com.seltalin.ssjz.base.BaseActivity;
import com.seltalin.ssjz.bean.Books;
import com.seltalin.ssjz.bean.CommonResult;
import com.seltalin.ssjz.bean.User;
import com.seltalin.ssjz.bean.UserBook;
import com.seltalin.ssjz.constant.ConstServlet;
import com.seltalin.ssjz.utils.NetUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserBookActivity extends  BaseActivity implements View.OnClickListener {

	int iReturnCode=0;
	TextView tvTelNum,tvName,tvRole;
	RadioGroup rgBook;
	/**
	 * Each box is added in the same order as MainActivity.listBook. The save loop depends on box i
	 * and book i referring to the same book.
	 */
	List<CheckBox> listBookBox = new ArrayList<CheckBox>();
	Button btnSave;
	User currBean;
	@Override
	protected void findViewByIDS() {
		
		tvTelNum = findViewById(R.id.user_book_tv_telnum);
		tvName  = findViewById(R.id.user_book_tv_name);
		tvRole  = findViewById(R.id.user_book_tv_role);
		btnSave = findViewById(R.id.user_book_btnsave);
		rgBook  = findViewById(R.id.user_book_rg_book);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_book);

		Bundle bundle = this.getIntent().getExtras();

		// 传进来的用户信息
		currBean = (User) bundle.getSerializable("user");

		// Without a "user" extra, no labels are filled and no book list is requested.
		if(currBean != null) {
			tvName.setText(currBean.getFnikename());
			tvTelNum.setText(currBean.getFtelnum());
			if(currBean.getFrole() ==1) {
				tvRole.setText("记账主管");
			} else {
				tvRole.setText("记账员");
			}
			// 1003 tells UserManageActivity to send listSave to the server.
			iReturnCode=1003;

			dispBookList();
		}

		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (currBean != null) {
					// listSave is emptied before it is refilled. After save it holds exactly the
					// ticked books, so the server receives the full new set and not additions
					// only.
					UserManageActivity.listSave.clear();
					for (int i = 0; i < listBookBox.size(); i++) {
						if (listBookBox.get(i).isChecked() ) {
							UserBook saveBean = new UserBook();
							saveBean.setFuserid(currBean.getFuserid());
							// This assumes MainActivity.listBook has not changed since the boxes
							// were built, because the book id is read by index, not from the
							// checkbox.
							saveBean.setFzhangbenid(MainActivity.listBook.get(i).getFzhangbenid());
							saveBean.setFuseing(MainActivity.listBook.get(i).getUseing());
							UserManageActivity.listSave.add(saveBean);
 						}
					}

				}

				// No intent data is returned. The caller reads the selection from the static
				// listSave.
				setResult(iReturnCode);
				finish();
			}});

	}

	/**
	 * The second request is made only from inside the first one's success callback, so the
	 * checkboxes are never built before MainActivity.listBook is filled.
	 */
	private void dispBookList() {

			Map<String, String> params = new HashMap<String, String>();
			// The book list is requested for the logged-in working account, not for the
			// sub-account being edited.
			params.put("userid","" + MyApplication.qj_work_userid);
			params.put("telnum",""+MyApplication.qj_work_telnum);
			params.put("role",""+MyApplication.qj_role);

			NetUtils.request(mContext, ConstServlet.GETBOOKLIST, params,  new NetUtils.OnResultListener() {
				@Override
				public void onSuccess(CommonResult result) {
					List<Books> listBookBeanTemp=  JSON.parseArray(result.getValues().toString(), Books.class);
					// The shared MainActivity.listBook is replaced in place, so other screens
					// holding the same list see the new contents.
					MainActivity.listBook.clear();
					MainActivity.listBook.addAll(listBookBeanTemp);

					Map<String, String> params = new HashMap<String, String>();
					// This request asks only for the sub-account's existing book links, which
					// decide the initial ticks.
					params.put("userid","" + currBean.getFuserid() );

					NetUtils.request(mContext, ConstServlet.GETUSERBOOKList, params,  new NetUtils.OnResultListener() {
						@Override
						public void onSuccess(CommonResult result) {
							List<UserBook> listTempUserBook =  JSON.parseArray(result.getValues().toString(), UserBook.class);

							// Clearing keeps listBookBox indexes in step with
							// MainActivity.listBook.
							listBookBox.clear();
							for(int i = 0; i < MainActivity.listBook.size(); i++) {
								CheckBox checkBox1 = new CheckBox(UserBookActivity.this);
								checkBox1.setText(MainActivity.listBook.get(i).getName());
								// The view id is set to the book id, but the save loop uses list
								// position instead.
								checkBox1.setId(MainActivity.listBook.get(i).getFzhangbenid());
								checkBox1.setPadding(32,0,0,0);

								checkBox1.setChecked(false);
								rgBook.addView(checkBox1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
								listBookBox.add(checkBox1);
								// 子账户已拥有的账本默认勾选
								for(int j = 0; j < listTempUserBook.size(); j++) {
									// The first matching link ticks box i, and the break stops the
									// search. For example, with books [3,5,8] and links [5], only
									// the middle box starts ticked.
									if (MainActivity.listBook.get(i).getFzhangbenid() == listTempUserBook.get(j).getFzhangbenid() ){
										listBookBox.get(i).setChecked(true);
										break;
									}
								}
							}
						}
					});

				}
			});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.user_book_back:
				finish();
				break;

		}
	}
}
