// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: a View that holds
// its data and settings and draws the grid, the axis labels, each data set's line and circles, and on touch
// highlights the nearest entry and draws the marker there. No zoom or drag (those settings are only kept).
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

/**
 * Every draw recomputes the value ranges and the content rectangle, then paints the left axis grid
 * and labels, the axis lines, the x axis, each data set's path and circles, and last the highlight
 * and marker; touch down and move find the nearest entry through the same value-to-pixel mapping
 * and redraw.
 */
public class LineChart extends View {

    private LineData mData;
    /**
     * Description and legend are only held; unlike the library, this stub never draws them.
     */
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private MarkerView mMarker;

    private boolean mTouchEnabled = true;
    private boolean mDragEnabled = true;
    private boolean mScaleXEnabled = true;
    private boolean mScaleYEnabled = true;
    private boolean mDoubleTapToZoomEnabled = true;
    private boolean mDragDecelerationEnabled = true;

    private Highlight mHighlight;
    private Entry mHighlightEntry;
    private float mPhaseY = 1f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    // the value ranges and the content rectangle of the last layout/draw
    private float mXMin, mXMax, mYMin, mYMax;
    private float mLeft, mTop, mRight, mBottom;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LineData getData() {
        return mData;
    }

    public void setData(LineData data) {
        mData = data;
        mHighlight = null;
        mHighlightEntry = null;
        invalidate();
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public MarkerView getMarker() {
        return mMarker;
    }

    public void setMarker(MarkerView marker) {
        mMarker = marker;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    public void setDragDecelerationEnabled(boolean enabled) {
        mDragDecelerationEnabled = enabled;
    }

    /** Lets the y values grow from 0 to their full size over the given time. */
    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mPhaseY = 0f;
        animator.start();
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    private void computeRanges() {
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        if (mData != null) {
            for (LineDataSet set : mData.getDataSets()) {
                for (Entry e : set.getEntries()) {
                    xMin = Math.min(xMin, e.getX());
                    xMax = Math.max(xMax, e.getX());
                    yMin = Math.min(yMin, e.getY());
                    yMax = Math.max(yMax, e.getY());
                }
            }
        }
        if (xMin > xMax) {
            xMin = 0f;
            xMax = 1f;
            yMin = 0f;
            yMax = 1f;
        }
        if (mXAxis.isAxisMinCustom()) xMin = mXAxis.getAxisMinimum();
        if (mXAxis.isAxisMaxCustom()) xMax = mXAxis.getAxisMaximum();
        float yRange = yMax - yMin;
        // Only the left axis's bottom space widens the range; its top space and every setting of
        // the right axis are not read, whereas the library pads both ends and ranges the right
        // axis on its own.
        if (mAxisLeft.isAxisMinCustom()) yMin = mAxisLeft.getAxisMinimum();
        else yMin -= yRange * mAxisLeft.getSpaceBottom() / 100f;
        if (mAxisLeft.isAxisMaxCustom()) yMax = mAxisLeft.getAxisMaximum();
        if (xMax <= xMin) xMax = xMin + 1f;
        if (yMax <= yMin) yMax = yMin + 1f;
        mXMin = xMin;
        mXMax = xMax;
        mYMin = yMin;
        mYMax = yMax;

        float pad = dp(12f);
        mLeft = getPaddingLeft() + pad;
        mRight = getWidth() - getPaddingRight() - pad;
        mTop = getPaddingTop() + pad;
        mBottom = getHeight() - getPaddingBottom() - pad;
        if (mXAxis.isEnabled() && mXAxis.getTextSize() > 0f) {
            float label = dp(mXAxis.getTextSize()) + dp(4f);
            if (mXAxis.getPosition() == XAxis.XAxisPosition.TOP) mTop += label;
            else mBottom -= label;
        }
    }

    private float xPx(float x) {
        return mLeft + (x - mXMin) / (mXMax - mXMin) * (mRight - mLeft);
    }

    private float yPx(float y) {
        return mBottom - (y * mPhaseY - mYMin) / (mYMax - mYMin) * (mBottom - mTop);
    }

    private String label(AxisBase axis, float value) {
        if (axis.getValueFormatter() != null) return axis.getValueFormatter().getFormattedValue(value, axis);
        return value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        computeRanges();
        if (mRight <= mLeft || mBottom <= mTop) return;
        mPaint.setStyle(Paint.Style.STROKE);

        // left axis: grid lines and labels at labelCount steps, axis line
        if (mAxisLeft.isEnabled()) {
            // Labels fall at even steps from minimum to maximum; the library rounds the step to a
            // readable interval unless the count is forced.
            int count = Math.max(2, mAxisLeft.getLabelCount());
            for (int i = 0; i < count; i++) {
                float value = mYMin + i * (mYMax - mYMin) / (count - 1);
                float y = mBottom - (value - mYMin) / (mYMax - mYMin) * (mBottom - mTop);
                if (mAxisLeft.isDrawGridLinesEnabled()) {
                    mPaint.setStyle(Paint.Style.STROKE);
                    mPaint.setColor(mAxisLeft.getGridColor());
                    mPaint.setStrokeWidth(dp(mAxisLeft.getGridLineWidth()));
                    mPaint.setPathEffect(mAxisLeft.getGridDashPathEffect());
                    mPath.reset();
                    mPath.moveTo(mLeft, y);
                    mPath.lineTo(mRight, y);
                    canvas.drawPath(mPath, mPaint);
                    mPaint.setPathEffect(null);
                }
                if (mAxisLeft.getTextSize() > 0f) {
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(mAxisLeft.getTextColor());
                    mPaint.setTextSize(dp(mAxisLeft.getTextSize()));
                    boolean inside = mAxisLeft.getPosition() == YAxis.YAxisLabelPosition.INSIDE_CHART;
                    mPaint.setTextAlign(inside ? Paint.Align.LEFT : Paint.Align.RIGHT);
                    canvas.drawText(label(mAxisLeft, value), inside ? mLeft + dp(2f) : mLeft - dp(2f), y - dp(2f), mPaint);
                }
            }
            drawLine(canvas, mAxisLeft, mLeft, mTop, mLeft, mBottom);
        }
        if (mAxisRight.isEnabled()) {
            // Only the right axis line is drawn here, while the library also draws that axis's
            // labels and grid lines.
            drawLine(canvas, mAxisRight, mRight, mTop, mRight, mBottom);
        }

        // x axis: axis line, vertical grid lines and labels at labelCount steps
        if (mXAxis.isEnabled()) {
            boolean top = mXAxis.getPosition() == XAxis.XAxisPosition.TOP;
            float axisY = top ? mTop : mBottom;
            drawLine(canvas, mXAxis, mLeft, axisY, mRight, axisY);
            int count = Math.max(2, mXAxis.getLabelCount());
            for (int i = 0; i < count; i++) {
                float value = mXMin + i * (mXMax - mXMin) / (count - 1);
                float x = xPx(value);
                if (mXAxis.isDrawGridLinesEnabled()) {
                    mPaint.setStyle(Paint.Style.STROKE);
                    mPaint.setColor(mXAxis.getGridColor());
                    mPaint.setStrokeWidth(dp(mXAxis.getGridLineWidth()));
                    canvas.drawLine(x, mTop, x, mBottom, mPaint);
                }
                if (mXAxis.getTextSize() > 0f) {
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(mXAxis.getTextColor());
                    mPaint.setTextSize(dp(mXAxis.getTextSize()));
                    mPaint.setTextAlign(Paint.Align.CENTER);
                    float textY = top ? mTop - dp(4f) : mBottom + dp(4f) + dp(mXAxis.getTextSize());
                    canvas.drawText(label(mXAxis, value), x, textY, mPaint);
                }
            }
        }

        if (mData == null) return;

        // the data sets: line through the entries, then the circles
        for (LineDataSet set : mData.getDataSets()) {
            List<Entry> entries = set.getEntries();
            if (set.getLineWidth() > 0f && entries.size() > 1) {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setColor(set.getColor());
                mPaint.setStrokeWidth(dp(set.getLineWidth()));
                mPath.reset();
                for (int i = 0; i < entries.size(); i++) {
                    Entry e = entries.get(i);
                    if (i == 0) mPath.moveTo(xPx(e.getX()), yPx(e.getY()));
                    else mPath.lineTo(xPx(e.getX()), yPx(e.getY()));
                }
                canvas.drawPath(mPath, mPaint);
            }
            float radius = dp(set.getCircleRadius());
            for (Entry e : entries) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getCircleColor());
                canvas.drawCircle(xPx(e.getX()), yPx(e.getY()), radius, mPaint);
                if (set.isDrawCircleHoleEnabled()) {
                    // The hole is always white here; the library uses the data set's circle hole
                    // color.
                    mPaint.setColor(Color.WHITE);
                    canvas.drawCircle(xPx(e.getX()), yPx(e.getY()), radius / 2f, mPaint);
                }
            }
        }

        // the highlight: indicator lines of its data set, then the marker
        if (mHighlight != null && mHighlightEntry != null) {
            LineDataSet set = mData.getDataSets().get(mHighlight.getDataSetIndex());
            float x = xPx(mHighlightEntry.getX());
            float y = yPx(mHighlightEntry.getY());
            mPaint.setStyle(Paint.Style.STROKE);
            // Indicator lines take the data set's line color, where the library uses the set's own
            // highlight color.
            mPaint.setColor(set.getColor());
            mPaint.setStrokeWidth(dp(0.5f));
            if (set.isVerticalHighlightIndicatorEnabled()) canvas.drawLine(x, mTop, x, mBottom, mPaint);
            if (set.isHorizontalHighlightIndicatorEnabled()) canvas.drawLine(mLeft, y, mRight, y, mPaint);
            if (mMarker != null) {
                mMarker.refreshContent(mHighlightEntry, mHighlight);
                mMarker.draw(canvas, x, y);
            }
        }
    }

    private void drawLine(Canvas canvas, AxisBase axis, float x1, float y1, float x2, float y2) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(axis.getAxisLineColor());
        mPaint.setStrokeWidth(dp(axis.getAxisLineWidth()));
        canvas.drawLine(x1, y1, x2, y2, mPaint);
    }

    /** Highlights the entry nearest to the touch: nearest in x first, then in y. */
    private void highlightAt(float touchX, float touchY) {
        computeRanges();
        Entry best = null;
        int bestSet = -1;
        float bestDx = Float.MAX_VALUE, bestDy = Float.MAX_VALUE;
        List<LineDataSet> sets = mData.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            for (Entry e : sets.get(s).getEntries()) {
                float dx = Math.abs(xPx(e.getX()) - touchX);
                float dy = Math.abs(yPx(e.getY()) - touchY);
                if (dx < bestDx - 0.5f || (Math.abs(dx - bestDx) <= 0.5f && dy < bestDy)) {
                    best = e;
                    bestSet = s;
                    bestDx = dx;
                    bestDy = dy;
                }
            }
        }
        if (best != null) {
            mHighlightEntry = best;
            mHighlight = new Highlight(best.getX(), bestSet);
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                highlightAt(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                performClick();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
