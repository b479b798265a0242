package com.jp.protection.pub.pro.lserver;

/**
 * Something that has a timeout.
 */
public interface TimeoutHolder {

    /**
     * Returns the timeout.
     * @return timeout
     */
    long getTimeout();
}
