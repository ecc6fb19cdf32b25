/*
 * Holds one product SKU record as a serializable bean: identity, creator and operator, timestamps,
 * stock and sales counts, three price levels, state and mode codes, and a default image plus an
 * image list. Each private field has one getter and one setter that pass the value through
 * unchanged, with no checks and no derived values.
 */
package pelvovex.com.jsyg.bean;

import java.io.Serializable;
import java.util.List;

public class ProudctSkuBean implements Serializable{

    /**
     * id : 1
     * productId : 1
     * productName
     * categoryId : 1
     * creatorId : 0
     * creatorName : creator1
     * isStockLimited : true  是否限制供货量
     * operatorId : 0
     * operatorName : operatorName1   审核人
     * createTime : 1483353155255
     * updateTime : 1483353155255
     * stockCount : 10  备货库存量
     * currentPrice : 500   现货
     * originalPrice : 800  原价
     * sellPrice : 700      销售
     * isFreeShipping : false   临购免费配送
     * state : 1   10驳回、20待审核、30待发布、40已上架、50已下架、60售罄
     * isAvailable : true
     * defaultImage : {"imageId":1111,"isDefault":true,"imageUrl":"http://img1","imageOrder":1}
     * images : [{"imageId":1111,"isDefault":true,"imageUrl":"http://img1","imageOrder":1},{"imageId":2222,"isDefault":false,"imageUrl":"http://img1","imageOrder":2},{"imageId":3333,"isDefault":false,"imageUrl":"http://img1","imageOrder":3}]
     * favouriteCount : 12
     * tariff : 12
     * tariffDeductionMode : 1
     * tradeFeeDeductionMode : 1
     * securityDepositDeductionMode : 1
     * stockDecreaseDeductionMode : 1
     * sellMode : 1 销售模式类型 0预售和现货、10预售、20现货
     * exchangeRateId : 1
     * sellCount : 1
     * presellCount : 0
     */

    private int id;
    /**
     * Field names match the keys of the sample record above one for one.
     */
    private int productId;
    private String productName;
    private int categoryId;
    private int creatorId;
    private String creatorName;
    /**
     * isStockLimited, isFreeShipping and isAvailable follow the JavaBeans boolean pattern: their
     * accessors are pairs such as isStockLimited() and setStockLimited(), so bean introspection
     * names the properties stockLimited, freeShipping and available while the fields keep the is
     * prefix.
     */
    private boolean isStockLimited;
    private int operatorId;
    private String operatorName;
    /**
     * createTime and updateTime are long because sample values such as 1483353155255 exceed the
     * int maximum of 2147483647.
     */
    private long createTime;
    private long updateTime;
    private int stockCount;
    /**
     * The three prices are set independently and nothing here relates one to another, as in the
     * sample values 500, 800 and 700.
     */
    private double currentPrice;
    private double originalPrice;
    private double sellPrice;
    private boolean isFreeShipping;
    /**
     * state is a bare int; the listed codes are not enforced, and an absent value reads as 0,
     * which is not among them.
     */
    private int state;
    private boolean isAvailable;
    /**
     * defaultImage is held apart from images; in the sample it is the same entry as the first
     * element of images, but nothing here keeps the two in step.
     */
    private GoodsSkusImageBean defaultImage;
    private int favouriteCount;
    /**
     * tariff and the four DeductionMode fields are plain ints whose values this class never
     * interprets.
     */
    private int tariff;
    private int tariffDeductionMode;
    private int tradeFeeDeductionMode;
    private int securityDepositDeductionMode;
    private int stockDecreaseDeductionMode;
    /**
     * The setter accepts any int for sellMode, and an absent value reads as 0, the first listed
     * code.
     */
    private int sellMode;
    /**
     * exchangeRateId is held as text, unlike the other ids, which are int.
     */
    private String exchangeRateId;
    /**
     * sellCount and presellCount are independent counts; nothing here adds them or compares them
     * with stockCount.
     */
    private int sellCount;
    private int presellCount;
    /**
     * images stays null until setImages is called, and getImages then returns null.
     */
    private List<GoodsSkusImageBean> images;

    /**
     * Getters and setters appear in a different order from the fields, but each one touches only
     * its own field.
     */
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

    /**
     * tariff is an int, so a fractional tariff can't be held here.
     */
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

    /**
     * Stores the reference as given, including null; nothing marks it as the default within
     * images.
     */
    public void setDefaultImage(GoodsSkusImageBean defaultImage) {
        this.defaultImage = defaultImage;
    }

    public List<GoodsSkusImageBean> getImages() {
        return images;
    }

    /**
     * Keeps the caller's list rather than a copy, so later changes to that list also change this
     * bean's images.
     */
    public void setImages(List<GoodsSkusImageBean> images) {
        this.images = images;
    }

}
