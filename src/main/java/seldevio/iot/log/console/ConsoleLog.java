/*
 * Implements Log on top of one static java.util.logging logger that prints to the console. ERROR
 * maps to SEVERE, INFO to INFO and TRACE to FINE. The logger's own level decides what gets
 * through, and onChange resets that level from the online_log_level config value.
 */
package seldevio.iot.log.console;

import seldevio.iot.config.Config;
import seldevio.iot.config.ConfigListener;
import seldevio.iot.log.Log;

import java.util.logging.ConsoleHandler;
import java.util.logging.Handler;

public class ConsoleLog implements ConfigListener, Log {
    /**
     * The field is static, so every ConsoleLog instance shares this logger, and a level set
     * through any one instance applies to all of them.
     */
    private static final java.util.logging.Logger logger = java.util.logging.Logger.getLogger(seldevio.iot.log.console.ConsoleLog.class.getName());

    static {
        // Records are not handed on to the root logger's handlers, so each message is printed
        // once, by the handler added below.
        logger.setUseParentHandlers(false);
        logger.addHandler(new ConsoleHandler());
        // Until setLogLevel or onChange runs, only SEVERE records pass.
        logger.setLevel(java.util.logging.Level.SEVERE);
        Handler[] handlers = logger.getHandlers();
        for (Handler handler : handlers) {
            // A ConsoleHandler starts at INFO, which would drop FINE trace records, so it is
            // opened to ALL and the logger level alone does the filtering.
            handler.setLevel(java.util.logging.Level.ALL);
        }
    }

    @Override
    public void error(String message) {
        logger.severe(message);
    }

    @Override
    public void error(String message, Throwable t) {
        logger.log(java.util.logging.Level.SEVERE, message, t);
    }

    @Override
    public void info(String message) {
        logger.info(message);
    }

    @Override
    public void trace(String message) {
        logger.fine(message);
    }

    @Override
    public boolean isErrorEnable() {
        return logger.isLoggable(java.util.logging.Level.SEVERE);
    }

    @Override
    public boolean isInfoEnabled() {
        return logger.isLoggable(java.util.logging.Level.INFO);
    }

    @Override
    public boolean isTraceEnabled() {
        return logger.isLoggable(java.util.logging.Level.FINE);
    }

    @Override
    public void setLogLevel(Level level) {
        switch (level) {
            case INFO:
                logger.setLevel(java.util.logging.Level.INFO);
                break;
            case ERROR:
                logger.setLevel(java.util.logging.Level.SEVERE);
                break;
            case TRACE:
                logger.setLevel(java.util.logging.Level.FINE);
                break;
            default:
                // Any other Level constant falls back to errors only.
                logger.setLevel(java.util.logging.Level.SEVERE);
                break;
        }
    }

    @Override
    public void onChange(Config config) throws InterruptedException {
        this.setLogLevel(Level.toLevel(config.getValue("online_log_level")));
    }
}
