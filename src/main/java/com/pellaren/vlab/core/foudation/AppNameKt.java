/*
 * Replaces each literal $(APP_NAME) placeholder in text or string resources with the name
 * AppInstance stores. For example, "Open $(APP_NAME)" with the name Foo becomes "Open Foo".
 */
package com.pellaren.vlab.core.foudation;

import android.content.res.Resources;

import kotlin.text.Regex;

public abstract class AppNameKt {

    /**
     * 替换字符串中 APP_NAME
     *
     * @return 替换了 APP_NAME 之后返回
     */
    public static final String replaceAppName(CharSequence text) {
        return new Regex("\\$\\(APP_NAME\\)").replace(text, AppInstance.getAppName());
    }

    /**
     * 获取string
     *
     * @return 获取id并替换APP_NAME之后
     */
    public static final String getAppNameString(Resources resources, int id) {
        return replaceAppName(resources.getString(id));
    }
}
