/*
 * Keeps the editable card and billing-address inputs for a payment-method details screen as state
 * flows, applies user events to them, and exposes validation results and a ready flag.
 * fillFromCard stores snapshots of a saved card's values and copies them into the inputs. The
 * ready flow compares the live inputs with these snapshots. Two validation sets are built at
 * construction, and createInitialState uses whichever one the caller picks. apiCall runs work
 * through the loader with isSaving, which the state also exposes as saveState.
 */
package com.belrelia.sdk.payments.ui.payment.details

import com.belrelia.sdk.payments.models.AXSBankCard
import com.belrelia.sdk.payments.ui.payment.details.PaymentMethodDetailsContract.CardValidationError
import com.belrelia.sdk.payments.ui.payment.details.PaymentMethodDetailsContract.Event
import com.belrelia.sdk.payments.ui.payment.details.PaymentMethodDetailsContract.State
import com.belrelia.sdk.payments.ui.shared.CardEvent
import com.belrelia.sdk.payments.ui.shared.CardInputState
import com.belrelia.sdk.payments.ui.shared.CardValidator
import com.belrelia.sdk.payments.ui.shared.ExpirationDate
import com.belrelia.sdk.payments.ui.shared.address.AddressEvent
import com.belrelia.sdk.payments.ui.shared.address.AddressInputState
import com.belrelia.sdk.payments.ui.shared.address.AddressValidator
import com.belrelia.sdk.shared.models.AXSCountry
import com.belrelia.sdk.ui.managers.GeoManager
import com.belrelia.sdk.ui.utils.async.AsyncLoader
import com.belrelia.sdk.ui.utils.input.InputOnFlyValidationFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import org.koin.core.annotation.Factory

@Factory
internal class PaymentMethodDetailsHandler(
	geoManager: GeoManager,
	addressValidator: AddressValidator,
	cardValidator: CardValidator,
	private val asyncLoader: AsyncLoader,
) {

	/**
	 * Stays null until fillFromCard runs; while null, every input compares unequal to it, so the
	 * change check is true.
	 */
	private val preFilledCardInputData = MutableStateFlow<CardInputState?>(null)
	private val preFilledAddressInputData = MutableStateFlow<AddressInputState?>(null)
	private val countries = geoManager.countries

	/**
	 * The default country is the first available one, so construction needs at least one country.
	 */
	private val _addressInput = MutableStateFlow(AddressInputState(country = countries.first()))
	private val isSaving = MutableStateFlow(false)

	private val _cardInput = MutableStateFlow(CardInputState())
	val cardInput: Flow<CardInputState> = _cardInput

	val addressInput: Flow<AddressInputState> = _addressInput

	private val addressValidation = addressValidator.createExistingAddressValidation(
		addressInput = _addressInput,
		prefilledAddressInput = preFilledAddressInputData,
		zipCodeError = PaymentMethodDetailsContract.CardValidationError.WrongZipCode,
	)

	/**
	 * The address part also receives the filled-in address snapshot, unlike the plain address
	 * validation used for new cards.
	 */
	val existingCardValidation = addressValidation + cardValidator.createExistingCardValidation(
		cardInput = _cardInput,
	)

	/**
	 * For a new card the number is checked too; both validation sets report zip problems as
	 * WrongZipCode.
	 */
	val newCardValidation = addressValidator.createAddressValidation(
		addressInput = _addressInput,
		zipCodeError = PaymentMethodDetailsContract.CardValidationError.WrongZipCode,
	) + cardValidator.createNewCardValidation(
		cardInput = _cardInput,
		cardNumberError = PaymentMethodDetailsContract.CardValidationError.WrongCardNumber,
	)

	/**
	 * The validation lambda is invoked twice, for isValid and for validationErrors; selecting
	 * existingCardValidation or newCardValidation returns the same object both times. For example,
	 * right after fillFromCard both inputs equal their snapshots, so ready is false even if valid;
	 * changing the CVV makes it true if validation passes, and typing the old value back makes it
	 * false again.
	 */
	fun createInitialState(
		validation: PaymentMethodDetailsHandler.() -> InputOnFlyValidationFlow<CardValidationError>,
		cardType: Flow<AXSBankCard.Type?>,
	) = State(
		ready = combine(
			validation(this).isValid(),
			combine(_cardInput, preFilledCardInputData) { input, preFilled -> input != preFilled },
			combine(addressInput, preFilledAddressInputData) { input, preFilled -> input != preFilled },
		) { isValid, isCardChanged, isAddressChanged ->
			isValid && (isCardChanged || isAddressChanged)
		},
		availableCountries = countries,
		cardInputState = cardInput,
		cardType = cardType,
		addressInputState = addressInput,
		saveState = isSaving,
		errors = validation(this).validationErrors,
		// The brands a card number is recognised as
		supportedCardTypes = AXSBankCard.Type.entries.filter { it.pattern != null },
	)

	/**
	 * Dispatches each event to the card or address handler, which replaces the matching input
	 * flow's value.
	 */
	fun handleEvent(event: Event) {
		when (event) {
			is Event.ChangeAddress -> handleAddressEvent(event.event)
			is Event.ChangeCard -> handleCardEvent(event.event)
		}
	}

	// Clears the chosen state whenever the selected country changes, unless the address still
	// matches the filled-in snapshot.
	suspend fun resetDataOnCountryChange() {
		// This collect never returns, so the caller must cancel it. It also fires once for the
		// current country as soon as collection starts, so the chosen state is cleared then too
		// (unless the address matches the snapshot), not only on a later change.
		addressInput.map { it.country }.distinctUntilChanged().collect {
			// The whole address is compared, so any differing field allows the reset. Only state
			// is cleared, while stateName is kept.
			if (_addressInput.value != preFilledAddressInputData.value) setAddressInputData { copy(state = null) }
		}
	}

	/**
	 * For example, firstName "Taro" and lastName "Yamada" give "Yamada Taro" for JP and "Taro
	 * Yamada" otherwise. An empty part still adds its separator, so an empty first name gives "
	 * Yamada".
	 */
	fun getBillingName(input: AddressInputState, country: AXSCountry): String {
		val nameParts = listOf(input.firstName, input.lastName)
		val orderedParts = if (country.code == "JP") nameParts.reversed() else nameParts
		return orderedParts.joinToString(separator = " ")
	}

	/**
	 * Each snapshot is set before its input, and each input is replaced entirely. As a result, any
	 * typed card number or CVV is reset to the CardInputState defaults.
	 */
	fun fillFromCard(card: AXSBankCard) {
		createCardInputFromCard(card).let { input ->
			preFilledCardInputData.value = input
			setInputData { input }
		}
		createAddressInputFromCard(card).let { input ->
			preFilledAddressInputData.value = input
			setAddressInputData { input }
		}
	}

	/**
	 * isSaving is passed to the loader as its flow, and the result is whatever the loader returns
	 * for the block.
	 */
	suspend fun <T> apiCall(block: suspend () -> Result<T>) = asyncLoader.load(flow = isSaving) { block() }

	private fun handleAddressEvent(event: AddressEvent) = when (event) {
		is AddressEvent.ChangeCountry -> setAddressInputData { copy(country = event.country) }
		is AddressEvent.ChangeAddress1 -> setAddressInputData { copy(address1 = event.address) }
		is AddressEvent.ChangeAddress2 -> setAddressInputData { copy(address2 = event.address) }
		is AddressEvent.ChangeCity -> setAddressInputData { copy(city = event.city) }
		is AddressEvent.ChooseState -> setAddressInputData { copy(state = event.state) }
		is AddressEvent.ChangeZip -> setAddressInputData { copy(zip = event.zip) }
		is AddressEvent.ChangeState -> setAddressInputData { copy(stateName = event.state) }
	}

	private fun handleCardEvent(event: CardEvent) =
		when (event) {
			is CardEvent.ChangeNumber -> setInputData { copy(number = event.number) }
			is CardEvent.ChangeName -> setInputData { copy(name = event.name) }
			is CardEvent.ChangeExpiration -> setInputData { copy(expirationDate = ExpirationDate(event.month, event.year)) }
			is CardEvent.ChangeCvv -> setInputData { copy(cvv = event.cvv) }
		}

	/**
	 * The block receives the current value and its result is published. MutableStateFlow skips
	 * equal values, so an edit that changes nothing emits nothing.
	 */
	private fun setInputData(block: CardInputState.() -> CardInputState) {
		_cardInput.value = block(_cardInput.value)
	}

	private fun setAddressInputData(block: AddressInputState.() -> AddressInputState) {
		_addressInput.value = block(_addressInput.value)
	}

	private fun createAddressInputFromCard(card: AXSBankCard): AddressInputState {
		// A missing name on the card's address gives an empty first and last name.
		val (name, surname) = card.address.name
			?.let {
				// The name is split on the first single space into at most two parts. For
				// example, "A B C" gives first name "A" and last name "B C". For JP the parts are
				// reversed first, so it gives "B C" and "A".
				val splitResult = it.split(" ", limit = 2)
				val nameParts = if (card.address.country.code == "JP") splitResult.reversed() else splitResult
				nameParts.getOrNull(0) to nameParts.getOrNull(1)
			}
			?: (null to null)
		return AddressInputState(
			firstName = name.orEmpty(),
			lastName = surname.orEmpty(),
			address1 = card.address.line1,
			address2 = card.address.line2,
			city = card.address.city,
			state = card.address.state,
			zip = card.address.postalCode,
			country = card.address.country,
		)
	}

	/**
	 * Only the name and expiry come from the saved card; all other fields keep their defaults.
	 */
	private fun createCardInputFromCard(card: AXSBankCard): CardInputState =
		CardInputState(
			name = card.nameOnCard,
			expirationDate = ExpirationDate(card.expirationMonth, card.expirationYear),
		)
}
