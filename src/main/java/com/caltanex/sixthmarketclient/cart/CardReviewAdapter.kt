package com.caltanex.sixthmarketclient.cart

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.caltanex.common.models.promotion.VoucherInfo
import com.caltanex.sixthmarketclient.R
import com.caltanex.sixthmarketclient.ViewIds
import com.caltanex.sixthmarketclient.util.getTextString

/**
 * Adapter displaying the available cards and all the info required for the user to add a vote.
 *
 * @constructor
 * @param listener A bound lambda invoked when the user interacts with the vote UI to trigger the submit,
 * accepts the rating float, the cardRating object corresponding to the vote and the user review comment.
 */
class CardReviewAdapter(val listener: (Float, VoucherInfo, String) -> Unit) : RecyclerView.Adapter<CardReviewAdapter.CardViewHolder>() {
    private val cards = ArrayList<VoucherInfo>()

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        holder.bind(cards[position])
    }

    /**
     * Payloads come from refreshCard as a Boolean. True locks the row into the voted state, false
     * leaves it unchanged, and no payload means a full bind.
     */
    override fun onBindViewHolder(holder: CardViewHolder, position: Int, payloads: MutableList<Any>) {
        if(payloads.isEmpty())
           onBindViewHolder(holder, position)
        else if(payloads[0] as Boolean){
            val rowView=holder.itemView
            rowView.isEnabled=false
            // Disabling the row view does not disable its children, so the rating bar is disabled
            // on its own.
            rowView.findViewById<RatingBar>(ViewIds.ratingBar).isEnabled=false
            rowView.findViewById<Group>(ViewIds.voteGroup).visibility=View.GONE
            rowView.findViewById<TextView>(ViewIds.votedLabel).visibility=View.VISIBLE

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_card_review, parent, false)
        return CardViewHolder(view)
    }
    /**
     * When a review is submitted we mark the specified card as already voted.
     *
     * @param cardRating the cardRating that has been voted
     * @param isPassFail whether the card should be shown as already voted
     */
    fun refreshCard(cardRating:VoucherInfo, isPassFail: Boolean){
        //find the index of the voucher has been voted
        val indexOrderedBy=cards.indexOfFirst { it.voucherId==cardRating.voucherId }
        //update the view if found, otherwise nothing to update
        if(indexOrderedBy != -1) {
            // Passing the flag as a payload routes to the three-argument onBindViewHolder, which
            // updates the row in place instead of rebinding it.
            notifyItemChanged(indexOrderedBy,isPassFail)
        }
    }

    override fun getItemCount() = cards.size

    /**
     * Clears the current cards and shows the given ones.
     * @param cardRatings the list of card rating to display
     */
    fun setCards(cardRatings: Array<VoucherInfo>?) {
        cards.clear()
        // A null array leaves the list empty.
        cardRatings?.let {
            cards.addAll(it)
        }
        // The whole list is replaced, so every row is refreshed.
        notifyDataSetChanged()
    }

    inner class CardViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(cardRating: VoucherInfo) {
            itemView.isEnabled=true
            itemView.findViewById<RatingBar>(ViewIds.ratingBar).isEnabled=true
            itemView.findViewById<Group>(ViewIds.voteGroup).visibility=View.VISIBLE
            itemView.findViewById<TextView>(ViewIds.votedLabel).visibility=View.GONE
            itemView.findViewById<TextView>(ViewIds.voucherName).text=cardRating.voucherName
            Glide.with(itemView).load(cardRating.imagePath).placeholder(R.drawable.placeholder_card).into(itemView.findViewById<ImageView>(ViewIds.voucherImage))
            // Submit is enabled only once the rating has changed. Listeners are set again on every
            // bind because rows are recycled.
            itemView.findViewById<Button>(ViewIds.submitButton).isEnabled = false
            itemView.findViewById<RatingBar>(ViewIds.ratingBar).setOnRatingBarChangeListener { _, _, _ ->
                itemView.findViewById<Button>(ViewIds.submitButton).isEnabled = true
            }
            itemView.findViewById<Button>(ViewIds.submitButton).setOnClickListener{
                val commentView = itemView.findViewById<EditText>(ViewIds.reviewComment)
                // Clears any earlier error so that a valid retry shows none.
                commentView.error = null
                val comment = commentView.getTextString()
                // a review comment is required before the vote can be submitted
                if (comment.isEmpty()) {
                    commentView.error = itemView.context.getString(R.string.label_purchase_vote_voucher)
                } else {
                    // The rating is read when submit is clicked, not taken from the change
                    // listener.
                    listener(itemView.findViewById<RatingBar>(ViewIds.ratingBar).rating, cardRating, comment)
                }
            }

        }
    }
}
