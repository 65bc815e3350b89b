// Stand-in for the device's process lifetime on the Robolectric host: the support library's FileProvider
// keeps the storage roots of the first app it served for the whole process, but each test here is a new
// app with new folders, so every lookup reads the roots of the app asking.
package com.quabenor.badpdfmark.host;

import android.content.Context;
import android.support.v4.content.FileProvider;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.util.Map;

import static org.robolectric.util.reflector.Reflector.reflector;

@Implements(FileProvider.class)
public class ShadowFileProvider {

    @Implementation
    protected static Object getPathStrategy(Context context, String authority) {
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        return reflector(FileProviderReflector.class).getPathStrategy(context, authority);
    }

    @ForType(FileProvider.class)
    interface FileProviderReflector {
        @Static
        @Direct
        Object getPathStrategy(Context context, String authority);
    }
}
