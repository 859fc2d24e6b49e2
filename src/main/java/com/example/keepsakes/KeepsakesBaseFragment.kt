/*
 * Gives keepsake screens a shared shell: the subclass's layoutRes is inflated into the
 * page_content container, the right-hand RecyclerView shows round buttons built from
 * rightSettingsButtons, the activity title is set, and toolbar navigation calls finish(). View
 * lookups are getters that call requireView() on every access, so they only work while the
 * fragment's view exists. The data and titlebar properties come from the hosting activity, which
 * must be a KeepsakesActivity. The two bottom buttons are filled in and made visible only through
 * their setters.
 */
package com.example.keepsakes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.example.keepsakes.data.KeepsakesViewModel
import com.belravel.common.android.activity.YinzActivity
import com.belravel.common.android.ui.menu.YinzToolbar

abstract class KeepsakesBaseFragment(val layoutRes: Int) : Fragment(R.layout.keepsakes_base_layout) {

    /**
     * Each access looks the view up again; requireView() throws if called before onCreateView or
     * after the view is destroyed.
     */
    private val leftBottomButton : ImageAndTextButton get() = requireView().findViewById(R.id.left_button)
    private val rightBottomButton : ImageAndTextButton get() = requireView().findViewById(R.id.right_button)
    private val rightSettingsRV : RecyclerView get() = requireView().findViewById(R.id.right_settings_rv)
    private val contentView : ViewGroup get() = requireView().findViewById(R.id.page_content)
    /**
     * The cast fails if the host is not a KeepsakesActivity; the first access caches the result
     * for this fragment instance.
     */
    val data : KeepsakesViewModel by lazy { (requireActivity() as KeepsakesActivity).data }
    val titlebar : YinzToolbar by lazy { (requireActivity() as KeepsakesActivity).titlebar }

    abstract val title : String
    abstract fun finish()
    abstract val rightSettingsButtons : List<Pair<Int, (View) -> Unit>>

    /**
     * Looks in the subclass's inflated content first and falls back to the whole shell, so shell
     * ids remain reachable.
     */
    fun findViewById(i: Int): View = (contentView.findViewById<View>(i) ?: requireView().findViewById<View>(i))
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attaches the subclass layout into the shell's container; this happens after
        // super.onViewCreated, so subclass ids only resolve from this point on.
        LayoutInflater.from(context).inflate(layoutRes, contentView, true)
        // The Int in each pair is passed to the adapter as its icon, and the lambda receives the
        // clicked or toggled view.
        rightSettingsRV.adapter = RoundButtonsAdapter(rightSettingsButtons)
        (requireActivity() as YinzActivity).setTitle(title)
        // The toolbar's navigation button defers to the subclass's finish().
        titlebar.setNavigationOnClickListener { finish() }
    }

    /**
     * Sets the image, label and listener, then makes the button visible; calling it again replaces
     * all three.
     */
    fun setLeftBottomButton(@DrawableRes image: Int, text: String, ocl: View.OnClickListener){
        leftBottomButton.setImageResource(image)
        leftBottomButton.setText(text)
        leftBottomButton.setOnClickListener(ocl)
        leftBottomButton.visibility = View.VISIBLE
    }

    fun setRightBottomButton(@DrawableRes image: Int, text: String, ocl: View.OnClickListener){
        rightBottomButton.setImageResource(image)
        rightBottomButton.setText(text)
        rightBottomButton.setOnClickListener(ocl)
        rightBottomButton.visibility = View.VISIBLE
    }

}
