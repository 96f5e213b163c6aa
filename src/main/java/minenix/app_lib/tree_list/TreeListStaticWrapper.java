/*
 * Puts a horizontal breadcrumb bar above a TreeListStatic and registers itself as that list's
 * listener. Each row click adds a crumb, unless that id is already shown, and forwards the click
 * to this wrapper's own listener. Clicking a crumb reloads the list at that crumb's id and drops
 * every crumb to its right. breadItems and breadCrumbUnique must change together, so that a
 * removed crumb's id can be added again later.
 */
package minenix.app_lib.tree_list;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import minenix.fitmentmanager.R;

public class TreeListStaticWrapper extends LinearLayout implements TreeListListener, View.OnClickListener {
    final LinearLayout breadCrumbs;
    final HashMap<View, TreeListItem> breadItems = new HashMap<>();
    final HashSet<String> breadCrumbUnique = new HashSet<>();
    final TreeListStatic treeList;
    TreeListListener listener;

    public TreeListStaticWrapper(ArrayList<TreeListItem> items, Context context) {
        super(context);
        setOrientation(VERTICAL);
        this.treeList = new TreeListStatic(items, context);
        this.treeList.setTreeListListener(this);
        breadCrumbs = new LinearLayout(context);
        breadCrumbs.setOrientation(HORIZONTAL);
        addView(breadCrumbs);
        addView(treeList);
    }

    public TreeListStatic getTreeList() {
        return treeList;
    }

    @Override
    public void onTreeListItemClick(TreeListItem item) {
        // Ids are unique in the bar, so revisiting an id already shown adds no second crumb.
        if (!breadCrumbUnique.contains(item.id)) {
            TextView textView = new TextView(getContext());
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            textView.setText(" > " + item.caption);
            textView.setOnClickListener(this);
            breadCrumbs.addView(textView);
            breadItems.put(textView, item);
            breadCrumbUnique.add(item.id);
        }
        if (listener != null) listener.onTreeListItemClick(item);
    }

    public void updateList(String parentID) {
        // Builds a synthetic root crumb whose caption is fixed, so the bar shows " > GPS" whatever
        // the parent id.
        TreeListItem item = new TreeListItem(parentID, "", "GPS", (byte) 3);
        // Adds the crumb and notifies the outer listener before the rows are rebuilt.
        onTreeListItemClick(item);
        treeList.updateList(parentID);
    }

    @Override
    public void onTreeListEmpty() {
        if (listener != null) listener.onTreeListEmpty();
    }

    public void setTreeListListener(TreeListListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        TreeListItem item = breadItems.get(v);
        if (item == null) return;
        // Uses TreeList.updateList directly, which adds no crumb, because the row onClick path is
        // bypassed.
        treeList.updateList(item.id);
        int startingIndex = breadCrumbs.indexOfChild(v);
        // Walks from the end so removeViewAt never shifts a child not yet visited. With crumbs A,
        // B and C at 0 to 2, clicking A removes C at i=2, then B at i=1.
        for (int i = breadCrumbs.getChildCount() - 1; i > startingIndex; i--) {
            View otherView = breadCrumbs.getChildAt(i);
            TreeListItem otherItem = breadItems.get(otherView);
            if (otherItem == null) continue;
            breadCrumbUnique.remove(otherItem.id);
            breadItems.remove(otherView);
            breadCrumbs.removeViewAt(i);
        }
    }
}
