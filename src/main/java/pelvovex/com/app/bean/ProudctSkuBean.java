/*
 * Serializable record of one product SKU: its ids, three separate prices, sale, presale, stock and
 * favourite counts, creator and operator names, deduction mode codes, flags, times and images. All
 * accessors read or write a field as is, with no checks and no derived values. Serializing it also
 * writes the images list and defaultImage, so their runtime types must be serializable or
 * writeObject throws NotSerializableException; and since the serial version comes from the class
 * shape, changing fields breaks earlier serialized copies.
 */
package pelvovex.com.app.bean;

import java.io.Serializable;
import java.util.List;

import pelvovex.com.jsyg.bean.GoodsSkusImageBean;

public class ProudctSkuBean implements Serializable{

    /**
     * id and productId are unrelated here; both read 0 when unset, the same as a real id of 0.
     */
    private int id;
    private int productId;
    /**
     * sellPrice, originalPrice and currentPrice are independent doubles; nothing here chooses
     * which one applies or keeps currentPrice at or below originalPrice, and a double holds 0.1
     * only approximately.
     */
    private double sellPrice;// 销售价格
    /**
     * Counts are plain ints: no check keeps stockCount at or above 0, and the selling or presale
     * counts do not change it here.
     */
    private int sellCount;// 销售次数
    private int presellCount;// 预售次数
    private int stockCount;// 库存数量
    private String productName;// 商品名
    private int sellMode;// 销售方式
    private int creatorId;// 生产者Id
    private String creatorName;// 生产者名
    private double originalPrice;//原价
    private int operatorId;// 运营商Id
    private String operatorName;// 运营商名
    private int favouriteCount;// 喜欢数量
    private int state;// 状态
    /**
     * getImages returns this same list, not a copy; it is null until set, and defaultImage is a
     * separate field that need not be one of its entries.
     */
    private List<GoodsSkusImageBean> images;
    /**
     * tariff is an int, unlike the double prices, so it cannot hold a fractional amount.
     */
    private int tariff;// 关税
    /**
     * This and the other deduction modes are int codes that no setter bounds.
     */
    private int tradeFeeDeductionMode;// 交易费抵扣方式类型
    private int categoryId;// 分类id
    private double currentPrice;// 现价
    /**
     * For the boolean fields isStockLimited, isFreeShipping and isAvailable, the accessors follow
     * JavaBeans naming, so introspection sees the properties stockLimited, freeShipping and
     * available while the fields keep the is prefix; code matching by field name and code matching
     * by property name get different keys.
     */
    private boolean isStockLimited;// 是否限制库存
    private boolean isFreeShipping;// 是否免快递费用
    private int securityDepositDeductionMode;// 保证金抵扣方式类型
    /**
     * exchangeRateId is a string although the other ids are ints.
     */
    private String exchangeRateId;// 汇率id
    /**
     * createTime and updateTime are long values with no unit or ordering checked here, so
     * updateTime may be earlier than createTime.
     */
    private long createTime;// 发起时间
    private int tariffDeductionMode;// 关税抵扣方式类型
    private long updateTime;// 修改时间
    private GoodsSkusImageBean defaultImage;
    /**
     * isAvailable and state are set separately, and nothing here keeps them in agreement.
     */
    private boolean isAvailable;// 是否有效
    private int stockDecreaseDeductionMode;// 库存锁抵扣方式类型
    public double getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(double currentPrice) {
        this.currentPrice = currentPrice;
    }

    public double getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(double sellPrice) {
        this.sellPrice = sellPrice;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getTariffDeductionMode() {
        return tariffDeductionMode;
    }

    public void setTariffDeductionMode(int tariffDeductionMode) {
        this.tariffDeductionMode = tariffDeductionMode;
    }

    public int getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(int operatorId) {
        this.operatorId = operatorId;
    }

    public int getSecurityDepositDeductionMode() {
        return securityDepositDeductionMode;
    }

    public void setSecurityDepositDeductionMode(int securityDepositDeductionMode) {
        this.securityDepositDeductionMode = securityDepositDeductionMode;
    }

    public boolean isFreeShipping() {
        return isFreeShipping;
    }

    public void setFreeShipping(boolean freeShipping) {
        isFreeShipping = freeShipping;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isAvailable() {
        return isAvailable;
    }

    public void setAvailable(boolean available) {
        isAvailable = available;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTariff() {
        return tariff;
    }

    public void setTariff(int tariff) {
        this.tariff = tariff;
    }

    public String getExchangeRateId() {
        return exchangeRateId;
    }

    public void setExchangeRateId(String exchangeRateId) {
        this.exchangeRateId = exchangeRateId;
    }

    public boolean isStockLimited() {
        return isStockLimited;
    }

    public void setStockLimited(boolean stockLimited) {
        isStockLimited = stockLimited;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(int creatorId) {
        this.creatorId = creatorId;
    }

    public int getStockCount() {
        return stockCount;
    }

    public void setStockCount(int stockCount) {
        this.stockCount = stockCount;
    }

    public int getTradeFeeDeductionMode() {
        return tradeFeeDeductionMode;
    }

    public void setTradeFeeDeductionMode(int tradeFeeDeductionMode) {
        this.tradeFeeDeductionMode = tradeFeeDeductionMode;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public int getFavouriteCount() {
        return favouriteCount;
    }

    public void setFavouriteCount(int favouriteCount) {
        this.favouriteCount = favouriteCount;
    }

    public int getStockDecreaseDeductionMode() {
        return stockDecreaseDeductionMode;
    }

    public void setStockDecreaseDeductionMode(int stockDecreaseDeductionMode) {
        this.stockDecreaseDeductionMode = stockDecreaseDeductionMode;
    }

    public int getSellMode() {
        return sellMode;
    }

    public void setSellMode(int sellMode) {
        this.sellMode = sellMode;
    }

    public int getSellCount() {
        return sellCount;
    }

    public void setSellCount(int sellCount) {
        this.sellCount = sellCount;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getPresellCount() {
        return presellCount;
    }

    public void setPresellCount(int presellCount) {
        this.presellCount = presellCount;
    }

    public GoodsSkusImageBean getDefaultImage() {
        return defaultImage;
    }

    public void setDefaultImage(GoodsSkusImageBean defaultImage) {
        this.defaultImage = defaultImage;
    }

    public List<GoodsSkusImageBean> getImages() {
        return images;
    }

    public void setImages(List<GoodsSkusImageBean> images) {
        this.images = images;
    }
}
