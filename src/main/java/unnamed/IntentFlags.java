package unnamed;

import android.os.Build;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;

import kotlin.collections.CollectionsKt;

public abstract class IntentFlags {
	/**
	 * Maps each Intent flag name to its int value; some values are shared, e.g. NEW_TASK and
	 * RECEIVER_FOREGROUND both use 268435456.
	 */
	public static final LinkedHashMap<String, Integer> FLAG_VALUES;

	public static ArrayList cachedNames;

	static {
		Integer mFlag = Integer.valueOf(536870912);
		Integer mFlag2 = Integer.valueOf(2097152);
		Integer mFlag3 = Integer.valueOf(1073741824);
		Integer mFlag4 = Integer.valueOf(268435456);
		Integer mFlag5 = Integer.valueOf(134217728);
		LinkedHashMap<String, Integer> stringIntMap = new LinkedHashMap<>();
		stringIntMap.put("FLAG_ACTIVITY_BROUGHT_TO_FRONT", 4194304);
		stringIntMap.put("FLAG_ACTIVITY_CLEAR_TASK", 32768);
		stringIntMap.put("FLAG_ACTIVITY_CLEAR_TOP", 67108864);
		stringIntMap.put("FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS", 8388608);
		stringIntMap.put("FLAG_ACTIVITY_FORWARD_RESULT", 33554432);
		// Flags absent on older API levels are left out, so lookups for them return null there.
		if (Build.VERSION.SDK_INT >= 24) {
			stringIntMap.put("FLAG_ACTIVITY_LAUNCH_ADJACENT", 4096);
		}
		stringIntMap.put("FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY", 1048576);
		stringIntMap.put("FLAG_ACTIVITY_MULTIPLE_TASK", mFlag5);
		stringIntMap.put("FLAG_ACTIVITY_NEW_DOCUMENT", 524288);
		stringIntMap.put("FLAG_ACTIVITY_NEW_TASK", mFlag4);
		stringIntMap.put("FLAG_ACTIVITY_NO_ANIMATION", 65536);
		stringIntMap.put("FLAG_ACTIVITY_NO_HISTORY", mFlag3);
		stringIntMap.put("FLAG_ACTIVITY_NO_USER_ACTION", 262144);
		stringIntMap.put("FLAG_ACTIVITY_PREVIOUS_IS_TOP", 16777216);
		stringIntMap.put("FLAG_ACTIVITY_REORDER_TO_FRONT", 131072);
		stringIntMap.put("FLAG_ACTIVITY_RESET_TASK_IF_NEEDED", mFlag2);
		stringIntMap.put("FLAG_ACTIVITY_RETAIN_IN_RECENTS", 8192);
		stringIntMap.put("FLAG_ACTIVITY_SINGLE_TOP", mFlag);
		stringIntMap.put("FLAG_ACTIVITY_TASK_ON_HOME", 16384);
		stringIntMap.put("FLAG_DEBUG_LOG_RESOLUTION", 8);
		stringIntMap.put("FLAG_EXCLUDE_STOPPED_PACKAGES", 16);
		stringIntMap.put("FLAG_FROM_BACKGROUND", 4);
		stringIntMap.put("FLAG_GRANT_PERSISTABLE_URI_PERMISSION", 64);
		stringIntMap.put("FLAG_GRANT_PREFIX_URI_PERMISSION", 128);
		stringIntMap.put("FLAG_GRANT_READ_URI_PERMISSION", 1);
		stringIntMap.put("FLAG_GRANT_WRITE_URI_PERMISSION", 2);
		stringIntMap.put("FLAG_INCLUDE_STOPPED_PACKAGES", 32);
		stringIntMap.put("FLAG_RECEIVER_FOREGROUND", mFlag4);
		stringIntMap.put("FLAG_RECEIVER_NO_ABORT", mFlag5);
		stringIntMap.put("FLAG_RECEIVER_REGISTERED_ONLY", mFlag3);
		stringIntMap.put("FLAG_RECEIVER_REPLACE_PENDING", mFlag);
		if (Build.VERSION.SDK_INT >= 26) {
			stringIntMap.put("FLAG_RECEIVER_VISIBLE_TO_INSTANT_APPS", mFlag2);
		}
		FLAG_VALUES = stringIntMap;
	}

	public static ArrayList getFlagNames() {
		// The sorted name list is built on first call and shared; callers that modify it change
		// every later result.
		if (cachedNames == null) {
			ArrayList newList = new ArrayList((Collection)FLAG_VALUES.keySet());
			cachedNames = newList;
			CollectionsKt.sort(newList);
		}
		return cachedNames;
	}

	public static ArrayList getFlagValues(java.util.List flagNames) {
		ArrayList flagValues = new ArrayList(flagNames.size());
		int size = flagNames.size();
		int index = 0;
		while (index < size) {
			String flagName = (String)flagNames.get(index);
			index++;
			Object flagValue = FLAG_VALUES.get(flagName);
			// Fails with NullPointerException for a name missing from the map instead of adding
			// null.
			flagValue.getClass();
			flagValues.add(flagValue);
		}

		return flagValues;
	}
}
