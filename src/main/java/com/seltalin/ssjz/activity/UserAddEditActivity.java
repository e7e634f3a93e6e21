/*
 * Shows a form to add a sub-account or edit an existing one, then hands the filled User back to
 * the calling screen instead of saving it here. The caller's "user" extra picks the mode: null
 * means add, otherwise edit. The mode is stored as a result code, 1001 for edit and 1002 for add,
 * which the caller uses to decide how to save. Saving is allowed only when MyApplication.qj_isvip
 * equals "1". Otherwise the user is offered VipActivity.
 */
package com.seltalin.ssjz.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.seltalin.ssjz.R;
import com.seltalin.ssjz.application.MyApplication;
import com.seltalin.ssjz.base.BaseActivity;
import com.seltalin.ssjz.bean.User;
import com.seltalin.ssjz.utils.CommonTools;

public class UserAddEditActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Holds 1001 in edit mode and 1002 in add mode. It is set once in onCreate and later returned
	 * through setResult. It also decides whether a default password is set on save.
	 */
	int iReturnCode=0;
	
	EditText  edtTelNum,edtName;
	RadioGroup rgRole;
	RadioButton rbtnRole1,rbtnRole2;
	Button btnSave;
	User currBean;
	@Override
	protected void findViewByIDS() {
		
		edtTelNum = findViewById(R.id.user_addedit_edt_telnum);
		edtName   = findViewById(R.id.user_addedit_edt_name);
		rgRole    = findViewById(R.id.user_addedit_rg_role);
		rbtnRole1 = findViewById(R.id.user_addedit_rbtn_role1);
		rbtnRole2 = findViewById(R.id.user_addedit_rbtn_role2);
		btnSave = findViewById(R.id.user_addedit_btnsave);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_addedit);

		Bundle bundle = this.getIntent().getExtras();

		// 传进来的用户信息，为空时为新增
		currBean = (User) bundle.getSerializable("user");

		// A non-null bean fills the form from its values. A null bean is replaced by a fresh User,
		// so the save code can always write into currBean.
		if(currBean != null) {
			((TextView) findViewById(R.id.user_addedit_title)).setText("修改子账户");
			edtName.setText(currBean.getFnikename());
			edtTelNum.setText(currBean.getFtelnum());
			// Only role 1 selects the first radio button. Any other role value, including 0,
			// selects the second.
			if(currBean.getFrole() ==1) {
				rbtnRole1.setChecked(true);
				rbtnRole2.setChecked(false);
			} else {
				rbtnRole1.setChecked(false);
				rbtnRole2.setChecked(true);
			}
			iReturnCode=1001;
		} else {
			currBean = new User();
			((TextView) findViewById(R.id.user_addedit_title)).setText("新增子账户");
			edtName.setText("");
			edtTelNum.setText("");
			rbtnRole1.setChecked(true);
			rbtnRole2.setChecked(false);
			iReturnCode=1002;
		}

		// The save button is wired to this anonymous listener, not to the activity's own onClick.
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//判断当前账号是否为VIP会员
				if(MyApplication.qj_isvip.equals("1")){
					String name = edtName.getText().toString().trim();
					String telnum = edtTelNum.getText().toString().trim();
					// Both values are trimmed first, so input made only of spaces is also
					// rejected.
					if (name.equals("") || telnum.equals("")) {
						Toast.makeText(UserAddEditActivity.this, "电话号码和姓名不允许为空", Toast.LENGTH_SHORT).show();
						return;
					}

					currBean.setFtelnum(telnum);
					currBean.setFnikename(name);
					// Only new accounts get the hashed default password. In edit mode the bean
					// keeps the password it arrived with.
					if(iReturnCode == 1002) {
						currBean.setFpassword(CommonTools.md5my("888888"));
					}
					if(rbtnRole1.isChecked())
					{
						currBean.setFrole(1);
					} else {
						currBean.setFrole(2);
					}

					// Every save clears the disabled flag, so editing an account that was disabled
					// enables it again.
					currBean.setFdeled(0);

					Intent intent=new Intent();
					intent.putExtra("user",currBean);
					// The result code carries the mode, and the "user" extra carries the bean. The
					// caller reads both in onActivityResult.
					setResult(iReturnCode,intent);
					finish();
				}else {

					AlertDialog.Builder builder = new AlertDialog.Builder(UserAddEditActivity.this);
					builder.setTitle("提示：").setMessage("此功能只对VIP会员开放使用！需要了解一下吗？ ");
					builder.setNegativeButton("需要", new   DialogInterface.OnClickListener() {            //添加“是”按钮
						public   void   onClick(DialogInterface dialog, int which) {
							startActivity(new Intent(UserAddEditActivity.this, VipActivity.class));
						}
					});
					builder.setPositiveButton("取消", null);
					builder.create().show();


				}


			}});

	}

	@Override
	public void onClick(View v) {
		// Only the back view id is handled here. Any other id does nothing.
		switch (v.getId()) {
			case R.id.user_addedit_back:
				finish();
				break;

		}
	}
}
