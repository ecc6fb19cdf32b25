/*
 * Read-only bank card record: with no setters, all seven fields come from reflective parsing, and
 * an instance made with the empty constructor has every field null.
 */
package pelvovex.com.jsyg.bean;

public class BandCardBean {

    private String id;
    private String realName;
    private String bankName;
    private String bankBranch;
    private String province;
    private String city;
    private String bankCard;

    public BandCardBean() {
    }

    public String getId() {
        return id;
    }

    public String getRealName() {
        return realName;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankBranch() {
        return bankBranch;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getBankCard() {
        return bankCard;
    }
}
