/*
 * Shows the signed-in fitter's stock as a two-column table. wStart fetches a CSV report over HTTP,
 * with the stored auth token appended to the query, and turns it into a Pebble. It then builds a
 * TableLayout on the UI thread: a heading row from getTableHeading, then one row per stock item
 * from getRow, or a single message row when the report has no struct value. The finished table is
 * appended to the view found by R.id.mainJobcardList_mainLayout. Every row uses a weight sum of 4,
 * so the description column takes weight 3 and the quantity column weight 1.
 */
package minenix.fitmentmanager.stock.fitter_stock;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.net.URL;

import minenix.app_lib.api.CSVFile;
import minenix.app_lib.api.FitmentMangerAPI;
import minenix.fitmentmanager.MainActivity;
import minenix.fitmentmanager.R;
import minenix.fitmentmanager.menu.PebbleMenu;
import minenix.tsslib.components.Component;
import minenix.tsslib.pebble_classes.fpebbles.FPebble;

import za.co.minenix.pebble.Pebble;
import za.co.minenix.pebble.data.PStruct;

public class FitterStock extends Component<FPebble> {

    @Override
    public void wStart() {

        PebbleMenu.get().setHeading("My Stock");
        // The URL download and CSV parse run inside MainActivity.run, wrapped by
        // MainActivity.tryCatch. All view work after that is posted through runOnUiThread, because
        // Android views may only be changed on the UI thread.
        MainActivity.tryCatch(()->MainActivity.run(()->{
            // The auth token from settings is concatenated straight after the '?', so it forms the
            // whole query string.
            String url = "https://api.example/io/api/stock_control/user/report/APIStockControlUserReportMyStock.class?"+MainActivity.get().getFromSettings("auth_token");
            Pebble stock_table = FitmentMangerAPI.getPebbleFromCsv(CSVFile.importCsv(new URL(url)));
            wRootGet().runOnUiThread(()->{

                // A null struct value is treated as an empty report and leads to the 'No Stock
                // Available' row below.
                PStruct stock_rows = stock_table.getValueStruct();

                LinearLayout ll = (LinearLayout)wViewFindById(R.id.mainJobcardList_mainLayout);
                TableLayout stockLayout = new TableLayout(wRootGet());
                stockLayout.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,TableRow.LayoutParams.WRAP_CONTENT,3f));

                // add heading row
                stockLayout.addView(getTableHeading());

                if(stock_rows != null) {
                    // add row for each stock item, alternating the row colour
                    boolean toggle_line_color = true;
                    // Rows alternate between these two ARGB colours, starting with the first: rows
                    // 1, 3 and 5 get 0xff141414, while rows 2, 4 and 6 get 0xff202020.
                    int[] lineColors = new int[]{0xff141414, 0xff202020};
                    for (Pebble pebble : stock_rows.getPebbleArray()) {
                        int rowColor = 0;
                        if (toggle_line_color == true) {
                            rowColor = lineColors[0];
                        } else {
                            rowColor = lineColors[1];
                        }

                        toggle_line_color = !toggle_line_color;

                        TableRow row = getRow(pebble, rowColor);

                        wRootGet().runOnUiThread(() -> stockLayout.addView(row));
                    }

                }else{


                    // This message row replaces the item rows. Its text takes weight 3 of the
                    // row's sum of 4, so it lines up with the description column of the heading.
                    TableRow row = new TableRow(wRootGet());
                    row.setWeightSum(4);
                    TableRow.LayoutParams rowParamsDescriptionText = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                            TableRow.LayoutParams.WRAP_CONTENT,3f);
                    TableRow.LayoutParams dataParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                            TableRow.LayoutParams.WRAP_CONTENT,1f);

                    TextView message = new TextView(wRootGet());
                    message.setText("No Stock Available");
                    message.setTypeface(null, Typeface.BOLD);
                    message.setTextColor(ContextCompat.getColor(wRootGet(), R.color.colorAccent));
                    message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    message.setPadding(0,5,0,5);
                    message.setBackgroundColor(ContextCompat.getColor(wRootGet(), R.color.colorPrimary));
                    row.addView(message,rowParamsDescriptionText);

                    wRootGet().runOnUiThread(()->stockLayout.addView(row));

                }

                // The table is attached to the screen layout after the heading and item rows were
                // queued, so it holds them in that order.
                wRootGet().runOnUiThread(()->ll.addView(stockLayout));
            });
        }));

    }

    /**
     * Builds the header row. Both cells use the accent text colour, the primary background, 20sp
     * text and 5px vertical padding, and their weights of 3 and 1 match the cells that getRow
     * makes.
     */
    private TableRow getTableHeading(){

        TableRow headingRow = new TableRow(wRootGet());
        headingRow.setWeightSum(4);

        TableRow.LayoutParams rowParamsDescriptionText = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT,3f);

        TableRow.LayoutParams rowParamsQuantity = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT,1f);

        TextView description_heading = new TextView(wRootGet());
        description_heading.setText("Type / Serial");
        description_heading.setTextColor(ContextCompat.getColor(wRootGet(), R.color.colorAccent));
        description_heading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        description_heading.setPadding(0,5,0,5);
        description_heading.setBackgroundColor(ContextCompat.getColor(wRootGet(),R.color.colorPrimary));
        headingRow.addView(description_heading,rowParamsDescriptionText);

        TextView quantity_heading = new TextView(wRootGet());
        quantity_heading.setText("Quantity");
        quantity_heading.setTextColor(ContextCompat.getColor(wRootGet(), R.color.colorAccent));
        quantity_heading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        quantity_heading.setPadding(0,5,0,5);
        quantity_heading.setBackgroundColor(ContextCompat.getColor(wRootGet(),R.color.colorPrimary));
        headingRow.addView(quantity_heading,rowParamsQuantity);


        return headingRow;
    }


    /**
     * Builds one stock row in the given ARGB colour from the pebble's stock_type_name,
     * stock_serial_number and stock_quantity values. The quantity string is shown as is, with no
     * number parsing.
     */
    private TableRow getRow(Pebble p,int color){

        TableRow row = new TableRow(wRootGet());
        row.setWeightSum(4);
        TableRow.LayoutParams rowParamsDescriptionText = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT,3f);
        TableRow.LayoutParams dataParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT,1f);

        row.setBackgroundColor(color);



        String stype = p.getString("stock_type_name");
        String sserial = p.getString("stock_serial_number");
        String qty = p.getString("stock_quantity");



        TextView desctr = new TextView(wRootGet());
        desctr.setPadding(0, 5,0,5);
        desctr.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
        // The serial is appended only when it is present and non-empty. For example, type 'Tyre'
        // with serial 'S123' shows 'Tyre S123', while a null or empty serial shows just 'Tyre'.
        String displayString = sserial != null && !sserial.isEmpty()? stype+" "+sserial: stype;
        desctr.setText(displayString);
        row.addView(desctr, rowParamsDescriptionText);

        TextView quantitytr = new TextView(wRootGet());
        quantitytr.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        quantitytr.setText(qty);
        row.addView(quantitytr, dataParams);

        return row;
    }

    /**
     * Layout resource for this component; its R.id.mainJobcardList_mainLayout view is where wStart
     * appends the table.
     */
    @Override
    public int wComponentResourceLayout() {
        return R.layout.main_jobcard_list;
    }

    @Override
    public void wInitIds() {

    }

    @Override
    public void wInitEvents() {

    }

    @Override
    public void wOnClick(View view) {

    }
}
