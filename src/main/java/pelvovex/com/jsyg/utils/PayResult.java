/*
 * Splits a payment result string with one regex and keeps resultStatus and result. The memo part
 * is matched but dropped, and a null or unmatched input leaves both values null.
 */
package pelvovex.com.jsyg.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 解析支付结果 "resultStatus={..};result={..};memo={..}"
 */
public class PayResult {
    /**
     * A value runs from { to the first } that is followed by ;key={ or by the end of the input, so
     * braces inside a value survive. DOTALL lets a value span lines. Example:
     * resultStatus={1};result={a}b} gives 1 and a}b.
     */
    private static final Pattern ITEM = Pattern.compile(
            "(resultStatus|result|memo)=\\{(.*?)\\}(?=;(?:resultStatus|result|memo)=\\{|$)", Pattern.DOTALL);

    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        Matcher m = ITEM.matcher(rawResult);
        while (m.find()) {
            String key = m.group(1);
            if ("resultStatus".equals(key)) {
                resultStatus = m.group(2);
            } else if ("result".equals(key)) {
                result = m.group(2);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
