package com.pellaren.vlab.core.android;

/**
 * Type passed as the callback to vendor push managers' register and init methods by reflection;
 * a module hands the registration id it got back through it.
 */
public interface PushCallback {
    void onRegisterPushServiceFinish(String regId);
}
