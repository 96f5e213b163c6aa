/*
 * Edits the general comment of one fitment item in a small popup component. wStart fills the
 * editor from the item's state, and every text change writes the whole current text back through
 * setFitmentItemCommentGeneral. The close button stores 0 under "button_set" in the item's pebble
 * and then destroys the component, so no separate save step is needed.
 */
package minenix.fitmentmanager.jobcard.jobcard_view_steps;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import minenix.fitmentmanager.R;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentItem;
import minenix.tsslib.components.Component;

public class JobCardTransferComment extends Component<FPFitmentItem> implements View.OnClickListener, TextWatcher {
    private EditText commentEditText;
    private Button closeButton;
    @Override
    public int wComponentResourceLayout() {
        return R.layout.jobcard_transfer_comment;
    }

    @Override
    public void wInitIds() {
        commentEditText = wViewFindById(R.id.comment__edit_text);
        closeButton = wViewFindById(R.id.button_close);
    }

    @Override
    public void wInitEvents() {
        closeButton.setOnClickListener(this);
        commentEditText.addTextChangedListener(this);
    }

    @Override
    public void wStart() {
        // The editor starts from the stored comment, so typing edits it rather than replacing it.
        commentEditText.setText(wState.getFitmentItemCommentGeneral());
    }

    @Override
    public void wOnClick(View view) throws Exception {
        if (view == closeButton) {
            // The flag is written before wDestroy, while wState can still be reached from this
            // component.
            wState.getPebble().setInt(0,"button_set");
            wDestroy();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // A failing setter is printed and swallowed, so typing goes on but that edit is not
        // stored.
        try {
            wState.setFitmentItemCommentGeneral(editable.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
