/*
 * Base screen for entering or editing one account record: a custom keypad for the amount, a grid
 * of types, dialogs for time and note, and up to MyApplication.maxFileCount image attachments.
 * MyApplication.qj_addorupdate picks the mode: 1 builds a fresh AccountBean stamped with the
 * current time, and any other value fills the widgets from an accountBean already set. Attachments
 * move over FTP on background threads that report only through messages to handWork. The handler
 * advances the shared cursor qc_iPoint and starts the next transfer, so files go one at a time.
 * Subclasses supply saveAccountToDB, which the keypad's confirm key calls after filling the bean.
 */
package com.seltalin.ssjz.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltalin.ssjz.R;
import com.seltalin.ssjz.activity.KuMuManageActivity;
import com.seltalin.ssjz.application.MyApplication;
import com.seltalin.ssjz.bean.AccountBean;
import com.seltalin.ssjz.bean.Kemu;
import com.seltalin.ssjz.utils.BeiZhuDialog;
import com.seltalin.ssjz.utils.FileUtil;
import com.seltalin.ssjz.utils.KeyBoardUtils;
import com.seltalin.ssjz.utils.MyProgressBar;
import com.seltalin.ssjz.utils.SelectTimeDialog;
import com.seltalin.ssjz.utils.ftp.FTPBaby;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.Permission;
import com.luck.picture.lib.permissions.RxPermissions;
import com.xuexiang.xutil.tip.ToastUtils;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public abstract class BaseRecordFragment extends Fragment implements View.OnClickListener {

    Context context;
    KeyboardView keyboardView;
    EditText edtMoney;
    ImageView ivType;
    GridView gvType;
    TypeBaseAdapter adapterType;
    TextView tvType;
    TextView tvNote;
    TextView tvTime;
    /**
     * Type entries shown in the grid and searched by name when an existing record is opened.
     */
    List<Kemu> listType = new ArrayList<>();
    /**
     * Built here only in new-record mode; in edit mode it must already be assigned before
     * onCreateView reads it.
     */
    public AccountBean accountBean;
    RadioButton rbtJiRu;
    RadioButton rbtNotJiRu;
    public MyProgressBar myProgressBar;

    /**
     * Attachments on screen: picked images, plus images downloaded for an existing record.
     */
    public List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Shared cursor for both transfer chains: an index into selectList while uploading and into
     * listFileYun while downloading.
     */
    public int qc_iPoint = 0;

    private RecyclerView mRecyclerView;
    LinearLayout llFujian;
    private GridImageAdapter adapter;
    private PopupWindow pop;

    public Handler handWork;

    /**
     * Replaced in onCreate by the app's external cache directory; downloaded attachments are
     * stored here.
     */
    String slPath = "/storage/emulated/0/Android/data/com.seltalin.ssjz/cache/luban_disk_cache";
    /**
     * Remote paths of the record's stored photos, in photo1, photo2, photo3 order, skipping empty
     * ones.
     */
    List<String> listFileYun = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is attached by onCreate, so getActivity() is non-null here.
        context = getActivity();
        slPath = context.getExternalCacheDir() + "/luban_disk_cache";
        if (MyApplication.qj_addorupdate == 1) {
            accountBean = new AccountBean();
        }

        myProgressBar = new MyProgressBar(context);
        myProgressBar.initDialog();

    }

    private void initView(View view) {
        keyboardView = view.findViewById(R.id.frag_record_keyboard);
        edtMoney = view.findViewById(R.id.frag_record_et_money);
        ivType = view.findViewById(R.id.frag_record_iv);
        gvType = view.findViewById(R.id.frag_record_gv);
        tvType = view.findViewById(R.id.frag_record_tv_type);
        tvNote = view.findViewById(R.id.frag_record_tv_beizhu);
        tvTime = view.findViewById(R.id.frag_record_tv_time);
        rbtJiRu = view.findViewById(R.id.jiyibi_rbt_jiru);
        rbtNotJiRu = view.findViewById(R.id.jiyibi_rbt_notjiru);
        mRecyclerView = view.findViewById(R.id.frag_recod_rv_photo);
        llFujian = view.findViewById(R.id.jiyibi_ll_fujian);

        // The pattern is fixed-width and zero-padded, so comparing the strings as text orders them
        // the same as the dates. The attachment row shows only when today sorts after
        // MyApplication.dispPayDate.
        String yearMonth = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

        if (yearMonth.compareTo(MyApplication.dispPayDate) > 0) {
            llFujian.setVisibility(View.VISIBLE);
        } else {
            llFujian.setVisibility(View.GONE);
        }

        // The handler is created here on the thread that builds the view, so messages posted from
        // transfer threads run there.
        initHandleMsg();

        tvTime.setOnClickListener(this);
        tvNote.setOnClickListener(v -> showBZDialog());
        initWidget();

        KeyBoardUtils keyBoardUtils = new KeyBoardUtils(keyboardView, edtMoney);
        keyBoardUtils.showKeyboard();
        keyBoardUtils.setOnEnsureListener(new KeyBoardUtils.OnEnsureListener() {

            @Override
            public void onEnsure() {
                String etString = edtMoney.getText().toString();
                // An empty amount or exactly "0" closes the screen without saving. A value such as
                // "0.0" is not caught and goes on to be saved.
                if (TextUtils.isEmpty(etString) || etString.equals("0")) {
                    getActivity().finish();
                    return;
                }

                // The amount text comes from the custom keypad. For example, "12.5" becomes 12.5f.
                float fMoney = Float.parseFloat(etString);

                accountBean.setMoney(fMoney);

                // Only the first button checked and the second unchecked gives 0; every other
                // combination, including neither checked, gives 1.
                if (rbtJiRu.isChecked() && !rbtNotJiRu.isChecked()) {
                    accountBean.setNotjizhang(0);
                } else {
                    accountBean.setNotjizhang(1);
                }

                String beizhuString = tvNote.getText().toString();
                // An empty note leaves any note already on the bean unchanged.
                if (!TextUtils.isEmpty(beizhuString)) {
                    accountBean.setBeizhu(beizhuString);
                }

                saveAccountToDB();
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fra_jiyibi_outcome, container, false);
        initView(view);
        adapterType = new TypeBaseAdapter(getContext(), listType);
        gvType.setAdapter(adapterType);

        // Runs before the matching loop below so that listType holds the entries it searches. In
        // this class the method is empty.
        loadKemu();

        setGVListener();

        // Edit mode: copy the existing bean into the widgets and fetch its stored photos.
        if (MyApplication.qj_addorupdate != 1) {

            tvNote.setText(accountBean.getBeizhu());
            tvType.setText(accountBean.getTypename());

            try {
                // The stored image id may not resolve to a resource; the exception is caught so
                // the rest of the form still loads.
                ivType.setImageResource(accountBean.getImageid());
            } catch (Exception e) {
                e.printStackTrace();
            }
            tvTime.setText(accountBean.getHourMin());

            // Float concatenation always yields text: 12f shows as "12.0", so the cursor is placed
            // at its end.
            String sMoney = "" + accountBean.getMoney();

            edtMoney.setText(sMoney);
            if (!TextUtils.isEmpty(sMoney)) {
                edtMoney.setSelection(sMoney.length());
            }

            if (accountBean.getNotjizhang() == 0) {
                rbtJiRu.setChecked(true);
            } else {
                rbtNotJiRu.setChecked(true);
            }

            // Selects only the first entry whose name equals the bean's type name; with no match,
            // no grid item is highlighted.
            for (int i = 0; i < listType.size(); i++) {
                if (listType.get(i).getFtypename().equals(accountBean.getTypename())) {
                    adapterType.setSelectedPos(i);
                    adapterType.notifyDataSetChanged();
                    break;
                }
            }
            selectList.clear();
            listFileYun.clear();

            String slFileYun = accountBean.getPhoto1();

            if (slFileYun != null && !slFileYun.equals(""))
                listFileYun.add(slFileYun);

            slFileYun = accountBean.getPhoto2();
            if (slFileYun != null && !slFileYun.equals(""))
                listFileYun.add(slFileYun);

            slFileYun = accountBean.getPhoto3();
            if (slFileYun != null && !slFileYun.equals(""))
                listFileYun.add(slFileYun);

            // Only the first download starts here. Each 546 or 1092 message starts the next one,
            // so the files come down one at a time.
            if (listFileYun.size() > 0) {
                qc_iPoint = 0;
                myProgressBar.showDialog();
                downloadFtpFile(listFileYun.get(qc_iPoint), slPath, FileUtil.getFileNameFromYunPath(listFileYun.get(qc_iPoint)));
            }

        } else {
            // New-record mode: stamp the current time and tie the bean to the working phone number
            // and account book.
            setInitTime();
            accountBean.setTelnum(MyApplication.qj_work_telnum);
            accountBean.setZhangbenid(MyApplication.qj_zhangbenid);
        }

        return view;
    }

    private void initWidget() {
        // Three columns of thumbnails; the add tile calls onAddPicClickListener.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter(context, onAddPicClickListener);
        adapter.setList(selectList);
        // Caps the grid at the same maximum that the picker and onActivityResult enforce.
        adapter.setSelectMax(MyApplication.maxFileCount);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // position indexes selectList, and only image entries open a preview.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    if (mediaType == PictureConfig.TYPE_IMAGE) {
                        PictureSelector.create(getActivity()).openGallery(PictureMimeType.ofImage());
                        PictureSelector.create(getActivity()).externalPicturePreview(position, selectList);
                    }
                }
            }
        });
    }

    private void initHandleMsg() {

        handWork = new Handler() {

            @Override
            public void handleMessage(final Message msg) {
                super.handleMessage(msg);
                // Transfer threads can finish after the screen has gone; such late messages are
                // dropped.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                switch (msg.what) {
                    // one attachment uploaded
                    case 274: {
                        // Example with two files: after the first upload qc_iPoint goes 0 to 1,
                        // which is below 2, so the second starts. After the second it becomes 2,
                        // so the flag is raised and the screen closes.
                        qc_iPoint++;
                        if (qc_iPoint < selectList.size()) {
                            myProgressBar.setProgress(0);
                            uploadFile(selectList.get(qc_iPoint).getCompressPath());
                        } else if (qc_iPoint >= selectList.size()) {
                            // Raised after saving; elsewhere it marks that records should be read
                            // again.
                            MyApplication.qj_regetAccount = true;
                            myProgressBar.colseDialog();
                            ToastUtils.toast("保存完成");
                            getActivity().finish();
                        }
                        break;
                    }
                    // an attachment failed to upload: the record is saved, the files after it
                    // are not sent, and the screen closes as after the last upload
                    case 273: {
                        MyApplication.qj_regetAccount = true;
                        myProgressBar.colseDialog();
                        ToastUtils.toast("附件上传失败");
                        getActivity().finish();
                        break;
                    }
                    // one attachment downloaded
                    case 546: {

                        // Read before qc_iPoint is incremented, so the name matches the file that
                        // just arrived.
                        String slFileYunName = FileUtil.getFileNameFromYunPath(listFileYun.get(qc_iPoint));

                        if (slFileYunName != null && !slFileYunName.equals("")) {

                            // The file is marked as an already compressed image, so preview and
                            // any later upload use the same local path.
                            LocalMedia media = new LocalMedia();
                            media.setMimeType(PictureConfig.TYPE_IMAGE);
                            media.setPictureType("image/png");
                            media.setCompressed(true);
                            media.setCompressPath(slPath + slFileYunName);
                            media.setPath(slPath + slFileYunName);
                            media.setDuration(0);

                            selectList.add(media);
                            adapter.notifyDataSetChanged();
                        }

                        qc_iPoint++;
                        if (qc_iPoint < listFileYun.size()) {
                            myProgressBar.setProgress(0);
                            downloadFtpFile(listFileYun.get(qc_iPoint), slPath, FileUtil.getFileNameFromYunPath(listFileYun.get(qc_iPoint)));
                        } else if (qc_iPoint >= listFileYun.size()) {
                            // Reset so that a following upload chain starts from the first
                            // attachment.
                            qc_iPoint = 0;
                            myProgressBar.colseDialog();
                            ToastUtils.toast("显示完成");
                        }
                        adapter.notifyDataSetChanged();
                        break;
                    }

                    // attachment missing on the server, or (obj set) its download failed
                    case 1092: {
                        // A null obj means the server reported the file missing; an exception in
                        // obj means the download threw.
                        ToastUtils.toast(msg.obj == null ? "附件不存在" : "附件下载失败");
                        // The chain goes on with the next file, and ends as 546 does.
                        qc_iPoint++;
                        if (qc_iPoint < listFileYun.size()) {
                            downloadFtpFile(listFileYun.get(qc_iPoint), slPath, FileUtil.getFileNameFromYunPath(listFileYun.get(qc_iPoint)));
                        } else {
                            qc_iPoint = 0;
                            myProgressBar.colseDialog();
                        }
                        break;
                    }
                    // progress update
                    case 2457: {
                        // arg2 carries the progress value set by the sender: a 0–100 percentage
                        // for uploads, and the listener's raw value for downloads.
                        myProgressBar.setProgress(msg.arg2);
                        break;
                    }
                }
            }

        };
    }

    private void showPop() {
        View bottomView = View.inflate(getActivity(), R.layout.layout_bottom_dialog, null);
        TextView mAlbum = bottomView.findViewById(R.id.tv_album);
        TextView mCancel = bottomView.findViewById(R.id.tv_cancel);

        // The transparent background together with outside-touchable lets a tap outside close
        // the popup.
        pop = new PopupWindow(bottomView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new ColorDrawable(0x00000000));
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);

        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // Dims the screen behind the popup; the dismiss listener restores full opacity.
        lp.alpha = 0.5f;
        getActivity().getWindow().setAttributes(lp);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
        pop.setAnimationStyle(R.style.main_menu_photo_anim);
        pop.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_album:
                        PictureSelector.create(getActivity())
                                .openGallery(PictureMimeType.ofImage())
                                .maxSelectNum(MyApplication.maxFileCount - selectList.size())
                                .minSelectNum(1)
                                .imageSpanCount(4)
                                .compress(true)
                                .minimumCompressSize(10)
                                .cropCompressQuality(50)
                                .selectionMode(PictureConfig.MULTIPLE)
                                .forResult(PictureConfig.CHOOSE_REQUEST);
                        break;
                }
                // Both the album and cancel choices dismiss the popup.
                closePopupWindow();
            }
        };
        mAlbum.setOnClickListener(clickListener);
        mCancel.setOnClickListener(clickListener);
    }

    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            RxPermissions rxPermission = new RxPermissions(getActivity());
            // The picker is shown only after storage write permission is granted; a denial shows a
            // toast and nothing else.
            rxPermission.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Permission>() {
                @Override
                public void accept(Permission permission) {
                    if (permission.granted) {
                        // The bean's three stored photo paths are blanked before a new selection
                        // is made.
                        accountBean.setPhoto1("");
                        accountBean.setPhoto2("");
                        accountBean.setPhoto3("");
                        showPop();
                    } else {
                        Toast.makeText(getActivity(), "权限被拒绝", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

    };


    public void closePopupWindow() {
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
            // Cleared so that the next showPop builds a new window.
            pop = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                List<LocalMedia> tempList = PictureSelector.obtainMultipleResult(data);
                // The whole batch is rejected if it would exceed the maximum: with a maximum of 3
                // and 2 already present, picking 2 adds none.
                if (selectList.size() + tempList.size() > MyApplication.maxFileCount) {
                    ToastUtils.toast("附件个数不允许超过 " + MyApplication.maxFileCount + " 个");
                    return;
                }

                for (int i = 0; i < tempList.size(); i++) {
                    // One oversized file rejects the whole batch; nothing from it is added.
                    if (FileUtil.getFileSize(tempList.get(i).getCompressPath()) > MyApplication.maxFileSize) {
                        ToastUtils.toast("图片不要超过" + MyApplication.maxFileSize + "M");
                        return;
                    }
                }

                selectList.addAll(tempList);
                adapter.setList(selectList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Starts an upload on a new thread and returns the path at once, not the upload's outcome. An
     * empty path returns "" without starting a thread or posting any message. Success posts 274,
     * progress posts 2457 and an IOException posts 273. A caller starts the chain by uploading
     * selectList entry qc_iPoint; each 274 then starts the next one.
     */
    String uploadFile(final String slFileName) {

        if (slFileName.equals("")) return "";

        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                File file = new File(slFileName);
                try {
                    FTPBaby ftpBaby = new FTPBaby();
                    // Files go into a remote directory named after the working phone number.
                    ftpBaby.uploadSingleFile(file, "/" + MyApplication.qj_work_telnum ,new FTPBaby.UploadProgressListener() {

                        @Override
                        public void onUploadProgress(String currentStep, long uploadSize, File file) {
                            if (currentStep.equals("数据上传成功")) {
                                handWork.sendEmptyMessage(274);
                            } else if (currentStep.equals("数据正在上传")) {
                                // Example: 512 of 2048 bytes gives 0.25, sent as 25.
                                float process = uploadSize / (float) file.length();
                                Message messageback = Message.obtain();
                                messageback.what = 2457;
                                messageback.arg2 = (int) (process * 100);
                                handWork.sendMessageDelayed(messageback, 2);
                            }
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    handWork.sendEmptyMessage(273);
                }
            }
        });
        thread.start();

        return slFileName;
    }

    /**
     * Downloads one remote file into sLocal on a new thread. A missing file posts 1092 with no
     * obj, success posts 546, and progress posts 2457. Any exception posts 1092 carrying the
     * exception, so the chain still moves on.
     */
    void downloadFtpFile(final String sWwwFile, final String sLocal, final String sLocalFile) {

        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    FTPBaby ftpBaby = new FTPBaby();
                    ftpBaby.downloadSingleFile(sWwwFile, sLocal, sLocalFile, new FTPBaby.DownLoadProgressListener() {
                        @Override
                        public void onDownLoadProgress(String currentStep, long downProcess, File file) {
                            if (currentStep.equals("云上数据不存在")) {
                                handWork.sendEmptyMessage(1092);
                            } else if (currentStep.equals("数据下载成功")) {
                                handWork.sendEmptyMessage(546);
                            } else if (currentStep.equals("数据正在下载")) {
                                Message messageback = Message.obtain();
                                messageback.what = 2457;
                                messageback.arg2 = (int) downProcess;
                                handWork.sendMessageDelayed(messageback, 10);
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    handWork.obtainMessage(1092, e).sendToTarget();
                }
            }
        });
        thread.start();
    }

    private void setInitTime() {

        Date date = new Date();
        // The label and the bean keep this formatted text, while year, month and day are stored
        // separately for the date dialog.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        String time = sdf.format(date);
        tvTime.setText(time);
        accountBean.setTime(time);

        Calendar ca = Calendar.getInstance();
        int nYear = ca.get(Calendar.YEAR);
        // Calendar months count from 0, so 1 is added: January is stored as 1.
        int nMon = ca.get(Calendar.MONTH) + 1;
        int nDay = ca.get(Calendar.DAY_OF_MONTH);
        accountBean.setYear(nYear);
        accountBean.setMonth(nMon);
        accountBean.setDay(nDay);

    }

    private void setGVListener() {
        gvType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Kemu typeBean = listType.get(position);
                String typeName = typeBean.getFtypename();
                // The special entry named 设置 opens KuMuManageActivity instead of being selected as
                // a type.
                if (typeName.equals("设置")) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), KuMuManageActivity.class);
                    startActivity(intent);
                } else {
                    adapterType.setSelectedPos(position);
                    adapterType.notifyDataSetInvalidated();
                    tvType.setText(typeName);
                    accountBean.setTypename(typeName);

                    // The selected-state image id is saved on the bean, and the header icon shows
                    // it.
                    int imageId = typeBean.getFimgidselected();
                    try {
                        ivType.setImageResource(imageId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    accountBean.setImageid(imageId);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the time label is registered with this listener; other ids do nothing.
        switch (v.getId()) {
            case R.id.frag_record_tv_time:
                showTimeDialog();

                break;

            default:
                break;
        }
    }

    private void showTimeDialog() {
        final SelectTimeDialog dialog = new SelectTimeDialog(getContext());
        dialog.show();
        // The dialog opens at the bean's current date and time, and confirming copies the chosen
        // values back to the label and the bean.
        dialog.setDate(accountBean.getYear(), accountBean.getMonth(), accountBean.getDay(), accountBean.getHourMin());
        dialog.setOnEnsureListener(new SelectTimeDialog.OnEnsureListener() {

            @Override
            public void onEnsure(String time, int nYear, int nMon, int nDay) {
                tvTime.setText(time);
                accountBean.setTime(time);
                accountBean.setYear(nYear);
                accountBean.setMonth(nMon);
                accountBean.setDay(nDay);
            }
        });
    }

    public void showBZDialog() {
        final BeiZhuDialog dialogMy = new BeiZhuDialog(getContext());
        dialogMy.show();
        dialogMy.setDialogSize();
        dialogMy.setEditText(tvNote.getText().toString());
        dialogMy.setOnEnsureListener(new BeiZhuDialog.OnEnsureListener() {

            @Override
            public void onEnsure() {
                String beizhuString = dialogMy.getEditText();
                // An empty entry keeps the earlier note; the dialog closes either way.
                if (!TextUtils.isEmpty(beizhuString)) {
                    tvNote.setText(beizhuString);
                    accountBean.setBeizhu(beizhuString);
                }
                dialogMy.cancel();
            }
        });
    }

    /**
     * Called from onCreateView before the grid is matched. It does nothing here, and since it is
     * public and non-final a subclass can override it to fill listType.
     */
    public void loadKemu() {
    }

    /**
     * Called by the keypad's confirm key after amount, counting flag and note are set on
     * accountBean.
     */
    public abstract void saveAccountToDB();
}
