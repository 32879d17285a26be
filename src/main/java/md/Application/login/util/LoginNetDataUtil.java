/*
 * Provides a lazily created shared instance through getInstance and has no other members.
 */
package md.Application.login.util;

public class LoginNetDataUtil {

    public static LoginNetDataUtil netDataUtil;

    public static LoginNetDataUtil getInstance() {
        if (netDataUtil == null)
            netDataUtil = new LoginNetDataUtil();
        return netDataUtil;
    }


}
