/*
 * Stand-in, not the real analytics SDK: Bytedance's app-log library is not served. The log sink
 * the app can give AppLog.
 */
package com.bytedance.applog;

public interface ILogger {
    void log(String msg, Throwable t);
}
