/*
 * Lists one month's account records for the current user and account book, fetched from the server
 * into the static listAccountHis that an AccountAdapter shows. The month starts at today's and is
 * changed through a DialogCalendar; every load clears and refills the list and refreshes the
 * adapter, and onResume reloads, so returning from RecordActivity shows current data. Tapping a
 * record opens it in RecordActivity, and a long press offers to delete the user's own record on
 * the server along with its photos over FTP. The Excel icon exports the month for VIP members and
 * otherwise points the user to VipActivity.
 */
package com.seltalin.ssjz.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.seltalin.ssjz.R;
import com.seltalin.ssjz.adapter.AccountAdapter;
import com.seltalin.ssjz.application.MyApplication;
import com.seltalin.ssjz.base.BaseActivity;
import com.seltalin.ssjz.bean.AccountBean;
import com.seltalin.ssjz.constant.ConstServlet;
import com.seltalin.ssjz.excel.MyUtils;
import com.seltalin.ssjz.excel.WriteExcelUtils;
import com.seltalin.ssjz.utils.DialogCalendar;
import com.seltalin.ssjz.utils.NetUtils;
import com.seltalin.ssjz.utils.UiUtils;
import com.seltalin.ssjz.utils.ftp.FTPBaby;
import com.xuexiang.xutil.tip.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings ( "deprecation" )
public class HistoryActivity extends BaseActivity implements View.OnClickListener {
	// Static, so the same list outlives any one instance of this activity; loads and deletes
	// change it in place and then notify the adapter.
	public static List<AccountBean> listAccountHis = new ArrayList<>();
	ListView lvHistory;
	TextView tvTime;
	ImageView ivExcel;
	AccountAdapter adpAccountMonth;
	// Starts at -1 before any dialog selection and is handed back to DialogCalendar, so the dialog
	// reopens at the last item picked.
	int icPosOfDialogSel = -1;	// 选择日历的条目位置
	int icYear;		// 当前显示
	// icMonth is 1-based (1 to 12), both in the title and in the request sent to the server.
	int icMonth;	// 当前显示
	int icMonthOfDialogSel=-1;	// 选择日历上的月份,用于重开选择时日历的月份


	// Request code for the storage permission prompt, in which read and write external storage are
	// asked for together.
	private static final int REQUEST_EXTERNAL_STORAGE = 1;
	private static String[] PERMISSIONS_STORAGE = {
			"android.permission.READ_EXTERNAL_STORAGE",
			"android.permission.WRITE_EXTERNAL_STORAGE" };

	@Override
	protected void onCreate ( Bundle savedInstanceState ) {
		super.onCreate ( savedInstanceState );
		setContentView(R.layout.activity_history);

		// The adapter is built on listAccountHis itself, so later loads mutate that list and call
		// notifyDataSetChanged.
		adpAccountMonth = new AccountAdapter ( this, listAccountHis );
		lvHistory.setAdapter ( adpAccountMonth );

		initTime();
		tvTime.setText ( icYear + "年" + icMonth + "月" );
		// 加载消费记录
		loadData ( icYear, icMonth, MyApplication.qj_work_userid, MyApplication.qj_zhangbenid );

		setLVLongClickListener();		// 设置条目上的回调交互
		setLVClickListener();		// 设置条目上的回调交互
		if ( !MyApplication.qj_isvip.equals ( "1" ) ) {
			NetUtils.GetUserInfo ( mContext );
		}
	}

	@Override
	protected void findViewByIDS () {
		lvHistory = findViewById ( R.id.history_lv );
		tvTime = findViewById(R.id.history_tv_time);
		ivExcel=findViewById(R.id.history_iv_excel);
	}

	private void setLVLongClickListener () {
		lvHistory.setOnItemLongClickListener ( new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick ( AdapterView<?> parent, View view, int position, long id ) {
				// The position indexes listAccountHis directly, the same list the adapter shows.
				showDeleteItemDialog ( listAccountHis.get(position));
				return true;
			}
		} );
	}

	// 删除记录
	private void showDeleteItemDialog ( final AccountBean actOnItem ) {
		actOnItem.getFid();
		AlertDialog.Builder builder = new AlertDialog.Builder ( this );
		// The negative button is labelled "确定" and carries out the delete, while the positive "取消"
		// only dismisses.
		builder.setTitle ( "警告：" ).setMessage ( "删除后无法恢复！确实要删除么？" )
			.setNegativeButton ( "确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick ( DialogInterface dialog, int which ) {
					// Deletion is refused when the record's phone number differs from the
					// signed-in user's, so users can only remove their own records.
					if ( !MyApplication.qj_work_telnum.equals ( actOnItem.getTelnum() ) ) {
						UiUtils.showKnowDialog ( HistoryActivity.this, "提示：", "只能删除自己记录" );
					} else {
						int id=actOnItem.getFid();
						Map<String, String> map = new HashMap<> ();
						map.put ( "id", "" + id );
						NetUtils.request ( mContext, ConstServlet.DELACCOUNT, map,
					        result -> {
								// Runs only once the server delete succeeds: the record leaves the
								// local list, the list redraws, and then each non-null photo path
								// is removed over FTP in the background.
								listAccountHis.remove ( actOnItem );
								adpAccountMonth.notifyDataSetChanged ();
								if (actOnItem.getPhoto1() != null) {
									deleteFtpFile ( actOnItem.getPhoto1() );
								}
								if (actOnItem.getPhoto2() != null) {
									deleteFtpFile ( actOnItem.getPhoto2() );
								}
								if (actOnItem.getPhoto3() != null) {
									deleteFtpFile ( actOnItem.getPhoto3() );
								}
								ToastUtils.toast ( "删除成功" );
							} );
					}
				}
			} ).setPositiveButton ( "取消", null );

		AlertDialog d = builder.create ();
		d.show ();
	}

	void deleteFtpFile ( final String sftpFile ) {
		// Each file gets its own thread because Android does not allow network access on the main
		// thread; failures are only printed, and progress reports are ignored.
		new Thread ( new Runnable() {
			@Override
			public void run () {
				try {
					new FTPBaby().deleteSingleFile ( sftpFile, new FTPBaby.DeleteFileProgressListener() {
						@Override
						public void onDeleteProgress ( String progress ) {
						}
					} );
				} catch ( Exception e ) {
					e.printStackTrace ();
				}
			}
		} ).start ();
	}

	private void setLVClickListener () {
		lvHistory.setOnItemClickListener ( new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick ( AdapterView<?> parent, View view, int position, long id ) {
				if ( position < 0 ) {	return;	}

				MyApplication.qj_addorupdate = 0;

				AccountBean dbAccount = listAccountHis.get ( position );
				Intent intent = new Intent ( HistoryActivity.this, RecordActivity.class );
				intent.putExtra ( "dbAccount", dbAccount );
				HistoryActivity.this.startActivity ( intent );
			}
		} );
	}

	// 加载消费记录
	private void loadData ( int year,int month,int userid,int zhangbenid ) {
		// Queries a single month: the caller's year and 1-based month, day fixed at "0", plus the
		// user id, role and account book id.
		Map<String, String> map = new HashMap<> ();
		map.put ( "userid", "" + userid );
		map.put ( "role", "" + MyApplication.qj_role );
		map.put ( "zhangbenid", "" + zhangbenid );
		map.put ( "year", "" + year );
		map.put ( "month", "" + month );
		map.put ( "day", "0" );
		NetUtils.request ( mContext, ConstServlet.GETACCOUNTLIST, map, result -> {
			// fastjson turns the returned values into beans; because each reply clears and refills
			// the list, when loads overlap (onCreate then onResume) the reply that arrives last
			// decides what is shown.
			List<AccountBean> lstAccount = JSON.parseArray ( result.getValues().toString(), AccountBean.class );
			listAccountHis.clear ();
			listAccountHis.addAll ( lstAccount );
			adpAccountMonth.notifyDataSetChanged ();
		} );
	}

	private void initTime () {
		// 获取当前日期
		Calendar calendar = Calendar.getInstance ();
		icYear = calendar.get ( Calendar.YEAR );
		// Calendar.MONTH is 0-based, so June reads as 5 and is stored as 6; the dialog month
		// starts out equal to it.
		icMonthOfDialogSel = icMonth = calendar.get ( Calendar.MONTH ) + 1; // 月份从0开始，所以要加+1
	}

	@Override
	protected void onResume () {
		super.onResume ();
		// 加载消费记录
		loadData ( icYear, icMonth, MyApplication.qj_work_userid, MyApplication.qj_zhangbenid );
		// yyyy-MM-dd strings are fixed width and zero-padded, so compareTo orders them by date;
		// for example, month "09" sorts before "10" within the same year.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String strData=sdf.format(new Date());
		// 到期日期
		if (strData.compareTo(MyApplication.dispPayDate)>0)
		{
			// The Excel icon is visible only when today is strictly after
			// MyApplication.dispPayDate; on that day itself it stays hidden.
			ivExcel.setVisibility(View.VISIBLE);
		}
		else
		{
			ivExcel.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	public void onClick ( View view ) {
		switch (view.getId()) {
			case R.id.history_iv_back:
				finish();
				break;
			case R.id.history_iv_excel:

				// There are three outcomes: "1" exports, "2" offers renewal and any other value
				// offers the VIP introduction; in both offers the negative button opens
				// VipActivity.
				if (!MyApplication.qj_isvip.equals("1")) // 1=vip  2 到期 其他非VIP
				{
					if (!MyApplication.qj_isvip.equals("2")) {
						AlertDialog.Builder builder = new AlertDialog.Builder ( this );
						builder.setTitle ( "提示：" ).setMessage ( "此功能只对VIP会员开放使用！需要了解一下吗？ " )
								.setNegativeButton ( "需要", new DialogInterface.OnClickListener() {
									@Override
									public void onClick ( DialogInterface dialog, int which ) {
										Intent intent = new Intent();
										intent.setClass ( HistoryActivity.this,
												VipActivity.class );
										HistoryActivity.this.startActivity ( intent );
									}
								} )
								.setPositiveButton ( "取消", null );

						AlertDialog d = builder.create ();
						d.show ();

					}
					else
					{
						AlertDialog.Builder builder = new AlertDialog.Builder ( this );
						builder.setTitle ( "提示：" ).setMessage ( "VIP会员已到期。现在续费吗？ " )
								.setNegativeButton ( "需要", new DialogInterface.OnClickListener() {
									@Override
									public void onClick ( DialogInterface dialog, int which ) {
										Intent intent = new Intent();
										intent.setClass ( HistoryActivity.this,
												VipActivity.class );
										HistoryActivity.this.startActivity ( intent );
									}
								} )
								.setPositiveButton ( "取消", null );

						AlertDialog d = builder.create ();
						d.show ();

					}
				}
				else {
					// requestPermissions is asynchronous, so the write below runs at once without
					// waiting for the user's answer; a false result is reported as a missing write
					// permission.
					verifyStoragePermissions ( this );
					if ( WriteExcelUtils.writeExecleToFile ( this, icYear, icMonth, MyApplication.qj_work_telnum, MyApplication.qj_zhangbenid ) ) {
						// After a successful write, the folder at MyUtils.FILE_PATH is opened; if
						// that throws, a dialog shows the file path instead.
						if ( MyUtils.FILE_PATH != null ) {
							try {
								MyUtils.openAssignFolder2 ( this, MyUtils.FILE_PATH );
							} catch ( Exception e ) {
								UiUtils.showKnowDialog ( this, "提示：", "导出完成！\r\n请安装手机WPS或传电脑上查看。\r\n文件存放在：[" + MyUtils.FILE_PATH + "]" );
								e.printStackTrace ();
							}
						}
					} else {
						UiUtils.showKnowDialog ( this, "提示：", "手机无写入权限,创建文件失败!" );
					}
				}
				break;
			case R.id.history_iv_rili:
				// The dialog reopens at the previously picked position and month; its callback
				// sets the shown year and month, reloads, and stores the new position and month
				// for the next opening.
				DialogCalendar calendar = new DialogCalendar( this, icPosOfDialogSel, icMonthOfDialogSel );
				calendar.show ();
				calendar.setDialogSize();
				calendar.setOnRefreshListener ( new DialogCalendar.OnRefreshListener() {
					@Override
					public void onRefresh ( int icPos, int year, int month ) {
						icYear = year;
						icMonth = month;
						// 加载消费记录
						loadData ( icYear, icMonth, MyApplication.qj_work_userid, MyApplication.qj_zhangbenid );
						icPosOfDialogSel = icPos;
						icMonthOfDialogSel = month;
						// 设置日历上的时间显示
						tvTime.setText ( icYear + "年" + icMonth + "月" );
					}
				} );
				break;
			default:
				break;
		}
	}

	// 动态获取读写权限
	public static void verifyStoragePermissions ( Activity activity ) {
		// Only the write permission is checked, but both entries of PERMISSIONS_STORAGE are
		// requested when it is missing; the answer arrives later through the activity's
		// permission-result callback.
		int permission = ActivityCompat.checkSelfPermission ( activity, "android.permission.WRITE_EXTERNAL_STORAGE" );
		// Any value other than PERMISSION_GRANTED triggers the request.
		if ( permission != PackageManager.PERMISSION_GRANTED ) {
			ActivityCompat.requestPermissions ( activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE );
		}
	}
}
