/*
 * One income bill line, read-only. billPrice is a double while balance and createTime stay
 * strings, so only billPrice can be summed without parsing.
 */
package pelvovex.com.jsyg.bean;

public class MyIncomeBean {

    private String billTypeName;
    private double billPrice;
    private String createTime;
    private String orderNum;
    private String balance;

    public MyIncomeBean() {
    }

    public String getBillTypeName() {
        return billTypeName;
    }

    public double getBillPrice() {
        return billPrice;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getBalance() {
        return balance;
    }
}
