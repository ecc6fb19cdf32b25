package pelvovex.com.app.bean;

import java.util.List;

/**
 * 地址详情
 */
public class AddressDtailsEntity {

    public int OrderId;
    public int SellerId;
    public String RecipientName;
    public String Mobile;
    public String Address;
    public String Area;
    public String Province;
    public String City;
    public String ZipCode;
    /**
     * Nested province, then city, then area lists, kept apart from the single Province and City
     * strings above.
     */
    public Data ProvinceItems;

    /**
     * Inner, non-static class, so creating one directly needs an enclosing AddressDtailsEntity
     * instance.
     */
    public class Data {
        public List<ProvinceEntity> Province;
    }

    /**
     * 省级实体
     */
    public class ProvinceEntity {
        public String Name;
        /**
         * 市级实体
         */
        public List<CityEntity> City;

        public class CityEntity {
            public String Name;
            /**
             * 县区级实体
             */
            public List<AreaEntity> Area;
        }

        public class AreaEntity {
            public String Name;
        }
    }
}
