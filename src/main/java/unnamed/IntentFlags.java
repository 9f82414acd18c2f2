/*
 * Maps Android Intent flag names to their int constants and turns chosen names back into values.
 * FLAG_VALUES is filled once when the class loads, in insertion order.
 * FLAG_ACTIVITY_LAUNCH_ADJACENT is added only on API 24 (N) and up, and
 * FLAG_RECEIVER_VISIBLE_TO_INSTANT_APPS only on API 26 (O) and up, so the key set depends on the
 * device. getFlagNames gives a sorted list of those keys, and getFlagValues maps a list of such
 * names back to values through the same map.
 */
package unnamed;

import android.content.Intent;
import android.os.Build;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Objects;

import kotlin.collections.CollectionsKt;

public abstract class IntentFlags {
	/**
	 * The map object is never replaced after class init, and getFlagValues relies on it holding
	 * every name that getFlagNames returns.
	 */
	public static final LinkedHashMap<String, Integer> FLAG_VALUES;

	/**
	 * Stays null until the first getFlagNames call. Every later call returns this same list
	 * object, so a caller that edits it changes what all others see.
	 */
	public static ArrayList cachedNames;

	static {
		LinkedHashMap<String, Integer> stringIntMap = new LinkedHashMap<>();
		stringIntMap.put("FLAG_ACTIVITY_BROUGHT_TO_FRONT", Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		stringIntMap.put("FLAG_ACTIVITY_CLEAR_TASK", Intent.FLAG_ACTIVITY_CLEAR_TASK);
		stringIntMap.put("FLAG_ACTIVITY_CLEAR_TOP", Intent.FLAG_ACTIVITY_CLEAR_TOP);
		stringIntMap.put("FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS", Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		stringIntMap.put("FLAG_ACTIVITY_FORWARD_RESULT", Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			stringIntMap.put("FLAG_ACTIVITY_LAUNCH_ADJACENT", Intent.FLAG_ACTIVITY_LAUNCH_ADJACENT);
		}
		stringIntMap.put("FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY", Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
		stringIntMap.put("FLAG_ACTIVITY_MULTIPLE_TASK", Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		stringIntMap.put("FLAG_ACTIVITY_NEW_DOCUMENT", Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
		stringIntMap.put("FLAG_ACTIVITY_NEW_TASK", Intent.FLAG_ACTIVITY_NEW_TASK);
		stringIntMap.put("FLAG_ACTIVITY_NO_ANIMATION", Intent.FLAG_ACTIVITY_NO_ANIMATION);
		stringIntMap.put("FLAG_ACTIVITY_NO_HISTORY", Intent.FLAG_ACTIVITY_NO_HISTORY);
		stringIntMap.put("FLAG_ACTIVITY_NO_USER_ACTION", Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		stringIntMap.put("FLAG_ACTIVITY_PREVIOUS_IS_TOP", Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
		stringIntMap.put("FLAG_ACTIVITY_REORDER_TO_FRONT", Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		stringIntMap.put("FLAG_ACTIVITY_RESET_TASK_IF_NEEDED", Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		stringIntMap.put("FLAG_ACTIVITY_RETAIN_IN_RECENTS", Intent.FLAG_ACTIVITY_RETAIN_IN_RECENTS);
		stringIntMap.put("FLAG_ACTIVITY_SINGLE_TOP", Intent.FLAG_ACTIVITY_SINGLE_TOP);
		stringIntMap.put("FLAG_ACTIVITY_TASK_ON_HOME", Intent.FLAG_ACTIVITY_TASK_ON_HOME);
		stringIntMap.put("FLAG_DEBUG_LOG_RESOLUTION", Intent.FLAG_DEBUG_LOG_RESOLUTION);
		stringIntMap.put("FLAG_EXCLUDE_STOPPED_PACKAGES", Intent.FLAG_EXCLUDE_STOPPED_PACKAGES);
		stringIntMap.put("FLAG_FROM_BACKGROUND", Intent.FLAG_FROM_BACKGROUND);
		stringIntMap.put("FLAG_GRANT_PERSISTABLE_URI_PERMISSION", Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
		stringIntMap.put("FLAG_GRANT_PREFIX_URI_PERMISSION", Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
		stringIntMap.put("FLAG_GRANT_READ_URI_PERMISSION", Intent.FLAG_GRANT_READ_URI_PERMISSION);
		stringIntMap.put("FLAG_GRANT_WRITE_URI_PERMISSION", Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		stringIntMap.put("FLAG_INCLUDE_STOPPED_PACKAGES", Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		stringIntMap.put("FLAG_RECEIVER_FOREGROUND", Intent.FLAG_RECEIVER_FOREGROUND);
		stringIntMap.put("FLAG_RECEIVER_NO_ABORT", Intent.FLAG_RECEIVER_NO_ABORT);
		stringIntMap.put("FLAG_RECEIVER_REGISTERED_ONLY", Intent.FLAG_RECEIVER_REGISTERED_ONLY);
		stringIntMap.put("FLAG_RECEIVER_REPLACE_PENDING", Intent.FLAG_RECEIVER_REPLACE_PENDING);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			stringIntMap.put("FLAG_RECEIVER_VISIBLE_TO_INSTANT_APPS", Intent.FLAG_RECEIVER_VISIBLE_TO_INSTANT_APPS);
		}
		FLAG_VALUES = stringIntMap;
	}

	public static ArrayList getFlagNames() {
		if (cachedNames == null) {
			// Copying the keys keeps the map's insertion order untouched. Natural String order
			// differs from insertion order in one place: "FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY"
			// sorts before "FLAG_ACTIVITY_LAUNCH_ADJACENT", because 'E' (69) is below '_' (95).
			ArrayList newList = new ArrayList((Collection)FLAG_VALUES.keySet());
			cachedNames = newList;
			// Sorts in place, so the list already stored in cachedNames ends up sorted.
			CollectionsKt.sort(newList);
		}
		return cachedNames;
	}

	public static ArrayList getFlagValues(java.util.List flagNames) {
		// The output keeps the input's order and length. Duplicate names give duplicate values,
		// and an empty list gives an empty list. Example: ["FLAG_ACTIVITY_NEW_TASK",
		// "FLAG_ACTIVITY_CLEAR_TOP"] yields [Intent.FLAG_ACTIVITY_NEW_TASK,
		// Intent.FLAG_ACTIVITY_CLEAR_TOP].
		ArrayList flagValues = new ArrayList(flagNames.size());
		int size = flagNames.size();
		int index = 0;
		while (index < size) {
			String flagName = (String)flagNames.get(index);
			index++;
			Object flagValue = FLAG_VALUES.get(flagName);
			// Any name not in FLAG_VALUES throws a NullPointerException here, because the lookup
			// returns null. This includes a null entry and FLAG_ACTIVITY_LAUNCH_ADJACENT on a
			// pre-N device.
			Objects.requireNonNull(flagValue);
			flagValues.add(flagValue);
		}

		return flagValues;
	}
}
