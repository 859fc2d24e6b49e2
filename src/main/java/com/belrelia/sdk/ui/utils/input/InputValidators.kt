package com.belrelia.sdk.ui.utils.input

import com.belrelia.sdk.utils.Patterns

/** The checks whose failure the form reports as an input error. */
object InputValidators {
    fun notEmpty(): InputValidator<String> = InputValidator { it.isNotBlank() }

    fun empty(): InputValidator<String> = InputValidator { it.isEmpty() }

    fun <T> notNull(): InputValidator<T?> = InputValidator { it != null }

    fun <T> check(predicate: (T) -> Boolean): InputValidator<T> = InputValidator(predicate)

    /** A missing value passes; a given one has to pass the built validator. */
    fun isNullOr(builder: () -> InputValidator<String>): InputValidator<String?> {
        val validator = builder()
        return InputValidator { it == null || validator(it) }
    }

    fun isInt(): InputValidator<String> = InputValidator { it.toIntOrNull() != null }

    fun length(min: Int, max: Int = Int.MAX_VALUE): InputValidator<String> = InputValidator { it.length in min..max }

    fun regex(pattern: String): InputValidator<String> = regex(Regex(pattern))

    fun regex(pattern: Regex): InputValidator<String> = InputValidator { pattern.matches(it) }

    /** An e-mail address of the form name@domain.tld. */
    fun validFormat(): InputValidator<String> = InputValidator { Patterns.email.matches(it.trim()) }

    /** The local part and the domain neither start nor end with a dot or a dash. */
    fun correctBoundSymbols(): InputValidator<String> = InputValidator { email ->
        email.trim().split('@').all { part -> part.isNotEmpty() && part.first() !in BOUND && part.last() !in BOUND }
    }

    /** No two dots, dashes or other special symbols in a row. */
    fun noConsecutiveSpecialSymbols(): InputValidator<String> = InputValidator { email ->
        email.zipWithNext().none { (a, b) -> !a.isLetterOrDigit() && !b.isLetterOrDigit() }
    }

    /** The top-level domain is letters only, at least two of them. */
    fun validTopLevelDomain(): InputValidator<String> = InputValidator { email ->
        val tld = email.trim().substringAfterLast('@', "").substringAfterLast('.', "")
        tld.length >= 2 && tld.all { it.isLetter() }
    }

    /** The domain is not a known provider's name with its letters swapped ("gmial.com"). */
    fun notDomainAnagram(): InputValidator<String> = InputValidator { email ->
        val domain = email.trim().substringAfterLast('@', "").substringBeforeLast('.').lowercase()
        KNOWN_DOMAINS.none { known -> known != domain && known.length == domain.length && known.toList().sorted() == domain.toList().sorted() }
    }

    private val BOUND = setOf('.', '-')
    private val KNOWN_DOMAINS = listOf("gmail", "yahoo", "hotmail", "outlook", "icloud", "aol")
}
