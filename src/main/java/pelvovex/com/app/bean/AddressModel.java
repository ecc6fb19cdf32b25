/*
 * Wraps one AddressDtailsEntity result with a status code, a message and a server time.
 */
package pelvovex.com.app.bean;

import java.io.Serializable;

/**
 *  地址接受类
 */
public class AddressModel implements Serializable{

    public int Status;
    public String Msg;
    public String ServerTime;
    public AddressDtailsEntity Result;
}
