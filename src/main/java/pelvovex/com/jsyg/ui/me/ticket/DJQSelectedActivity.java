/*
 * Shows three ticket lists in a ViewPager under a toolbar, with three radio buttons acting as
 * tabs. onCreate inflates the layout, then initView wires the buttons, setStatusBar sets up the
 * toolbar and the bar colours, and initViewPager attaches the fragments. Clicking a button moves
 * the pager to that button's page, and swiping the pager checks the matching button, so button
 * order and fragment order must stay aligned.
 */
package pelvovex.com.jsyg.ui.me.ticket;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.finalteam.toolsfinal.adapter.FragmentAdapter;

import java.util.ArrayList;
import java.util.List;

import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.utils.CommonUtil;

public class DJQSelectedActivity extends AppCompatActivity{
    private TextView tvTool;
	private ViewPager viewPager;
	private RadioButton rb_left, rb_middle,rb_right;
	/**
	 * Buttons in page order; onPageSelected indexes it by pager position, so it needs one entry
	 * per fragment, in the same order as fragmentList.
	 */
	private RadioButton[] radioArray;
	private FragmentAdapter fragmentAdapter;
    private Toolbar toolbar;
    private ActionBar actionBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_two_switch);
        // initView must run first: setStatusBar writes to tvTool, and the listener added in
        // initViewPager reads radioArray.
        initView();
        setStatusBar();
        initViewPager();
    }

    private void initView() {
        tvTool = findViewById(R.id.tv_toolbar_title);
        rb_left = findViewById(R.id.rb_left);
        rb_middle = findViewById(R.id.rb_middle);
        rb_right = findViewById(R.id.rb_right);
        viewPager = findViewById(R.id.vp_home_page);
        toolbar = findViewById(R.id.toolbar);
        rb_left.setText("未使用");
        rb_middle.setText("已使用");
        rb_right.setText("已过期");
        radioArray = new RadioButton[3];
        radioArray[0] = rb_left;
        radioArray[1] = rb_middle;
        radioArray[2] = rb_right;

        // Each listener carries its button's page index (left 0, middle 1, right 2), which matches
        // the labels set above and the fragment order in initViewPager.
        rb_left.setOnClickListener(new MyOnClickListener(0));
        rb_middle.setOnClickListener(new MyOnClickListener(1));
        rb_right.setOnClickListener(new MyOnClickListener(2));
    }

    private void setStatusBar(){
        tvTool.setText("我的赢家券");
        tvTool = findViewById(R.id.tv_toolbar_title);
        toolbar = findViewById(R.id.toolbar);
        // Makes the toolbar the action bar so the home-as-up icon enabled below shows on it;
        // tapping that icon finishes the activity.
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");  //去除原标题
            actionBar.setDisplayHomeAsUpEnabled(true);//显示返回图标
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //状态栏和导航栏 颜色修改
        CommonUtil.setStatusBarColor(DJQSelectedActivity.this, getResources().getColor(R.color.main_color));
        CommonUtil.setNavigationBarColor(DJQSelectedActivity.this, getResources().getColor(R.color.main_color));
    }
    private void initViewPager() {
    	List<Fragment> fragmentList = new ArrayList<Fragment>();
    	// Page 0 is Fragment_DJQ_Nouse, page 1 is Fragment_DJQ_Yesuse and page 2 is
    	// Fragment_DJQ_Yesnouse, lining up with the left, middle and right button labels.
    	fragmentList.add(new Fragment_DJQ_Nouse());
        fragmentList.add(new Fragment_DJQ_Yesuse());
        fragmentList.add(new Fragment_DJQ_Yesnouse());
    	fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(),
    			fragmentList);
    	// ViewPager raises any limit below 1 to 1, so the pages next to the current one are still
    	// created ahead of time.
    	viewPager.setOffscreenPageLimit(0);
    	viewPager.setAdapter(fragmentAdapter);
    	viewPager.setCurrentItem(0);
    	//监听ViewPager改变
    	viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageSelected(int position) {
				// Swiping to page 2 checks radioArray[2], the right button, keeping the tabs in
				// step with the pager.
				radioArray[position].setChecked(true);
			}
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
    }
    /**
     * Ties one button to one fixed page index given at construction.
     */
    private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;
		public MyOnClickListener(int position) {
			index = position;
		}
		@Override
		public void onClick(View v) {
			// onPageSelected fires only when the page actually changes, so the direct check below
			// also covers tapping the button of the page already shown.
			viewPager.setCurrentItem(index);
			if (index == 0) {
				rb_left.setChecked(true);
			} else if (index == 1){
				rb_middle.setChecked(true);
			}else if (index == 2){
				rb_right.setChecked(true);
			}
		}
	}

}
