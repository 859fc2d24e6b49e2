package com.belrelia.sdk.payments.api.hyperwallet.models

/**
 * A field that is required for performing a specific payout method.
 *
 * @property category The category that the field belongs to.
 * @property dataType The field data type.
 * @property isRequired Is `true` if the field is required.
 * @property label The label to display if required.
 * @property minLength The minimum number of the required field length.
 * @property maxLength The maximum number of the required field length.
 * @property name The field name.
 * @property placeholder The placeholder to display if required.
 * @property regularExpression The regular expression that the required field value has to match.
 * @property validationMessages The validation messages configured per type of mismatch (empty, length, pattern)
 */
public data class PayoutMethodField internal constructor(
    val category: Category,
    val dataType: DataType,
    val isRequired: Boolean,
    val label: String,
    val minLength: Int?,
    val maxLength: Int?,
    val name: String,
    val placeholder: String?,
    val regularExpression: String?,
    val validationMessages: ValidationMessages
) {
    /**
     * The details for the validation messages per type of mismatch (empty, length, pattern)
     *
     * @property empty The message to display if the field is empty and required.
     * @property length The message to display if the field doesn't have the expected length.
     * @property pattern The message to display if the field value doesn't match the required pattern.
     */
    public data class ValidationMessages(
        val empty: String?,
        val length: String?,
        val pattern: String?
    )

    /**
     * The section a field belongs to. Unknown is declared first, so its ordinal is 0 and it sorts
     * before the other entries. Reordering the entries changes their ordinals and their natural
     * ordering.
     */
    public enum class Category {
        Unknown,
        Account,
        Address,
        Profile
    }

    /**
     * Sealed, so a when over a DataType can be exhaustive without an else branch. Adding a type
     * breaks such branches until they handle it. Only Selection carries data, its choices; the
     * other types are singletons compared by identity.
     */
    public sealed interface DataType {
        /**
         * Text data type.
         */
        public data object Text : DataType

        /**
         * Number data type.
         */
        public data object Number : DataType

        /**
         * Expiration date data type.
         */
        public data object ExpirationDate : DataType

        /**
         * Selection data type.
         *
         * @property choices The list of choices to select from.
         */
        public data class Selection internal constructor(
            public val choices: List<Choice>
        ) : DataType {
            /**
             * The value that is selectable along with the label that represents it.
             *
             * @property label The label that represents the value.
             * @property value The value that is selectable.
             */
            public data class Choice(
                val label: String,
                val value: String
            )
        }
    }
}
