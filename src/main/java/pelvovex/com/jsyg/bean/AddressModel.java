package pelvovex.com.jsyg.bean;

import java.io.Serializable;

/**
 * 收货地址实体类
 */

public class AddressModel implements Serializable{
    public int Status; //Int	请求接口后状态码
    public String Msg;//String	返回信息
    public String ServerTime;//	String	服务器时间
    /**
     * Null until assigned. Status and Msg describe the outcome of the call.
     */
    public AddressDtailsEntity Result;//返回内容

}
