/*
 * Shows a filterable list of banks in which at most one row is expanded for editing IBAN, name,
 * surname and an ID value. allBanks holds the full list, and visibleBanks holds the filtered list
 * that all adapter positions refer to. selectedPosition indexes visibleBanks, and -1 means no row
 * is expanded. Row clicks travel from BankViewHolder through createExpandListener, which updates
 * selectedPosition, informs the ExpandListener and rebinds rows. Text watchers installed in
 * onBindViewHolder write edits straight into the bound BankInfo, and updateBank replaces the
 * selected entry in both lists.
 */
package com.caltanex.sixthmarketclient.cart.ui

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.text.TextWatcher
import android.view.ViewGroup
import android.widget.Filter
import android.widget.TextView
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.caltanex.apilibrary.BankInfo
import com.caltanex.sixthmarketclient.R
import com.caltanex.sixthmarketclient.binding.BankListBinding
import com.caltanex.sixthmarketclient.util.setViewVisibleFlag

class BankAccountAdapter(
    val listener: ExpandListener
) : RecyclerView.Adapter<BankAccountAdapter.BankViewHolder>(), Filterable {

    private var allBanks: MutableList<BankInfo> = mutableListOf()
    private var visibleBanks: MutableList<BankInfo> = mutableListOf()
    /**
     * Index into visibleBanks of the expanded row, or -1 for none. Filtering resets it because the
     * same index would then point at a different bank.
     */
    private var selectedPosition: Int = -1

    private fun getBank(index: Int) = visibleBanks[index]

    private fun createExpandListener() = object : BankViewHolder.ClickListener {
        @SuppressLint("NotifyDataSetChanged")
        override fun onItemClick(position: Int, view: BankListBinding) {
            // Tapping the expanded row collapses it in place without a rebind. Tapping any other
            // row records it and rebinds every row, so the old row binds collapsed and the new one
            // binds expanded.
            if (view.ibanToggle.isExpanded()) {
                selectedPosition = -1
                view.ibanToggle.collapse(true)
                listener.onExpandChanged(false)
            } else {
                selectedPosition = position
                listener.onExpandChanged(true)
                notifyDataSetChanged()
            }
        }
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val query = constraint?.toString()
                // A null or empty query publishes allBanks itself, not a copy, so both lists then
                // share one instance. Otherwise names are matched case-insensitively, and banks
                // with a null name never match. distinctBy keeps only the first match for each id.
                val filtered: MutableList<BankInfo> = if (query.isNullOrEmpty()) {
                    allBanks
                } else {
                    allBanks.filter {
                        it.name?.contains(query, ignoreCase = true) == true
                    }.distinctBy {
                        it.id
                    }.toMutableList()
                }
                val results = FilterResults()
                results.values = filtered
                return results
            }

            @SuppressLint("NotifyDataSetChanged")
            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                // A non-empty filter can shift positions, so an expanded index is dropped. The
                // listener is told only if a row was actually expanded.
                visibleBanks = results?.values as MutableList<BankInfo>
                if (selectedPosition != -1) {
                    selectedPosition = -1
                    listener.onExpandChanged(false)
                }
                notifyDataSetChanged()
            }
        }
    }

    override fun getItemCount() = visibleBanks.size

    override fun getItemId(position: Int): Long {
        // Stable ids come from the hash of the bank id widened to Long. A bank with a null id gets
        // 0.
        return visibleBanks[position].id?.hashCode()?.toLong() ?: 0
    }

    fun getSelectedBank(): BankInfo? {
        // Returns null when nothing is selected or when the index is past the visible list.
        return visibleBanks.getOrNull(selectedPosition)
    }

    override fun onBindViewHolder(holder: BankViewHolder, position: Int) {
        val bankInfo = getBank(position)
        val isExpanded = selectedPosition == position
        // Old watchers are removed before bind calls setText; otherwise that text would be written
        // into the BankInfo this recycled holder showed before. New watchers are added after bind,
        // so bind's own setText calls do not fire them.
        holder.clearWatchers()
        holder.bind(bankInfo, isExpanded)
        with(holder.view) {
            holder.watch(ibanInput, IbanWatcher(bankInfo, holder))
            holder.watch(inputName, UserNameWatcher(bankInfo, holder))
            holder.watch(inputSurname, SurnameWatcher(bankInfo, holder))
            holder.watch(idInput, InputValueWatcher(bankInfo, holder))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BankViewHolder {
        val binding = BankListBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )
        return BankViewHolder(binding, createExpandListener())
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setBanks(list: MutableList<BankInfo>) {
        // Both lists become the same passed-in instance, so edits through either one reach the
        // caller's list.
        allBanks = list
        visibleBanks = list
        notifyDataSetChanged()
    }

    fun updateBank(bank: BankInfo) {
        // Does nothing when no row is expanded. The visible entry is replaced first, then the
        // entry with the same id in allBanks. When the two lists are one instance, the second
        // write lands on the entry that was just replaced.
        if (selectedPosition == -1) return
        visibleBanks[selectedPosition] = bank
        // Keep the unfiltered list in sync with the edited entry
        allBanks.firstOrNull { it.id == bank.id }?.let { original ->
            val index = allBanks.indexOf(original)
            if (index != -1) {
                allBanks[index] = bank
            }
        }
        notifyItemChanged(selectedPosition)
    }

    init {
        setHasStableIds(true)
    }

    /** Collapses the expanded row, if any, by rebinding every row collapsed. */
    @SuppressLint("NotifyDataSetChanged")
    fun collapseAll() {
        // The listener is told false even when no row was expanded.
        selectedPosition = -1
        listener.onExpandChanged(false)
        notifyDataSetChanged()
    }

    interface ExpandListener {
        fun onExpandChanged(isExpanding: Boolean)
    }

    class BankViewHolder(
        val view: BankListBinding,
        private val listener: ClickListener
    ) : RecyclerView.ViewHolder(view.root) {

        /**
         * Holds each field and watcher pair added by watch, so clearWatchers can detach exactly
         * those listeners.
         */
        private val watchers = mutableListOf<Pair<TextView, TextWatcher>>()

        init {
            view.root.setOnClickListener(::handleItemClick)
        }

        fun watch(field: TextView, watcher: TextWatcher) {
            field.addTextChangedListener(watcher)
            watchers.add(field to watcher)
        }

        fun clearWatchers() {
            watchers.forEach { (field, watcher) -> field.removeTextChangedListener(watcher) }
            watchers.clear()
        }

        private fun handleItemClick(view: View) {
            // NO_POSITION is returned while the holder is being removed or its position is not yet
            // known, so such clicks are ignored.
            absoluteAdapterPosition.let { position ->
                if (position != RecyclerView.NO_POSITION) {
                    listener.onItemClick(absoluteAdapterPosition, this.view)
                }
            }
        }

        fun hideError() {
            view.errorText.visibility = View.GONE
        }

        fun bind(bankInfo: BankInfo, isExpanded: Boolean) {
            // The second argument is true when the bank has no error to show.
            view.ibanToggle.setExpanded(
                isExpanded,
                bankInfo.error.isNullOrEmpty()
            )
            view.bankNameText.setText(bankInfo.name)
            view.ibanInput.setText(bankInfo.iban)
            view.inputName.setText(bankInfo.userName)
            view.inputSurname.setText(bankInfo.surName)
            // Only the first media entry of type "icon" is loaded. If there is none, the image
            // view is left as it was.
            bankInfo.media.firstOrNull { it.type == "icon" }?.source?.let {
                Glide.with(view.iconView)
                    .load(it)
                    .into(view.iconView)
            }
            view.idInput.setViewVisibleFlag(bankInfo.isPsuIdRequired || bankInfo.isPsuCorporateRequired)
            // The field is shown when either flag is set. The PSU ID hint takes precedence when
            // both flags are set.
            view.idInput.setHint(
                if (bankInfo.isPsuIdRequired) R.string.psuid
                else R.string.psu_corporate
            )
            view.errorText.apply {
                setText(bankInfo.error)
                visibility = if (bankInfo.error.isNullOrEmpty())
                    View.GONE else View.VISIBLE
            }
            // The error is shown only once
            bankInfo.error = null
        }

        interface ClickListener {
            fun onItemClick(position: Int, view: BankListBinding)
        }
    }
}
