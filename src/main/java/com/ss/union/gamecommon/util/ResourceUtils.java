/*
 * Resolves resource ids by type and name against the package of the context BaseContext holds, so
 * LGSDK.init must have run.
 */
package com.ss.union.gamecommon.util;

import android.content.Context;

import com.ss.union.sdk.base.BaseContext;

/**
 * Looks resources up by name in the app's package.
 */
public class ResourceUtils {
    private static final ResourceUtils INSTANCE = new ResourceUtils();

    public static ResourceUtils getInstance() {
        return INSTANCE;
    }

    public int getId(String type, String name) {
        Context context = BaseContext.getContext();
        // getIdentifier returns 0 for an unknown name, and getString then throws
        // Resources.NotFoundException.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public int getLayoutId(String name) {
        return getId("layout", name);
    }

    public String getString(String name) {
        return BaseContext.getContext().getString(getId("string", name));
    }
}
