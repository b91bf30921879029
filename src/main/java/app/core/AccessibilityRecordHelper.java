/*
 * Static wrappers that let callers hold accessibility records as plain Object and still read and
 * write each field through AccessibilityRecord. Each method casts its argument and forwards a
 * single call, so passing anything that is not an AccessibilityRecord throws ClassCastException at
 * the cast. Records come from obtainRecord or copyRecord and are filled through the setters. They
 * go back to the platform pool through recycle, after which the same object must not be used
 * again.
 */
package app.core;

import android.os.Parcelable;
import android.view.View;
import android.view.accessibility.AccessibilityRecord;

import java.util.List;

/**
 * Holds no state of its own; every value lives in the record passed in, so calls on different
 * records never interfere.
 */
class AccessibilityRecordHelper {

    /**
     * The platform may hand back a pooled, reused instance; return it with recycle when done.
     */
    public static Object obtainRecord() {
        return AccessibilityRecord.obtain();
    }

    /**
     * Builds a new record carrying the same field values as the one given; the result is a
     * separate instance that needs its own recycle call, apart from the original.
     */
    public static Object copyRecord(Object record) {
        return AccessibilityRecord.obtain((AccessibilityRecord) record);
    }

    /**
     * getAddedCount, getRemovedCount, getBeforeText and getFromIndex together describe a text
     * change: with before text "cat", from index 1, removed 1 and added 2, the "a" was replaced by
     * two new characters.
     */
    public static int getAddedCount(Object record) {
        return ((AccessibilityRecord) record).getAddedCount();
    }

    public static CharSequence getBeforeText(Object record) {
        return ((AccessibilityRecord) record).getBeforeText();
    }

    public static CharSequence getClassName(Object record) {
        return ((AccessibilityRecord) record).getClassName();
    }

    public static CharSequence getContentDescription(Object record) {
        return ((AccessibilityRecord) record).getContentDescription();
    }

    public static int getCurrentItemIndex(Object record) {
        return ((AccessibilityRecord) record).getCurrentItemIndex();
    }

    /**
     * getFromIndex, getToIndex and getItemCount describe a visible range within a collection: from
     * 3, to 7 and count 20 mean items 3 through 7 of 20 are shown.
     */
    public static int getFromIndex(Object record) {
        return ((AccessibilityRecord) record).getFromIndex();
    }

    public static int getItemCount(Object record) {
        return ((AccessibilityRecord) record).getItemCount();
    }

    public static Parcelable getParcelableData(Object record) {
        return ((AccessibilityRecord) record).getParcelableData();
    }

    public static int getRemovedCount(Object record) {
        return ((AccessibilityRecord) record).getRemovedCount();
    }

    /**
     * These offsets pair with the maximum offsets in AccessibilityScrollHelper to place the source
     * within its scrollable range.
     */
    public static int getScrollX(Object record) {
        return ((AccessibilityRecord) record).getScrollX();
    }

    public static int getScrollY(Object record) {
        return ((AccessibilityRecord) record).getScrollY();
    }

    /**
     * Returns the source as an AccessibilityNodeInfo typed as Object, or null when the record has
     * no source.
     */
    public static Object getSource(Object record) {
        return ((AccessibilityRecord) record).getSource();
    }

    /**
     * Returns the record's own text list rather than a copy; adding items to it is how text gets
     * onto the record, since no text setter exists.
     */
    public static List<CharSequence> getText(Object record) {
        return ((AccessibilityRecord) record).getText();
    }

    public static int getToIndex(Object record) {
        return ((AccessibilityRecord) record).getToIndex();
    }

    public static int getWindowId(Object record) {
        return ((AccessibilityRecord) record).getWindowId();
    }

    public static boolean isChecked(Object record) {
        return ((AccessibilityRecord) record).isChecked();
    }

    public static boolean isEnabled(Object record) {
        return ((AccessibilityRecord) record).isEnabled();
    }

    public static boolean isFullScreen(Object record) {
        return ((AccessibilityRecord) record).isFullScreen();
    }

    public static boolean isPassword(Object record) {
        return ((AccessibilityRecord) record).isPassword();
    }

    public static boolean isScrollable(Object record) {
        return ((AccessibilityRecord) record).isScrollable();
    }

    /**
     * After this the record may be handed out again by obtainRecord, so callers must drop their
     * reference; the platform throws IllegalStateException if the same record is recycled twice.
     */
    public static void recycle(Object record) {
        ((AccessibilityRecord) record).recycle();
    }

    /**
     * Each setter changes the record in place; the platform rejects setters with
     * IllegalStateException once a record has been sealed.
     */
    public static void setAddedCount(Object record, int addedCount) {
        ((AccessibilityRecord) record).setAddedCount(addedCount);
    }

    public static void setBeforeText(Object record, CharSequence beforeText) {
        ((AccessibilityRecord) record).setBeforeText(beforeText);
    }

    public static void setChecked(Object record, boolean isChecked) {
        ((AccessibilityRecord) record).setChecked(isChecked);
    }

    public static void setClassName(Object record, CharSequence className) {
        ((AccessibilityRecord) record).setClassName(className);
    }

    public static void setContentDescription(Object record, CharSequence contentDescription) {
        ((AccessibilityRecord) record).setContentDescription(contentDescription);
    }

    public static void setCurrentItemIndex(Object record, int currentItemIndex) {
        ((AccessibilityRecord) record).setCurrentItemIndex(currentItemIndex);
    }

    public static void setEnabled(Object record, boolean isEnabled) {
        ((AccessibilityRecord) record).setEnabled(isEnabled);
    }

    public static void setFromIndex(Object record, int fromIndex) {
        ((AccessibilityRecord) record).setFromIndex(fromIndex);
    }

    public static void setFullScreen(Object record, boolean isFullScreen) {
        ((AccessibilityRecord) record).setFullScreen(isFullScreen);
    }

    public static void setItemCount(Object record, int itemCount) {
        ((AccessibilityRecord) record).setItemCount(itemCount);
    }

    public static void setParcelableData(Object record, Parcelable parcelableData) {
        ((AccessibilityRecord) record).setParcelableData(parcelableData);
    }

    public static void setPassword(Object record, boolean isPassword) {
        ((AccessibilityRecord) record).setPassword(isPassword);
    }

    public static void setRemovedCount(Object record, int removedCount) {
        ((AccessibilityRecord) record).setRemovedCount(removedCount);
    }

    public static void setScrollX(Object record, int scrollX) {
        ((AccessibilityRecord) record).setScrollX(scrollX);
    }

    public static void setScrollY(Object record, int scrollY) {
        ((AccessibilityRecord) record).setScrollY(scrollY);
    }

    public static void setScrollable(Object record, boolean scrollable) {
        ((AccessibilityRecord) record).setScrollable(scrollable);
    }

    /**
     * A later getSource yields a node for this view, not the View itself.
     */
    public static void setSource(Object record, View source) {
        ((AccessibilityRecord) record).setSource(source);
    }

    public static void setToIndex(Object record, int toIndex) {
        ((AccessibilityRecord) record).setToIndex(toIndex);
    }
}
