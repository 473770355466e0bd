// Stand-in for the bug reporter's core service locator of its later versions (the served 9.x lacks it).
package com.instabug.library.internal.servicelocator;

import android.content.Context;
import android.content.SharedPreferences;

public final class CoreServiceLocator {

    private CoreServiceLocator() {
    }

    /** The app-private preferences file of that name. */
    public static SharedPreferences getInstabugSharedPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
