/*
 * Holds one order record as a serializable bean: goods identity and image, trade type and stock
 * count, money figures, rates, codes and times. Each private field has one getter and one setter
 * that store or return the value unchanged, with no range checks. Numeric fields are primitives,
 * so a field never set keeps the language default of 0.
 */
package pelvovex.com.jsyg.bean;

import java.io.Serializable;

public class PreOrderBean implements Serializable{

    /**
     * Ids, names and catalog fields are strings and stay null until set; nothing here rejects null
     * or empty text.
     */
    private String id;
    private String goodsId;
    private String goodsName;
    private String goodsHeadImgUrl;//商品头图URL

    private String catalogName;
    private String catalogCode;
    /**
     * tradeType is a bare int; no code here lists or checks its allowed values.
     */
    private int   tradeType;//      int             交易类型
    private int  createStock;//   int             创建定单时的股票数
    private float totalPriceDg;//    float           定金
    private float totalPriceSxf;//    float           手续费
    /**
     * priceFdyk is stored as given; nothing in this class derives it from createPrice, endPrice or
     * any other field.
     */
    private float priceFdyk;//    float           浮动盈亏
    private float  znPriceTotal;//   float           占用金额
    private float  priceYk;
    private float  createPrice;//创建价格                          float
    /**
     * For records where these values are absent they read as 0.0f, which can't be told apart from
     * a genuine zero price or rate.
     */
    private float endPrice;//  最终成交价                         float     预定单为暂无该值
    private float  topRate;//止盈率                               float     预定单为暂无该值
    private float  lowRate;//止损率                               float     预定单为暂无该值

    /**
     * orderNum, createTime and endTime are plain strings; the times are not parsed, so their
     * format is whatever the source supplies.
     */
    private String orderNum;//委托n单编码                        string
    private String  createTime;//   string  委托单创建时间
    private String  endTime;//   string  委托单完成时间

    /**
     * An absent endType reads as 0, the same value as the first listed code, so a caller can't
     * tell the two apart from this field alone; likewise an absent payType reads as 0, the
     * no-coupon value.
     */
    private int  endType;// 结束类型                             int     预定单没有该字段值
    //0，委托才创建,到达背超时时间时取消
    //1，委托中才创建,超时
    //2，已成交时创建,用户手动平仓
    //3，已成交时创建,盈利率超过XXX自动平仓
    //4，已成交时创建,亏损率超过XXX自动平仓
    private int  payType;// 付款方式                              int     预定单没有该字段值
    //-1，使用优惠券
    //0，不使用优惠券
    private float ticketDiscount;// 优惠券折扣（0.6为6折）                  float   预定单没有该字段值
    /**
     * maxTopRate and maxLowRate are kept apart from topRate and lowRate; neither setter compares a
     * current rate with its maximum.
     */
    private float maxTopRate;//           最大止盈率                   float     预定单没有该字段值
    private float maxLowRate;//          最大止损率                   float     预定单没有该字段值

    /**
     * Accessors below map one to one onto the fields above in declaration order; none copies,
     * converts or validates.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsHeadImgUrl() {
        return goodsHeadImgUrl;
    }

    public void setGoodsHeadImgUrl(String goodsHeadImgUrl) {
        this.goodsHeadImgUrl = goodsHeadImgUrl;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public String getCatalogCode() {
        return catalogCode;
    }

    public void setCatalogCode(String catalogCode) {
        this.catalogCode = catalogCode;
    }

    public int getTradeType() {
        return tradeType;
    }

    public void setTradeType(int tradeType) {
        this.tradeType = tradeType;
    }

    public int getCreateStock() {
        return createStock;
    }

    public void setCreateStock(int createStock) {
        this.createStock = createStock;
    }

    public float getTotalPriceDg() {
        return totalPriceDg;
    }

    public void setTotalPriceDg(float totalPriceDg) {
        this.totalPriceDg = totalPriceDg;
    }

    public float getTotalPriceSxf() {
        return totalPriceSxf;
    }

    public void setTotalPriceSxf(float totalPriceSxf) {
        this.totalPriceSxf = totalPriceSxf;
    }

    public float getPriceFdyk() {
        return priceFdyk;
    }

    public void setPriceFdyk(float priceFdyk) {
        this.priceFdyk = priceFdyk;
    }

    public float getZnPriceTotal() {
        return znPriceTotal;
    }

    public void setZnPriceTotal(float znPriceTotal) {
        this.znPriceTotal = znPriceTotal;
    }

    public float getPriceYk() {
        return priceYk;
    }

    public void setPriceYk(float priceYk) {
        this.priceYk = priceYk;
    }

    public float getCreatePrice() {
        return createPrice;
    }

    public void setCreatePrice(float createPrice) {
        this.createPrice = createPrice;
    }

    public float getEndPrice() {
        return endPrice;
    }

    public void setEndPrice(float endPrice) {
        this.endPrice = endPrice;
    }

    public float getTopRate() {
        return topRate;
    }

    public void setTopRate(float topRate) {
        this.topRate = topRate;
    }

    public float getLowRate() {
        return lowRate;
    }

    public void setLowRate(float lowRate) {
        this.lowRate = lowRate;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getEndType() {
        return endType;
    }

    /**
     * Any int is accepted, including values outside the listed 0 to 4 codes.
     */
    public void setEndType(int endType) {
        this.endType = endType;
    }

    public int getPayType() {
        return payType;
    }

    /**
     * Any int is accepted, though only -1 and 0 are listed in the field notes.
     */
    public void setPayType(int payType) {
        this.payType = payType;
    }

    public float getTicketDiscount() {
        return ticketDiscount;
    }

    /**
     * Stored as given; nothing here applies the discount to a price or keeps it between 0 and 1.
     */
    public void setTicketDiscount(float ticketDiscount) {
        this.ticketDiscount = ticketDiscount;
    }

    public float getMaxTopRate() {
        return maxTopRate;
    }

    public void setMaxTopRate(float maxTopRate) {
        this.maxTopRate = maxTopRate;
    }

    public float getMaxLowRate() {
        return maxLowRate;
    }

    public void setMaxLowRate(float maxLowRate) {
        this.maxLowRate = maxLowRate;
    }
}
