// Stand-in for kchartlib (com.github.tifezh.kchartlib), which no reachable registry serves: a working replacement
// written from this app's calls. Turns an item's date into the label under the chart.
package com.github.tifezh.kchartlib.chart.base;

import java.util.Date;

public interface IDateTimeFormatter {
    String format(Date date);
}
