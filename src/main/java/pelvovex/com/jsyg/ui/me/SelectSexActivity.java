/*
 * Lets the user pick one of two values and returns the pick to the calling screen. setListener
 * reads the "sex" extra and shows the mark beside its current value. It hides both marks when
 * there is no extras bundle or the value is neither "男" nor "女". Tapping a row shows that row's
 * mark, puts its string in a result intent with code 102 and closes the screen.
 */
package pelvovex.com.jsyg.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.base.BaseActivity;
import pelvovex.com.jsyg.utils.CommonUtil;

public class SelectSexActivity extends BaseActivity {
    private Toolbar toolbar;
    private ImageView boy_img;
    private ImageView girl_img;
    private TextView tvToolBar;
    private LinearLayout boy_ll;
    private LinearLayout girl_ll;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_sex);
        toolbar = getViewById(R.id.toolbar);
        tvToolBar = getViewById(R.id.tv_toolbar_title);
        boy_img = getViewById(R.id.boy_img);
        girl_img = getViewById(R.id.gril_img);
        boy_ll = getViewById(R.id.boy_ll);
        girl_ll = getViewById(R.id.girl_ll);

    }

    @Override
    protected void setListener() {
        boy_ll.setOnClickListener(this);
        girl_ll.setOnClickListener(this);
        // Read once here; the null check below uses getIntent().getExtras() again before this
        // bundle is touched.
        Bundle bundle = getIntent().getExtras();
        if (getIntent().getExtras()==null){
            girl_img.setVisibility(View.GONE);
            boy_img.setVisibility(View.GONE);
        }else {
            // "男" leaves only boy_img visible and "女" leaves only girl_img visible; any other
            // value, including a missing key, hides both.
            if ("男".equals(bundle.getString("sex"))){
                girl_img.setVisibility(View.GONE);
            }else if ("女".equals(bundle.getString("sex"))){
                boy_img.setVisibility(View.GONE);
            }else {
                girl_img.setVisibility(View.GONE);
                boy_img.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setSupportActionBar(toolbar);
        tvToolBar.setText("修改性别");
        ActionBar actionBar = getSupportActionBar();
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
        CommonUtil.setStatusBarColor(this,getResources().getColor(R.color.main_color));
        CommonUtil.setNavigationBarColor(this,getResources().getColor(R.color.main_color));
    }

    @Override
    public void onClick(View v) {
        // One result intent serves either row; a click on any other view matches no case, so no
        // result is set and the screen stays open.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.boy_ll:
                boy_img.setVisibility(View.VISIBLE);
                girl_img.setVisibility(View.GONE);
                intent.putExtra("sex", "男");
                // The caller gets result code 102 with the chosen string under "sex"; finish
                // follows so the result is delivered at once.
                setResult(102, intent);
                finish();
                break;
            case R.id.girl_ll:
                girl_img.setVisibility(View.VISIBLE);
                boy_img.setVisibility(View.GONE);
                intent.putExtra("sex", "女");
                setResult(102, intent);
                finish();
                break;
        }
    }
}
