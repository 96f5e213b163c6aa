/*
 * Shows a paged list of unfinished fitment job cards, optionally filtered by a search phrase, and
 * lets the user open the next workflow step for one of them. wStart sets up the menu and calls
 * setSearch, which resets paging and calls loadJobcards; that clears the list, shows the progress
 * dialog and runs a server sync whose callback, load, queries the local database through
 * getJobcards and hands the rows to LoadListItems, which builds one card per item. Each query asks
 * for one row more than the page size, and that extra row decides whether a "Load more" button
 * appears. A downward fling at the top of the scroll view reloads from the first page. Tapping the
 * one clickable step button loads the item's full wizard data and opens the wizard that matches
 * the button's id.
 */
package minenix.fitmentmanager.jobcard;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.graphics.Typeface;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.GestureDetectorCompat;

import java.util.ArrayList;
import java.util.Arrays;

import minenix.app_lib.iAsync.IAsync;
import minenix.app_lib.sync.HttpPostApp;
import minenix.fitmentmanager.MainActivity;
import minenix.fitmentmanager.R;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.FPJobCardWizard;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentContact;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentItem;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentLocation;
import minenix.fitmentmanager.menu.PebbleMenu;
import minenix.fitmentmanager.process_components.ConfirmStep;
import minenix.fitmentmanager.processes.after_check_and_sign_off.AfterCheckProcessWizard;
import minenix.fitmentmanager.processes.before_check.BeforeCheckProcessWizard;
import minenix.fitmentmanager.processes.process_job_card.JobCardProcessWizard;
import minenix.fitmentmanager.processes.test.TestWizard;
import minenix.tsslib.components.Component;
import minenix.tsslib.pebble_classes.fpebbles.FPebble;
import minenix.tsslib.wizard.FWizardManager;

import za.co.minenix.pebble.Pebble;

/**
 * A list screen component that also acts as touch and gesture listener so it can detect a
 * swipe-down refresh on its scroll view.
 */
public class JobcardList extends Component<FPebble> implements  View.OnTouchListener, GestureDetector.OnGestureListener{
    /**
     * Fed by onTouch with every touch on the scroll view; of its callbacks only onFling does
     * anything.
     */
    GestureDetectorCompat mDetector;
    /**
     * Step progress values that follow the numeric prefix of the sub-state strings read in
     * getStateProgress; each step button is given the value that step reaches once done.
     */
    static final int
            PROGRESS_READY = 0,
            PROGRESS_CHECKED = 1,
            PROGRESS_PROCESSED = 2,
            PROGRESS_TESTED = 3,
            PROGRESS_DONE = 4;


    /**
     * ARGB colours for step buttons: dark for the next step to do, green for done steps, red for
     * steps not yet reachable.
     */
    static final int TODO_BACKGROUND_COLOR = 0xFF262626;
    static final int DONE_BACKGROUND_COLOR = 0xFF00FF00;
    static final int NOT_DONE_BACKGROUND_COLOR = 0xFFFF0000;
    static final int TODO_FONT_COLOR = 0xFFFFFFFF;
    static final int DONE_FONT_COLOR = 0xFF000000;
    static final int NOT_DONE_FONT_COLOR = 0xFFFFFFFF;
    /**
     * Static, so the current filter is shared by every instance; getJobcards reads it when
     * building its WHERE clause.
     */
    static String searchPhrase = "";
    /**
     * Static and replaced each time wInitIds runs; loadJobcards and onLoaded use it, so wInitIds
     * must have run before any load starts.
     */
    static ProgressDialog progressDialog;

    /**
     * Stored on each step button as a view tag and matched against the same literals in the switch
     * of loadProcess, so the two must stay in step.
     */
    static final String
        BUTTON_BEFORE_CHECK = "bc",
            BUTTON_PROCESS_JOBCARD = "pj",
            BUTTON_TEST = "ts",
            BUTTON_AFTER_CHECK = "ac";

    LinearLayout layout;
    ScrollView scrollView;
    /**
     * Waits one second, then dismisses the progress dialog on the UI thread; load runs it and
     * LoadListItems runs it again after the cards are built.
     */
    final IAsync onLoaded = ()->{
        Thread.sleep(1000);
        this.wRootGet().runOnUiThread(progressDialog::dismiss);
    };

    /**
     * All items loaded so far across pages; null means the next page starts a fresh list.
     */
    ArrayList<FPFitmentItem> items_ = null;
    /**
     * Page size; each query fetches limit + 1 rows so one extra row shows whether a further page
     * exists.
     */
    final int limit = 5;
    /**
     * A page index, not a row count: getJobcards multiplies it by limit, so offset 2 gives SQL
     * OFFSET 10.
     */
    int offset = 0;
    /**
     * Null means no "Load more" button is on screen, which lets LoadListItems add one.
     */
    Button loadMore = null;

    @Override
    public int wComponentResourceLayout() {
        return R.layout.main_jobcard_list;
    }

    @Override
    public void wStart() {
        // Shows the menu with a search box whose changes go to setSearch, then runs an initial
        // unfiltered load.
        PebbleMenu.get().setVisible(wRootGet(), true);
        PebbleMenu.get().setHeading("List of Jobcards");
        PebbleMenu.get().setSearch("",  this::setSearch);
        PebbleMenu.get().hideNotes();
        setSearch("");
    }

    /**
     * A new search phrase restarts paging: offset and items_ are cleared so the first page of the
     * new filter replaces the old list.
     */
    private void setSearch(String searchPhrase){

        JobcardList.searchPhrase = searchPhrase;
        PebbleMenu.get().setSearchText(searchPhrase);

        this.offset = 0;
        this.items_ = null;
        MainActivity.tryCatch(()->
            loadJobcards(true)
        );
    }

    /**
     * Clears the list and shows the dialog on the UI thread, then syncs with the server; load runs
     * as the sync callback with the same reload flag. The time taken before the sync starts is
     * what gets stored under sync_time.
     */
    private void loadJobcards(boolean reload){
        MainActivity mainActivity = MainActivity.get();
        mainActivity.setUserName();
        this.wRootGet().runOnUiThread(()->{
            layout.removeAllViews();
            progressDialog.show();
        });
        mainActivity.time = System.currentTimeMillis();
        progressDialog.setMessage("Syncing...Please wait");
        MainActivity.tryCatch(()->
            new HttpPostApp().syncAll(()->
                load(reload)));

        mainActivity.setSetting((mainActivity.time+""), "sync_time");
    }

    /**
     * Reads the current page and either shows the empty message or builds cards; on any exception
     * it dismisses the dialog itself and shows the empty message instead.
     */
    private void load(boolean reload){
        try {
            FPFitmentItem[] items = getJobcards();
            // The layout was cleared in loadJobcards, so any earlier button is gone and the
            // reference is dropped to allow a new one.
            loadMore = null;

            if (items == null || items.length == 0){
                this.wRootGet().runOnUiThread(this::showEmptyList);
            } else {
                MainActivity.get().runOnUiThread(()->LoadListItems(items, reload));
            }

            MainActivity.tryCatch(onLoaded);
        }
        catch (Exception e){
            e.printStackTrace();
            this.wRootGet().runOnUiThread(()->{
                progressDialog.dismiss();
                showEmptyList();
            });
        }
    }

    /**
     * Builds the query text, which begins at the join, for loadFPFitmentItems: items not deleted
     * and not in the done sub-state, optionally matched on keywords, with the furthest-progressed
     * sub-state first (the strings start with their step digit) and newest first. With limit 5 and
     * offset 1 this gives LIMIT 6 OFFSET 5.
     */
    private FPFitmentItem[] getJobcards() throws Exception{
        // quotes are doubled so the phrase stays inside the SQL string literal
        String where_keywords = JobcardList.searchPhrase.isEmpty() ? "" : " AND LOWER(fitment_item.fitment_item_keywords) like LOWER('%"+JobcardList.searchPhrase.replace("'", "''")+"%') ";

        String query =  " INNER JOIN fitment_item__fitment_sub_state " +
                "ON fitment_item.fitment_item_hash = fitment_item__fitment_sub_state.fitment_item_hash " +
                "WHERE fitment_item_deleted IS NULL AND fitment_item__fitment_sub_state.fitment_sub_state IS NOT '4_fitment_done' " + where_keywords +
                " ORDER BY " +
                "fitment_item__fitment_sub_state.fitment_sub_state DESC, fitment_item.fitment_item_created DESC LIMIT " + (this.limit + 1) + " " +
                "OFFSET " + (this.offset * this.limit);

        return dbHelperJobCard.loadFPFitmentItems(query);
    }

    /**
     * Replaces everything in the list with a centred message that fills the layout, and drops any
     * "Load more" button.
     */
    private void showEmptyList(){
        TextView listElement = new TextView(this.wRootGet());

        String msg = "No Jobcards To Display. Please swipe down to refresh. Wait a couple of minutes and try again";
        listElement.setText(msg);
        LinearLayout.LayoutParams td_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        td_params.gravity = Gravity.CENTER;
        listElement.setTextAlignment(TextView.TEXT_ALIGNMENT_GRAVITY);

        listElement.setLayoutParams(td_params);

        layout.removeAllViews();
        loadMore = null;
        layout.addView(listElement);
    }

    /**
     * Adds one page to items_ and rebuilds cards for every item held, since loadJobcards cleared
     * the layout before the sync. itemCount is taken before trimming and is used later to decide
     * on the "Load more" button.
     */
    private void LoadListItems(FPFitmentItem[] items, boolean reload){
        int itemCount = items != null ? items.length : 0;
        // one extra row is queried to know whether more items exist
        if (this.limit < itemCount){
            // Drops the extra probe row: 6 rows with limit 5 leave 5 items, and the later check
            // still sees 6 > 5.
            items = Arrays.copyOf(items, itemCount-1);
        }

        // A reload, or the first page after a reset, replaces the list; a "Load more" page is
        // appended to the earlier ones.
        if (items_ == null || reload){
            items_ = new ArrayList<>(Arrays.asList(items));
        }else {
            items_.addAll(Arrays.asList(items));
        }

        ArrayList<LinearLayout> list = new ArrayList<>();

        // Cards are built inside tryCatch, so an exception from one of the row builders is handled
        // there instead of escaping the UI thread task.
        wRootGet().runOnUiThread(()-> MainActivity.tryCatch(()-> {
            for (FPFitmentItem fitmentItem : items_) {
                LinearLayout time = getFitmentTimeLayout(fitmentItem);
                LinearLayout contacts = getContactDetails(fitmentItem);
                LinearLayout location = getFitmentLocationLayout(fitmentItem);
                LinearLayout type = getTypeLayout(fitmentItem.getFitmentTypeHash(), "Type:");
                LinearLayout type_additional = getTypeLayout(fitmentItem.getFitmentTypeAdditionalHash(), "Type Additional:");
                LinearLayout option_extras = getOptionExtrasLayout(fitmentItem);
                LinearLayout options = getOptionsLayout(fitmentItem);
                LinearLayout details = getDetailLayout(fitmentItem);


                // Rows are added under the heading in this order, so the card reads time,
                // contacts, location, type, additional type, extras, then the step buttons.
                details.addView(time);
                details.addView(contacts);
                details.addView(location);
                details.addView(type);
                details.addView(type_additional);
                details.addView(option_extras);
                details.addView(options);

                list.add(details);
            }

            for (LinearLayout view: list){
                wRootGet().runOnUiThread(() -> layout.addView(view));
            }

            // The button is added only when the query returned the probe row and no button already
            // exists; it is added after the cards, so it sits at the bottom.
            if (this.limit < itemCount && loadMore == null){
                loadMore = new Button(wRootGet());
                loadMore.setText("Load more");
                // Moves to the next page and reloads without reset, so LoadListItems appends the
                // new rows to items_.
                loadMore.setOnClickListener(view->{
                    this.offset++;
                    MainActivity.tryCatch(()-> this.loadJobcards(false));
                });

                this.wRootGet().runOnUiThread(() -> layout.addView(loadMore));
            }

            // Dismisses the progress dialog through onLoaded once the cards are queued.
            MainActivity.run(()-> MainActivity.tryCatch(onLoaded));
        }));
    }

    /**
     * Creates the card container with the item name as heading; the caller adds the remaining rows
     * beneath it.
     */
    private LinearLayout getDetailLayout(FPFitmentItem item){
        TextView title = getHeading(item);

        LinearLayout layout = new LinearLayout(wRootGet());
        layout.addView(title);
        LinearLayout.LayoutParams lpDetails = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(lpDetails);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackground(ContextCompat.getDrawable(wRootGet(), R.drawable.list_frame_red));

        return layout;
    }

    private TextView getHeading(FPFitmentItem item){
        TextView title = new TextView(wRootGet());
        title.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The leading space and newline put a blank line above the name inside the card.
        String fitmentName = " \n" + item.getFitmentItemName();
        title.setText(fitmentName);
        title.setTextColor(ContextCompat.getColor(wRootGet(), R.color.white));
        title.setTypeface(null, Typeface.BOLD);

        return title;
    }

    /**
     * Orange "Time:" label with the start time string, or a fallback message when the item has no
     * start time.
     */
    private LinearLayout getFitmentTimeLayout(FPFitmentItem fitment_item){
        LinearLayout layout = new LinearLayout(this.wRootGet());
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.HORIZONTAL);

        TextView label = new TextView(wRootGet());
        label.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        label.setTextColor(0xffeb7b02);
        label.setText("Time: ");

        TextView time = new TextView(wRootGet());
        String value = "Fitment Time:" + "\n\t " + "No fitment time to display";
        if (fitment_item.getFitmentItemTimeStartString() != null){
            time.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            value = fitment_item.getFitmentItemTimeStartString();
        }
        time.setText(value);

        layout.addView(label);
        layout.addView(time);

        return layout;
    }

    /**
     * Contacts row, built only when the item has a non-empty hash; otherwise an empty row is
     * returned. Linked contact hashes come from the link table, and each contact record is loaded
     * by hash, with any that fails to load skipped.
     */
    private LinearLayout getContactDetails(FPFitmentItem fitment_item){
        LinearLayout layout = new LinearLayout(wRootGet());
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.HORIZONTAL);

        if (fitment_item.getFitmentItemHash() != null && !fitment_item.getFitmentItemHash().isEmpty()){
            ArrayList<FPFitmentContact> fitment_contacts = new ArrayList<>();
            String fih = fitment_item.getFitmentItemHash();

            // The hash is passed as a bound argument, and try-with-resources closes the cursor
            // even if reading fails.
            try (Cursor cursor = this.dbHelperJobCard.getReadableDatabase().rawQuery("SELECT * FROM fitment_item__fitment_contact WHERE fitment_item_hash = ?", new String[]{fih})){
                while (cursor.moveToNext()){
                    FPFitmentContact contact = new FPFitmentContact();
                    String contactHash = cursor.getString(cursor.getColumnIndex("fitment_contact_hash"));
                    try {
                        contact.setPebble(dbHelperJobCard.pebbleRowGet("fitment_contact", contactHash));
                        fitment_contacts.add(contact);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Formats each loaded contact as an indented block: a name line from fields fcn and
            // fcsu, plus Number and Email lines from fct and fce only when those are not empty.
            StringBuilder contacts = new StringBuilder();
            for (FPFitmentContact fc : fitment_contacts){
                if (fc != null && fc.getPebble() != null){
                    // Separates contact blocks with a newline, but not before the first.
                    if (contacts.length() > 0){
                        contacts.append("\n");
                    }

                    String name = fc.getString("fcn");
                    String surname = fc.getString("fcsu");
                    String number = fc.getString("fct");
                    String email = fc.getString("fce");

                    contacts.append("\t").append("Name: ").append(name).append(" ").append(surname);
                    if (!number.isEmpty()){
                        contacts.append("\n").append("\t").append("Number: ").append(number);
                    }

                    if (!email.isEmpty()){
                        contacts.append("\n").append("\t").append("Email: ").append(email);
                    }
                }
            }

            TextView label = new TextView(wRootGet());
            label.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            label.setTextColor(0xffeb7b02);
            label.setText("Contacts: ");

            TextView tview = new TextView(wRootGet());
            tview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // Placeholder used when no contact loaded or every loaded contact lacked its data.
            if (contacts.length() == 0){
                contacts.append("No contacts to display");
            }
            tview.setText(contacts.toString());

            layout.addView(label);
            layout.addView(tview);
        }


        return layout;
    }
    /**
     * Orange "Location:" label with the address from getAddress; a database error from the lookup
     * propagates to the caller.
     */
    private LinearLayout getFitmentLocationLayout(FPFitmentItem fitment_item) throws Exception {
        LinearLayout location = new LinearLayout(wRootGet());
        location.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        location.setOrientation(LinearLayout.HORIZONTAL);

        TextView tf_location = new TextView(wRootGet());
        tf_location.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView label = new TextView(wRootGet());
        label.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        label.setTextColor(0xffeb7b02);
        label.setText("Location: ");

        String address = this.getAddress(fitment_item);
        tf_location.setText(address);

        location.addView(label);
        location.addView(tf_location);

        return location;
    }

    /**
     * Returns the fallback text unless the item's location hash resolves to a location whose
     * address is non-null and non-empty.
     */
    private String getAddress(FPFitmentItem fitment_item) throws Exception{
        String fl = "No location to display";
        if (fitment_item.getFitmentLocationHash() != null){
            FPFitmentLocation f_location = this.dbHelperJobCard.getFitmentLocation(fitment_item.getFitmentLocationHash());

            if (f_location != null){
                if (f_location.getFitmentLocationAddress() != null && !f_location.getFitmentLocationAddress().isEmpty() && !f_location.getFitmentLocationAddress().isEmpty()){
                    fl = f_location.getFitmentLocationAddress();
                }
            }
        }

        return fl;
    }

    /**
     * Label and value row shared by the type and additional-type lines; the hash is shown through
     * toHuman, so "car_radio" reads "Car radio".
     */
    private LinearLayout getTypeLayout(String typeHash, String title){
        LinearLayout layout = new LinearLayout(wRootGet());
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.HORIZONTAL);

        TextView tv = new TextView(wRootGet());
        TextView l_type = new TextView(wRootGet());

        l_type.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        l_type.setTextColor(0xffeb7b02);
        l_type.setText(title);

        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        String value = "No fitment type to display";
        if (typeHash != null){
            value = this.toHuman(typeHash);
        }
        tv.setText(value);

        layout.addView(l_type);
        layout.addView(tv);

        return layout;
    }

    /**
     * Step button bar: four buttons, each given the progress value its step reaches, so the
     * colours show which steps are done, next or pending.
     */
    private LinearLayout getOptionsLayout(FPFitmentItem fitment_item){
        LinearLayout ll = new LinearLayout(wRootGet());
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ll.setBackgroundColor(0xff3b3b3b);

        int progress = getStateProgress(fitment_item);

        String fitment_item_hash = fitment_item.getFitmentItemHash();
        addButton(ll, "Before\nCheck", progress, PROGRESS_CHECKED, BUTTON_BEFORE_CHECK, fitment_item_hash);
        addButton(ll, "Process\nJobcard", progress, PROGRESS_PROCESSED, BUTTON_PROCESS_JOBCARD, fitment_item_hash);
        addButton(ll, "Test", progress, PROGRESS_TESTED, BUTTON_TEST, fitment_item_hash);
        addButton(ll, "After Check\nSign Off", progress, PROGRESS_DONE, BUTTON_AFTER_CHECK,  fitment_item_hash);

        return ll;
    }

    /**
     * Maps the sub-state string to 0–4; null or any unmatched string stays at PROGRESS_READY. For
     * example, "2_fitment_processed" gives 2.
     */
    private static int getStateProgress(FPFitmentItem fitment_item){
        int progress = PROGRESS_READY;
        String fitment_sub_state = fitment_item.getFitmentItemSubState() != null ? fitment_item.getFitmentItemSubState() : "0_fitment_ready";

        if (fitment_sub_state.equals("1_fitment_checked")){
            progress = 1;
        }
        if (fitment_sub_state.equals("2_fitment_processed")){
            progress = 2;
        }
        if (fitment_sub_state.equals("3_fitment_tested")){
            progress = 3;
        }
        if (fitment_sub_state.equals("4_fitment_done")){
            progress = 4;
        }

        return progress;
    }

    /**
     * Shows the optional extras text under an orange label only when it is non-empty; otherwise
     * the layout stays empty.
     */
    private LinearLayout getOptionExtrasLayout(FPFitmentItem fitment_item){
        LinearLayout layout = new LinearLayout(wRootGet());
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.VERTICAL);

        if (fitment_item.getFitmentItemOptionalExtras() != null && !fitment_item.getFitmentItemOptionalExtras().isEmpty()){
            TextView label = new TextView(wRootGet());
            label.setText("Optional Extras:");
            label.setTextColor(0xffeb7b02);
            layout.addView(label);

            TextView extras_tv = new TextView(wRootGet());
            extras_tv.setText(fitment_item.getFitmentItemOptionalExtras());
            layout.addView(extras_tv);
        }

        return layout;
    }

    /**
     * Creates a step button as a TextView carrying its button id and item hash as tags, which
     * wOnClick reads. Weight 1 splits the bar evenly. With progress 1, Before Check is green,
     * Process Jobcard dark and clickable, and Test and After Check are red.
     */
    public void addButton(LinearLayout ll, String text, int progress, int buttonProgress, String buttonId, String hash){
        TextView tv = new TextView(wRootGet());
        tv.setText(text);
        tv.setTag(R.string.TAG_BUTTON, buttonId);
        tv.setTag(R.string.TAG_HASH, hash);
        LinearLayout.LayoutParams lpButton = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        tv.setLayoutParams(lpButton);
        tv.setGravity(4);
        tv.setPadding(10, 10, 10, 10);
        lpButton.setMargins(10, 10, 10, 10);
        int background_color = getBackgroundColor(progress, buttonProgress);
        tv.setBackgroundColor(background_color);
        tv.setTextColor(getFontColor(progress, buttonProgress));

        // only the next step to be done is clickable
        if (background_color == TODO_BACKGROUND_COLOR){
            tv.setOnClickListener(this);
        }

        ll.addView(tv);
    }

    @Override
    public void wInitIds() {
        // Creates the shared progress dialog and finds the list container and scroll view that the
        // load methods fill.
        progressDialog = new ProgressDialog(this.wRootGet());
        progressDialog.setMessage("Fetching Items...");
        layout = (LinearLayout) this.wViewFindById(R.id.mainJobcardList_mainLayout);
        scrollView = (ScrollView) this.wViewFindById(R.id.mainJobcardList_scrollView);
    }

    @Override
    public void wInitEvents() {
        // Routes touches on the scroll view through the gesture detector so onFling can detect a
        // refresh swipe.
        this.mDetector = new GestureDetectorCompat(this.wContextGet(),this);

        scrollView.setOnTouchListener(this);
    }

    @Override
    public void wOnClick(View v) throws Exception {
        if (v instanceof TextView){
            String hash = (String) v.getTag(R.string.TAG_HASH);
            String buttonId = (String) v.getTag(R.string.TAG_BUTTON);

            loadFitmentDetailsFull(hash, buttonId);
        }
    }

    /**
     * Does nothing for a null id. Otherwise it preloads the item and each related record (asset,
     * jobcard, three signatures, type, location) into a new wizard manager, starts it at the
     * confirm step and opens the wizard for the id; an id outside the four constants opens
     * nothing.
     */
    public void loadProcess(String buttonId, FPJobCardWizard fitJcWiz) throws Exception{
        if (buttonId == null){
            return;
        }

        MainActivity mainActivity = (MainActivity) this.wRootGet();
        FWizardManager wizardManager = new FWizardManager();
        Pebble pebble = wizardManager.getPebble();
        pebble.setPebbleRef(fitJcWiz.fitmentItemGet().getPebble(), "preload", "fitment_item");
        pebble.setPebbleRef(fitJcWiz.fitmentAssetGet().getPebble(), "preload", "fitment_asset");
        pebble.setPebbleRef(fitJcWiz.fitmentJobCardGet().getPebble(), "preload", "fitment_jobcard");
        pebble.setPebbleRef(fitJcWiz.fitmentBeforeCheckSignatureGet().getPebble(), "preload", "before_check_signature");
        pebble.setPebbleRef(fitJcWiz.fitmentTestInstallationSignatureGet().getPebble(), "preload", "test_installation_signature");
        pebble.setPebbleRef(fitJcWiz.fitmentAfterCheckSignatureGet().getPebble(), "preload", "after_check_signature");
        pebble.setPebbleRef(fitJcWiz.fitmentTypeGet().getPebble(), "preload", "fitment_type");
        pebble.setPebbleRef(fitJcWiz.fitmentLocationGet().getPebble(), "preload", "fitment_location");

        wizardManager.wizardStepInitialSet(ConfirmStep.class); // Sets the first page to show in the wizard

        switch (buttonId){
            case "bc":
                mainActivity.loadNewRootComponent(BeforeCheckProcessWizard.class, wizardManager);
                break;
            case "pj":
                mainActivity.loadNewRootComponent(JobCardProcessWizard.class, wizardManager);
                break;
            case "ts":
                mainActivity.loadNewRootComponent(TestWizard.class, wizardManager);
                break;
            case "ac":
                mainActivity.loadNewRootComponent(AfterCheckProcessWizard.class, wizardManager);
                break;
        }
    }

    /**
     * Loads the item's full wizard data by hash through MainActivity.run and passes it to
     * loadProcess, with errors caught by tryCatch.
     */
    public void loadFitmentDetailsFull(String hash, String buttonId){
        MainActivity.run(()-> MainActivity.tryCatch(()->{
            FPJobCardWizard fitJcWiz = this.dbHelperJobCard.loadFPJobCardWizardFull(hash);
            loadProcess(buttonId, fitJcWiz);
        }));
    }

    /**
     * Null or empty input is returned unchanged; otherwise underscores become spaces and the first
     * character is upper-cased, so "before_check" becomes "Before check".
     */
    public String toHuman(String input){
        if (input == null || input.isEmpty()){
            return input;
        }

        input = input.replace("_", " ");
        input = input.substring(0, 1).toUpperCase() + input.substring(1);

        return input;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        this.mDetector.onTouchEvent(motionEvent);
        return false;
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        if (v1 > 500) { // swipe down
            if (this.scrollView.getScrollY() == 0) {
                this.offset = 0;
                MainActivity.run(() -> this.loadJobcards(true));
            }
        }
        return false;
    }

    /**
     * Compares the step after the current one with the button's step: with progress 1, button 1 is
     * done (green), button 2 equals 2 and is the next step (dark), and buttons 3 and 4 are red.
     */
    public int getBackgroundColor(int progress, int buttonProgress){
        int backgroundColor = NOT_DONE_BACKGROUND_COLOR;
        progress += 1;

        if (progress > buttonProgress){
            backgroundColor = DONE_BACKGROUND_COLOR;
        }else if (progress == buttonProgress){
            backgroundColor = TODO_BACKGROUND_COLOR;
        }

        return backgroundColor;
    }

    /**
     * Uses the same comparison as getBackgroundColor: black text on done steps, white on both the
     * next and the pending steps.
     */
    public int getFontColor(int progress, int buttonProgress){
        int fontColor = NOT_DONE_FONT_COLOR;
        progress += 1;

        if (progress > buttonProgress){
            fontColor = DONE_FONT_COLOR;
        }

        return fontColor;
    }
}
