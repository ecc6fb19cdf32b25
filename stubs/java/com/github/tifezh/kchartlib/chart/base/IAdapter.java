// Stand-in for kchartlib (com.github.tifezh.kchartlib), which no reachable registry serves: a working replacement
// written from this app's calls. The data behind a KChartView.
package com.github.tifezh.kchartlib.chart.base;

import android.database.DataSetObserver;

import java.util.Date;

public interface IAdapter {
    int getCount();

    /** an item the chart reads as com.github.tifezh.kchartlib.chart.entity.IKLine */
    Object getItem(int position);

    Date getDate(int position);

    void notifyDataSetChanged();

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);
}
