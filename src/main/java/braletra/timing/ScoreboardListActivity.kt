/*
 * Shows the configured scoreboards in a RecyclerView, with connected items listed first, and opens
 * a chosen item either as a fragment in the detail container or as a separate activity. The
 * activity keeps one sorted list and hands that same list to the adapter, so broadcast updates
 * change an entry in place and then ask the adapter to redraw that row. Local broadcasts for
 * service connect and disconnect refresh a row's connected icon, and RSSI broadcasts redraw a row
 * with the RSSI passed as a payload. A context menu deletes an item from both the config data and
 * the adapter list, and the options menu either saves and finishes or broadcasts an update
 * request.
 */
package braletra.timing

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import app.res.DrawableIds
import app.res.LayoutIds
import app.MenuIds
import app.res.ScoreboardConfigFragment
import app.res.ScoreboardSettingsFragment
import app.res.ViewIds
import com.braletra.lanecomm.ScoreboardConfigData
import com.braletra.lanecomm.ScoreboardConfigData.ScoreboardItem
import app.binding.RecyclerLayoutBinding
import logging.Log

/**
 * An activity representing the list of scoreboards. When an item is touched,
 * its details are shown in a fragment beside the list in two-pane mode,
 * otherwise a [ScoreboardDetailActivity] or [ScoreboardLegacyActivity] is started.
 */
class ScoreboardListActivity : AppCompatActivity() {
    /**
     * Set in onCreate before anything reads recyclerView or frameLayout.
     */
    private lateinit var binding: RecyclerLayoutBinding
    /**
     * The adapter holds this same list object, so removeItem also shrinks it and indexOf here
     * matches adapter positions.
     */
    private lateinit var scoreboardList:MutableList<ScoreboardItem>
    /**
     * Set by onCreateContextMenu when a row's menu opens, then read by onContextItemSelected to
     * know which item to delete.
     */
    private var selectedItem: ScoreboardItem? = null
    override fun onContextItemSelected( item: MenuItem): Boolean {
        when (item.itemId) {
            ViewIds.actionDelete ->                     // Handle delete logic here
            {
                // The item is removed from the config store first and then from the adapter list
                // by id. With no selected item both lets are skipped, but the menu event is still
                // consumed.
                Log.logger.log("deleting "+selectedItem?.id)
                selectedItem?.let { ScoreboardConfigData.deleteItem(it.id) }
                selectedItem?.let { binding.recyclerView.adapter?.let { adapter -> (adapter as SimpleItemRecyclerViewAdapter).removeItem(it.id) } }
                return true
            }
        }
        return super.onContextItemSelected(item)
    }

    /**
     * Whether the activity is in "two-pane" mode, i.e. the detail container is present
     */
    private var twoPane:Boolean = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RecyclerLayoutBinding.inflate(layoutInflater)
        setContentView(binding.rootView)
        // frameLayout is nullable in the binding and is only present in layouts that include the
        // detail pane.
        if (binding.frameLayout != null) {
            // If the detail container view is present, then the
            // activity should be in two-pane mode.
            twoPane = true
        }
        // compareValues on the negated flag sorts false before true, so connected items come
        // first: [B off, A on] becomes [A on, B off]. sortedWith is stable, so items with equal
        // flags keep their config order.
        scoreboardList=(ScoreboardConfigData.items.sortedWith(ItemConnectionComparator()).toMutableList())

        val recyclerView = binding.recyclerView
        recyclerView.adapter = SimpleItemRecyclerViewAdapter(
            this,
            scoreboardList,
            twoPane
        )
        val broadcastManager = LocalBroadcastManager.getInstance(applicationContext)
        val intentFilter = IntentFilter()
        // Connect and disconnect share one branch in the receiver, and the RSSI action has its own
        // branch.
        intentFilter.addAction(("braletra.timing.CommonProtobufServer.SERVICE_CONNECTED"))
        intentFilter.addAction(("braletra.timing.CommonProtobufServer.SERVICE_DISCONNECTED"))
        intentFilter.addAction("com.braletra.timing.ScoreboardWifiRssi")
        // The receiver is registered with the application context's manager and is
        // unregistered again in onDestroy.
        broadcastManager.registerReceiver(scoreboardReceiver,intentFilter)

    }

    override fun onDestroy() {
        // Uses the same application-context manager that registered the receiver in onCreate, so
        // the registration made there is the one removed.
        LocalBroadcastManager.getInstance(applicationContext).unregisterReceiver(scoreboardReceiver)
        super.onDestroy()
    }


    override fun onCreateContextMenu(menu: ContextMenu?, v: View?, menuInfo: ContextMenu.ContextMenuInfo?) {
        super.onCreateContextMenu(menu, v, menuInfo)

        val inflater = menuInflater
        // The context menu contains the delete action that onContextItemSelected handles.
        inflater.inflate(MenuIds.contextMenu, menu)

        // Get the selected item from the view's tag
        selectedItem = v?.tag as ScoreboardItem
    }


    /**
     * As a property initializer, the receiver exists before onCreate registers it.
     */
    private val scoreboardReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action
            if (intent == null || action == null) {
                return
            }
                 when (action) {
                    // Get extra data included in the Intent
                     "braletra.timing.CommonProtobufServer.SERVICE_CONNECTED", "braletra.timing.CommonProtobufServer.SERVICE_DISCONNECTED" -> {
                        // Broadcasts without a ServiceName are ignored, and only ScoreboardService
                        // changes a row.
                        val serviceName = intent.getStringExtra("ServiceName") ?: return

                        when (serviceName) {
                            "ScoreboardService" -> {
                                val clientId = intent.getStringExtra("ClientId")
                                // A ClientId that matches no entry in the list leaves every row
                                // unchanged.
                                val scoreboardItem = scoreboardList.firstOrNull { it.id == clientId }
                                if (scoreboardItem != null) {
                                    // clientId cannot be null here, because a list entry with a
                                    // non-null String id compared equal to it.
                                    val configScoreboardItem = ScoreboardConfigData.getItem(clientId!!)
                                    if (configScoreboardItem != null) {
                                        // Takes the connected flag from the item that
                                        // ScoreboardConfigData.getItem returns and stores it on
                                        // the list entry the adapter draws.
                                        scoreboardItem.connected = configScoreboardItem.connected
                                    }
                                    // Without a payload this runs the full bind, which draws the
                                    // plain label without the RSSI line.
                                    binding.recyclerView.adapter?.notifyItemChanged(
                                        scoreboardList.indexOf(
                                            scoreboardItem
                                        )
                                    )
                                }
                            }

                            else -> {}
                        }
                    }
                     "com.braletra.timing.ScoreboardWifiRssi" -> {
                         val clientId = intent.getStringExtra("ClientId")
                         val scoreboardItem = scoreboardList.firstOrNull { it.id == clientId }
                         if(scoreboardItem==null) {
                             return
                         }
                         // Stops when the config store has no item for this id. The connected
                         // value itself is not used.
                         ScoreboardConfigData.getItem(clientId ?: return)?.let {
                             it.connected
                         }?: return
                         // A missing RSSI extra becomes 0.
                         val rssi = intent.getIntExtra("RSSI",0).toInt()
                         // The Int payload reaches the payload overload of onBindViewHolder. For
                         // example, RSSI -62 with version 1.2 shows "Name (1.2)", then a line
                         // break and "RSSI= -62dB".
                         binding.recyclerView.adapter?.notifyItemChanged(scoreboardList.indexOf(scoreboardItem),rssi)
                     }
                    else -> {}
                }
        }
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(MenuIds.optionsMenu, menu)
        return true
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            ViewIds.actionSave -> {

                // Values are saved before RESULT_OK is set and the activity finishes.
                ScoreboardConfigData.saveValues(this)
                setResult(RESULT_OK)
                finish()
                return true
            }
            ViewIds.actionUpdate -> {
                val broadcastManager: LocalBroadcastManager =
                    LocalBroadcastManager.getInstance(this.applicationContext)
                val updateIntent = Intent()
                // This activity does not listen for this action itself. Any later changes to the
                // list arrive through the connect, disconnect or RSSI broadcasts.
                updateIntent.action = "com.braletra.ScoreboardListActivity.Update"
                broadcastManager.sendBroadcast(updateIntent)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
    /**
     * A simple [RecyclerView.Adapter] that binds a List of scoreboard items to TextViews.
     */
    class SimpleItemRecyclerViewAdapter(
        private val parentActivity: ScoreboardListActivity,
        private val values: MutableList<ScoreboardItem>,
        private val twoPane: Boolean
    ) :
        RecyclerView.Adapter<SimpleItemRecyclerViewAdapter.ViewHolder>() {
        /**
         * The row last clicked, which is shaded light gray. The next click clears its shade before
         * shading the new row.
         */
        private var selectedView: View? = null
        /**
         * Removes only the first entry with this id. An unknown id leaves the list unchanged, but
         * the whole list is still redrawn.
         */
        fun removeItem(id:String)
        {
            val itemToDelete = values.firstOrNull { it.id == id }
            if(itemToDelete!=null)
            {
                values.removeAt(values.indexOf(itemToDelete))
            }
            notifyDataSetChanged()
        }

        private val onClickListener: View.OnClickListener
        init {

            // A single listener is shared by all rows. The clicked item is read from the view's
            // tag, which onBindViewHolder sets.
            onClickListener = View.OnClickListener { v ->
                selectedView?.setBackgroundColor(Color.TRANSPARENT)
                selectedView=v
                v.setBackgroundColor(Color.LTGRAY)
                val item = v.tag as ScoreboardItem
                if (twoPane) {
                    val fragment:androidx.fragment.app.Fragment

                    fragment = if(item.model.contains("Legacy-Adapter") || item.name.contains("Legacy")) {
                        ScoreboardSettingsFragment().apply {
                            arguments = Bundle().apply {
                                putString("item_id", item.id)
                            }
                        }
                    }
                    else {
                        ScoreboardConfigFragment().apply {
                            arguments = Bundle().apply {
                                putString("item_id", item.id)
                            }
                        }
                    }
                    // replace swaps out any fragment already shown in the detail container, so
                    // only one detail fragment is present at a time.
                    parentActivity.supportFragmentManager
                        .beginTransaction()
                        .replace(ViewIds.detailContainer, fragment)
                        .commit()
                } else {
                    val intent =
                        if (item.model.contains("Legacy-Adapter") || item.name.contains("Legacy")) {
                            Intent(v.context, ScoreboardLegacyActivity::class.java).apply {
                                putExtra("item_id", item.id)
                            }
                        } else {
                            Intent(v.context, ScoreboardDetailActivity::class.java).apply {
                                putExtra("item_id", item.id)

                            }
                        }
                    v.context.startActivity(intent)

                }
            }

        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(LayoutIds.scoreboardListItem, parent, false)
            // Registers each row view for the context menu, so a long press calls
            // onCreateContextMenu with that view.
            parentActivity.registerForContextMenu(view)
            return ViewHolder(view)
        }
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Forwards with an empty payload, so both bind paths share one piece of code and show
            // no RSSI line.
            onBindViewHolder(holder,position,emptyList())
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int, payload: List<Any>) {
            val item = values[position]
            // Reads only the first payload, and only when it is an Int. Any other payload draws
            // the label without RSSI.
            val rssi = (payload.firstOrNull() as? Int)
            holder.nameText.text= if(rssi!=null) item.name+" (" + item.versionName +")\n\rRSSI= "+ rssi+"dB" else item.name+" (" + item.versionName +")"
            holder.nameText.setCompoundDrawablesWithIntrinsicBounds(
                if (item.connected) DrawableIds.connectedIcon else DrawableIds.disconnectedIcon,
                0,
                0,
                0
            )
            // The tag is read later by the click listener and by onCreateContextMenu.
            with(holder.itemView) {
                tag = item
                setOnClickListener(onClickListener)
            }
        }



        override fun getItemCount() = values.size

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            /**
             * The non-null assertion throws when the row layout lacks the itemName view.
             */
            val nameText: TextView = view.findViewById<TextView>(ViewIds.itemName)!!

        }
    }

    companion object {
        const val SPAN_COUNT = 8
    }
}
