package com.pellaren.vlab.core.android;

/**
 * Type passed as the callback to vendor push managers' register and init methods by reflection; it
 * declares no methods.
 */
public interface PushCallback {
}
