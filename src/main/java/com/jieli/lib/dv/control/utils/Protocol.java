/*
 * Enumerates the two transport protocol choices, TCP and UDP.
 */
package com.jieli.lib.dv.control.utils;

/**
 * 协议类型
 */
public enum Protocol {
    TCP,
    UDP
}
