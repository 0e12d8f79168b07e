/*
 * A RecyclerView adapter that shows each ChoiceOption in a shared, mutable list as a row with a
 * title, an editable text field and a delete button. Each view holder listens to its own field and
 * button and writes straight back into that list: typing stores the text as the bound option's
 * shortName and marks it checked, and delete removes the option and redraws every row. bindItem
 * reattaches a holder to an option whenever RecyclerView reuses it.
 */
package app.res

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton

class LicenseListAdapter(private val items: ArrayList<ChoiceOption>) : RecyclerView.Adapter<LicenseListAdapter.ItemViewHolder>() {

	inner class ItemViewHolder(private val layout: LinearLayout) : RecyclerView.ViewHolder(layout), TextWatcher, View.OnClickListener {

		val titleView: TextView = itemView.findViewById<TextView>(ViewIds.itemTitle)!!
		val inputView: EditText = itemView.findViewById<EditText>(ViewIds.itemInput)!!
		private val deleteButton: FloatingActionButton = itemView.findViewById<FloatingActionButton>(ViewIds.itemDelete)!!
		/**
		 * Null until the first bind; while it is null, typing and delete clicks change nothing.
		 */
		var item: ChoiceOption? = null

		init {
			inputView.addTextChangedListener(this)
			deleteButton.setOnClickListener(this)
		}

		/**
		 * Runs on every edit, including the setText done while binding, so the bound option ends
		 * up checked.
		 */
		override fun afterTextChanged(edit: Editable?) {
			item?.apply {
				shortName = edit.toString()
				isChecked = true
			}
		}

		override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

		override fun onClick(v: View?) {
			if (v == deleteButton) {
				// ArrayList.remove drops the first element equal to this option, which shifts
				// later positions, so the full refresh follows.
				item?.apply { items.remove(this) }
				this@LicenseListAdapter.notifyDataSetChanged()
			}
		}

		override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }
	}

	override fun getItemCount() = items.size

	private fun bindItem(holder: LicenseListAdapter.ItemViewHolder, position: Int) {
		// The option is assigned before setText so that the text watcher writes to this option
		// rather than to the one bound earlier.
		holder.item = items[position]
		holder.titleView.setText(items[position].longName)
		holder.inputView.setText(items[position].shortName)
	}

	override fun onCreateViewHolder(
		parent: ViewGroup,
		viewType: Int
	): LicenseListAdapter.ItemViewHolder {

		// The row layout's root must be a LinearLayout or the cast throws; attachToRoot is false
		// because RecyclerView adds the view itself.
		val layout = (LayoutInflater.from(parent.context).inflate(LayoutIds.listItem, parent, false) as LinearLayout)

		return ItemViewHolder(layout)
	}

	override fun onBindViewHolder(holder: LicenseListAdapter.ItemViewHolder, position: Int) = bindItem(holder, position)
}
