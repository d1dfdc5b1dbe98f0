package com.evdarel.delegate;

public interface HFDAlertDialogInterface {
    /**
     * Reports which alert button was pressed; HFDHotelSelectionDialogFragment dismisses itself on
     * either one.
     */
    public void AlertButtonClick(ButtonClick bC);

    // -------- InnerClass ---------//

    /**
     * ButtonClick:
     * this enum will be used for ok and cancel click
     */
    public enum ButtonClick {
        POSITIVEBUTTON, NEGATIVEDBUTTON
    }
    // -------- End InnerClass ---------//

}
