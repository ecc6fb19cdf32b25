// Stand-in for kchartlib (com.github.tifezh.kchartlib), which no reachable registry serves: a working replacement
// written from this app's calls. One candle as KChartView reads it.
package com.github.tifezh.kchartlib.chart.entity;

public interface IKLine {
    float getOpenPrice();

    float getHighPrice();

    float getLowPrice();

    float getClosePrice();
}
