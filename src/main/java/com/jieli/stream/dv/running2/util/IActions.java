package com.jieli.stream.dv.running2.util;

/**
 * 应用内广播的动作
 */
public interface IActions {
}
