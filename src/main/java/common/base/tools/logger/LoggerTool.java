/*
 * Changes a logback logger's level at runtime and logs the old and new levels.
 */
package common.base.tools.logger;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;

import com.google.common.base.Strings;

import org.slf4j.LoggerFactory;

public class LoggerTool {

    public static void setLogLevel(String packageName, String level)
    {
        // The cast works only when slf4j is bound to logback. getLogger returns the named logger
        // and creates it if it does not exist yet.
        LoggerContext loggerContext = (LoggerContext) LoggerFactory.getILoggerFactory();
        Logger log = loggerContext.getLogger(packageName);

        Level oldLevel = log.getLevel();
        // A null level is turned into "" first. Level.toLevel falls back to DEBUG for names it
        // does not recognise, so a bad string lowers the level instead of failing.
        log.setLevel(Level.toLevel(Strings.nullToEmpty(level).toUpperCase()));
        Level newLevel = log.getLevel();
        log.info("[LOG] Update log level[{}]->[{}]", oldLevel, newLevel);
    }
}
