/*
 * Shows the stock items awaiting acceptance and lets the user accept or decline them. wStart calls
 * getAllStockItems inside MainActivity.run, then builds the rows on the UI thread. Each serialised
 * item gets its own row. Unserialised items collapse into one row per stock type: map_entry keeps
 * the row data, map keeps the count, and getRow reads that count back. Accept raises "success",
 * and Decline recreates the parent with the job card list.
 */
package minenix.fitmentmanager.stock.accept_stock.process_steps;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import minenix.app_lib.db_helper.DBHelperJobCard;
import minenix.fitmentmanager.MainActivity;
import minenix.fitmentmanager.R;
import minenix.fitmentmanager.jobcard.JobcardList;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.FPJobCardWizard;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPStockItem;
import minenix.tsslib.utility.Util;
import minenix.tsslib.wizard.ComponentWizardStep;

import za.co.minenix.pebble.Pebble;

public class AcceptStockListStep extends ComponentWizardStep<FPJobCardWizard> {

	private int viewId;
	private DBHelperJobCard dbHelperInstance;
	/**
	 * Count of unserialised items per stock type id.
	 */
	final HashMap<Long, Integer> map = new HashMap<>();
	/**
	 * First display entry seen for each unserialised stock type.
	 */
	final HashMap<Long, Pebble> map_entry = new HashMap<>();
	/**
	 * Entries for serialised items, one per item.
	 */
	final List<Pebble> rows = new ArrayList<>();

	@Override
	public void wStart() {

		MainActivity.run(() -> {

			// Row colours alternate. count starts at 1, so the first row gets 0xFF202020 and the
			// second 0xFF141414.
			int[] colours = new int[]{0xFF141414, 0xFF202020};

			List<Pebble> allStockItems = dbHelperInstance.getAllStockItems();
			Set<Pebble> groupStrings = new HashSet<>();
			wRootGet().runOnUiThread(() -> {
				LinearLayout layout = wViewFindById(viewId);
				// With no items, a centred message is shown and no rows are built.
				if (allStockItems == null || allStockItems.isEmpty()) {
					TextView textView = new TextView(wRootGet());
					LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					textView.setLayoutParams(lParams);
					textView.setText("No Items to Accept");//TODO put string in res
					textView.setTextColor(0xFFEB7B02);
					textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
					textView.setGravity(Gravity.CENTER);
					layout.addView(textView);
					return;
				}

				for (Pebble row : allStockItems) {

					FPStockItem item = new FPStockItem();
					item.setPebble(row);
					long stockTypeId = item.getStockTypeId();
					String serial = item.getStockItemSerial();

					Pebble stockType = dbHelperInstance.getStockTypeRowById(stockTypeId);

					Pebble entry = new Pebble();
					// The display name comes from the stock type row's "stn" field.
					entry.setString(stockType.getName("stn"), new String[]{"name"});
					entry.setLong(stockTypeId, "stockTypeId");

					// serialised items get their own row, the rest are counted per stock type
					if (!Util.Empty(serial)) {
						entry.setString(serial, new String[]{"serial"});
						rows.add(entry);
					} else {
						// putIfAbsent keeps the first entry per type, and later rows only bump the
						// count. For example, three unserialised rows of type 7 give one entry and
						// map 7 -> 3.
						map_entry.putIfAbsent(stockTypeId, entry);
						Integer integer = map.getOrDefault(stockTypeId, 0);
						if (integer != null) {
							integer++;
						}
						map.put(stockTypeId, integer);
					}
				}

				// A HashSet has no defined order, so the combined list is sorted before display.
				groupStrings.addAll(rows);

				for (Map.Entry<Long, Pebble> row: map_entry.entrySet()){
					groupStrings.add(row.getValue());
				}

				List<Pebble> list = new ArrayList<>(groupStrings);

				// Because "" + null yields "null", a null serial also takes the name comparison.
				// The constant 1 is returned only when p2's serial is stored as empty text.
				list.sort((p1, p2) -> {
					String name1 = "" + p1.getString("name");
					String name2 = "" + p2.getString("name");
					String serial2 = "" + p2.getString("serial");
					if (!serial2.isEmpty())
						return name1.compareTo(name2);
					return 1;
				});

				int count = 0;
				for (Pebble p : list) {
					count++;
					int i = colours[count % 2 == 0 ? 0 : 1];
					LinearLayout row = getRow(p, i);
					row.setGravity(Gravity.FILL);
					layout.addView(row);
				}
			});
		});
	}

	private LinearLayout getRow(Pebble p, int i)
	{
		LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1f);

		LinearLayout.LayoutParams countParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 4f);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		LinearLayout ll = new LinearLayout(wRootGet());
		ll.setLayoutParams(layoutParams);
		ll.setWeightSum(5);
		ll.setBackgroundColor(i);

		String name = p.getString("name");
		String serial = p.getString("serial");
		// Only rows without a serial look up a count, keyed by the entry's stockTypeId.
		Integer integer = (serial == null || serial.isEmpty()) ? map.get(p.getLong("stockTypeId")) : null;

		TextView textView = new TextView(wRootGet());
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
		textView.setPadding(25, 20, 0, 20);
		textView.setText(((serial != null && !serial.isEmpty())) ? name + "\n" + serial : name);
		// Name and count views get weights 1 and 4 out of the row's weight sum of 5.
		ll.addView(textView, nameParams);
		textView = new TextView(wRootGet());

		textView.setLayoutParams(countParams);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		textView.setPadding(25, 20, 0, 20);
		// The count text is set only for a positive count, so serialised rows leave it blank.
		if (integer != null && integer > 0) {
			textView.setText("" + integer);
		}
		ll.addView(textView);
		return ll;
	}

	@Override
	public void wButtonClick(String buttonName) throws Exception {
		if (buttonName.equals("accept")) {
			stepOutcome("success");
		} else if (buttonName.equals("decline")) {
			// The list is the first step, with no history to go back to: Decline leaves the wizard.
			wParentGet().wRecreate(JobcardList.class, null);
		}
	}

	@Override
	public void wInitIds() {
		// dbHelperInstance must be set here before wStart, which uses it without a null check.
		dbHelperInstance = DBHelperJobCard.getInstance();
		viewId = R.id.mainJobcardList_mainLayout;
	}


	@Override
	public void wOnClick(View view) {

	}

	@Override
	public void wInitEvents() {

	}

	@Override
	public int wComponentResourceLayout() {
		return R.layout.main_jobcard_list;
	}
}
