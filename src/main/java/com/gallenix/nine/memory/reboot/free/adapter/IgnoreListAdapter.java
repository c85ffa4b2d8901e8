/*
 * Drives an expandable list in which apps can be marked as ignored. The constructor takes a
 * snapshot, for every user app and then every system app, of whether its name appears in
 * Global.ignoredApps. It stores these flags in one flat list, and setIgnored changes only that
 * list. getChildIndex maps a group and child to a position in the flat list. getChildView builds
 * child 0 as an "all" row, checked when every app in its group is ignored, and builds the other
 * children as app rows showing the name, icon and ignored state.
 */
package com.gallenix.nine.memory.reboot.free.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallenix.nine.memory.reboot.free.Global;
import com.gallenix.nine.memory.reboot.free.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Has two groups: position 0 lists Global.userApps and any other position lists
 * Global.systemApps. Child n of a group shows app n - 1.
 */
public class IgnoreListAdapter extends BaseExpandableListAdapter {

    /**
     * Holds one Boolean per app, user apps first and then system apps, in the order the Global
     * lists had at construction; if those lists change size afterwards, the indexes no longer line
     * up.
     */
    public ArrayList ignoredStates;
    private LayoutInflater inflater;
    private PackageManager packageManager;
    private Context context;

    public IgnoreListAdapter(LayoutInflater inflater, PackageManager packageManager, Context context) {
        this.inflater = inflater;
        this.packageManager = packageManager;
        this.context = context;
        ignoredStates = new ArrayList();
        // The unchecked cast requires every element to be a Pair, otherwise iteration throws
        // ClassCastException.
        for (Pair<String, ApplicationInfo> app : (ArrayList<Pair<String, ApplicationInfo>>) Global.userApps) {
            // An app counts as ignored when its name string, the Pair's first value, is contained
            // in Global.ignoredApps.
            this.ignoredStates.add(Global.ignoredApps.contains(app.first));
        }
        for (Pair<String, ApplicationInfo> app : (ArrayList<Pair<String, ApplicationInfo>>) Global.systemApps) {
            this.ignoredStates.add(Global.ignoredApps.contains(app.first));
        }
    }

    // Child 0 of each group is the "all" row, so it has no entry in ignoredStates
    public int getChildIndex(int groupPosition, int childPosition) {
        // The multiplier equals userApps.size(). With 3 selected apps, group 1 child 2 gives 3
        // + 2 - 1 = 4, the second cached app. Child 0 gives -1, which makes the list access throw.
        return (this.getChildrenCount(0) - 1) * groupPosition + childPosition - 1;
    }

    public void setIgnored(int groupPosition, int childPosition, boolean ignored) {
        // Nothing here writes Global.ignoredApps; a visible row shows the new value only after its
        // view is bound again.
        ignoredStates.set(getChildIndex(groupPosition, childPosition), ignored);
    }

    public boolean isIgnored(int groupPosition, int childPosition) {
        // Unboxing throws if the stored entry is null.
        return (Boolean) ignoredStates.get(getChildIndex(groupPosition, childPosition));
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // No child objects are exposed; getChildName, getChildAppInfo and isIgnored serve instead.
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id combines the group position with the raw child position, so child 0 has an id of
        // its own.
        return this.getCombinedChildId(getGroupId(groupPosition), childPosition);
    }

    public String getChildName(int groupPosition, int childPosition) {
        // The subtraction skips the "all" row, so child 1 maps to app 0; child 0 gives index -1,
        // and the list access throws.
        return groupPosition == 0 ? ((Pair<String, ApplicationInfo>) Global.userApps.get(childPosition - 1)).first : ((Pair<String, ApplicationInfo>) Global.systemApps.get(childPosition - 1)).first;
    }

    public ApplicationInfo getChildAppInfo(int groupPosition, int childPosition) {
        return groupPosition == 0 ? ((Pair<String, ApplicationInfo>) Global.userApps.get(childPosition - 1)).second : ((Pair<String, ApplicationInfo>) Global.systemApps.get(childPosition - 1)).second;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        IgnoreChildHolder ignoreChildHolder;
        // The "all" row is always inflated fresh and is never tagged, so when its view is recycled
        // the null tag forces a fresh app row layout instead of a wrong cast.
        if (convertView == null || convertView.getTag() == null || childPosition == 0) {
            ignoreChildHolder = new IgnoreChildHolder(this);
            if (childPosition == 0) {
                convertView = inflater.inflate(R.layout.fragment_ignore_all_row, parent, false);
                CheckBox checkBoxAll = (CheckBox) convertView.findViewById(R.id.fragment_ignore_child_checkbox);
                // The checkbox is made non-clickable so that taps are not consumed by the checkbox
                // and reach the row itself.
                checkBoxAll.setClickable(false);
                boolean allChecked = true;
                int groupLength = this.getChildrenCount(groupPosition);
                // The loop starts at 1 to skip the "all" row itself; an empty group has a count of
                // 1, runs no iterations and leaves the box checked.
                for (int i = 1; i < groupLength; ++i) {
                    if (!isIgnored(groupPosition, i)) {
                        allChecked = false;
                        break;
                    }
                }
                // Background, checkbox and divider drawables are chosen by
                // Global.getColorResourceId from fixed ids, once per inflated view.
                convertView.setBackgroundResource(Global.getColorResourceId(R.id.app_cell_background, context));
                checkBoxAll.setButtonDrawable(Global.getColorResourceId(R.id.app_checkbox_switch_all, context));
                convertView.findViewById(R.id.fragment_ignore_all_divider).setBackgroundResource(Global.getColorResourceId(R.id.app_divider, context));
                checkBoxAll.setChecked(allChecked);
            } else {
                convertView = inflater.inflate(R.layout.fragment_ignore_child_row, parent, false);
                ignoreChildHolder.titleView = (TextView) convertView.findViewById(R.id.fragment_ignore_child_title);
                ignoreChildHolder.checkBox = (CheckBox) convertView.findViewById(R.id.fragment_ignore_child_checkbox);
                ignoreChildHolder.checkBox.setClickable(false);
                ignoreChildHolder.iconView = (ImageView) convertView.findViewById(R.id.fragment_ignore_child_imageview);
                ignoreChildHolder.shadowView = (ImageView) convertView.findViewById(R.id.fragment_ignore_child_shadow);
                ignoreChildHolder.dividerView = (FrameLayout) convertView.findViewById(R.id.fragment_ignore_child_divider);
                convertView.setBackgroundResource(Global.getColorResourceId(R.id.app_cell_background, context));
                ignoreChildHolder.checkBox.setButtonDrawable(Global.getColorResourceId(R.id.app_checkbox_switch, context));
                ignoreChildHolder.dividerView.setBackgroundResource(Global.getColorResourceId(R.id.app_divider, context));
                convertView.setTag(ignoreChildHolder);
            }
        } else {
            ignoreChildHolder = (IgnoreChildHolder) convertView.getTag();
        }

        // Only app rows have a filled holder; the fields of the "all" row holder stay null, so it
        // must not reach this branch.
        if (childPosition != 0) {
            ignoreChildHolder.titleView.setText(getChildName(groupPosition, childPosition).toUpperCase(Locale.US));
            ignoreChildHolder.titleView.setEnabled(isIgnored(groupPosition, childPosition));

            // Only the first app row, directly under the "all" row, shows the shadow.
            if (childPosition == 1) {
                ignoreChildHolder.shadowView.setVisibility(View.VISIBLE);
            } else {
                ignoreChildHolder.shadowView.setVisibility(View.INVISIBLE);
            }

            // With 3 apps the count is 4, so child 3 is the last row and hides its divider.
            if (childPosition == this.getChildrenCount(groupPosition) - 1) {
                ignoreChildHolder.dividerView.setVisibility(View.INVISIBLE);
            } else {
                ignoreChildHolder.dividerView.setVisibility(View.VISIBLE);
            }

            ignoreChildHolder.checkBox.setChecked(isIgnored(groupPosition, childPosition));

            // The old icon's callback is cleared before it is replaced, so the previous drawable
            // no longer refers to this recycled view.
            if (ignoreChildHolder.iconView.getDrawable() != null) {
                ignoreChildHolder.iconView.getDrawable().setCallback(null);
                ignoreChildHolder.iconView.setImageDrawable(null);
            }

            // The icon is loaded from the PackageManager on every bind rather than cached.
            ignoreChildHolder.iconView.setImageDrawable(packageManager.getApplicationIcon(getChildAppInfo(groupPosition, childPosition)));
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The extra row is the "all" row at child 0.
        return groupPosition == 0 ? Global.userApps.size() + 1 : Global.systemApps.size() + 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount() {
        return 2;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        IgnoreGroupHolder ignoreGroupHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fragment_ignore_group_row, parent, false);
            ignoreGroupHolder = new IgnoreGroupHolder(this);
            ignoreGroupHolder.titleView = (TextView) convertView.findViewById(R.id.group_title);
            // The background is picked from the inflated root view's id, once per new header.
            convertView.setBackgroundResource(Global.getColorResourceId(convertView.getId(), context));
            convertView.setTag(ignoreGroupHolder);
        } else {
            ignoreGroupHolder = (IgnoreGroupHolder) convertView.getTag();
        }

        // The title is set on every bind, because a recycled header may come from the other group.
        if (groupPosition == 0) {
            ignoreGroupHolder.titleView.setText(R.string.third_party_applications);
        } else {
            ignoreGroupHolder.titleView.setText(R.string.system_processes);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids derive from positions, which shift when the Global lists change, so they are not
        // reported as stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child, the "all" row included, is selectable, so taps on any child reach the
        // list's click handling.
        return true;
    }
}
