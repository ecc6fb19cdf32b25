/*
 * Serializable record of one trade order's state: the goods it concerns, lot count, deposit, fee,
 * prices, profit and loss figures, rate limits, open and close times, and how it closed and was
 * paid. Every field has a plain getter and setter with no checks or derived values, so the object
 * holds exactly what was last set. The serial version is derived from the class shape, so adding,
 * removing or retyping a field makes earlier serialized copies fail with InvalidClassException.
 */
package pelvovex.com.app.bean;

import java.io.Serializable;

public class PreOrderBean implements Serializable{
    /**
     * Ids here are strings, while ProudctSkuBean keeps its ids as int, so moving an id between
     * them needs conversion.
     */
    private String id;
    private String goodsId;
    private String goodsName;
    private String goodsHeadImgUrl;
    private String catalogName;
    private String catalogCode;
    /**
     * tradeType, endType and payType are bare int codes; nothing here bounds them, and an unset
     * one reads as 0.
     */
    private int tradeType;// 合约状态
    private int createStock;// 发起方合约手数

    /**
     * Money and rate fields are float, so 0.1f is held as about 0.100000001 and long sums drift;
     * no rounding happens here, and an unset amount reads as 0, the same as a real zero.
     */
    private float totalPriceDg;//定金
    private float totalPriceSxf;//手续费
    private float priceFdyk;// 发起方浮动盈亏
    /**
     * Stored as given; nothing here adds up priceFdyk or any other price to fill it, so it can
     * disagree with them.
     */
    private float znPriceTotal;// 浮动盈亏的总和（多个价格相加）
    private float priceYk;// 追加保证金
    private float createPrice;// 发起合约单价
    private float endPrice;//平仓单价
    /**
     * No setter checks topRate against maxTopRate or lowRate against maxLowRate, so the limits may
     * be stored in any order.
     */
    private float topRate;// 止盈线
    private float lowRate;// 止损线
    private float maxTopRate;// 最大止盈线
    private float maxLowRate;// 最大止损线
    private String orderNum;// 合约号
    /**
     * Times are strings in whatever format the setter got, unlike the long times in
     * ProudctSkuBean; an unset one is null.
     */
    private String createTime;// 发起合约日期
    private String endTime;// 平仓时间
    private int endType;// 平仓方式

    private int payType;// 定金来源
    /**
     * Stored only; nothing here applies it to createPrice or any total.
     */
    private float ticketDiscount;// 折扣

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

    public void setEndType(int endType) {
        this.endType = endType;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public float getTicketDiscount() {
        return ticketDiscount;
    }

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
