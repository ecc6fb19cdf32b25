/*
 * Feeds KLineEntity rows to the chart library's base adapter, exposing the count, each row and a
 * Date built from each row's hours:minutes text. Both add methods replace the whole list with a
 * new copy of non-empty input and then notify the chart. Null or empty input leaves the list
 * untouched. changeItem replaces one row in place.
 */
package pelvovex.com.jsyg.widgets.kline;

import com.github.tifezh.kchartlib.chart.BaseKChartAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class KChartAdapter extends BaseKChartAdapter {

    private List<KLineEntity> datas = new ArrayList<>();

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
        // the entry's Date is "hours:minutes"; returns null if it cannot be parsed
        Date date = null;
        try {
            String data = datas.get(position).Date;
            String[] split = data.split(":");
            // Starts from the current moment, so only the hours and minutes come from the entry:
            // "9:30" gives today at 09:30, keeping the current seconds.
            date = new Date();
            int min = Integer.parseInt(split[1]);
            int hour = Integer.parseInt(split[0]);
            date.setHours(hour);
            date.setMinutes(min);
        } catch (Exception e) {
            e.printStackTrace();
            // A null Date text, or one with no colon, ends up here.
            date = null;
        }

        return date;
    }

    public void addHeaderData(List<KLineEntity> data) {
        if (data != null && !data.isEmpty()) {
            datas = new ArrayList<>();
            datas.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void addFooterData(List<KLineEntity> data) {
        if (data != null && !data.isEmpty()) {
            datas = new ArrayList<>();
            datas.addAll(0, data);
            notifyDataSetChanged();
        }
    }

    public void changeItem(int position, KLineEntity data) {
        datas.set(position, data);
        notifyDataSetChanged();
    }
}
