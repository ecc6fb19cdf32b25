/*
 * Adapter holding the K-line entries for the kchartlib chart. Each add call replaces the whole
 * list with the given entries and notifies the chart. getDate turns an entry's "hour:minute" text
 * into a Date on the current day.
 */
package pelvovex.com.app.widgets.kline;

import com.github.tifezh.kchartlib.chart.BaseKChartAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pelvovex.com.jsyg.widgets.kline.KLineEntity;

public class KChartAdapter extends BaseKChartAdapter {
    private List<KLineEntity> datas = new ArrayList<KLineEntity>();

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public Date getDate(int position) {
        Date d = null;
        try {
            // "09:30" splits into hour 9 and minute 30, set on today's date; seconds keep the
            // current clock value. A missing colon, a non-numeric part, absent text or a bad
            // position throws, and the method returns null.
            String[] split = datas.get(position).Date.split(":");
            d = new Date();
            int min = Integer.parseInt(split[1]);
            int hour = Integer.parseInt(split[0]);
            d.setHours(hour);
            d.setMinutes(min);
        } catch (Exception e) {
            e.printStackTrace();
            d = null;
        }

        return d;
    }

    /**
     * 添加头部数据
     */
    public void addHeaderData(List<KLineEntity> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        // Existing entries are dropped; the list now holds only the given data, in its order.
        datas = new ArrayList<KLineEntity>();
        datas.addAll(data);

        notifyDataSetChanged();
    }

    /**
     * 添加底部数据
     */
    public void addFooterData(List<KLineEntity> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        datas = new ArrayList<KLineEntity>();
        datas.addAll(0, data);
        notifyDataSetChanged();
    }

    public void changeItem(int position, KLineEntity data) {
        datas.set(position, data);
        notifyDataSetChanged();
    }
}
