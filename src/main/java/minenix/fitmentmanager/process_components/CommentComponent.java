/*
 * Shows a fitment item's general comment as one text row per line and lets the user append a
 * timestamped entry. Adding writes the new text back to the item and stores the item in the wizard
 * state. It then recreates this component, so wStart redraws the list. Back destroys the
 * component.
 */
package minenix.fitmentmanager.process_components;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import minenix.fitmentmanager.R;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.FPJobCardWizard;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentItem;
import minenix.tsslib.components.Component;

public class CommentComponent extends Component<FPJobCardWizard> {

    private LinearLayout layout;
    private Button backButton, addButton;
    private EditText addEditText;
    private FPFitmentItem fitment;

    @Override
    public int wComponentResourceLayout() {
        return R.layout.comment__layout;
    }

    @Override
    public void wOnClick(View v) throws Exception {
        if (v == backButton) {
            wDestroy();
        } else if (v == addButton) {
            // Empty input is ignored. Each entry is appended after three newlines, as local time
            // in "yyyy-MM-dd HH:mm:ss" format, a space, and the text.
            String addText = addEditText.getText().toString();
            if (!addText.isEmpty()) {
                String existingComment = fitment.getFitmentItemCommentGeneral();
                if (existingComment == null) existingComment = "";
                Date addedDate = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String dateString = sdf.format(addedDate);
                // Starting from no comment, adding "ok" stores three newlines, then the time and
                // "ok"; wStart splits that into three blank rows and one text row.
                existingComment += "\n\n\n" + dateString + " " + addText;
                fitment.setFitmentItemCommentGeneral(existingComment);
                wState.fitmentItemSet(fitment);
                wRecreate(CommentComponent.class, wState);
            }
        }
    }

    @Override
    public void wInitIds() throws Exception {
        if (wState != null) {
            fitment = wState.fitmentItemGet();
        }
        layout = (LinearLayout) wViewFindById(R.id.comments_text_views__layout);
        ((LinearLayout) wViewFindById(R.id.comment__layout)).getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        backButton = wViewFindById(R.id.comment_close__button);
        addButton = wViewFindById(R.id.comment_add__button);
        addEditText = wViewFindById(R.id.comment_add__edit_text);
    }

    @Override
    public void wInitEvents() {
        backButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
    }

    @Override
    public void wStart() {
        //Create each comment
        String commentString = fitment.getFitmentItemCommentGeneral();
        if (commentString != null && !commentString.isEmpty()) {
            // Splitting on single newlines turns the blank lines between entries into empty
            // TextViews that space the entries apart; split drops trailing empty strings.
            String[] commentArray = commentString.split("\n");
            for (String s : commentArray) {
                TextView tv = new TextView(wRootGet());
                tv.setText(s);
                layout.addView(tv);
            }
        }
    }

}
