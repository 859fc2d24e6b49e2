/*
 * Shows the stored proximity log, newest line first, in a list built in code, with a Clear button
 * below it. While the activity is resumed, a timer polls AXSProximity every second and copies any
 * change into a local list that backs the adapter. Pausing cancels the timer. Clear empties both
 * the stored log and the local copy.
 */
package com.belrelia.sdk.proximity.ui

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.belrelia.sdk.proximity.AXSProximity
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

internal class AXSProximityLogActivity: Activity() {
    private var refreshTimer: Timer? = null
    /**
     * Local snapshot read by the adapter; the refresh task and the Clear button change it only on
     * the UI thread.
     */
    private val log = ArrayList<String>()

    private val logAdapter = object: BaseAdapter() {
        override fun getCount(): Int {
            return log.size
        }

        override fun getItemId(position: Int): Long {
            // Ids come from the line's hash, so identical lines share an id.
            return getItem(position).hashCode().toLong()
        }

        override fun getItem(position: Int): String {
            return log[position]
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // Reuses the recycled row when one is given; the 8 dp padding is scaled by density,
            // e.g. 16 px at density 2.0.
            val view = convertView ?: TextView(parent.context).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)

                setPadding(
                    (8 * resources.displayMetrics.density).toInt(),
                    (8 * resources.displayMetrics.density).toInt(),
                    (8 * resources.displayMetrics.density).toInt(),
                    (8 * resources.displayMetrics.density).toInt(),
                )

                setBackgroundColor(Color.WHITE)
                setTextColor(Color.BLACK)
            }

            (view as? TextView)?.apply {
                text = getItem(position)
            }

            return view
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        title = "AXS Proximity Log"

        val frame = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL

            addView(
                ListView(this@AXSProximityLogActivity).apply {
                    // Weight 1 gives the list all the height the button, with weight 0, leaves
                    // over.
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        1f
                    )

                    adapter = logAdapter
                }
            )

            addView(
                Button(context).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        0f
                    )

                    text = "Clear"

                    setOnClickListener {
                        AXSProximity.clearLog()
                        log.clear()
                        logAdapter.notifyDataSetChanged()
                    }
                }
            )
        }

        setContentView(frame)
    }

    override fun onResume() {
        super.onResume()

        // Runs first with no delay, then every 1000 ms on the timer's own thread; each resume
        // creates a new timer.
        refreshTimer = Timer().apply {
            schedule(RefreshTask(this@AXSProximityLogActivity), 0, 1000)
        }
    }

    override fun onPause() {
        super.onPause()

        refreshTimer?.cancel()
    }

    private class RefreshTask(private val ctx: AXSProximityLogActivity): TimerTask() {
        override fun run() {
            // Read on the timer thread and reversed so the newest line comes first; comparing and
            // changing ctx.log happen on the UI thread.
            val log = AXSProximity.getLog().reversed()
            ctx.runOnUiThread {
            if (ArrayList(log) == ArrayList(ctx.log)) { return@runOnUiThread }

            // When the shown list is a prefix of the new one, only the extra tail is appended; an
            // empty shown list always matches through take(0), so the whole log is added. Since
            // new lines arrive at the front, e.g. shown [b, a] against [c, b, a], this check fails
            // and the list is fully replaced below.
            if (ArrayList(log.take(ctx.log.size)) == ArrayList(ctx.log)) {
                ctx.log.addAll(log.takeLast(log.size - ctx.log.size))

                ctx.runOnUiThread {
                    ctx.logAdapter.notifyDataSetChanged()
                }
            } else if (log.isNotEmpty()) {
                ctx.log.clear()
                ctx.log.addAll(log)

                ctx.runOnUiThread {
                    ctx.logAdapter.notifyDataSetChanged()
                }

            }
            }

        }
    }
}
