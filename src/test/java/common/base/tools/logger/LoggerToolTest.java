/*
 * Checks that LoggerTool.setLogLevel changes the named logger's level in the logback context, and
 * that a null level name ends up as DEBUG.
 */
package common.base.tools.logger;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.LoggerContext;

import org.junit.jupiter.api.Test;
import org.slf4j.LoggerFactory;

class LoggerToolTest {
    @Test
    void setsPackageLevelAndNullGivesDebug() {
        LoggerContext loggerContext = (LoggerContext) LoggerFactory.getILoggerFactory();

        LoggerTool.setLogLevel("some.package", "warn");
        assertEquals(Level.WARN, loggerContext.getLogger("some.package").getLevel());

        // This runs after the same logger was set to WARN, so getting DEBUG shows that null
        // replaces an existing level rather than leaving it.
        LoggerTool.setLogLevel("some.package", null);
        assertEquals(Level.DEBUG, loggerContext.getLogger("some.package").getLevel());
    }
}
