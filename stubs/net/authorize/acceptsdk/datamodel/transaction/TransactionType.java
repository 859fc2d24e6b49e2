/* Stand-in for the Authorize.Net Accept SDK class of this name (see AcceptSDKApiClient). */
package net.authorize.acceptsdk.datamodel.transaction;

public enum TransactionType { SDK_TRANSACTION_ENCRYPTION }
