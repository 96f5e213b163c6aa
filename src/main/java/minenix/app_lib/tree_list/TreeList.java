/*
 * Shows one level of a tree as a vertical column of clickable text rows. A subclass supplies the
 * children of a parent id and decides what a row click does. updateList rebuilds the rows and a
 * map from each row view to its item. A click looks up the item, notifies the listener, and only
 * then calls the subclass onClick, so the listener sees the item before any reload.
 */
package minenix.app_lib.tree_list;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;

import minenix.fitmentmanager.R;

@SuppressWarnings("unused")
public abstract class TreeList extends LinearLayout implements View.OnClickListener {
    /**
     * Stays null until updateList first runs, which is fine because rows only get this class as
     * their click listener inside updateList.
     */
    HashMap<View, TreeListItem> itemMap;
    TreeListListener listener;

    public TreeList(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public abstract ArrayList<TreeListItem> getTreeListItems(String parentId);

    public abstract void onClick(TreeListItem item);

    public void updateList(String parentId) {
        ArrayList<TreeListItem> items = getTreeListItems(parentId);
        // Rebuilt on every call so rows from an earlier level no longer resolve to items.
        this.itemMap = new HashMap<>();
        this.removeAllViews();
        // A null list and an empty list both get the placeholder. It has no click listener, so it
        // never reaches onClick.
        if (items == null || items.isEmpty()) {
            TextView textView = new TextView(getContext());
            textView.setText("No Stock...");
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            textView.setPadding(0, 20, 0, 20);
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
            addView(textView);
            if (listener != null) listener.onTreeListEmpty();
            return;
        }
        for (TreeListItem item : items) {
            TextView textView = new TextView(getContext());
            textView.setText(item.caption);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            textView.setPadding(0, 20, 0, 20);
            textView.setOnClickListener(this);
            addView(textView);
            itemMap.put(textView, item);
        }
    }

    @Override
    public void onClick(View v) {
        TreeListItem item = itemMap.get(v);
        if (listener != null) listener.onTreeListItemClick(item);
        this.onClick(item);
    }

    public void setTreeListListener(TreeListListener listener) {
        this.listener = listener;
    }
}
