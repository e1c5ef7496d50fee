// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves:
// a y axis, its label position and the space kept below the lowest value.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum YAxisLabelPosition { OUTSIDE_CHART, INSIDE_CHART }

    private YAxisLabelPosition mPosition = YAxisLabelPosition.OUTSIDE_CHART;
    private float mSpaceBottom = 10f;

    public YAxisLabelPosition getPosition() {
        return mPosition;
    }

    public void setPosition(YAxisLabelPosition position) {
        mPosition = position;
    }

    /** Percent of the range kept free below the lowest value when the minimum is not set. */
    public float getSpaceBottom() {
        return mSpaceBottom;
    }

    public void setSpaceBottom(float percent) {
        mSpaceBottom = percent;
    }
}
