/*
 * Lists the action kinds that a GenericResponse action can name.
 */
package com.belravel.concessions.core.data.model.response;

public enum GenericResponseAction {

    NAVIGATE_ORDERS_PAGE, LAUNCH_URL
}
