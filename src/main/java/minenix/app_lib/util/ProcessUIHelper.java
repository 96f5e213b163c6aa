/*
 * Static helpers that style fitment display metadata. Priority numbers become a font color and a
 * description on the item's priority field. For the confirm step, the item's fields and the
 * asset's fields get alternating background fills and the same padding.
 */
package minenix.app_lib.util;

import minenix.fitmentmanager.jobcard.jobcard_fpebbles.FPJobCardWizard;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentAsset;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentItem;

import za.co.minenix.pebble.MData;

public class ProcessUIHelper {


    /**
     * Takes the color from getPriorityColor and writes it as the font color of the priority
     * metadata.
     */
    public static void setFitmentItemColorFont(FPFitmentItem fitmentItem) {
        int itemPriority = fitmentItem.getFitmentItemPriority();
        int fontColor = getPriorityColor(itemPriority);

        MData fitmentItemPriorityMeta = fitmentItem.getFitmentItemPriorityMeta();
        fitmentItemPriorityMeta.setColorFontValue(fontColor);

    }

    /**
     * Same lookup as the color helper, but writes the priority text as the metadata description.
     */
    public static void setFitmentItemPriorityDescription(FPFitmentItem fitmentItem) {
        int itemPriority = fitmentItem.getFitmentItemPriority();
        String description = getPriorityDescription(itemPriority);
        MData fitmentItemPriorityMeta = fitmentItem.getFitmentItemPriorityMeta();
        fitmentItemPriorityMeta.setDescription(description);
    }


    /**
     * The wizard getters and getMeta run outside any catch, so their failures propagate. Failures
     * inside each setColor call are swallowed per field.
     */
    public static void setConfirmProcessBackgroundColors(FPJobCardWizard jobCardWizard) throws Exception {
        FPFitmentItem fitmentItem = jobCardWizard.fitmentItemGet();
        FPFitmentAsset fitmentAsset = jobCardWizard.fitmentAssetGet();

        // The two fills alternate field by field down the list below, starting and ending with
        // this one.
        int fillColorForFields = 0xFF141414;
        int fillColorForVerComantry = 0xFF202020;

        setColor(fitmentItem.getFitmentItemNameMeta(), fillColorForFields);
        setColor(fitmentItem.getFitmentItemPriorityMeta(), fillColorForVerComantry);
        setColor(fitmentItem.getFitmentItemDescMeta(), fillColorForFields);
        setColor(fitmentItem.getFitmentItemStateMeta(), fillColorForVerComantry);
        setColor(fitmentAsset.getMeta("far"), fillColorForFields);
        setColor(fitmentAsset.getMeta("fama"), fillColorForVerComantry);
        setColor(fitmentAsset.getMeta("famo"), fillColorForFields);
        setColor(fitmentAsset.getMeta("fac"), fillColorForVerComantry);
        setColor(fitmentAsset.getMeta("fame"), fillColorForFields);

        setColor(fitmentItem.getFitmentTypeHashMeta(), fillColorForVerComantry);
        setColor(fitmentItem.getFitmentTypeAdditionalHashMeta(), fillColorForFields);
    }

    /**
     * A null mData raises NullPointerException here, which is caught and printed, so one missing
     * field never stops the rest. Padding is set only if the background call succeeds.
     */
    private static void setColor(MData mData, int color) {
        try {
            mData.setColorBackground(color);
            // Applies padding of 10 on every side to each styled field.
            mData.setPadding((short)10,(short) 10, (short)10, (short)10);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Priority 3 and any value outside 1 to 3, such as 0 or 5, both give Normal.
     */
    private static String getPriorityDescription(int priority) {
        switch (priority) {
            case 1:
                return "Urgent";
            case 2:
                return "High";
            case 3:
                return "Normal";
            default:
                return "Normal";

        }
    }


    /**
     * Colors are ARGB with full alpha. Unknown priorities share the green of priority 3.
     */
    private static int getPriorityColor(int priority) {
        switch (priority) {
            case 1:
                //1.	Red color
                return 0xFFFF0000;
            case 2:
                //2.	Orange color
                return 0xFFEC8723;
            case 3:
                //3.	Green
                return 0xFF23FF00;
            default:
                //Green
                return 0xFF23FF00;

        }
    }
}
