/*
 * Reads Android system properties by reflection on android.os.SystemProperties. The class and its
 * get and getInt methods are looked up and cached in static fields. Each read returns the caller's
 * default when anything fails, and string reads also fall back on an empty value.
 */
package com.telbenex.launcher.theme;

import android.text.TextUtils;

import java.lang.reflect.Method;

public class SystemPropertyUtils {
	
	private static Class systemPropertiesClass = null;
	
	private static Method getPropertyMethod = null;
	
	private static Method getIntPropertyMethod = null;
	
	/**
	 * Gives -1 when the SDK property cannot be read.
	 */
	public static int getSdkVersion() {
		return getIntProperty("ro.build.version.sdk", -1);
	}

	public static int getIntProperty(String key, int defValue) {
		loadReflectionMethods();
		try {
			defValue = (Integer) getIntPropertyMethod.invoke(
					systemPropertiesClass,
					new Object[] { key, defValue });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return defValue;
	}
	
	public static String getStringProperty(String key, String defValue) {
		loadReflectionMethods();
		try {
			String property = (String) getPropertyMethod.invoke(
					systemPropertiesClass,
					new Object[] { key });
			if (!TextUtils.isEmpty(property)) {
				defValue = property;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return defValue;
	}

	private static void loadReflectionMethods() {
		try {
			// Only the class field gates the lookup. If forName succeeds but a method lookup
			// throws, the lookup is never retried, and reads return their defaults.
			if (systemPropertiesClass == null) {
				systemPropertiesClass = Class.forName("android.os.SystemProperties");
				getPropertyMethod = systemPropertiesClass.getDeclaredMethod("get", String.class);
				getIntPropertyMethod = systemPropertiesClass.getDeclaredMethod("getInt", String.class, int.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
