/*
 * Resizes the first child of the activity's content view whenever the visible window height
 * changes. Each global layout pass reads the visible display frame and compares its height with
 * the last height it handled. If the child is shorter than the root view, its layout height is set
 * to exactly that height. Otherwise it goes back to MATCH_PARENT.
 */
package com.eltatro.daikpo;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/** Gives the content the visible height while the soft keyboard shows in a full-screen window. */
public class WebviewKeyboardUtils {
    private final View child;
    private int usableHeightPrevious;

    private WebviewKeyboardUtils(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        child = content.getChildAt(0);
        child.getViewTreeObserver().addOnGlobalLayoutListener(this::resizeChild);
    }

    public static void assistActivity(Activity activity) {
        // The constructor registers the listener, and that listener keeps the instance alive, so
        // the caller keeps no reference. Call this after setContentView: if the content view has
        // no child yet, the constructor fails.
        new WebviewKeyboardUtils(activity);
    }

    private void resizeChild() {
        Rect visible = new Rect();
        child.getWindowVisibleDisplayFrame(visible);
        int usableHeight = visible.height();
        // usableHeightPrevious starts at 0, so the first layout pass always applies a height.
        if (usableHeight == usableHeightPrevious) {
            return;
        }
        int fullHeight = child.getRootView().getHeight();
        ViewGroup.LayoutParams params = child.getLayoutParams();
        // For example, with a root of 2000 px and 1200 px visible, the child gets 1200. When 2000
        // px are visible again, the visible height is no longer smaller than the root, so
        // MATCH_PARENT is restored.
        params.height = usableHeight < fullHeight ? usableHeight : ViewGroup.LayoutParams.MATCH_PARENT;
        child.requestLayout();
        usableHeightPrevious = usableHeight;
    }
}
