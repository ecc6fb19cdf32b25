// Stand-in for kchartlib (com.github.tifezh.kchartlib), which no reachable registry serves: a working replacement
// written from this app's calls. A minute chart: the price line over the trading time, with a dashed line at the
// previous close.
package com.github.tifezh.kchartlib.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.tifezh.kchartlib.chart.entity.IMinuteLine;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class MinuteChartView extends View {
    private final List<IMinuteLine> mPoints = new ArrayList<>();
    private Date mStartTime;
    private Date mEndTime;
    private Date mFirstEndTime;
    private Date mSecondStartTime;
    private float mYesClosePrice;
    private float mValueStart = Float.NaN;

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat mValueFormat = new DecimalFormat("0.####");

    public MinuteChartView(Context context) {
        this(context, null);
    }

    public MinuteChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MinuteChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mLinePaint.setColor(Color.parseColor("#3F7FD6"));
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(density);
        mDashPaint.setColor(Color.parseColor("#999999"));
        mDashPaint.setStyle(Paint.Style.STROKE);
        mDashPaint.setStrokeWidth(density);
        mDashPaint.setPathEffect(new DashPathEffect(new float[]{4 * density, 4 * density}, 0));
        mGridPaint.setColor(Color.parseColor("#DDDDDD"));
        mTextPaint.setColor(Color.parseColor("#999999"));
        mTextPaint.setTextSize(10 * density);
    }

    /** the opening value; the price range always takes it in */
    public void setValueStart(float valueStart) {
        mValueStart = valueStart;
        invalidate();
    }

    /**
     * @param data            points, oldest first
     * @param startTime       start of the time axis; with endTime null the points are spread evenly
     * @param firstEndTime    start of a midday break (optional)
     * @param secondStartTime end of that break (optional)
     * @param yesClosePrice   previous close, drawn as a dashed line
     */
    public void initData(Collection<? extends IMinuteLine> data, Date startTime, Date endTime, Date firstEndTime,
                         Date secondStartTime, float yesClosePrice) {
        mPoints.clear();
        if (data != null) {
            mPoints.addAll(data);
        }
        mStartTime = startTime;
        mEndTime = endTime;
        mFirstEndTime = firstEndTime;
        mSecondStartTime = secondStartTime;
        mYesClosePrice = yesClosePrice;
        invalidate();
    }

    public List<IMinuteLine> getPoints() {
        return mPoints;
    }

    /**
     * Only the price line, the dashed previous-close line and the max and min labels are drawn
     * here; the library's minute chart also draws an average-price line and volume bars.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        if (right <= left || bottom <= top) {
            return;
        }
        canvas.drawLine(left, top, right, top, mGridPaint);
        canvas.drawLine(left, bottom, right, bottom, mGridPaint);
        if (mPoints.isEmpty()) {
            return;
        }

        float max = mYesClosePrice;
        float min = mYesClosePrice;
        if (!Float.isNaN(mValueStart)) {
            max = Math.max(max, mValueStart);
            min = Math.min(min, mValueStart);
        }
        for (IMinuteLine point : mPoints) {
            max = Math.max(max, point.getPrice());
            min = Math.min(min, point.getPrice());
        }
        if (max <= min) {
            max += 1;
            min -= 1;
        }

        boolean byTime = mStartTime != null && mEndTime != null && axisTime(mEndTime) > 0;
        Path path = new Path();
        for (int i = 0; i < mPoints.size(); i++) {
            IMinuteLine point = mPoints.get(i);
            float fraction;
            if (byTime && point.getDate() != null) {
                fraction = Math.max(0f, Math.min(1f, (float) axisTime(point.getDate()) / axisTime(mEndTime)));
            } else {
                fraction = mPoints.size() == 1 ? 0f : (float) i / (mPoints.size() - 1);
            }
            float x = left + (right - left) * fraction;
            float y = valueToY(point.getPrice(), max, min, top, bottom);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        canvas.drawPath(path, mLinePaint);

        float yesY = valueToY(mYesClosePrice, max, min, top, bottom);
        Path dash = new Path();
        dash.moveTo(left, yesY);
        dash.lineTo(right, yesY);
        canvas.drawPath(dash, mDashPaint);

        canvas.drawText(mValueFormat.format(max), left + 2, top + mTextPaint.getTextSize(), mTextPaint);
        canvas.drawText(mValueFormat.format(min), left + 2, bottom - 2, mTextPaint);
    }

    /** milliseconds from the start of the axis, leaving out the midday break when one is given */
    private long axisTime(Date date) {
        long t = date.getTime();
        if (mFirstEndTime != null && mSecondStartTime != null) {
            long breakStart = mFirstEndTime.getTime();
            long breakEnd = mSecondStartTime.getTime();
            if (t >= breakEnd) {
                t -= breakEnd - breakStart;
            } else if (t > breakStart) {
                t = breakStart;
            }
        }
        return t - mStartTime.getTime();
    }

    private float valueToY(float value, float max, float min, float top, float bottom) {
        return top + (max - value) / (max - min) * (bottom - top);
    }
}
