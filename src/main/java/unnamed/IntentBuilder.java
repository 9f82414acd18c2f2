/*
 * Converts a saved launch record into launch parameters, turns launch parameters into an Android
 * Intent, and drives find-in-page on a web view from a search box. Each instance holds a kind byte
 * and one untyped payload, and each method casts the payload to the single type it needs: a
 * HistoryModel for toLaunchInfo, a FiPSearchView for the search callbacks and a LaunchParams for
 * toIntent. The LaunchParams that toLaunchInfo returns is the shape toIntent reads, so a record
 * can pass through both in turn. Calling a method whose type does not match the payload throws
 * ClassCastException.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.SearchView;

import com.yupo.browserfiplib.FiPSearchView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import java.util.Collection;
import java.util.ListIterator;

import kotlin.collections.CollectionsKt;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

/**
 * Also serves as the query listener of a search view, and the listener methods require the payload
 * to be a FiPSearchView.
 */
public final class IntentBuilder implements SearchView.OnQueryTextListener {
    /**
     * Tag for the payload's role; the HistoryModel constructor sets 18.
     */
    public final byte kind;
    /**
     * Untyped and mutable; its runtime type decides which methods can run without a
     * ClassCastException.
     */
    public Object payload;


    public IntentBuilder(byte kind, Object payload) {
        super();
        this.kind = kind;
        this.payload = payload;
    }

    public IntentBuilder(HistoryModel raw) {
        super();
        this.kind = 18;
        this.payload = raw;
    }

    /**
     * Turns a history row (kind 18) into LaunchParams, parsing the extras from one flat string.
     */
    public LaunchParams toLaunchInfo() {
        HistoryModel raw = (HistoryModel) this.payload;
        String packageName = raw.packageName;
        String className = raw.className;
        String action = raw.action;
        String dataUri = raw.data;
        String mimeType = raw.mimeType;

        // Categories and flags use the same U+2021 joining as the extras but go through toList,
        // which keeps empty pieces, so a joined "a", "", "b" stays three items.
        ArrayList categories = IntentBuilder.toList(raw.categories);
        ArrayList intentFlags = IntentBuilder.toList(raw.flags);

        String serialized = raw.extras;
        ArrayList parsedItems;

        if (serialized != null && serialized.length() != 0) {
            // Kotlin's Regex.split with limit 0 applies no limit and keeps empty pieces, so the
            // labelled block below does the trimming by hand.
            List<String> entries = new Regex("\u2021").split(serialized, 0);

            // trailing empty entries are dropped
            Collection trimmedEntries;
            trimEntries:
            {
                if (!entries.isEmpty()) {
                    // Walks back from the end to the last non-empty entry and keeps everything up
                    // to it; for [a, b, "", ""] the walk stops at b, nextIndex() is 1, and take(2)
                    // gives [a, b]. If every entry is empty the loop ends and the block falls
                    // through to an empty list.
                    ListIterator<String> iterator = entries.listIterator(entries.size());
                    while (iterator.hasPrevious()) {
                        if (iterator.previous().length() != 0) {
                            trimmedEntries = CollectionsKt.take(entries, iterator.nextIndex() + 1);
                            break trimEntries;
                        }
                    }
                }
                trimmedEntries = CollectionsKt.emptyList();
            }
            String[] array = (String[]) trimmedEntries.toArray(new String[0]);

            Regex partSeparator = new Regex("\u2020");
            ArrayList items = new ArrayList<>(array.length);
            for (String entry : array) {
                // Each entry holds four fields separated by U+2020: key, value, type code and list
                // flag.
                List<String> parts = partSeparator.split(entry, 0);

                Collection trimmedParts;
                trimParts:
                {
                    if (!parts.isEmpty()) {
                        ListIterator<String> iterator = parts.listIterator(parts.size());
                        while (iterator.hasPrevious()) {
                            if (iterator.previous().length() != 0) {
                                trimmedParts = CollectionsKt.take(parts, iterator.nextIndex() + 1);
                                break trimParts;
                            }
                        }
                    }
                    trimmedParts = CollectionsKt.emptyList();
                }
                // Only trailing empties are trimmed, so an empty value in the middle keeps its
                // slot and the fields key, empty, 1, false stay four long.
                String[] fields = (String[]) trimmedParts.toArray(new String[0]);

                // An entry with fewer than four fields after trimming throws
                // ArrayIndexOutOfBoundsException, and a non-numeric type code throws
                // NumberFormatException; neither is caught, so one bad entry ends the whole call.
                String key = fields[0];
                String value = fields[1];
                int type = Integer.parseInt(fields[2]);
                // parseBoolean never throws: any text other than true, ignoring case, gives false.
                boolean isList = Boolean.parseBoolean(fields[3]);

                items.add(new LaunchItem(key, value, type, isList));
            }

            parsedItems = new ArrayList<>(items);
        } else {
            parsedItems = new ArrayList<>();
        }

        boolean launchFlag = raw.useRoot;
        // Null text fields become empty strings here, and toIntent turns empty strings back into
        // unset parts, so null and empty mean the same in both directions.
        return new LaunchParams(orEmpty(packageName), orEmpty(className), orEmpty(action), orEmpty(dataUri), orEmpty(mimeType), categories, intentFlags, parsedItems, launchFlag);
    }

    /** A list stored as its items joined by U+2021; null or empty is no items. */
    static ArrayList<String> toList(String joined) {
        ArrayList<String> items = new ArrayList<>();
        if (joined != null && joined.length() != 0) {
            items.addAll(new Regex("\u2021").split(joined, 0));
        }
        return items;
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        search(query);
        return true;
    }

    public void search(String query) {
        // An empty or null query hides the results bar and resets the view's results before the
        // highlights are cleared; a non-empty one starts an asynchronous find whose matches the
        // WebView reports later. With no WebView attached only the bar state changes.
        FiPSearchView searchView = (FiPSearchView) this.payload;
        boolean isEmpty = true;
        if (query != null) {
            isEmpty = query.length() == 0;
        }

        if (isEmpty) {
            FiPSearchView.getResultsBar(searchView).setVisibility(View.GONE);
            searchView.resetResults();
        }

        if (query == null || query.length() == 0) {
            WebView webview = searchView.webView;
            if (webview != null) {
                webview.clearMatches();
            }
        } else {
            WebView webview = searchView.webView;
            if (webview != null) {
                webview.findAllAsync(query);
            }
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        FiPSearchView searchView = (FiPSearchView) this.payload;
        boolean isEmpty = true;
        if (query != null) {
            isEmpty = query.length() == 0;
        }

        if (isEmpty) {
            WebView webview = searchView.webView;
            if (webview != null) {
                webview.clearMatches();
            }
        } else {
            WebView webview = searchView.webView;
            if (webview != null) {
                webview.findAllAsync(query);
            }
        }

        searchView.getSearchView().clearFocus();
        return true;
    }

    /**
     * Builds an Intent from the LaunchParams payload, treating every empty string as unset.
     */
    public Intent toIntent() {
        Intent intent = new Intent();
        LaunchParams launch = (LaunchParams) this.payload;
        String type = launch.mimeType;
        String data = launch.data;
        String action = launch.action;
        String className = launch.className;
        String packageName = launch.packageName;

        // setPackage(null) leaves the Intent open to any package.
        if (packageName == null || packageName.length() == 0) {
            packageName = null;
        }

        intent.setPackage(packageName);

        if (className == null || className.length() == 0) {
            className = null;
        }

        // An explicit component needs both names, so a class name without a package is dropped.
        if (packageName != null && className != null) {
            intent.setClassName(packageName, className);
        }

        // With no action the Intent falls back to ACTION_MAIN.
        if (action == null || action.length() == 0) {
            action = Intent.ACTION_MAIN;
        }

        intent.setAction(action);

        Uri dataUri = null;
        if (data != null && data.length() != 0) {
            dataUri = Uri.parse(data);
        }

        String mimeType = type;
        if (type == null || type.length() == 0) {
            mimeType = null;
        }

        // Data and type go through one setDataAndType call because setData alone clears the type
        // and setType alone clears the data.
        if (dataUri != null || mimeType != null) {
            intent.setDataAndType(dataUri, mimeType);
        }

        List categoryList = launch.categories;
        Iterator categoryIter = categoryList.iterator();
        while (categoryIter.hasNext()) {
            String category = (String) categoryIter.next();
            intent.addCategory(category);
        }

        // IntentFlags.getFlagValues turns the stored flag entries into numbers, and each is OR-ed
        // into the Intent.
        List flagsList = IntentFlags.getFlagValues(launch.flags);
        Iterator flagIter = flagsList.iterator();
        while (flagIter.hasNext()) {
            int flag = ((Number) flagIter.next()).intValue();
            intent.addFlags(flag);
        }

        List extraItems = launch.items;
        Iterator extraIter = extraItems.iterator();
        while (extraIter.hasNext()) {
            LaunchItem item = (LaunchItem) extraIter.next();
            String key = item.key;
            int valueType = item.valueType;
            String valueString = item.value;
            boolean isList = item.isList;

            // The try covers a single extra, so a value that fails to parse is logged and skipped
            // while the other extras are still added.
            try {
                if (isList) {
                    // List values split on commas with no trimming: value 1,2,3 with type 1 gives
                    // int[]{1, 2, 3}, but "1, 2" yields " 2" and the int parse fails; an empty
                    // value gives one empty element.
                    List parts = StringsKt.split(valueString, new String[]{","}, false, 0);

                    // Type codes are 0 String, 1 int, 2 long, 3 float, 4 double and 5 boolean; any
                    // other code adds nothing.
                    switch (valueType) {
                        case 0:
                            intent.putExtra(key, (String[]) parts.toArray(new String[0]));
                            break;
                        case 1:
                            ArrayList<Integer> intParts = new ArrayList<>(parts.size());
                            Iterator partIter = parts.iterator();
                            while (partIter.hasNext()) {
                                String part = (String) partIter.next();
                                intParts.add(Integer.parseInt(part));
                            }
                            intent.putExtra(key, CollectionsKt.toIntArray(intParts));
                            break;
                        case 2:
                            ArrayList<Long> longParts = new ArrayList<>(parts.size());
                            Iterator partIter2 = parts.iterator();
                            while (partIter2.hasNext()) {
                                String part = (String) partIter2.next();
                                longParts.add(Long.parseLong(part));
                            }
                            intent.putExtra(key, CollectionsKt.toLongArray(longParts));
                            break;
                        case 3:
                            ArrayList<Float> floatParts = new ArrayList<>(parts.size());
                            Iterator partIter3 = parts.iterator();
                            while (partIter3.hasNext()) {
                                String part = (String) partIter3.next();
                                floatParts.add(Float.parseFloat(part));
                            }
                            intent.putExtra(key, CollectionsKt.toFloatArray(floatParts));
                            break;
                        case 4:
                            ArrayList<Double> doubleParts = new ArrayList<>(parts.size());
                            Iterator partIter4 = parts.iterator();
                            while (partIter4.hasNext()) {
                                String part = (String) partIter4.next();
                                doubleParts.add(Double.parseDouble(part));
                            }
                            intent.putExtra(key, CollectionsKt.toDoubleArray(doubleParts));
                            break;
                        case 5:
                            ArrayList<Boolean> boolParts = new ArrayList<>(parts.size());
                            Iterator partIter5 = parts.iterator();
                            while (partIter5.hasNext()) {
                                String part = (String) partIter5.next();
                                // toBooleanStrict accepts only exactly true or false and throws
                                // otherwise, unlike the lenient parse used for the list flag.
                                boolParts.add(StringsKt.toBooleanStrict(part));
                            }
                            intent.putExtra(key, CollectionsKt.toBooleanArray(boolParts));
                            break;
                        default:
                            break;
                    }
                } else {
                    switch (valueType) {
                        case 0:
                            intent.putExtra(key, valueString);
                            break;
                        case 1:
                            int intValue = Integer.parseInt(valueString);
                            intent.putExtra(key, intValue);
                            break;
                        case 2:
                            long longValue = Long.parseLong(valueString);
                            intent.putExtra(key, longValue);
                            break;
                        case 3:
                            float floatValue = Float.parseFloat(valueString);
                            intent.putExtra(key, floatValue);
                            break;
                        case 4:
                            double doubleValue = Double.parseDouble(valueString);
                            intent.putExtra(key, doubleValue);
                            break;
                        case 5:
                            boolean boolValue = StringsKt.toBooleanStrict(valueString);
                            intent.putExtra(key, boolValue);
                            break;
                        default:
                            break;
                    }
                }
            } catch (Exception e) {
                Log.w("IntentBuilder", "Failed to parse the value", e);
            }
        }

        return intent;
    }

}
