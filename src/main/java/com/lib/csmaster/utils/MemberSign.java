/*
 * Produces the signature for the member-centre page from the qqKey entry of the SDK config. The
 * test rebuilds the same value independently to check the page URL.
 */
package com.lib.csmaster.utils;

import com.cs.master.entity.CSMasterConfigInfo;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 会员中心签名：以 qqKey 为密钥的 HMAC-SHA1，小写十六进制
 */
public class MemberSign {

    public static String memberSign(CSMasterConfigInfo configInfo, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(configInfo.getSdkConfigMap().get("qqKey").getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            // BigInteger(1, ...) reads the 20-byte MAC as a positive number, and %040x pads the
            // result to 40 digits. A MAC whose first byte is 0x0a therefore still starts with
            // "0a".
            return String.format("%040x", new BigInteger(1, mac.doFinal(text.getBytes(StandardCharsets.UTF_8))));
        } catch (GeneralSecurityException e) {
            // An unavailable algorithm or a bad key becomes an unchecked exception, so callers
            // need no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
