/*
 * Shows a fitment item and its asset in a read-only wizard step, followed by the item's comments
 * and a View Contacts button. wStart styles the item through ProcessUIHelper and registers the
 * view fields. It creates a PebbleView in the scroll view, then appends the comment heading, the
 * comment list and the button to that same layout. Next ends the step with outcome success; back
 * replaces the parent with the job card list. The contacts button opens JobCardContactsList in a
 * popup only while the button_set flag on the item's pebble is 0.
 */
package minenix.fitmentmanager.process_components;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import minenix.app_lib.util.ProcessUIHelper;
import minenix.fitmentmanager.R;
import minenix.fitmentmanager.jobcard.JobcardList;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.FPJobCardWizard;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentAsset;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentItem;
import minenix.fitmentmanager.jobcard.jobcard_view_steps.JobCardContactsList;
import minenix.tsslib.pebble_classes.pebble_viewers.PebbleView;
import minenix.tsslib.wizard.ComponentWizardStep;

public class ConfirmStep extends ComponentWizardStep<FPJobCardWizard> {

    private LinearLayout layout;
    private Button buttonContacts;
    /**
     * Item from the wizard state; set in wStart and read again by wOnClick.
     */
    private FPFitmentItem fitmentItem;

    @Override
    public void wStart() throws Exception {

        fitmentItem = wState.fitmentItemGet();
        FPFitmentAsset asset = wState.fitmentAssetGet();
        fitmentItem.setDefaultsMeta();
        asset.setDefaultsMeta();

        ProcessUIHelper.setFitmentItemColorFont(fitmentItem);
        ProcessUIHelper.setFitmentItemPriorityDescription(fitmentItem);
        ProcessUIHelper.setConfirmProcessBackgroundColors(wState);

        // Item and asset fields shown for confirmation
        PebbleView.addViewField(wState, "fpebble", "fitment_item", "fin");
        PebbleView.addViewField(wState, "fpebble", "fitment_item", "fip");
        PebbleView.addViewField(wState, "fpebble", "fitment_item", "fid");
        PebbleView.addViewField(wState, "fpebble", "fitment_item", "fis");

        PebbleView.addViewField(wState, "fpebble", "fitment_asset", "far");
        PebbleView.addViewField(wState, "fpebble", "fitment_asset", "fama");
        PebbleView.addViewField(wState, "fpebble", "fitment_asset", "famo");
        PebbleView.addViewField(wState, "fpebble", "fitment_asset", "fac");
        PebbleView.addViewField(wState, "fpebble", "fitment_asset", "fame");

        PebbleView.addViewField(wState, "fpebble", "fitment_item", "fth");
        PebbleView.addViewField(wState, "fpebble", "fitment_item", "ftah");

        // The PebbleView goes into the same scroll view held in layout, so the comments and button
        // added below come after it.
        wCreate(R.id.job_card_step_confirm__scrollview, "fitment_item", PebbleView.class, wState);

        buttonContacts.setText("View Contacts");

        // Clears the popup flag each time the step starts, so the contacts popup can open again.
        fitmentItem.getPebble().setInt(0, "button_set");

        LinearLayout commentsLayout = setComments();
        TextView view = setCommentHeading();
        layout.addView(view);
        layout.addView(commentsLayout);

    // The contacts button, built in code by wInitIds, is placed last, below the comments.
    layout.addView(buttonContacts);
    }


    @Override
    public void wButtonClick(String button) throws Exception {

        if (button.equals("next")) {

            stepOutcome("success");

        } else if (button.equals("back")) {

            // Back leaves the wizard by recreating the parent as the job card list with no state,
            // instead of reporting a step outcome.
            wParentGet().wRecreate(JobcardList.class, null);
        }
    }

    private TextView setCommentHeading() {

        //Heading shown above the comments.
        TextView descriptionComment = new TextView(wRootGet());
        descriptionComment.setText("Comments: ");
        descriptionComment.setTextSize(18);
        // ARGB value with full alpha; setTextSize(18) is measured in sp.
        descriptionComment.setTextColor(0xffeb7b02);

        return descriptionComment;
    }

    /**
     * Builds a vertical, full-width column with one TextView for each comment kind that has text.
     * The order is fixed: general, book, centre approval, head office approval, invoice, cancel.
     * Null or empty comments are skipped. With none, the column is empty but is still added under
     * the heading.
     */
    private LinearLayout setComments() throws Exception {

        LinearLayout linearLayout = new LinearLayout(wRootGet());
        LinearLayout.LayoutParams dp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(dp);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        if (fitmentItem.getFitmentItemCommentGeneral() != null && !fitmentItem.getFitmentItemCommentGeneral().isEmpty()) {
            TextView descriptionComment = new TextView(wRootGet());
            descriptionComment.setText(fitmentItem.getFitmentItemCommentGeneral());
            linearLayout.addView(descriptionComment);
        }
        if (fitmentItem.getFitmentItemCommentBook() != null && !fitmentItem.getFitmentItemCommentBook().isEmpty()) {
            TextView descriptionComment = new TextView(wRootGet());
            descriptionComment.setText(fitmentItem.getFitmentItemCommentBook());
            linearLayout.addView(descriptionComment);
        }
        if (fitmentItem.getFitmentItemCommentApproveCentre() != null && !fitmentItem.getFitmentItemCommentApproveCentre().isEmpty()) {
            TextView descriptionComment = new TextView(wRootGet());
            descriptionComment.setText(fitmentItem.getFitmentItemCommentApproveCentre());
            linearLayout.addView(descriptionComment);
        }
        if (fitmentItem.getFitmentItemCommentApproveHeadoffice() != null && !fitmentItem.getFitmentItemCommentApproveHeadoffice().isEmpty()) {
            TextView descriptionComment = new TextView(wRootGet());
            descriptionComment.setText(fitmentItem.getFitmentItemCommentApproveHeadoffice());
            linearLayout.addView(descriptionComment);
        }
        if (fitmentItem.getFitmentItemCommentInvoice() != null && !fitmentItem.getFitmentItemCommentInvoice().isEmpty()) {
            TextView descriptionComment = new TextView(wRootGet());
            descriptionComment.setText(fitmentItem.getFitmentItemCommentInvoice());
            linearLayout.addView(descriptionComment);
        }
        if (fitmentItem.getFitmentItemCommentCancel() != null && !fitmentItem.getFitmentItemCommentCancel().isEmpty()) {
            TextView descriptionComment = new TextView(wRootGet());
            descriptionComment.setText(fitmentItem.getFitmentItemCommentCancel());
            linearLayout.addView(descriptionComment);
        }
        return linearLayout;
    }

    @Override
    public int wComponentResourceLayout() {

        return R.layout.jobcard_step_confirm;
    }

    @Override
    public void wInitIds() {

        layout = wViewFindById(R.id.job_card_step_confirm__scrollview);

        // Created in code rather than found in the layout, so wInitEvents can attach the listener
        // before wStart adds the button to the view.
        buttonContacts = new Button(wRootGet());
    }

    @Override
    public void wInitEvents() {
        buttonContacts.setOnClickListener(this);
    }

    @Override
    public void wOnClick(View auxView) throws Exception {

        if (auxView == buttonContacts) {

            // 0 means the popup has not been opened since the step started. The flag is set to 1
            // before JobCardContactsList is created, so further taps are ignored while it stays 1.
            int hasWindowLaunched = fitmentItem.getPebble().getInt("button_set");

            if (hasWindowLaunched == 0) {

                fitmentItem.getPebble().setInt(1, "button_set");
                wCreate(R.id.jobcard_step_confirm__popup, "contacts_list", JobCardContactsList.class, fitmentItem);
            }
        }
    }
}
