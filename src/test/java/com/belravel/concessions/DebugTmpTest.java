package com.belravel.concessions;

import com.belravel.concessions.core.ConcessionsCoreManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DebugTmpTest {
    @Test
    public void debug() throws Exception {
        ConcessionsTestSupport.startServerAndInit();
        try {
            System.out.println("VENDORS " + new com.google.gson.Gson().toJson(ConcessionsCoreManager.getInstance().getDataManager().getVendors().blockingGet()));
        } catch (Throwable t) { t.printStackTrace(System.out); }
    }
}
