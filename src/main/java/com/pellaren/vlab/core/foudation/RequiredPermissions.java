/*
 * Builds the permission list that AppInstance computes lazily: network and Wi-Fi state always, and
 * READ_PHONE_STATE only below Android Q. The working mutable list is copied with toList before it
 * is returned.
 */
package com.pellaren.vlab.core.foudation;

import android.Manifest;
import android.os.Build;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class RequiredPermissions extends Lambda implements Function0 {

    public static final RequiredPermissions INSTANCE = new RequiredPermissions();

    RequiredPermissions() {
        super(0);
    }

    @Override
    public final List invoke() {
        final List permissions = CollectionsKt.mutableListOf(
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_WIFI_STATE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            permissions.add(Manifest.permission.READ_PHONE_STATE);
        }
        return CollectionsKt.toList(permissions);
    }
}
