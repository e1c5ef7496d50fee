// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves:
// the data sets a LineChart draws.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LineData {
    private final List<LineDataSet> mDataSets = new ArrayList<>();

    public LineData(LineDataSet... dataSets) {
        mDataSets.addAll(Arrays.asList(dataSets));
    }

    public void addDataSet(LineDataSet dataSet) {
        mDataSets.add(dataSet);
    }

    public List<LineDataSet> getDataSets() {
        return mDataSets;
    }
}
