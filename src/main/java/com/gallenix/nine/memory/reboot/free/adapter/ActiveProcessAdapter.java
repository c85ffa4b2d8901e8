/*
 * Shows the running processes stored in Global.runningApps as list rows, reading that shared list
 * on every call rather than keeping a copy. Each element is a Pair whose first value is a Pair of
 * a name and an Integer memory amount, and whose second value is a Boolean flag. getView reuses
 * rows through an ActiveRowHolder kept as the view tag. It fills the uppercased name, the memory
 * text, a progress wheel angle with its percentage, and an image that is visible only when the
 * flag is true.
 */
package com.gallenix.nine.memory.reboot.free.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallenix.nine.memory.reboot.free.Global;
import com.gallenix.nine.memory.reboot.free.R;
import com.gallenix.nine.memory.reboot.free.utils.ProgressWheel;

import java.util.Locale;

public class ActiveProcessAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;

    public ActiveProcessAdapter(LayoutInflater inflater, Context context) {
        this.inflater = inflater;
        this.context = context;
    }

    @Override
    public int getCount() {
        return Global.runningApps.size();
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object getItem(int position) {
        return Global.runningApps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public String getMemoryText(int position) {
        // The stored amount is divided by 1000 and printed with one decimal, so 2500 gives
        // "2.5MB"; Locale.US keeps the decimal point independent of the device locale.
        float memory = ((Pair<String, Integer>) ((Pair) (Global.runningApps.get(position))).first).second / 1000.0f;
        return String.format(Locale.US, "%.1fMB", memory);
    }

    // Share of the total memory, expressed as an angle of the progress wheel
    public float getProgressAngle(int position) {
        // Example: memory 100 with usedMemory 400000 gives 100 / 400 * 360 = 90 degrees. A
        // zero usedMemory produces Infinity or NaN in float arithmetic, not an exception.
        return ((Pair<String, Integer>) ((Pair) (Global.runningApps.get(position))).first).second / (Global.usedMemory / 1000.0f) * 360.0f;
    }

    public boolean isActive(int position) {
        // Unboxing the flag throws a NullPointerException if the pair holds null instead of a
        // Boolean.
        return (Boolean) ((Pair) (Global.runningApps.get(position))).second;
    }

    @SuppressWarnings("unchecked")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ActiveRowHolder activeRowHolder;
        // Inflation and the view lookups happen only for a new row; a recycled row already carries
        // its holder in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fragment_active_row, parent, false);
            activeRowHolder = new ActiveRowHolder(this);
            activeRowHolder.nameView = (TextView) convertView.findViewById(R.id.fragment_active_row_name);
            activeRowHolder.memoryView = (TextView) convertView.findViewById(R.id.fragment_active_row_memory);
            activeRowHolder.progressWheel = (ProgressWheel) convertView.findViewById(R.id.fragment_active_row_progress);
            activeRowHolder.progressCenter = (ImageView) convertView.findViewById(R.id.fragment_active_row_progress_center);
            activeRowHolder.progressText = (TextView) convertView.findViewById(R.id.fragment_active_row_progress_text);
            activeRowHolder.imageView = (ImageView) convertView.findViewById(R.id.fragment_active_row_imageview);
            // The rim color and center image are picked by Global.getColorResourceId from each
            // view's id, not from the position, so they are set once per inflated row.
            activeRowHolder.progressWheel.setRimColor(context.getResources().getColor(Global.getColorResourceId(activeRowHolder.progressWheel.getId(), context)));
            activeRowHolder.progressCenter.setImageResource(Global.getColorResourceId(activeRowHolder.progressCenter.getId(), context));
            convertView.setTag(activeRowHolder);
        } else {
            activeRowHolder = (ActiveRowHolder) convertView.getTag();
        }
        
        // Locale.US uppercasing gives the same result on every device locale, including those with
        // special casing rules.
        activeRowHolder.nameView.setText(((Pair<String, Integer>) ((Pair) (Global.runningApps.get(position))).first).first.toUpperCase(Locale.US));
        
        activeRowHolder.memoryView.setText(this.getMemoryText(position));
        
        float angle = this.getProgressAngle(position);
        // The cast truncates the angle, so 90.9 degrees becomes 90.
        activeRowHolder.progressWheel.setProgress((int) angle);
        // The percentage is recomputed from the untruncated angle, so 90 degrees shows "25.0".
        activeRowHolder.progressText.setText(String.format("%.1f",angle * 100.0f / 360.0f));
                
		// INVISIBLE rather than GONE keeps the image's space, so rows keep the same layout
		// whatever the flag.
		if (this.isActive(position)) {
            activeRowHolder.imageView.setVisibility(View.VISIBLE);
        } else {
            activeRowHolder.imageView.setVisibility(View.INVISIBLE);
        }
        
        return convertView;
    }

}
