/*
 * Shows the contacts of the fitment item held in wState as PebbleView rows, each with four contact
 * fields, inside this component's layout. wInitIds looks up the close button that wInitEvents
 * attaches the listener to, so the lookup has to happen first. Closing sets "button_set" to 0 on
 * the item's pebble and destroys the component.
 */
package minenix.fitmentmanager.jobcard.jobcard_view_steps;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import minenix.fitmentmanager.R;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentContact;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentItem;
import minenix.tsslib.components.Component;
import minenix.tsslib.pebble_classes.pebble_viewers.PebbleView;

/**
 * Handles creation of the scrollable list component for contacts related to a job card.
 */
public class JobCardContactsList extends Component<FPFitmentItem> implements View.OnClickListener {
    private TextView contactsListMessage;
    private Button buttonClose;
    private int viewId;

    @Override
    public void wInitIds() {
        this.buttonClose = (Button) this.wViewFindById(R.id.button_close);
        // Replaces the close button's background with the app's shared button drawable.
        this.buttonClose.setBackground(ContextCompat.getDrawable(this.wRootGet(), R.drawable.button_background));
        this.contactsListMessage = (TextView) this.wViewFindById(R.id.title_contacts_list_message);
    }

    @Override
    public void wInitEvents() {
        // loadContacts creates each contact row inside this layout.
        this.viewId = R.id.jobcard_contacts__layout;
        this.buttonClose.setOnClickListener(this);
    }

    @Override
    public void wOnClick(View clickedView) throws Exception {
        if (clickedView == this.buttonClose) {
            // Resets the item's "button_set" value before the component is removed.
            this.wState.getPebble().setInt(0, "button_set");
            this.wDestroy();
        }
    }

    @Override
    public int wComponentResourceLayout() {
        return R.layout.jobcard_contacts_list;
    }

    @Override
    public void wStart() throws Exception {
        this.loadContacts();
    }

    private void loadContacts() throws Exception {
        // Contacts are fetched by the hash of the fitment item this component was created with.
        String jobCardHash = this.wState.getFitmentItemHash();
        ArrayList<FPFitmentContact> contactList = this.dbHelperJobCard.getContacts(jobCardHash);
        // With no contacts, only the message is set and the loop below adds no rows.
        if (contactList.isEmpty()) {
            this.contactsListMessage.setText("No contacts to display");
        }
        for (FPFitmentContact contact : contactList) {
            // Meta defaults are set before the view fields are chosen, and each contact shows four
            // fields.
            contact.setDefaultsMeta();
            PebbleView.addViewField(contact, "fcn");
            PebbleView.addViewField(contact, "fcsu");
            PebbleView.addViewField(contact, "fct");
            PebbleView.addViewField(contact, "fce");
            // Each row's child key is the contact's primary key, so every contact gets its own
            // child.
            this.wCreate(this.viewId, contact.getPrimaryKey(), PebbleView.class, contact);
        }
    }
}
