/*
 * Looks up the hour, minute and second text views of a countdown row and sorts a remaining time
 * into three states. calculateStatus is static, so callers need no view to use it.
 */
package com.torlanix.module.promotion.ui.v3.item

import android.view.View
import android.widget.TextView
import com.torlanix.module.promotion.R
import com.torlanix.module.promotion.ui.v3.viewholder.CountDownViewHolder

class PromotionCountDownView(val itemView: View) {

    enum class CountDownStatus {
        OVER_24_HOUR,
        FROM_24_HOUR_TO_FINISH,
        FINISH
    }

    val hourText: TextView = itemView.findViewById(R.id.promote_count_down_hour_value)
    val minuteText: TextView = itemView.findViewById(R.id.promote_count_down_min_value)
    val secondText: TextView = itemView.findViewById(R.id.promote_count_down_sec_value)

    companion object {
        @JvmStatic
        fun calculateStatus(promoteTime: CountDownViewHolder.CountDownTime): CountDownStatus {
            val days = promoteTime.days
            val hours = promoteTime.hours
            val minutes = promoteTime.minutes
            val seconds = promoteTime.seconds
            // A whole day or more gives OVER_24_HOUR whatever the other fields hold; for example,
            // 1 day 0:00:00.
            return if (days >= 1L) {
                CountDownStatus.OVER_24_HOUR
            } else if (hours == 0L && minutes == 0L && seconds == 0L) {
                CountDownStatus.FINISH
            } else {
                CountDownStatus.FROM_24_HOUR_TO_FINISH
            }
        }
    }

}
