// Stand-in for kchartlib (com.github.tifezh.kchartlib), which no reachable registry serves: a working replacement
// written from this app's calls. One point of the minute line as MinuteChartView reads it.
package com.github.tifezh.kchartlib.chart.entity;

import java.util.Date;

public interface IMinuteLine {
    float getPrice();

    Date getDate();
}
