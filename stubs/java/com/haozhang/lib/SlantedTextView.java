// Stand-in for android-slanted-textview (com.haozhang.lib.SlantedTextView), which no registry serves:
// a View that draws its text on a band running slanted across its top-left corner.
package com.haozhang.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Fills a band from the top edge to the left edge, 20dp wide or the view's smaller side if that is
 * less, and centres the text along it.
 */
public class SlantedTextView extends View {

    private final Paint mBandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final float mSlantedLength;
    private String mText = "";

    public SlantedTextView(Context context) {
        this(context, null);
    }

    public SlantedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attrs are not read, unlike the library's view, which takes its text and colours from
     * XML.
     */
    public SlantedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSlantedLength = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        mBandPaint.setStyle(Paint.Style.FILL);
        mBandPaint.setColor(Color.TRANSPARENT);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public int getSlantedBackgroundColor() {
        return mBandPaint.getColor();
    }

    public void setSlantedBackgroundColor(int color) {
        mBandPaint.setColor(color);
        invalidate();
    }

    public void setTextColor(int color) {
        mTextPaint.setColor(color);
        invalidate();
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        float l = Math.min(mSlantedLength, Math.min(w, h));
        // the band: from the top edge (w - l .. w) to the left edge (h - l .. h)
        mPath.reset();
        mPath.moveTo(w - l, 0);
        mPath.lineTo(w, 0);
        mPath.lineTo(0, h);
        mPath.lineTo(0, h - l);
        mPath.close();
        canvas.drawPath(mPath, mBandPaint);
        // the text along the band's middle line
        float x1 = w - l / 2, y2 = h - l / 2;
        float angle = (float) Math.toDegrees(Math.atan2(y2, x1));
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        int save = canvas.save();
        canvas.translate(x1 / 2, y2 / 2);
        canvas.rotate(-angle);
        canvas.drawText(mText, 0, -(fm.ascent + fm.descent) / 2, mTextPaint);
        canvas.restoreToCount(save);
    }
}
