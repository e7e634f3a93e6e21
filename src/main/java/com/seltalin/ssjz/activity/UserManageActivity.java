/*
 * Lists the sub-accounts under the working phone number and lets a manager add, edit, delete,
 * disable, reset the password of, or assign books to each one. Changes are made through NetUtils
 * requests. Each save then reloads the list from the server. Add and edit go through
 * UserAddEditActivity, and book assignment goes through UserBookActivity. Both report back through
 * the result code (1001 edit, 1002 add, 1003 books), which onActivityResult sends to saveUser or
 * saveUserBook. userSelected is set when a context-menu item is chosen and is read later in
 * saveUserBook. For book assignment the selection itself travels in the static listSave.
 */
package com.seltalin.ssjz.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.seltalin.ssjz.R;
import com.seltalin.ssjz.adapter.UserAdapter;
import com.seltalin.ssjz.application.MyApplication;
import com.seltalin.ssjz.base.BaseActivity;
import com.seltalin.ssjz.bean.CommonResult;
import com.seltalin.ssjz.bean.User;
import com.seltalin.ssjz.bean.UserBook;
import com.seltalin.ssjz.constant.ConstServlet;
import com.seltalin.ssjz.utils.CommonTools;
import com.seltalin.ssjz.utils.NetUtils;
import com.seltalin.ssjz.utils.UiUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserManageActivity extends BaseActivity implements View.OnClickListener {

	TextView tvNewUser;
	ListView lvUser;
	UserAdapter adapterUser;
	/**
	 * Backing list for adapterUser. It is changed only in place, so the adapter keeps the same
	 * reference and needs only notifyDataSetChanged.
	 */
	List<User> listuserBean = new ArrayList<User>();
	int iIndexCurrent;
	User userSelected;
	/**
	 * This is the row whose phone number matches the working account. Its user id becomes the
	 * parent id of any account added here.
	 */
	User userManager;
	/**
	 * Filled by UserBookActivity before it returns 1003, and read by saveUserBook.
	 */
	public static List<UserBook> listSave = new ArrayList<>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usermanage);

		tvNewUser.setOnClickListener(this);
		lvUser.setOnCreateContextMenuListener(createMenuListener);
		adapterUser = new UserAdapter(this, listuserBean);
		lvUser.setAdapter(adapterUser);
		adapterUser.setOnClickListener(new UserAdapter.OnClickListener() {
			@Override
			public void onClick(int position, View v) {
				// Only role 0 may toggle an account. For other roles the tap does nothing.
				if (MyApplication.qj_role != 0){
					return;
				}
				User tempUserBean = listuserBean.get(position);
				// An account counts as an administrator when its role is 0 or it has no parent
				// (parent id 0). Every context-menu action below repeats this guard.
				if (tempUserBean.getFrole () == 0 || tempUserBean.getFparentuserid() == 0  ) {
					UiUtils.showKnowDialog(UserManageActivity.this, "提示：", "此为管理员账户，不能被禁用！");
					return;
				}else {
					// Disabled flag toggles: 0 becomes 1, and any other value becomes 0. The
					// flipped bean is then saved.
					if(tempUserBean.getFdeled()== 0) {
						tempUserBean.setFdeled(1);
					} else {
						tempUserBean.setFdeled(0);
					}
					saveUser(tempUserBean);
				}
 			}
		});

		loadUserList();
	}

	@Override
	protected void findViewByIDS() {
		lvUser   = findViewById(R.id.usermanage_lv);
		tvNewUser   = findViewById(R.id.usermanage_tv_add);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// A non-VIP account refreshes its user info on every resume.
		if (!MyApplication.qj_isvip .equals("1")) {
				NetUtils.GetUserInfo(mContext);
		}
		String dateNow =new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// Both dates are zero-padded yyyy-MM-dd strings, so string order matches date order. The
		// add link is shown only when today is strictly after dispPayDate.
		if(dateNow.compareTo(MyApplication.dispPayDate) > 0) {
				tvNewUser.setVisibility(View.VISIBLE);
		} else {
			tvNewUser.setVisibility(View.INVISIBLE);
		}


	}
	/**
	 * Replaces listuserBean with the server's list for the working phone number, then picks out
	 * userManager.
	 */
	private void loadUserList(){

		Map<String, String> params = new HashMap<String, String>();
		params.put("telnum",MyApplication.qj_work_telnum);

		NetUtils.request(mContext, ConstServlet.GETMYUSER, params,  new NetUtils.OnResultListener() {
			@Override
			public void onSuccess(CommonResult result) {
				List<User> listTempUserBeans=  JSON.parseArray(result.getValues().toString(), User.class);

				listuserBean.clear();
				listuserBean.addAll(listTempUserBeans);
				for(int j=0;j<listuserBean.size();j++) {
					// The first phone-number match wins. If none matches, userManager keeps
					// whatever value it had before.
					if (listuserBean.get(j).getFtelnum().equals(MyApplication.qj_work_telnum)) {
						userManager = listuserBean.get(j);
						break;
					}
				}
				adapterUser.notifyDataSetChanged();
			}
		});

	}

	/**
	 * Sends every field as a string. A user id of 0 comes from the add path in onActivityResult.
	 */
	private void saveUser(User userBean) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("userid","" + userBean.getFuserid());
			params.put("name",userBean.getFnikename());
			params.put("telnum",userBean.getFtelnum());
			params.put("password",userBean.getFpassword());
			params.put("role",""+userBean.getFrole());
			params.put("parentuserid",""+userBean.getFparentuserid());
			params.put("deled",""+userBean.getFdeled());

			NetUtils.request(mContext, ConstServlet.SAVEMYUSER, params,    new NetUtils.OnResultListener() {
				@Override
				public void onSuccess(CommonResult result) {
					// The list is reloaded from the server instead of being patched locally.
					loadUserList();
					// The reminder to assign books appears unless this save just disabled the
					// account.
					if(userBean.getFdeled() != 1){
						UiUtils.showKnowDialog(UserManageActivity.this, "操作成功!", "请记得给该子账户设置账本");
 					}

				}
			});

	}

	// 长按显示菜单
	private View.OnCreateContextMenuListener createMenuListener = new View.OnCreateContextMenuListener() {
		// The item ids 0 to 4 set here are the values onContextItemSelected branches on.
		public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
			menu.add(0, 0, 0, "新增");
			menu.add(0, 1, 0, "修改");
			menu.add(0, 2, 0, "删除");
			menu.add(0, 3, 0, "设置子账户的账本");
			menu.add(0, 4, 0, "初始化密码(888888)");

		}
	};

	/**
	 * Each row action first records the long-pressed position and user in iIndexCurrent and
	 * userSelected. An administrator row stops early with a dialog and returns true. Other paths
	 * fall through to super.
	 */
	public boolean onContextItemSelected(MenuItem item) {
		if (item.getItemId() == 0) {
			newUser();
		}else if (item.getItemId() == 1) {
			AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			//选中的位置
			iIndexCurrent = menuInfo.position;
			userSelected = listuserBean.get(menuInfo.position);
			if (userSelected.getFparentuserid() == 0 || userSelected.getFrole() == 0) {
				UiUtils.showKnowDialog(UserManageActivity.this, "提示：", "此为管理员账户，不能被修改！");
               	return true;
			}
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			intent.setClass(this, UserAddEditActivity.class);
			bundle.putSerializable("user", userSelected);
			intent.putExtras(bundle);
			// 以startActivityForResult方式接收修改后的用户信息
			startActivityForResult(intent, 1001);
		}else if (item.getItemId() == 2) {
			AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			//选中的位置
			iIndexCurrent = menuInfo.position;
			userSelected = listuserBean.get(menuInfo.position);
			if (userSelected.getFparentuserid() == 0 || userSelected.getFrole() == 0) {
				UiUtils.showKnowDialog(UserManageActivity.this, "提示：", "此为管理员账户，不能被删除");
 				return true;
			}
			// The account is removed only after the confirmation dialog in deleteItem.
			deleteItem(listuserBean.get(menuInfo.position));
		}else if (item.getItemId() == 3) {
			AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			//选中的位置
			iIndexCurrent = menuInfo.position;
			userSelected = listuserBean.get(menuInfo.position);
			if (userSelected.getFparentuserid() == 0 || userSelected.getFrole() == 0) {
				UiUtils.showKnowDialog(UserManageActivity.this, "提示：", "此为管理员账户，无需设置账本！");
 				return true;
			}
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			intent.setClass(this, UserBookActivity.class);
			bundle.putSerializable("user", userSelected);
			intent.putExtras(bundle);
			// userSelected stays set, so saveUserBook can send its id when 1003 comes back.
			startActivityForResult(intent, 1003);

		} else if (item.getItemId() == 4) {
			AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			//选中的位置
			iIndexCurrent = menuInfo.position;
			userSelected = listuserBean.get(menuInfo.position);
			if (userSelected.getFparentuserid() == 0 || userSelected.getFrole() == 0) {
				UiUtils.showKnowDialog(UserManageActivity.this, "提示：", "此为管理员账户，不允许初始化密码！");
 				return true;
			}
			// The reset is sent by phone number, not by user id.
			SetPassword(listuserBean.get(menuInfo.position).getFtelnum());
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * Sends the hashed fixed default password for the given phone number. The dialog shows only on
	 * success.
	 */
	private void SetPassword(String telnum) {
			Map<String, String> params = new HashMap<String, String>();
			String  md5pwd=CommonTools.md5my("888888");
			params.put("telnum",telnum);
			params.put("password",md5pwd);

			NetUtils.request(mContext, ConstServlet.SETPASSWORD, params,  new NetUtils.OnResultListener() {
				@Override
				public void onSuccess(CommonResult result) {
					UiUtils.showKnowDialog(UserManageActivity.this, "提示：", "初始化密码成功！[888888]");
				}
			});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A screen closed with back returns RESULT_CANCELED (0), which matches no branch, so
		// nothing is saved.
		if(resultCode == 1001) {
			User saveuser = (User)data.getSerializableExtra("user");
			saveUser(saveuser);
		}
		if(resultCode == 1002) {
			User adduser = (User)data.getSerializableExtra("user");
			// A new account is attached to the manager found by loadUserList. Its id is forced to
			// 0 before saving.
			adduser.setFparentuserid(userManager.getFuserid());
			adduser.setFuserid(0);
			saveUser(adduser);
		}
		if(resultCode == 1003) {
			saveUserBook();
		}
	}


	private void saveUserBook() {
 		// The whole listSave is sent as a JSON array together with the selected user's id. An
 		// empty list sends "[]".
 		String strCurrentUserBook= JSONObject.toJSONString(UserManageActivity.listSave);

			Map<String, String> params = new HashMap<String, String>();
			params.put("data",strCurrentUserBook);
			params.put("userid","" + userSelected.getFuserid());
			NetUtils.request(mContext, ConstServlet.SAVEUSERBOOK, params,  new NetUtils.OnResultListener() {
				@Override
				public void onSuccess(CommonResult result) {
					UiUtils.showKnowDialog(UserManageActivity.this, "提示：", "成功设置子账户的账本！");

				}
			});

	}

	// 删除操作
	private void deleteItem(User deleteUserBean ) {
		// Builds a confirm dialog. The actual delete request runs only from its negative button.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("警告：").setMessage("如该账户下有流水则不允许被删除的！\r\n确实要删除此账户么？ ");
		// The negative button, labelled confirm, deletes the account. The positive button only
		// closes the dialog.
		builder.setNegativeButton("确定", new   DialogInterface.OnClickListener() {            //添加“是”按钮
			public   void   onClick(DialogInterface dialog, int which) {
					Map<String, String> params = new HashMap<String, String>();
					params.put("userid","" + deleteUserBean.getFuserid());

					NetUtils.request(mContext, ConstServlet.DELETEUSER, params,  new NetUtils.OnResultListener() {
						@Override
						public void onSuccess(CommonResult result) {
							// On success the same bean object is removed from the local list, and
							// the success dialog appears only if it was present.
							if (listuserBean.remove(deleteUserBean)) {
								UiUtils.showKnowDialog(UserManageActivity.this, "提示：", "删除成功！");
							}
							adapterUser.notifyDataSetChanged();
						}
					});

				}});
			builder.setPositiveButton("取消", null);
						builder.create().show();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.usermanage_iv_back:
				finish();
				break;
			case R.id.usermanage_tv_add:
				newUser();
				break;
			default:
				break;
		}
	}

	private void newUser() {
		// Only role 0 may add accounts. Every other role gets a toast.
		if (MyApplication.qj_role != 0){
			Toast.makeText(UserManageActivity.this, "无此权限，请与管理员联系", Toast.LENGTH_SHORT).show();
			return;
		}

	    // qj_isvip "1" opens the add form. "2" offers renewal, and any other value offers
	    // VipActivity.
	    if(MyApplication.qj_isvip.equals("1")) {

	        Intent intent = new Intent();
            Bundle bundle = new Bundle();
            intent.setClass(this, UserAddEditActivity.class);
            // A null "user" extra puts UserAddEditActivity into add mode, so it returns 1002.
            bundle.putSerializable("user", null);
            intent.putExtras(bundle);
            // 以startActivityForResult方式接收新增的用户信息
            startActivityForResult(intent, 1002);

        }else if(MyApplication.qj_isvip .equals("2")){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示：").setMessage("VIP会员已到期。现在续费吗？ ");
			builder.setNegativeButton("需要", new   DialogInterface.OnClickListener() {            //添加“是”按钮
				public   void   onClick(DialogInterface dialog, int which) {
					startActivity(new Intent(UserManageActivity.this, VipActivity.class));
				}});
			builder.setPositiveButton("取消", null);
			builder.create().show();

		}else{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示：").setMessage("此功能只对VIP会员开放使用！需要了解一下吗？ ");
			builder.setNegativeButton("需要", new   DialogInterface.OnClickListener() {            //添加“是”按钮
				public   void   onClick(DialogInterface dialog, int which) {
					startActivity(new Intent(UserManageActivity.this, VipActivity.class));
				}});
			builder.setPositiveButton("取消", null);
			builder.create().show();
		}
	}
}
