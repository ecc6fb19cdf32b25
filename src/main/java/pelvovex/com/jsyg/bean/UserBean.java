/*
 * Holds one user's account data, all of it as strings, including two balance values. Only nickName
 * and headImgUrl have setters, so those two can be updated in place after an edit. The id,
 * access_token, sex and both balances keep whatever values they were given.
 */
package pelvovex.com.jsyg.bean;

public class UserBean {

    private String id;
    private String access_token;
    private String nickName;
    private String headImgUrl;
    private String sex;
    private String balanceYes;
    private String balanceNo;

    public UserBean() {
    }

    public String getId() {
        return id;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getSex() {
        return sex;
    }

    public String getBalanceYes() {
        return balanceYes;
    }

    public String getBalanceNo() {
        return balanceNo;
    }
}
