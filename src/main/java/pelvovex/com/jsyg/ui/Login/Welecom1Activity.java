/*
 * Guide screen that shows four guide images in MyAdGallery with a dot indicator, and opens
 * MainActivity when the user taps the last image.
 */
package pelvovex.com.jsyg.ui.Login;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.base.BaseActivity;
import pelvovex.com.jsyg.widgets.MyAdGallery;

public class Welecom1Activity extends BaseActivity {
    private MyAdGallery adgallery;
    private LinearLayout ovalLayout;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_welecom1);
        adgallery = getViewById(R.id.adgallery);
        ovalLayout = getViewById(R.id.ovalLayout);
        initBanner();

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    private void initBanner() {
        int[] imageId = {
                R.mipmap.guide_1,
                R.mipmap.guide_2,
                R.mipmap.guide_3,
                R.mipmap.guide_4,
        };

        // Besides the four images, this passes 5 * 60 * 1000 = 300000 ms, the layout that holds
        // the dots, and the two dot drawables.
        adgallery.start(this, null, imageId, 5 * 60 * 1000, ovalLayout,
                R.drawable.oval_blue, R.drawable.oval_red);
        adgallery.setMyOnItemClickListener(new MyAdGallery.MyOnItemClickListener() {
            @Override
            public void onItemClick(int curIndex) {
                // Taps are ignored unless curIndex is 3, which is the last of the four images when
                // counting from zero; finishing keeps back from returning to the guide.
                if (curIndex == 3) {
                    Welecom1Activity.this.startActivity(new Intent(Welecom1Activity.this, MainActivity.class));
                    Welecom1Activity.this.finish();
                }
            }
        });
    }
}
