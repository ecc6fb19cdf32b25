/*
 * initView reads both extras and fills the field with the current value, with the cursor at its
 * end. processLogic shows the title in the toolbar. Saving trims the text and returns it together
 * with the unchanged title, so the caller can tell which field was edited. The back arrow finishes
 * without setting a result.
 */
package pelvovex.com.jsyg.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.base.BaseActivity;
import pelvovex.com.jsyg.utils.CommonUtil;

/**
 * Edits one user field. The "title" extra is the toolbar title and "name" the current value; 保存
 * hands both back with result code 100, the code MeSettingActivity checks.
 */
public class ModifyUserInfoActivity extends BaseActivity {
    private Toolbar toolbar;
    private TextView tvToolBar;
    private EditText et_name;
    private Button btn_save;
    private String title, name;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_modify_user_info);
        toolbar = getViewById(R.id.toolbar);
        tvToolBar = getViewById(R.id.tv_toolbar_title);
        et_name = getViewById(R.id.et_name);
        btn_save = getViewById(R.id.btn_save);

        title = getIntent().getStringExtra("title");
        name = getIntent().getStringExtra("name");
        et_name.setText(name);
        // A missing "name" extra leaves the field empty. The setSelection call is skipped because
        // name.length() would throw on null.
        if (name != null) {
            et_name.setSelection(name.length());
        }
    }

    @Override
    protected void setListener() {
        // The activity itself is the listener, so onClick below must handle btn_save.
        btn_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                // Trimmed, so "  abc " comes back as "abc". An all-space entry comes back as an
                // empty string, which is not rejected here.
                String newName = et_name.getText().toString().trim();
                Intent intent = new Intent();
                intent.putExtra("title", title);
                intent.putExtra("name", newName);
                // 100 is the result code the caller checks. Leaving by the back arrow keeps the
                // default RESULT_CANCELED.
                setResult(100, intent);
                finish();
                break;
        }
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        tvToolBar.setText(title);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        CommonUtil.setStatusBarColor(this, getResources().getColor(R.color.main_color));
        CommonUtil.setNavigationBarColor(this, getResources().getColor(R.color.main_color));
    }
}
