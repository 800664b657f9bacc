/*
 * Five message-only log levels, verbose to error, that DIMVoIPLogger forwards to.
 */
package com.didi.comlab.quietus.java.utils.log;

public interface IDIMVoIPLogger {
    public void v(String msg);
    public void d(String msg);
    public void i(String msg);
    public void w(String msg);
    public void e(String msg);

}
