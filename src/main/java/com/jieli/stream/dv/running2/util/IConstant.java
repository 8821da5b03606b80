package com.jieli.stream.dv.running2.util;

/**
 * 界面间共用的常量
 */
public interface IConstant {
}
