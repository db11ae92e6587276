/*
 * Shows a promotion's date range and, when less than a day remains, an hours, minutes and seconds
 * count-down. bind stores the detail data and then calls updateCountDown. The CountDownTicker
 * interface also exposes updateCountDown, so it can be called again to refresh the display. The
 * remaining time is the end time minus now, split into days, hours, minutes and seconds.
 * PromotionCountDownView.calculateStatus then classifies that split to decide whether the
 * count-down is hidden, finished or shown.
 */
package com.torlanix.module.promotion.ui.v3.viewholder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.torlanix.data.model.promotion.v3.PromotionEngineDetailData
import com.torlanix.module.base.util.date.DateRangeFormatter
import com.torlanix.module.promotion.R
import com.torlanix.module.promotion.ui.v2.viewholder.CountDownTicker
import com.torlanix.module.promotion.ui.v3.PromotionDetailAdapter
import com.torlanix.module.promotion.ui.v3.item.DetailItem
import com.torlanix.module.promotion.ui.v3.item.PromotionCountDownView
import java.util.Calendar
import java.util.concurrent.TimeUnit

class CountDownViewHolder(itemView: View, private val clickListener: PromotionDetailAdapter.PromoteItemClickListener) : BaseViewHolder<Any>(itemView), CountDownTicker {

    private var promotionData: PromotionEngineDetailData? = null

    private val countDownView = PromotionCountDownView(itemView)
    private val countDownRoot = itemView.findViewById<View>(R.id.promote_count_down_root)
    private val timeBetweenView = itemView.findViewById<TextView>(R.id.promote_time_between)

    override fun bind(wrapper: Any, position: Int) {
        val countDownWrapper = wrapper as DetailItem
        promotionData = countDownWrapper.detail.data
        updateCountDown()
    }

    override fun updateCountDown() {
        val calendar = Calendar.getInstance()
        // A missing end time counts as 0, so the difference from now comes out negative.
        val countDownTime = (promotionData?.endDateTime?.timeLong ?: 0L) - calendar.timeInMillis
        // Each smaller unit is taken from what is left after the larger ones. For example,
        // 90,061,000 ms gives days 1, hours 1, minutes 1 and seconds 1.
        val days = TimeUnit.MILLISECONDS.toDays(countDownTime)
        val hours = TimeUnit.MILLISECONDS.toHours(countDownTime - TimeUnit.DAYS.toMillis(days))
        val minutes = TimeUnit.MILLISECONDS.toMinutes(countDownTime - TimeUnit.DAYS.toMillis(days) - TimeUnit.HOURS.toMillis(hours))
        val seconds = TimeUnit.MILLISECONDS.toSeconds(countDownTime - TimeUnit.DAYS.toMillis(days) - TimeUnit.HOURS.toMillis(hours) - TimeUnit.MINUTES.toMillis(minutes))
        val countDownTimes = CountDownTime(days, hours, minutes, seconds)
        val status = PromotionCountDownView.calculateStatus(countDownTimes)
        // The date range is written on every update, even when the count-down is hidden.
        val timeBetween = DateRangeFormatter.of(promotionData?.startDateTime, promotionData?.endDateTime).format()
        timeBetweenView.text = timeBetween.toString()

        // More than a day left: no count-down shown
        if (status == PromotionCountDownView.CountDownStatus.OVER_24_HOUR) {
            countDownRoot.visibility = View.GONE
            return
        }

        // Count-down reached zero: notify the listener and hide it
        if (status == PromotionCountDownView.CountDownStatus.FINISH) {
            // The listener is called on every update made while the status is FINISH, not just the
            // first one.
            clickListener.onHeaderClick()
            countDownRoot.visibility = View.GONE
            return
        }

        countDownRoot.visibility = View.VISIBLE

        // The cast requires the count-down view's params to be RecyclerView params. The height is
        // reset to WRAP_CONTENT on each visible update.
        val layoutParams = (countDownView.itemView.layoutParams as RecyclerView.LayoutParams).apply {
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }

        countDownView.itemView.layoutParams = layoutParams
        // Only FROM_24_HOUR_TO_FINISH writes the digits, each padded to two places so that 5
        // becomes 05. Other statuses leave the previous text in place.
        when (status) {
            PromotionCountDownView.CountDownStatus.FROM_24_HOUR_TO_FINISH -> {
                countDownView.hourText.text = "%02d".format(countDownTimes.hours)
                countDownView.minuteText.text = "%02d".format(countDownTimes.minutes)
                countDownView.secondText.text = "%02d".format(countDownTimes.seconds)
            }
            else -> {
            }
        }
    }

    /**
     * Holds the split remaining time that is passed to calculateStatus and read for the digit
     * text.
     */
    class CountDownTime(val days: Long, val hours: Long, val minutes: Long, val seconds: Long)
}
