/*
 * Carries a server reply made of a status, title, message and an optional list of actions.
 * isSuccessful reduces the status to a yes or no. Each action pairs a GenericResponseAction with a
 * title and a parameters object, which holds one slot per action kind.
 */
package com.belravel.concessions.core.data.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import com.belravel.concessions.core.data.model.*;

public class GenericResponse {

    private static final String SUCCESS = "SUCCESS";

    @SerializedName("Status")
    private String status;

    @SerializedName("Message")
    private String message;

    @SerializedName("Title")
    private String title;

    @SerializedName("Actions")
    private List<Action> actions;

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public List<Action> getActions() {
        return actions;
    }

    /**
     * The test is exact and case-sensitive, so a status of success or a null status gives false.
     * Calling equals on the constant means a null status needs no separate check.
     */
    public boolean isSuccessful() {
        return SUCCESS.equals(status);
    }

    public static class Action {

        @SerializedName("Action")
        private GenericResponseAction action;

        @SerializedName("Title")
        private String title;

        @SerializedName("Parameters")
        private ActionParameters parameters;

        public GenericResponseAction getAction() {
            return action;
        }

        public String getTitle() {
            return title;
        }

        public ActionParameters getParameters() {
            return parameters;
        }

        /**
         * The JSON keys here equal the GenericResponseAction constant names. So the parameters for
         * a LAUNCH_URL action sit under LAUNCH_URL and are read with getLaunchUrl. A key that is
         * absent leaves its getter returning null.
         */
        public static class ActionParameters {

            @SerializedName("LAUNCH_URL")
            private LaunchURLParameters launchUrl;

            @SerializedName("NAVIGATE_ORDERS_PAGE")
            private NavigateOrdersPageParameters navigateOrdersPage;

            public ActionParameters.LaunchURLParameters getLaunchUrl() {
                return launchUrl;
            }

            public ActionParameters.NavigateOrdersPageParameters getNavigateOrdersPage() {
                return navigateOrdersPage;
            }

            public static class NavigateOrdersPageParameters {
                @SerializedName("OrderUuid")
                private String orderUuid;

                public String getOrderUuid() {
                    return orderUuid;
                }
            }

            public static class LaunchURLParameters {

                @SerializedName("URL")
                private String url;

                public String getUrl() {
                    return url;
                }
            }
        }
    }
}
