/*
 * Shows static ordering rules and common questions from the layout, with the app's own name
 * swapped in, under a toolbar whose back arrow closes the screen.
 */
package pelvovex.com.jsyg.ui.me;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.base.BaseActivity;
import pelvovex.com.jsyg.utils.CommonUtil;

/*
*订购规则和常见问题
* */
public class ShowTextActivity extends BaseActivity {
    private Toolbar toolbar;
    private TextView tvToolBar;
    private ActionBar actionBar;
    private TextView tv_content;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_show_text);
        toolbar = getViewById(R.id.toolbar);
        tvToolBar = getViewById(R.id.tv_toolbar_title);
        tv_content = getViewById(R.id.tv_content);
    }

    @Override
    protected void setListener() {
        String name = getResources().getString(R.string.app_name);
        // Both fixed names in the layout text become app_name. replaceAll treats its first
        // argument as a regular expression, which matches them literally here because they hold no
        // special characters.
        String content = tv_content.getText().toString().replaceAll("购了么商城",name).replaceAll("易鹿购",name);
        tv_content.setText(content);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        tvToolBar.setText("订购规则和常见问题");
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Status and navigation bars are tinted main_color, as on the other screens here.
        CommonUtil.setStatusBarColor(this,getResources().getColor(R.color.main_color));
        CommonUtil.setNavigationBarColor(this,getResources().getColor(R.color.main_color));
    }
}
