// Stand-in for the China Telecom account SDK (cn.com.chinatelecom.account.lib), which no registry serves: the session key for the sign-in page's parameters.
package cn.com.chinatelecom.account.lib.crypto;

import java.util.UUID;

public class SecretKeyGenerator {
    public static String generate(String appSecret) {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    }
}
