/*
 * Feeds a two-level ExpandableListView from a header list and a map keyed by header text, so each
 * child lookup goes from group position to header string to map entry to child position. Group
 * rows and child rows both go through label, which reuses a recycled row when one is given and
 * otherwise inflates the layout, then writes one string into the row's label view. The constructor
 * keeps both collections by reference, so later changes to them show up in the list.
 */
package minenix.app_lib.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import minenix.fitmentmanager.R;

/**
 * Two-level list of names: the groups are the headers, and each header's children are its entry in
 * the child map. A header without an entry has no children. Rows use list_group and list_item.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private final List<String> listDataHeader;
    /**
     * Keyed by the header string itself, so two headers with equal text share one child list.
     */
    private final HashMap<String, List<String>> listChildData;

    public ExpandableListAdapter(Context context, List<String> listDataHeader, HashMap<String, List<String>> listChildData) {
        this.context = context;
        this.listDataHeader = listDataHeader;
        this.listChildData = listChildData;
    }

    @Override
    public int getGroupCount() {
        return listDataHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<String> children = listChildData.get(listDataHeader.get(groupPosition));
        // A header missing from the map counts as zero children rather than failing on the null
        // lookup.
        return children == null ? 0 : children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return listDataHeader.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return listChildData.get(listDataHeader.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are group positions and child ids are child positions, so a group and a child
        // can share an id, and an id follows the position rather than the item.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // False because the ids above are positions, which change whenever items are added,
        // removed or moved.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return label(convertView, parent, R.layout.list_group, R.id.list_header__label, (String) getGroup(groupPosition));
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return label(convertView, parent, R.layout.list_item, R.id.list_item__label, (String) getChild(groupPosition, childPosition));
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Inflates the row layout unless it is being reused, and sets its label.
     */
    private View label(View convertView, ViewGroup parent, int layout, int labelId, String text) {
        // Only a null convertView is inflated; a recycled row keeps its old layout and just gets
        // the new text, so it must already contain labelId.
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        ((TextView) convertView.findViewById(labelId)).setText(text);
        return convertView;
    }
}
