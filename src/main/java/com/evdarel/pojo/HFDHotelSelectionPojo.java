package com.evdarel.pojo;

import com.evdarel.pojo.setup.HFDHotelPojo;

/**
 * One entry of the "hotels" array of user/settings, as the hotel selection dialog reads it. It is
 * the same JSON as the setup hotel row, so the hotel name comes from the key "name".
 */
public class HFDHotelSelectionPojo extends HFDHotelPojo {

    /**
     * Used by Gson; every field is then set from the JSON.
     */
    public HFDHotelSelectionPojo() {
        super(0, null, null, null, null, null, null);
    }
}
