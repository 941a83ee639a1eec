/*
 * Enumerates Android device kinds, each with a fixed int code from 1 to 3 that getValue returns.
 */
package com.pellaren.vlab.core.foudation;

public enum AndroidDeviceType {
    // 安卓手机
    AndroidPhone(1),
    // 安卓平板
    AndroidPad(2),
    // 安卓电视
    AndroidTV(3);

    private final int value;

    AndroidDeviceType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
