/*
 * Shows a swipeable run of guide pages with a row of dot indicators and a button that leads to the
 * main screen. The scroll layout reports page changes through OnViewChange, and the dot for the
 * current page is the one that is disabled.
 */
package pelvovex.com.app.ui.Login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import pelvovex.com.app.R;
import pelvovex.com.jsyg.base.BaseActivity;
import pelvovex.com.jsyg.widgets.MyScrollLayout;
import pelvovex.com.jsyg.widgets.OnViewChangeListener;

public class NavigationActivity extends BaseActivity implements OnViewChangeListener {

    private MyScrollLayout mScrollLayout;
    private LinearLayout pointLLayout;
    private TextView tvGoon;
    /**
     * One dot per page, taken from pointLLayout's children; the disabled dot marks the current
     * page.
     */
    private ImageView imgs[];
    private int count;
    private int currentItem;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // 设置内容全屏
        setContentView(R.layout.activity_navigation);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mScrollLayout = getViewById(R.id.scrolllayout);

        pointLLayout = getViewById(R.id.llayout);

        tvGoon = getViewById(R.id.tv_goon);

        // The page count comes from the scroll layout, so pointLLayout must have at least that
        // many children, each an ImageView, for the indexing and cast below.
        count = mScrollLayout.getChildCount();
        imgs = new ImageView[count];

        for (int i = 0; i < count; i++) {
            imgs[i] = (ImageView) pointLLayout.getChildAt(i);
            imgs[i].setEnabled(true);
            imgs[i].setTag(i);
        }

        currentItem = 0;
        // Page 0 starts as the current page.
        imgs[currentItem].setEnabled(false);

        mScrollLayout.SetOnViewChangeListener(this);

    }

    @Override
    protected void setListener() {
        tvGoon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Calling finish() keeps the guide off the back stack once the main screen opens.
                startActivity(new Intent(NavigationActivity.this,
                        MainActivity.class));
                finish();
            }
        });

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
    }

    @Override
    public void OnViewChange(int position) {
        setcurrentPoint(position);
    }

    private void setcurrentPoint(int position) {
        // Out-of-range positions and repeats of the current page are ignored; with 3 pages, for
        // example, position 3 is dropped.
        if (position < 0 || position > count - 1 || currentItem == position) {
            return;
        }
        imgs[currentItem].setEnabled(true);
        imgs[position].setEnabled(false);
        currentItem = position;
    }

}
