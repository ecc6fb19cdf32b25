/*
 * Pairs a list of MyIncomeBean records with two stored double totals, totalShouRu and totalZhiChu;
 * nothing here derives them from dataList, so callers must keep all three consistent.
 */
package pelvovex.com.app.bean;

import java.util.List;

import pelvovex.com.jsyg.bean.MyIncomeBean;

public class IncomeBean {
    private double totalShouRu;
    private double totalZhiChu;
    /**
     * Null until set, and the getter returns this same list.
     */
    private List<MyIncomeBean> dataList;

    public List<MyIncomeBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<MyIncomeBean> dataList) {
        this.dataList = dataList;
    }

    public double getTotalShouRu() {
        return totalShouRu;
    }

    public void setTotalShouRu(double totalShouRu) {
        this.totalShouRu = totalShouRu;
    }

    public double getTotalZhiChu() {
        return totalZhiChu;
    }

    public void setTotalZhiChu(double totalZhiChu) {
        this.totalZhiChu = totalZhiChu;
    }
}
