/*
 * Holds one ticket record whose fields can only be read. `select` is the one field with a setter,
 * so a screen can mark a ticket as chosen without touching the rest of the record.
 */
package pelvovex.com.jsyg.bean;

public class TicketBean {

    private String id;
    private int type;
    private int discount;
    private float tradeSign;
    private String endTime;
    private int status;
    /**
     * Starts false. It is screen state changed through setSelect, not one of the read-only record
     * values.
     */
    private boolean select;

    public TicketBean() {
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getDiscount() {
        return discount;
    }

    public float getTradeSign() {
        return tradeSign;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getStatus() {
        return status;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
