package com.jp.protection.pub.pro.lserver;

/**
 * Something that has a timeout.
 */
public interface TimeoutHolder {
}
