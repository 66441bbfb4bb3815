/*
 * Builds a token with a one-hour expiry and two values under "my-secret", then checks it against
 * matching values and against a mismatched name, printing the result or the caught ApiException.
 * It then sets the com.example logger to warn and prints that logger's level as logback reports
 * it.
 */
import ch.qos.logback.classic.LoggerContext;

import common.base.tools.exception.ApiException;
import common.base.tools.logger.LoggerTool;
import common.base.tools.token.TokenObject;
import common.base.tools.token.TokenTools;

import java.util.Map;

import org.slf4j.LoggerFactory;

public class Example {
    public static void main(String[] args) {
        TokenObject tokenObject = new TokenObject();
        tokenObject.setExpireTime(System.currentTimeMillis() + 3600_000L);
        tokenObject.putValue("userId", 1001L);
        tokenObject.putValue("name", "alice");
        String token = TokenTools.encodeToken("my-secret", tokenObject);

        try {
            System.out.println(TokenTools.checkToken("my-secret", token, Map.of("userId", 1001L, "name", "alice")));
            TokenTools.checkToken("my-secret", token, Map.of("name", "bob"));
        } catch (ApiException e) {
            System.out.println(e);
        }

        LoggerTool.setLogLevel("com.example", "warn");
        System.out.println(((LoggerContext) LoggerFactory.getILoggerFactory()).getLogger("com.example").getLevel());
    }
}
