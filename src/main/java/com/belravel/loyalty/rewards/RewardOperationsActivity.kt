/*
 * The held reward and the operation arrive as Intent extras from the build*Intent factories, and
 * onCreate finishes with RESULT_CANCELED if either is missing or the operation name is unknown.
 * populate sets the labels, input visibility and button handlers for the operation. confirm or
 * decline picks the matching LoyaltyRequestUtil call, and run executes it on the activity's
 * MainScope while the spinner is shown. onDestroy cancels that scope, so a pending call is
 * cancelled along with the screen.
 */
package com.belravel.loyalty.rewards

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Patterns
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.belravel.loyalty.model.result.LoyaltyAPIError
import com.belravel.loyalty.model.rewards.RedeemedReward
import com.belravel.loyalty.model.rewards.TransferRewardRequest
import com.belravel.loyalty.model.rewards.TransferRewardResponse
import com.belravel.loyalty.network.LoyaltyRequestUtil
import com.belravel.nba.mobileapp.databinding.RewardOperationDialogBinding
import com.belravel.nba.rockets.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Dialog screen for one operation on a held reward: claim, transfer (asks the recipient's name and
 * e-mail), accept (or decline) a reward transferred to the user, or retract a transfer. On success
 * it returns RESULT_OK with the reward in its new state under "Updated_Redeemed_Reward_Object";
 * on an API error it shows the error's message and stays open.
 */
class RewardOperationsActivity : AppCompatActivity(), CoroutineScope by MainScope() {

    /**
     * Travels through the Intent as its name; an unrecognised name makes onCreate cancel the
     * screen.
     */
    enum class Operation { CLAIM, TRANSFER, ACCEPT, RETRACT }

    private lateinit var binding: RewardOperationDialogBinding
    private lateinit var redeemedReward: RedeemedReward
    private lateinit var operation: Operation

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // API 33 added the typed getSerializableExtra; older releases use the deprecated form with
        // a safe cast, so an extra of the wrong type gives null instead of a crash.
        val reward = if (Build.VERSION.SDK_INT >= 33) {
            intent.getSerializableExtra(EXTRA_REDEEMED_REWARD, RedeemedReward::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra(EXTRA_REDEEMED_REWARD) as? RedeemedReward
        }
        // runCatching turns the IllegalArgumentException that valueOf throws for an unknown name
        // into null.
        val op = intent.getStringExtra(EXTRA_OPERATION)?.let { runCatching { Operation.valueOf(it) }.getOrNull() }
        // Returning here means populate only ever runs with both lateinit fields set.
        if (reward == null || op == null) {
            setResult(Activity.RESULT_CANCELED)
            finish()
            return
        }
        redeemedReward = reward
        operation = op

        binding = RewardOperationDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        populate()
    }

    private fun populate() {
        // Parsed once and used for both the title and the claim label; null when the held reward
        // has no reward.
        val extraData = redeemedReward.reward?.let { it.getExtraData(it.extraDataJSONString) }
        // Title falls back to the reward's name, and the description to the reward's own
        // description when there are no transfer details.
        binding.rewardDialogTitle.text = extraData?.title ?: redeemedReward.reward?.name
        binding.rewardDialogDescription.text = redeemedReward.transferDetails ?: redeemedReward.reward?.description
        binding.rewardDialogSpinnerViewVisible(false)
        // Only TRANSFER shows the name and e-mail inputs; both validation messages start hidden.
        binding.rewardDialogInputGroup.visibility = if (operation == Operation.TRANSFER) View.VISIBLE else View.GONE
        binding.rewardDialogValidateNameView.visibility = View.GONE
        binding.rewardDialogValidateEmailView.visibility = View.GONE

        binding.rewardDialogButton1Label.text = when (operation) {
            // A non-empty claim label from the extra data takes the place of the default string.
            Operation.CLAIM -> extraData?.claimLabel?.takeIf { it.isNotEmpty() } ?: getString(R.string.claim_label)
            Operation.TRANSFER -> getString(R.string.transfer_button_label)
            Operation.ACCEPT -> getString(R.string.accept_button_label)
            Operation.RETRACT -> getString(R.string.retract_button_label)
        }
        // For ACCEPT the second button declines; for every other operation it just cancels the
        // screen.
        binding.rewardDialogButton2Label.text =
            if (operation == Operation.ACCEPT) getString(R.string.decline_button_label) else getString(R.string.dialog_cancel_label)

        binding.rewardDialogButton1Label.setOnClickListener { confirm() }
        binding.rewardDialogButton2Label.setOnClickListener {
            if (operation == Operation.ACCEPT) decline() else {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
        }
    }

    private fun RewardOperationDialogBinding.rewardDialogSpinnerViewVisible(visible: Boolean) {
        dialogSpinnerView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** The transfer form needs a name and a well-formed e-mail; the other operations need nothing. */
    private fun validTransferInput(): Boolean {
        val name = binding.rewardDialogNameInput.text?.toString()?.trim().orEmpty()
        val email = binding.rewardDialogEmailInput.text?.toString()?.trim().orEmpty()
        val nameOk = name.isNotEmpty()
        val emailOk = email.isNotEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches()
        // Each message is set on every check, so a field that has been corrected loses its message
        // on the next tap.
        binding.rewardDialogValidateNameView.visibility = if (nameOk) View.GONE else View.VISIBLE
        binding.rewardDialogValidateEmailView.visibility = if (emailOk) View.GONE else View.VISIBLE
        return nameOk && emailOk
    }

    private fun confirm() {
        // A failed transfer check stops here and leaves the messages on screen.
        if (operation == Operation.TRANSFER && !validTransferInput()) return
        // With no reward id, no call is made and the dialog stays as it is.
        val rewardId = redeemedReward.reward?.id ?: return
        // Operations with no pending transfer send an empty transfer id.
        val transferId = redeemedReward.transferID.orEmpty()
        run {
            // Unix seconds: 1700000123456 ms becomes 1700000123.
            val timestamp = System.currentTimeMillis() / 1000
            when (operation) {
                Operation.CLAIM -> LoyaltyRequestUtil.claimReward(rewardId, timestamp)
                Operation.TRANSFER -> LoyaltyRequestUtil.transferReward(rewardId, timestamp, TransferRewardRequest().apply {
                    redemptionID = redeemedReward.id
                    name = binding.rewardDialogNameInput.text.toString().trim()
                    email = binding.rewardDialogEmailInput.text.toString().trim()
                    // A stored quantity of zero or less is sent as one.
                    quantity = redeemedReward.quantity.coerceAtLeast(1)
                })
                Operation.ACCEPT -> LoyaltyRequestUtil.acceptReward(rewardId, timestamp, transferId)
                Operation.RETRACT -> LoyaltyRequestUtil.retractReward(rewardId, timestamp, transferId)
            }
        }
    }

    private fun decline() {
        val rewardId = redeemedReward.reward?.id ?: return
        run { LoyaltyRequestUtil.declineReward(rewardId, System.currentTimeMillis() / 1000, redeemedReward.transferID.orEmpty()) }
    }

    /** Runs one API call with the spinner up, then returns the updated reward or shows the error. */
    private fun run(call: suspend () -> Any?) {
        // The spinner goes up before launch, and the launched block hides it again once the call
        // returns.
        binding.rewardDialogSpinnerViewVisible(true)
        launch {
            // MainScope runs this block on the main thread, so the views below can be touched
            // directly; the call suspends here, and a blocking call would freeze the screen.
            val result = call()
            binding.rewardDialogSpinnerViewVisible(false)
            when (result) {
                is TransferRewardResponse -> {
                    // Falls back to the reward that was passed in when the response carries no
                    // updated copy.
                    setResult(Activity.RESULT_OK, Intent().putExtra(UPDATED_REWARD, result.redeemedReward ?: redeemedReward))
                    finish()
                }
                is LoyaltyAPIError -> {
                    binding.rewardDialogTitle.text = result.mTitle
                    binding.rewardDialogDescription.text = result.mMessage
                }
                else -> {
                    binding.rewardDialogTitle.text = getString(R.string.loyalty_error_default_title)
                    binding.rewardDialogDescription.text = getString(R.string.loyalty_error_default_message)
                }
            }
        }
    }

    override fun onDestroy() {
        cancel()
        super.onDestroy()
    }

    companion object {
        /**
         * Extra keys shared by build and onCreate; callers read the result under UPDATED_REWARD.
         */
        const val EXTRA_REDEEMED_REWARD = "redeemed reward item"
        const val EXTRA_OPERATION = "reward operation"
        const val UPDATED_REWARD = "Updated_Redeemed_Reward_Object"

        private fun build(context: Context, reward: RedeemedReward, op: Operation, major: String?, minor: String?) =
            Intent(context, RewardOperationsActivity::class.java).apply {
                putExtra(EXTRA_REDEEMED_REWARD, reward)
                putExtra(EXTRA_OPERATION, op.name)
                putExtra("YinzMenuActivity major res param", major)
                putExtra("YinzMenuActivity minor res param", minor)
            }

        /**
         * Gives Java callers a static method; the four factories differ only in the operation they
         * store.
         */
        @JvmStatic
        fun buildClaimIntent(context: Context, reward: RedeemedReward, major: String?, minor: String?) =
            build(context, reward, Operation.CLAIM, major, minor)

        @JvmStatic
        fun buildTransferIntent(context: Context, reward: RedeemedReward, major: String?, minor: String?) =
            build(context, reward, Operation.TRANSFER, major, minor)

        @JvmStatic
        fun buildAcceptIntent(context: Context, reward: RedeemedReward, major: String?, minor: String?) =
            build(context, reward, Operation.ACCEPT, major, minor)

        @JvmStatic
        fun buildRetractIntent(context: Context, reward: RedeemedReward, major: String?, minor: String?) =
            build(context, reward, Operation.RETRACT, major, minor)
    }
}
