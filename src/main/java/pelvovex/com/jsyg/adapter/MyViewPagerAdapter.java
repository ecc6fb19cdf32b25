/*
 * Supplies a ViewPager with pages that are the listed ImageViews themselves, so each view and its
 * page key are the same object.
 */
package pelvovex.com.jsyg.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * One page per ImageView of the given list, in order. An empty list gives no pages.
 */
public class MyViewPagerAdapter extends PagerAdapter {
    private List<ImageView> list;

    public MyViewPagerAdapter(List<ImageView> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With getCount equal to the list size the modulo leaves the position unchanged; the
        // ImageView must have no parent here, since addView rejects a child that already has one.
        ImageView imageView = list.get(position % list.size());
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
