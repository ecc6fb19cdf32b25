/*
 * Draws the image normally into an offscreen layer, then erases everything outside the circle
 * inscribed in the padded content box, leaving a round image.
 */
package pelvovex.com.jsyg.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片: 图片照常绘制, 再把内切圆以外的部分擦掉
 */
public class MineCircleImageView extends ImageView {

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path maskPath = new Path();

    public MineCircleImageView(Context context) {
        this(context, null);
    }

    public MineCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // DST_OUT removes destination pixels wherever the paint draws. The inverse fill type makes
        // the circle path cover everything outside the circle, so drawing it clears the corners.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        maskPath.setFillType(Path.FillType.INVERSE_WINDING);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        // The offscreen layer confines the erase to this view's own pixels; without it, DST_OUT
        // would also punch through whatever lies beneath.
        int save = canvas.saveLayer(0, 0, w, h, null);
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float cw = w - getPaddingLeft() - getPaddingRight();
        float ch = h - getPaddingTop() - getPaddingBottom();
        maskPath.reset();
        // For a 100x80 view with no padding, the circle is centred at (50, 40) with radius 40.
        maskPath.addCircle(left + cw / 2f, top + ch / 2f, Math.min(cw, ch) / 2f, Path.Direction.CW);
        canvas.drawPath(maskPath, maskPaint);
        canvas.restoreToCount(save);
    }
}
