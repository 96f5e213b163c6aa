/*
 * Filters a fixed in-memory item list by parent id, and drills down on click by reloading the list
 * with the clicked item's id as the new parent.
 */
package minenix.app_lib.tree_list;

import android.content.Context;

import java.util.ArrayList;

public class TreeListStatic extends TreeList {
    final ArrayList<TreeListItem> items;

    public TreeListStatic(ArrayList<TreeListItem> items, Context context) {
        super(context);
        this.items = items;
    }

    @Override
    public ArrayList<TreeListItem> getTreeListItems(String parentId) {
        // Returns null rather than an empty list when nothing matches, and updateList treats the
        // two alike.
        ArrayList<TreeListItem> array = null;
        if (items != null && !items.isEmpty())
            for (TreeListItem item : items) {
                // A null parentId argument never matches, because equals(null) is false, so
                // updateList(null) shows the placeholder.
                if (item != null && item.parentId != null && item.parentId.equals(parentId)) {
                    if (array == null) array = new ArrayList<>();
                    array.add(item);
                }
            }
        return array;
    }

    @Override
    public void onClick(TreeListItem item) {
        // Drills in even when the item has no children, so a leaf shows the placeholder and fires
        // onTreeListEmpty.
        this.updateList(item.id);
    }
}
