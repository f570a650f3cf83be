/*
 * Base for VoIP recordings that read the callee from the call screen: tryGetCallInfo flattens the
 * window with collect, looks up the subclass's ids and then indices, and setCallee stores the
 * first non-blank text, trimmed and passed through processCalleeName, as a CallInfo of type 1.
 */
package com.evrevia.acr.service.recordings;

import android.content.Context;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.ArrayList;
import java.util.Set;

import unnamed.CallInfo;

/**
 * A call shown by one of an app's activities (getActivityIds, "package/class" ids). The callee is
 * the text of the first view found by id, else of the first view found by index, where an index
 * counts the window's views in depth-first order from the root (0).
 */
public abstract class ActivityCallRecording extends Recording {

    public ActivityCallRecording(String name, Context context) {
        super(name, context);
    }

    public abstract String[] getActivityIds();

    public abstract String getPackageName();

    public String[] getCalleeViewIds() {
        return new String[0];
    }

    public int[] getCalleeViewIndices() {
        return new int[0];
    }

    public String processCalleeName(String name) {
        return name;
    }

    // Every view looked at is added to processedNodes.
    public boolean tryGetCallInfo(AccessibilityNodeInfo rootInActiveWindow, Set<AccessibilityNodeInfo> processedNodes) {
        ArrayList<AccessibilityNodeInfo> nodes = new ArrayList<>();
        collect(rootInActiveWindow, nodes);
        processedNodes.addAll(nodes);
        String[] ids = getCalleeViewIds();
        // An override may return null, which counts as no ids; ids are tried in their order, so an
        // earlier id wins even if a later one matches a node nearer the root.
        for (String id : ids != null ? ids : new String[0]) {
            for (AccessibilityNodeInfo node : nodes) {
                if (id.equals(node.getViewIdResourceName()) && setCallee(node))
                    return true;
            }
        }
        for (int index : getCalleeViewIndices()) {
            // Indices past the last view are skipped; negative ones would throw
            // IndexOutOfBoundsException.
            if (index < nodes.size() && setCallee(nodes.get(index)))
                return true;
        }
        return false;
    }

    public final boolean setCallee(AccessibilityNodeInfo node) {
        CharSequence text = node.getText();
        // Blank text does not count, and the search goes on to the next candidate.
        if (text == null || text.toString().trim().isEmpty())
            return false;
        setCallInfo(new CallInfo(1, processCalleeName(text.toString().trim())));
        return true;
    }

    /**
     * Pre-order walk: a root with children A (holding B) and C gives root 0, A 1, B 2, C 3; a null
     * child is skipped and takes no index.
     */
    public static void collect(AccessibilityNodeInfo node, ArrayList<AccessibilityNodeInfo> nodes) {
        if (node == null)
            return;
        nodes.add(node);
        for (int i = 0; i < node.getChildCount(); i++)
            collect(node.getChild(i), nodes);
    }
}
