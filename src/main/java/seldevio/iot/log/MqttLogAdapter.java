/*
 * Adapts the Paho MQTT client's Logger interface to the SDK's Log, held in a static field set by
 * setLogger. Paho calls reach infoLog for levels up to CONFIG and traceLog for finer ones. Both
 * drop the record unless setEnabled(true) was called and a Log is set, then render it with Paho's
 * SimpleLogFormatter and pass the text to Log.trace. Message keys are resolved through the catalog
 * given to initialise, so initialise must run before any record is formatted.
 */
package seldevio.iot.log;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.eclipse.paho.client.mqttv3.logging.Logger;
import org.eclipse.paho.client.mqttv3.logging.SimpleLogFormatter;

public class MqttLogAdapter implements Logger {

    /**
     * Static, so every adapter instance writes to the same Log; volatile so setLogger's value is
     * seen by logging threads.
     */
    private static volatile Log logger;
    /**
     * Off by default; while it is false, every entry point returns at once.
     */
    private static boolean enabled = false;
    public static void setEnabled(boolean toSet){
        enabled = toSet;
    }
    private final SimpleLogFormatter formatter = new SimpleLogFormatter();

    /**
     * Publishes the Log under the class monitor and wakes any thread waiting on that monitor.
     */
    public static void setLogger(Log impl){
        synchronized (MqttLogAdapter.class){
            logger = impl;
            MqttLogAdapter.class.notifyAll();
        }
    }

    private	java.util.logging.Logger julLogger = null;
    private	ResourceBundle bundle = null;
    private	ResourceBundle fallbackBundle = null;
    private	String prefix = null;
    /**
     * Placed before every formatted message; set by initialise and replaced by setResourceName.
     */
    private String clientId = null;
    private String loggerName = null;

    /**
     * Reads key "0" from messageCatalog at once, so a catalog without that key fails here with
     * MissingResourceException.
     */
    @Override
    public void initialise(ResourceBundle messageCatalog, String loggerID, String componentID){
        fallbackBundle = bundle;
        clientId = componentID;
        loggerName = loggerID;
        julLogger = java.util.logging.Logger.getLogger(loggerName);
        bundle = messageCatalog;

        fallbackBundle = messageCatalog;
        prefix = bundle.getString("0");

    }

    /**
     * Always true, so Paho hands over every record, and filtering happens through enabled and the
     * Log's levels.
     */
    @Override
    public boolean isLoggable(int level) {

        return true;
    }

    @Override
    public void setResourceName(String resourceBundleKey) {
        clientId = resourceBundleKey;

    }

    /**
     * The numeric level is ignored: records are built at FINE and sent whenever a Log is set,
     * without checking its trace level here.
     */
    public void traceLog(int level, String sourceClassName,
                        String sourceMethodName, String messageKey,
                        Object[] inserts, Throwable throwable) {
        if (!enabled) {
            return;
        }

        // 尚未设置日志实现时直接返回，本条日志不输出
        if(logger == null){
            return;
        }
        String fmtMessage = formatRecord(Level.FINE, sourceClassName,
                sourceMethodName, prefix, bundle, messageKey, inserts,throwable);
        logger.trace(fmtMessage);
    }

    public void infoLog(int level, String sourceClassName,
                        String sourceMethodName, String messageKey,
                        Object[] inserts, Throwable throwable) {
        if (!enabled) {
            return;
        }
        // Needs both a Log and its info level, yet the text still goes to Log.trace, so that Log's
        // trace handling decides whether it is kept.
        if(logger == null || !logger.isInfoEnabled()){
            return;
        }

        if(logger == null){
            synchronized (MqttLogAdapter.class){
                if(logger == null){
                    try {
                        MqttLogAdapter.class.wait();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        } else {
            // Built at INFO whatever Paho level number was passed in.
            String fmtMessage = formatRecord(Level.INFO, sourceClassName,
                    sourceMethodName, prefix, bundle, messageKey, inserts,throwable);
            logger.trace(fmtMessage);
        }
    }

    /**
     * A key containing "=====" is used verbatim; any other key is looked up in the catalog,
     * falling back to the key itself, and filled with inserts by MessageFormat. Example: an entry
     * "closing {0}" with inserts {"c1"} and clientId "m1" becomes "m1: closing c1" before
     * SimpleLogFormatter adds the source details. With null inserts, "{0}" stays as written.
     */
    private String formatRecord(Level logLevel, String sourceClassName,
                                String sourceMethodName, String prefix, ResourceBundle bundle,
                                String messageKey, Object[] inserts, Throwable throwable) {
        String message = (messageKey.indexOf("=====") == -1) ? MessageFormat
                .format(lookupMessage(bundle, messageKey), inserts)
                : messageKey;
        LogRecord record = new LogRecord(logLevel, clientId + ": "+ message);
        record.setSourceClassName(sourceClassName);
        record.setSourceMethodName(sourceMethodName);
        // Reads the static logger, so callers check it for null first.
        record.setLoggerName(logger.getClass().getName());

        if (throwable != null) {
            record.setThrown(throwable);
        }

        return formatter.format(record);
    }

    @Override
    public void severe(String sourceClassName, String sourceMethod, String msgKey,
                           Object[] data) {
        if (!enabled) {
            return;
        }
        // Paho's severe becomes numeric level 1 and joins the info path.
        infoLog(1, sourceClassName, sourceMethod, msgKey, data, null);

    }

    @Override
    public void warning(String sourceClassName, String sourceMethod, String msgKey,
                           Object[] data) {
        if (!enabled) {
            return;
        }
        infoLog(2, sourceClassName, sourceMethod, msgKey, data, null);

    }

    @Override
    public void warning(String sourceClassName, String sourceMethod, String msgKey,
                           Object[] msgData, Throwable thrown) {
        if (!enabled) {
            return;
        }
        infoLog(2, sourceClassName, sourceMethod, msgKey, msgData, thrown);

    }

    @Override
    public void fine(String sourceClassName, String sourceMethod, String msgKey) {
        if (!enabled) {
            return;
        }
        // The fine and finer overloads take the trace path, where the numbers 5 and 6 are not
        // used.
        traceLog(5, sourceClassName, sourceMethod, msgKey, null, null);

    }

    @Override
    public void fine(String sourceClassName, String sourceMethod, String msgKey,
                           Object[] data) {
        if (!enabled) {
            return;
        }
        traceLog(5, sourceClassName, sourceMethod, msgKey, data, null);

    }

    @Override
    public void fine(String sourceClassName, String sourceMethod, String msgKey,
                           Object[] msgData, Throwable thrown) {
        if (!enabled) {
            return;
        }
        traceLog(5, sourceClassName, sourceMethod, msgKey, msgData, thrown);

    }

    @Override
    public void finer(String sourceClassName, String sourceMethod, String msgKey) {
        if (!enabled) {
            return;
        }
        traceLog(6, sourceClassName, sourceMethod, msgKey, null, null);

    }


    // The rest of the client library's Logger: levels up to CONFIG go the info way, finer ones
    // the trace way, as above.
    @Override
    public void severe(String sourceClass, String sourceMethod, String msg) {
        log(SEVERE, sourceClass, sourceMethod, msg, null, null);
    }

    @Override
    public void severe(String sourceClass, String sourceMethod, String msg, Object[] inserts, Throwable thrown) {
        log(SEVERE, sourceClass, sourceMethod, msg, inserts, thrown);
    }

    @Override
    public void warning(String sourceClass, String sourceMethod, String msg) {
        log(WARNING, sourceClass, sourceMethod, msg, null, null);
    }

    @Override
    public void info(String sourceClass, String sourceMethod, String msg) {
        log(INFO, sourceClass, sourceMethod, msg, null, null);
    }

    @Override
    public void info(String sourceClass, String sourceMethod, String msg, Object[] inserts) {
        log(INFO, sourceClass, sourceMethod, msg, inserts, null);
    }

    @Override
    public void info(String sourceClass, String sourceMethod, String msg, Object[] inserts, Throwable thrown) {
        log(INFO, sourceClass, sourceMethod, msg, inserts, thrown);
    }

    @Override
    public void config(String sourceClass, String sourceMethod, String msg) {
        log(CONFIG, sourceClass, sourceMethod, msg, null, null);
    }

    @Override
    public void config(String sourceClass, String sourceMethod, String msg, Object[] inserts) {
        log(CONFIG, sourceClass, sourceMethod, msg, inserts, null);
    }

    @Override
    public void config(String sourceClass, String sourceMethod, String msg, Object[] inserts, Throwable thrown) {
        log(CONFIG, sourceClass, sourceMethod, msg, inserts, thrown);
    }

    @Override
    public void finer(String sourceClass, String sourceMethod, String msg, Object[] inserts) {
        log(FINER, sourceClass, sourceMethod, msg, inserts, null);
    }

    @Override
    public void finer(String sourceClass, String sourceMethod, String msg, Object[] inserts, Throwable thrown) {
        log(FINER, sourceClass, sourceMethod, msg, inserts, thrown);
    }

    @Override
    public void finest(String sourceClass, String sourceMethod, String msg) {
        log(FINEST, sourceClass, sourceMethod, msg, null, null);
    }

    @Override
    public void finest(String sourceClass, String sourceMethod, String msg, Object[] inserts) {
        log(FINEST, sourceClass, sourceMethod, msg, inserts, null);
    }

    @Override
    public void finest(String sourceClass, String sourceMethod, String msg, Object[] inserts, Throwable thrown) {
        log(FINEST, sourceClass, sourceMethod, msg, inserts, thrown);
    }

    /**
     * Single router: level numbers at or below CONFIG (SEVERE, WARNING, INFO, CONFIG) use infoLog,
     * and FINE, FINER and FINEST use traceLog.
     */
    @Override
    public void log(int level, String sourceClass, String sourceMethod, String msg, Object[] inserts, Throwable thrown) {
        if (!enabled) {
            return;
        }
        if (level <= CONFIG) {
            infoLog(level, sourceClass, sourceMethod, msg, inserts, thrown);
        } else {
            traceLog(level, sourceClass, sourceMethod, msg, inserts, thrown);
        }
    }

    @Override
    public void trace(int level, String sourceClass, String sourceMethod, String msg, Object[] inserts, Throwable thrown) {
        // Paho's trace entry is routed exactly like log.
        log(level, sourceClass, sourceMethod, msg, inserts, thrown);
    }

    @Override
    public String formatMessage(String msg, Object[] inserts) {
        // Catalog lookup and MessageFormat substitution, without the clientId prefix or LogRecord
        // rendering.
        return MessageFormat.format(lookupMessage(bundle, msg), inserts);
    }

    @Override
    public void dumpTrace() {
    }

    /**
     * A key missing from the catalog comes back unchanged, so uncatalogued text passes through as
     * its own message.
     */
    private String lookupMessage(ResourceBundle resourceBundle, String message) {
        String resourceKey = message;
        try {
            resourceKey = resourceBundle.getString(message);
        } catch (MissingResourceException e) {
        }
        return resourceKey;
    }

}
