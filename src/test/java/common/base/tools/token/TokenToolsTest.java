/*
 * Tests TokenTools by encoding tokens that hold userId 42L and name "alice" under KEY, differing
 * only in expiry time. One test checks that an issued token passes checkToken and decodes back to
 * its values. The other checks the error paths: every failure must carry retCode 1020, with
 * errCode 1 for a wrong key or altered text, 2 for expiry, 3 for a value mismatch and 4 for an
 * absent key.
 */
package common.base.tools.token;

import static org.junit.jupiter.api.Assertions.*;

import common.base.tools.exception.ApiException;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class TokenToolsTest {
    private static final String KEY = "secret";

    private static String token(long expireTime) {
        TokenObject tokenObject = new TokenObject();
        tokenObject.setExpireTime(expireTime);
        tokenObject.putValue("userId", 42L);
        tokenObject.putValue("name", "alice");
        return TokenTools.encodeToken(KEY, tokenObject);
    }

    private static void assertErrCode(int errCode, String key, String token, Map<String, Object> expected) {
        ApiException e = assertThrows(ApiException.class, () -> TokenTools.checkToken(key, token, expected));
        assertEquals(1020, e.getRetCode());
        assertEquals(errCode, e.getErrCode());
    }

    @Test
    void issuedTokenChecksAndDecodesWithItsValues() throws ApiException {
        String token = token(System.currentTimeMillis() + 3600_000L);
        assertFalse(token.isEmpty());
        // Encoding like content a second time must give a different string, so tokens cannot be
        // compared by their text.
        assertNotEquals(token, token(System.currentTimeMillis() + 3600_000L));

        Map<String, Object> expected = new HashMap<>(Map.of("userId", 42L, "name", "alice"));
        // A null expected value for a key the token does not hold still passes the check.
        expected.put("optional", null);
        assertTrue(TokenTools.checkToken(KEY, token, expected));

        TokenObject decoded = TokenTools.decodeToken(KEY, token);
        assertEquals(Long.valueOf(42L), decoded.getValue("userId"));
        assertEquals("alice", decoded.getValue("name"));
    }

    @Test
    void errorPaths() throws ApiException {
        String token = token(System.currentTimeMillis() + 3600_000L);
        // Picking 'B' when the character is already 'A' guarantees the replacement differs, so the
        // altered token always has exactly one changed character.
        char changed = token.charAt(5) == 'A' ? 'B' : 'A';
        String altered = token.substring(0, 5) + changed + token.substring(6);

        assertErrCode(1, "other", token, Map.of());
        assertErrCode(1, KEY, altered, Map.of());
        assertErrCode(2, KEY, token(System.currentTimeMillis() - 1000L), Map.of());
        assertErrCode(3, KEY, token, Map.of("name", "bob"));
        // Integer 42 against the stored Long 42 is a mismatch, so the comparison depends on the
        // value's class as well as its number.
        assertErrCode(3, KEY, token, Map.of("userId", 42));
        assertErrCode(4, KEY, token, Map.of("role", "admin"));

        assertEquals("", TokenTools.encodeToken("", new TokenObject()));
        // An empty key makes encodeToken return "", and checkToken returns false here instead of
        // throwing.
        assertFalse(TokenTools.checkToken("", token, Map.of()));
    }
}
