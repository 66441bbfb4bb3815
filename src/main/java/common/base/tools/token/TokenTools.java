/*
 * Turns a TokenObject into an AES-encrypted token string and checks such tokens later. encodeToken
 * serializes the object and then encrypts it with a key built by AESUtils.generateKey; decodeToken
 * decrypts and deserializes with the same derived key. checkToken decodes the token, rejects it
 * once it has expired, and then compares each expected value with the token's own value. Decoding
 * and checking failures are thrown as ApiException, with the module code as retCode and the cause
 * as errCode.
 */
package common.base.tools.token;

import com.google.common.base.Strings;

import common.base.tools.encrypt.AESUtils;
import common.base.tools.exception.ApiException;

import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TokenTools {
    private static final Logger logger = LoggerFactory.getLogger(TokenTools.class);

    /**
     * Every ApiException thrown here carries this value as retCode; the constants below become
     * errCode.
     */
    private static final int TOKEN_MODULE_CODE = 1020;

    private static final int TOKEN_ILLEGAL = 1;
    private static final int TOKEN_EXPIRE = 2;
    private static final int TOKEN_VALUE_MISMATCH = 3;
    private static final int TOKEN_VALUE_MISSING = 4;


    public static String encodeToken(String key, TokenObject tokenObject) {
        String tokenStr = tokenObject.serialization();
        try {
            String encodeKey = AESUtils.generateKey(key);
            // If the derived key is empty, an empty token is returned instead of an exception, so
            // callers must treat "" as a failure.
            if (Strings.isNullOrEmpty(encodeKey)) {
                return "";
            }
            return AESUtils.encrypt(tokenStr, encodeKey);
        } catch (Exception e) {
            logger.error("[TokenTools] build exception[{}]", tokenObject, e);
            return "";
        }
    }

    public static TokenObject decodeToken(String key, String tokenStr) throws ApiException {
        try {
            String encodeKey = AESUtils.generateKey(key);
            // An empty derived key returns null without throwing; the map-based checkToken turns
            // that null into false.
            if (Strings.isNullOrEmpty(encodeKey)) {
                return null;
            }
            String decodeStr = AESUtils.decrypt(tokenStr, encodeKey);
            TokenObject tokenObject = new TokenObject();
            return tokenObject.deserialization(decodeStr);
        } catch (Exception e) {
            logger.error("[TOKEN]TOKEN_ILLEGAL:[{}]", tokenStr, e);
            throw new ApiException(TOKEN_MODULE_CODE, TOKEN_ILLEGAL, "TOKEN_ILLEGAL");
        }
    }

    public static boolean checkToken(String key, String tokenStr, Map<String, Object> checkValueMap) throws ApiException {
        TokenObject tokenObject = decodeToken(key, tokenStr);
        if (tokenObject == null) {
            return false;
        }
        return checkToken(tokenObject, checkValueMap);
    }

    public static boolean checkToken(TokenObject tokenObject, Map<String, Object> checkValueMap) throws ApiException {
        long tokenExpireTime = tokenObject.getExpireTime();
        // An expire time of zero or less means the token never expires. For example, expireTime
        // 1000 with a current time of 2000 throws TOKEN_EXPIRE.
        if (tokenExpireTime > 0) {
            if (tokenExpireTime < System.currentTimeMillis()) {
                logger.error("[TOKEN]TOKEN_EXPIRE:[{}]", tokenObject.toString());
                throw new ApiException(TOKEN_MODULE_CODE, TOKEN_EXPIRE, "TOKEN_EXPIRE");
            }
        }
        // With an empty map, only the expiry is checked.
        for (String key : checkValueMap.keySet()) {
            Object value = checkValueMap.get(key);
            // Expected values that are null are skipped, so such keys do not have to be present in
            // the token.
            if (Objects.isNull(value)) {
                continue;
            }
            Object tokenValue = tokenObject.getValue(key);
            if (Objects.isNull(tokenValue)) {
                logger.error("[TOKEN]TOKEN_VALUE_MISSING:[{}] key[{}]", tokenObject.toString(), key);
                throw new ApiException(TOKEN_MODULE_CODE, TOKEN_VALUE_MISSING, "TOKEN_VALUE_MISSING");
            }

            // Classes must match exactly. For example, an expected Integer 5 against a token Long
            // 5 is a mismatch even though the numbers are equal.
            if (value.getClass() != tokenValue.getClass()) {
                logger.error("[TOKEN]TOKEN_VALUE_MISMATCH:[{}] key[{}][{}<>{}]", tokenObject.toString(), key, value.getClass(), tokenValue.getClass());
                throw new ApiException(TOKEN_MODULE_CODE, TOKEN_VALUE_MISMATCH, "TOKEN_VALUE_MISMATCH");
            }

            boolean checkValue = false;
            // Values of the same class are compared by value: Long with compareTo, String by its
            // content, anything else with equals.
            if (value instanceof Long) {
                if (((Long) value).compareTo((Long) tokenValue) == 0) {
                    checkValue = true;
                }
            } else if (value instanceof String) {
                if (((String) value).contentEquals((String) tokenValue)) {
                    checkValue = true;
                }
            } else {
                if (value.equals(tokenValue)) {
                    checkValue = true;
                }
            }
            if (!checkValue) {
                logger.error("[TOKEN]TOKEN_VALUE_MISMATCH:[{}] key[{}][{}<>{}]", tokenObject.toString(), key, value, tokenValue);
                throw new ApiException(TOKEN_MODULE_CODE, TOKEN_VALUE_MISMATCH, "TOKEN_VALUE_MISMATCH");
            }
        }
        // Reached only when the token has not expired and every non-null expected value matched;
        // each failure throws instead of returning false.
        return true;
    }
}
