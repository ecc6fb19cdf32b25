// Stand-in for kchartlib (com.github.tifezh.kchartlib), which no reachable registry serves: a working replacement
// written from this app's calls. A candle chart: grid lines and one candle per adapter item, red when it closed
// at or above its open and green otherwise, scaled to the items' high and low, with date labels underneath.
package com.github.tifezh.kchartlib.chart;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.github.tifezh.kchartlib.chart.base.IAdapter;
import com.github.tifezh.kchartlib.chart.base.IDateTimeFormatter;
import com.github.tifezh.kchartlib.chart.entity.IKLine;

import java.text.DecimalFormat;
import java.util.Date;

public class KChartView extends View {
    private IAdapter mAdapter;
    private IDateTimeFormatter mDateTimeFormatter;
    private int mGridRows = 4;
    private int mGridColumns = 4;
    private boolean mScaleEnable;
    private float mScale = 1f;
    private float mAnimProgress = 1f;

    private final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCandlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector mScaleDetector;
    private final DecimalFormat mValueFormat = new DecimalFormat("0.####");

    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidate();
        }

        @Override
        public void onInvalidated() {
            invalidate();
        }
    };

    public KChartView(Context context) {
        this(context, null);
    }

    public KChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mGridPaint.setColor(Color.parseColor("#DDDDDD"));
        mGridPaint.setStrokeWidth(1);
        mCandlePaint.setStrokeWidth(density);
        mTextPaint.setColor(Color.parseColor("#999999"));
        mTextPaint.setTextSize(10 * density);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                int count = mAdapter == null ? 1 : Math.max(1, mAdapter.getCount());
                mScale = Math.max(1f, Math.min(count, mScale * detector.getScaleFactor()));
                invalidate();
                return true;
            }
        });
    }

    public void setAdapter(IAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataSetObserver);
        }
        invalidate();
    }

    public IAdapter getAdapter() {
        return mAdapter;
    }

    public void setDateTimeFormatter(IDateTimeFormatter dateTimeFormatter) {
        mDateTimeFormatter = dateTimeFormatter;
        invalidate();
    }

    public void setGridRows(int gridRows) {
        mGridRows = Math.max(1, gridRows);
        invalidate();
    }

    public void setGridColumns(int gridColumns) {
        mGridColumns = Math.max(1, gridColumns);
        invalidate();
    }

    /** pinch to show fewer, wider candles (the newest ones) */
    public void setScaleEnable(boolean scaleEnable) {
        mScaleEnable = scaleEnable;
        if (!scaleEnable) {
            mScale = 1f;
        }
    }

    /** candles appear from left to right */
    public void startAnimation() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mAnimProgress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /** the data has finished loading: draw it */
    public void refreshEnd() {
        invalidate();
    }

    /**
     * Only pinch zoom is handled here, and only after setScaleEnable(true); the library's chart
     * also lets the user drag back through older candles and long-press to select one, which this
     * stub does not do.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mScaleEnable) {
            mScaleDetector.onTouchEvent(event);
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Only candles, grid lines, the max and min labels and the date labels are drawn here; the
     * library's chart also draws moving-average lines and a child indicator chart under the
     * candles.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom() - mTextPaint.getTextSize() * 1.5f;
        if (right <= left || bottom <= top) {
            return;
        }
        for (int i = 0; i <= mGridRows; i++) {
            float y = top + (bottom - top) * i / mGridRows;
            canvas.drawLine(left, y, right, y, mGridPaint);
        }
        for (int i = 0; i <= mGridColumns; i++) {
            float x = left + (right - left) * i / mGridColumns;
            canvas.drawLine(x, top, x, bottom, mGridPaint);
        }

        int count = mAdapter == null ? 0 : mAdapter.getCount();
        if (count == 0) {
            return;
        }
        int visible = Math.max(1, Math.min(count, Math.round(count / mScale)));
        int start = count - visible;
        float max = -Float.MAX_VALUE;
        float min = Float.MAX_VALUE;
        for (int i = start; i < count; i++) {
            IKLine item = (IKLine) mAdapter.getItem(i);
            max = Math.max(max, item.getHighPrice());
            min = Math.min(min, item.getLowPrice());
        }
        if (max <= min) {
            max += 1;
            min -= 1;
        }
        float cell = (right - left) / visible;
        int drawn = Math.round(visible * mAnimProgress);
        for (int i = 0; i < drawn; i++) {
            IKLine item = (IKLine) mAdapter.getItem(start + i);
            float cx = left + cell * (i + 0.5f);
            float open = valueToY(item.getOpenPrice(), max, min, top, bottom);
            float close = valueToY(item.getClosePrice(), max, min, top, bottom);
            mCandlePaint.setColor(item.getClosePrice() >= item.getOpenPrice() ? Color.parseColor("#E53935") : Color.parseColor("#2E9E4F"));
            canvas.drawLine(cx, valueToY(item.getHighPrice(), max, min, top, bottom), cx,
                    valueToY(item.getLowPrice(), max, min, top, bottom), mCandlePaint);
            float half = Math.max(1f, cell * 0.35f);
            canvas.drawRect(cx - half, Math.min(open, close), cx + half, Math.max(Math.max(open, close), Math.min(open, close) + 1), mCandlePaint);
        }

        // highest and lowest value on the top and bottom grid lines
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(mValueFormat.format(max), left + 2, top + mTextPaint.getTextSize(), mTextPaint);
        canvas.drawText(mValueFormat.format(min), left + 2, bottom - 2, mTextPaint);

        if (mDateTimeFormatter != null) {
            for (int i = 0; i <= mGridColumns; i++) {
                int index = start + (visible - 1) * i / mGridColumns;
                Date date = mAdapter.getDate(index);
                if (date == null) {
                    continue;
                }
                mTextPaint.setTextAlign(i == 0 ? Paint.Align.LEFT : i == mGridColumns ? Paint.Align.RIGHT : Paint.Align.CENTER);
                canvas.drawText(mDateTimeFormatter.format(date), left + (right - left) * i / mGridColumns,
                        bottom + mTextPaint.getTextSize() * 1.3f, mTextPaint);
            }
        }
    }

    private float valueToY(float value, float max, float min, float top, float bottom) {
        return top + (max - value) / (max - min) * (bottom - top);
    }
}
