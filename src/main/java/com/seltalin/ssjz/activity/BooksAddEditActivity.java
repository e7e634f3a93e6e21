/*
 * Form for creating or editing one account book, started by BooksActivity with an addedit flag of
 * 0 for new and 1 for edit. The book types are loaded from the server and turned into radio
 * buttons; in edit mode the passed name, budget and type are prefilled. Saving checks the name and
 * the type choice, then returns name, type text, raw budget text and the mode under result code
 * 1001.
 */
package com.seltalin.ssjz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.seltalin.ssjz.R;
import com.seltalin.ssjz.application.MyApplication;
import com.seltalin.ssjz.base.BaseActivity;
import com.seltalin.ssjz.bean.BookTypeBean;
import com.seltalin.ssjz.constant.ConstServlet;
import com.seltalin.ssjz.utils.NetUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BooksAddEditActivity extends BaseActivity implements View.OnClickListener {

    EditText edtName;
    RadioGroup rgType;

    private Button btnSave;
    int icAddEdit;
    EditText edtYusuan;
    /**
     * Book types in server order; a type's index in this list is also its radio button's id.
     */
    List<BookTypeBean> mDatas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_books_addedit);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        String name = bundle.getString("name");
        String type = bundle.getString("type");
        // In add mode no extras other than addedit are passed, so the budget defaults to 0 and the
        // name and type are null.
        float yusuan = bundle.getFloat("yusuan",0);
        icAddEdit = bundle.getInt("addedit");

        //参数
        Map<String, String> params = new HashMap<>();
        params.put("userid", "" + MyApplication.qj_work_userid);

        // Radio buttons exist only after this response arrives; until then the group is empty and
        // save is refused.
        NetUtils.request(this, ConstServlet.GETBOOKTYPELIST, params, result -> {

            //业务数据
            List<BookTypeBean> listAll = JSON.parseArray(result.getValues().toString(), BookTypeBean.class);

            mDatas.clear();
            mDatas.addAll(listAll);

            if (icAddEdit == 1)//修改
            {
                TextView textView = findViewById(R.id.books_addedit_title);
                textView.setText("修改账本");

                edtName.setText(name);
                edtYusuan.setText(Float.toString(yusuan));

                // Prechecks the radio whose label equals the stored type; if no label matches,
                // nothing is checked.
                for (int i = 0; i < mDatas.size(); i++) {

                    RadioButton radioButton = new RadioButton(this);
                    String stype = mDatas.get(i).getFname();

                    radioButton.setText(stype);
                    radioButton.setId(i);//用下标作为id
                    radioButton.setPadding(20, 0, 0, 0);//设置左内边距

                    if (stype.equals(type)) {
                        radioButton.setChecked(true);
                    }

                    rgType.addView(radioButton, RadioGroup.LayoutParams.FILL_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                }

            } else {
                //新增
                TextView textView = findViewById(R.id.books_addedit_title);
                textView.setText("新增账本");

                edtName.setText("");
                for (int i = 0; i < mDatas.size(); i++) {

                    RadioButton radioButton = new RadioButton(this);
                    radioButton.setText(mDatas.get(i).getFname());
                    radioButton.setId(i);

                    // In add mode the first type is preselected, so save can proceed without a
                    // choice.
                    if (i == 0) {
                        radioButton.setChecked(true);
                    }

                    rgType.addView(radioButton, RadioGroup.LayoutParams.FILL_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                }

            }
        });

        btnSave.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                String sName = edtName.getText().toString();
                // Only an empty name is rejected; a name of spaces passes, and the budget is not
                // checked here but parsed by the caller with a fallback to 0.
                if(sName.equals("")){
                    Toast.makeText(BooksAddEditActivity.this, "账本名称不能为空",Toast.LENGTH_LONG).show();
                    return;
                }

                Intent intent=new Intent();
                intent.putExtra("name", sName);
                // getCheckedRadioButtonId returns -1 when no radio is checked: before the types
                // load, or when a stored type matches none of them.
                if(rgType.getCheckedRadioButtonId() == -1){
                    Toast.makeText(BooksAddEditActivity.this, "请选择账本类型",Toast.LENGTH_LONG).show();
                    return;
                }
                // The checked id is the list index assigned when the button was created, and the
                // view is looked up from the whole activity.
                RadioButton rbType = findViewById(rgType.getCheckedRadioButtonId());
                intent.putExtra("type", rbType.getText().toString());
                intent.putExtra("yusuan", edtYusuan.getText().toString());
                intent.putExtra("addedit", icAddEdit);

                // BooksActivity acts only on result code 1001, so finishing any other way leaves
                // its list unchanged.
                setResult(1001, intent);
                finish();
            }
        });

    }

    @Override
    protected void findViewByIDS() {
        edtName = this.findViewById(R.id.books_addedit_edtname);
        rgType = this.findViewById(R.id.books_addedit_rgtype);

        edtYusuan = this.findViewById(R.id.books_addedit_yusuan);
        btnSave = this.findViewById(R.id.books_addedit_btnsave);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.books_addedit_back) {
            finish();

        }
    }

}
