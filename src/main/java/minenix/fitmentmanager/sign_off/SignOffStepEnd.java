/*
 * Ends the sign-off wizard as soon as this step starts, replacing it in the content frame with the
 * app's main component.
 */
package minenix.fitmentmanager.sign_off;

import android.view.View;

import minenix.fitmentmanager.FitmentManagerMainComponent;
import minenix.fitmentmanager.R;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.FPJobCardWizard;
import minenix.tsslib.components.ComponentRoot;
import minenix.tsslib.wizard.ComponentWizardStep;

public class SignOffStepEnd extends ComponentWizardStep<FPJobCardWizard> {

    @Override
    public void wInitIds() {
        return;
    }

    @Override
    public void wInitEvents() {
        return;
    }

    @Override
    public void wStart() throws Exception {

        // The root is read before the wizard is destroyed and is then used to create the main
        // component.
        ComponentRoot root = wRootGet();
        wParentGet().wDestroy();

        root.wCreateRoot(R.id.content_frame, FitmentManagerMainComponent.class, null);
    }

    @Override
    public void wButtonClick(String id) {
        return;
    }

    @Override
    public void wOnClick(View view) {
        return;
    }
}
