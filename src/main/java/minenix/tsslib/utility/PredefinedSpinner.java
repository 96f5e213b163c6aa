/*
 * Acts as a spinner that is also its own adapter, listing the values of an ordered option map as
 * white text items. The constructor that takes options stores the map, copies its keys into a
 * positional list and installs itself as adapter. getView and getDropDownView then turn a position
 * into a key and the key into its label. The single-argument constructor installs no adapter and
 * leaves both collections null.
 */
package minenix.tsslib.utility;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import minenix.fitmentmanager.R;

public class PredefinedSpinner extends AppCompatSpinner implements SpinnerAdapter {

	/**
	 * Maps option keys to the labels shown; its iteration order fixes each option's position.
	 */
	public LinkedHashMap<String, String> options;
	/**
	 * Position-to-key lookup built from options when the map is supplied; an index past its size
	 * throws.
	 */
	ArrayList<String> optionIndex;
	/**
	 * Holds the last view returned for each position, for both the closed and the drop-down forms.
	 */
	final HashMap<Integer, TextView> viewIndex = new HashMap<Integer, TextView>();

	private void populateOptionIndex() {
		if (this.options != null) {
			this.optionIndex = new ArrayList<String>();
			this.optionIndex.addAll(this.options.keySet());
		}
	}
	
	public PredefinedSpinner(Context context) {
		super(context);
	}

	public PredefinedSpinner(Context context, LinkedHashMap<String, String> options) {
		super(context);
		this.options = options;
		this.populateOptionIndex();
		this.setAdapter(this);
	}
	
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		// For options {"a":"Apple","b":"Banana"}, position 1 gives key "b" and shows "Banana".
		String optionKey = this.optionIndex.get(position);
		String optionValue = this.options.get(optionKey);
		TextView retValue;
		
		// A recycled view is reused only as a TextView, which holds because getView and
		// getDropDownView both create nothing else.
		if (convertView != null) {
			retValue = (TextView) convertView;
		}
		else {
			retValue = new TextView(parent.getContext());
		}
		
		retValue.setText(optionValue);
		retValue.setTextColor(ContextCompat.getColor(getContext(), R.color.white));

		// Overwrites any earlier view stored for this position, so only the most recent one is
		// kept.
		this.viewIndex.put(position, retValue);
		return retValue;
	}


	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String optionKey = this.optionIndex.get(position);
		String optionValue = this.options.get(optionKey);
		TextView retValue;
		
		if (convertView != null) {
			retValue = (TextView) convertView;
		}
		else {
			retValue = new TextView(parent.getContext());
		}
		
		retValue.setText(optionValue);
		retValue.setTextColor(ContextCompat.getColor(getContext(), R.color.white));

		this.viewIndex.put(position, retValue);
		return retValue;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public boolean isEmpty() {
		// Reports empty only when no map was given; an empty map still counts as not empty.
		return this.options == null;
	}
	
	@Override
	public Object getItem(int position) {
		return this.options.get(""+position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return 1;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

}
