/*
 * Derives the three enable checks from one volatile level: a check passes when the current level's
 * number is at least the target's, so INFO (2) enables ERROR and INFO but not TRACE.
 */
package seldevio.iot.log;

public abstract class BaseLog implements Log {
    protected volatile Level level = Level.INFO;
    @Override
    public boolean isErrorEnable() {
        return level.getLevel()>=Level.ERROR.getLevel();
    }

    @Override
    public boolean isInfoEnabled() {
        return level.getLevel()>=Level.INFO.getLevel();

    }

    @Override
    public boolean isTraceEnabled() {
        return level.getLevel()>=Level.TRACE.getLevel();
    }

    @Override
    public void setLogLevel(Level level) {
        this.level = level;
    }
}
