/*
 * Holds one delivery address for an order and seller, plus ProvinceItems, a nested province, city
 * and area list; the chosen Province, City and Area are plain names, not links into that list.
 */
package pelvovex.com.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 地址详情
 */
public class AddressDtailsEntity implements Serializable {

    public int OrderId;
    public int SellerId;
    public String RecipientName;
    public String Mobile;
    public String Address;
    public String Area;
    public String Province;
    public String City;
    public String ZipCode;
    public Data ProvinceItems;

    /**
     * Non-static inner classes keep a hidden reference to their outer object, so serializing one
     * of them writes that outer object too.
     */
    public class Data implements Serializable {
        public List<ProvinceEntity> Province;
    }

    /**
     * 省级实体
     */
    public class ProvinceEntity implements Serializable {
        public String Name;
        /**
         * 市级实体
         */
        public List<CityEntity> City;

        public class CityEntity implements Serializable {
            public String Name;
            /**
             * 县区级实体
             */
            public List<AreaEntity> Area;
        }

        public class AreaEntity implements Serializable {
            public String Name;
        }
    }
}
