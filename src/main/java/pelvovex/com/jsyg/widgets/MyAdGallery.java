/*
 * Runs an image carousel that looks endless: when there is more than one image, the adapter
 * reports Integer.MAX_VALUE positions and maps each one to an image by position modulo the image
 * count. start() stores the images, builds one dot per image, installs the adapter and listeners,
 * jumps near the middle at image 0, and schedules switchTask on the handler. switchTask then
 * advances the selection every switchTime ms. Each selection goes through onItemSelected, which
 * moves the focused dot and the title using the shared curIndex. Detaching from the window cancels
 * the timer.
 */
package pelvovex.com.jsyg.widgets;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import pelvovex.com.jsyg.utils.helper.HttpHelper;

/**
 * 广告轮播: 图片取自网址或本地资源, 每 switchTime 毫秒翻到下一张, 循环播放;
 * ovalLayout 中每张图一个圆点, 当前页用 focusedId, 其余用 normalId.
 */
public class MyAdGallery extends Gallery implements AdapterView.OnItemSelectedListener {

    private Context mContext;
    private String[] mUris;
    private int[] mResIds;
    /**
     * Number of real images, taken from the URL array when it is given and from the resource ids
     * otherwise.
     */
    private int mCount;
    private int mSwitchTime;
    private LinearLayout mOvalLayout;
    private int mFocusedId;
    private int mNormalId;
    /**
     * Image index (0..mCount-1) of the focused dot; onItemSelected needs it to reset that dot to
     * normal before it focuses the new one.
     */
    private int curIndex = 0;

    private String[] mTitles;
    private TextView mTitleView;
    private MyOnItemClickListener mMyOnItemClickListener;

    /**
     * Bound to the looper of the thread that constructs the view, so switchTask runs on that
     * thread.
     */
    private final Handler handler = new Handler();
    /**
     * Reposts itself after each step, so it keeps firing until removeCallbacks is called.
     */
    private final Runnable switchTask = new Runnable() {
        @Override
        public void run() {
            // 翻到下一张
            setSelection(getSelectedItemPosition() + 1);
            handler.postDelayed(this, mSwitchTime);
        }
    };

    public MyAdGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param imageUris  图片网址, 为 null 时用 imageResIds
     * @param switchTime 自动翻页间隔(毫秒)
     */
    public void start(Context context, String[] imageUris, int[] imageResIds, int switchTime,
                      LinearLayout ovalLayout, int focusedId, int normalId) {
        mContext = context;
        mUris = imageUris;
        mResIds = imageResIds;
        // URLs take precedence: when imageUris is non-null, imageResIds is not read here or in the
        // adapter.
        mCount = imageUris != null ? imageUris.length : imageResIds.length;
        mSwitchTime = switchTime;
        mOvalLayout = ovalLayout;
        mFocusedId = focusedId;
        mNormalId = normalId;
        curIndex = 0;

        // Dots are built before the adapter is set, so their count already equals mCount when
        // onItemSelected checks it.
        initOvalLayout();
        setAdapter(new AdAdapter());
        setOnItemSelectedListener(this);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mMyOnItemClickListener != null) {
                    // Reports the image index rather than the virtual position, for example,
                    // position 1073741821 with 5 images reports 1.
                    mMyOnItemClickListener.onItemClick(position % mCount);
                }
            }
        });
        // 从中间开始, 左右都能翻; 起点对齐到第0张
        if (mCount > 1) {
            int middle = Integer.MAX_VALUE / 2;
            // The start is rounded down to a multiple of the count so that it maps to image 0;
            // with 5 images, 1073741823 minus its remainder 3 gives 1073741820.
            setSelection(middle - middle % mCount);
        }

        // Clears any earlier timer, so calling start again does not run two switch loops.
        handler.removeCallbacks(switchTask);
        // A single image neither loops nor auto-advances.
        if (mCount > 1) {
            handler.postDelayed(switchTask, mSwitchTime);
        }
    }

    public void setTitle(String[] titles, TextView titleView) {
        mTitles = titles;
        mTitleView = titleView;
        showTitle();
    }

    public void setMyOnItemClickListener(MyOnItemClickListener listener) {
        mMyOnItemClickListener = listener;
    }

    private void initOvalLayout() {
        if (mOvalLayout == null) {
            return;
        }
        mOvalLayout.removeAllViews();
        // Each dot gets 4 dp of margin on its left and right sides.
        int margin = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < mCount; i++) {
            ImageView dot = new ImageView(mContext);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, 0, margin, 0);
            dot.setLayoutParams(lp);
            // The first dot starts focused, which matches curIndex being reset to 0.
            dot.setImageResource(i == 0 ? mFocusedId : mNormalId);
            mOvalLayout.addView(dot);
        }
    }

    private void showTitle() {
        // When there are fewer titles than images, the title view keeps its last text for the
        // images beyond the end.
        if (mTitleView != null && mTitles != null && curIndex < mTitles.length) {
            mTitleView.setText(mTitles[curIndex]);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        int index = position % mCount;
        // Dots are updated only when the layout holds exactly one per image, so the casts and
        // indexes stay within the dots built by initOvalLayout.
        if (mOvalLayout != null && mOvalLayout.getChildCount() == mCount) {
            ((ImageView) mOvalLayout.getChildAt(curIndex)).setImageResource(mNormalId);
            ((ImageView) mOvalLayout.getChildAt(index)).setImageResource(mFocusedId);
        }
        curIndex = index;
        showTitle();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * 一次甩动只翻一页
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A fling of any speed becomes a single left or right key step, and positive velocityX
        // moves back one image. Returning true keeps Gallery from running its own multi-item
        // fling.
        onKeyDown(velocityX > 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the self-reposting switchTask, which would otherwise keep changing the selection
        // after the view is gone.
        handler.removeCallbacks(switchTask);
    }

    public interface MyOnItemClickListener {
        /**
         * @param curIndex 被点击图片的下标 (0 到 张数-1)
         */
        void onItemClick(int curIndex);
    }

    private class AdAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // With zero or one image, the real count is used, so no looping occurs.
            return mCount > 1 ? Integer.MAX_VALUE : mCount;
        }

        @Override
        public Object getItem(int position) {
            // Returns the image index, not the virtual position.
            return position % mCount;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(mContext);
            // Layout params and scale type are set again on every call, so recycled views are
            // reset as well.
            imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            int index = position % mCount;
            if (mUris != null) {
                // URL images load through HttpHelper into the view; otherwise the resource id at
                // the same index is shown.
                HttpHelper.loadImageView(mUris[index], imageView);
            } else {
                imageView.setImageResource(mResIds[index]);
            }
            return imageView;
        }
    }
}
