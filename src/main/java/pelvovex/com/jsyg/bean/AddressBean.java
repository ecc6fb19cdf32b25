/*
 * Serializable postal address record, so it can travel in an Intent or Bundle extra, with
 * recipient name, phone and ID card, the province, city and area triple and the street line.
 */
package pelvovex.com.jsyg.bean;

import java.io.Serializable;

public class AddressBean implements Serializable {

    /**
     * id has a getter but no setter, so it only gets a value from outside the class, such as a
     * parsed response; an address built with the empty constructor keeps it null.
     */
    private String id;
    private String name;
    private String phone;
    private String idCard;
    private String province;
    private String city;
    private String area;
    private String addr;
    /**
     * flag is an int defaulting to 0; its values are not interpreted here.
     */
    private int flag;

    public AddressBean() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
