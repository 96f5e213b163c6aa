/*
 * Plain data node: id and parentId link children to parents, caption is the row text, and extra
 * carries any payload.
 */
package minenix.app_lib.tree_list;

import androidx.annotation.NonNull;

public class TreeListItem {
    public String id, parentId, caption;
    public Object extra;

    public TreeListItem(String id, String parentId, String caption, Object extra) {
        this.id = id;
        this.parentId = parentId;
        this.caption = caption;
        this.extra = extra;
    }

    @NonNull
    @Override
    public String toString() {
        // Null fields print as the text null inside the quotes, through string concatenation.
        return "TreeListItem{" +
                "id='" + id + '\'' +
                ", parentId='" + parentId + '\'' +
                ", caption='" + caption + '\'' +
                ", extra='" + extra + '\'' +
                '}';
    }
}
