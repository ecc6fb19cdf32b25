/*
 * Holds two double totals and a list of MyIncomeBean rows; each getter and setter passes its value
 * straight through with no checks, so an unset list reads as null and an unset total as 0.0.
 */
package pelvovex.com.jsyg.bean;

import java.util.List;

public class IncomeBean {

    private double totalShouRu;
    private double totalZhiChu;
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
