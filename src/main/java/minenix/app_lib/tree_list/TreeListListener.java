/*
 * Callbacks a tree list fires on a row click or an empty level.
 */
package minenix.app_lib.tree_list;

public interface TreeListListener {
    void onTreeListItemClick(TreeListItem item);
    void onTreeListEmpty();
}
