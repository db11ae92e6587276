/*
 * Times API calls and records which have returned: each FlagEvent notes its start time when built,
 * and markSuccess or markFailure records the end time, sets isReturn and logs the elapsed
 * milliseconds under its tag. putFlag files events by key, and flagValues reports isReturn for
 * each key.
 */
package com.torlanix.apiflag

import com.torlanix.module.base.log.AppLog

class ApiFlagCache {
    @JvmField
    val flags: HashMap<String, FlagEvent> = HashMap()

    /**
     * Built fresh on each read, so a map already taken does not track later marks or puts.
     */
    val flagValues: Map<String, Boolean>
        get() {
            val results = mutableMapOf<String, Boolean>()
            for ((k, v) in flags) {
                results[k] = v.isReturn
            }
            return results
        }

    fun putFlag(key: String, apiFlag: FlagEvent) {
        flags[key] = apiFlag
    }

    class FlagEvent(private val mTag: String) {
        private val startTime: Long
        private var endTime: Long = 0

        @JvmField
        var isReturn: Boolean = false
        private var isSuccess: Boolean = false

        init {
            startTime = System.currentTimeMillis()
        }

        fun addLog(log: String) {
            AppLog.log(mTag, log)
        }

        fun markSuccess() {
            endTime = System.currentTimeMillis()
            isReturn = true
            isSuccess = true
            logTiming()
        }

        fun markFailure() {
            endTime = System.currentTimeMillis()
            isReturn = true
            isSuccess = false
            logTiming()
        }

        private fun logTiming() {
            AppLog.log(mTag, "isReturn: $isReturn")
            val timeSpend = endTime - startTime
            AppLog.log(mTag, "time spend: $timeSpend ms")
        }

        override fun equals(obj: Any?): Boolean {
            if (this === obj) {
                return true
            }
            if (obj !is FlagEvent) {
                return false
            }
            // Equality and hash use only the tag, ignoring timing and outcome.
            return mTag == obj.mTag
        }

        override fun hashCode(): Int {
            return mTag.hashCode()
        }

        override fun toString(): String {
            return "FlagEvent(mTag=$mTag)"
        }
    }
}
