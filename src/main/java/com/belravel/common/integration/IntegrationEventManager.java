package com.belravel.common.integration;

import com.belravel.common.android.util.RxBus;

/**
 * Passes app actions (a sign-in, a push tag change ...) on to the integrations, which listen for
 * ActionEvents on the INTEGRATION_BUS.
 */
public class IntegrationEventManager {
    public static final String BUS_NAME = "INTEGRATION_BUS";

    /** An app action: its type and the data that goes with it. */
    public static class ActionEvent {
        public final String actionType;
        public final Object data;

        public ActionEvent(String actionType, Object data) {
            this.actionType = actionType;
            this.data = data;
        }
    }

    public static void performActionEvent(String actionType, Object data) {
        RxBus.getNamedInstance(BUS_NAME).post(new ActionEvent(actionType, data));
    }
}
