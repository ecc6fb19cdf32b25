package pelvovex.com.jsyg.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 收货地址实体类
 */
public class AddressDtailsEntity implements Serializable {

    public int OrderId;//int	订单Id
    public int SellerId;//	int	商家Id
    public String Province;//	String	省
    public String City;//	String	市
    public String Area;//	String	区
    public String Mobile;//	String	联系人手机
    public String Address;//	String	详细地址
    public String RecipientName;//	String	收货人名
    public String ZipCode;//	String	邮编
    public Data ProvinceItems;//  省市级Items

    /**
     * Province, city and area levels, each a Name plus a list of the next level. These classes are
     * inner, not static, so each instance needs an enclosing one.
     */
    public class Data implements Serializable {
        public List<ProvinceEntity> Province;

    }

    public class ProvinceEntity implements Serializable {
        public String Name;
        public List<CityEntity> City;

        public class CityEntity implements Serializable {
            public String Name;
            public List<AreaEntity> Area;

        }

        public class AreaEntity implements Serializable {
            public String Name;

        }

    }

}
