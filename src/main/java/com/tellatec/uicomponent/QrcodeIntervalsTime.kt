/*
 * A process-wide source of numbers from a fixed table. Each nextInterval() call returns the next
 * entry, and after the last entry the sequence starts again from the first. reset() restarts the
 * sequence and returns the same instance, so calls can be chained.
 */
package com.tellatec.uicomponent

class QrcodeIntervalsTime private constructor(){
    companion object{
        /**
         * The companion object and Holder share one instance, created when the class is first
         * used.
         */
        private val instance : QrcodeIntervalsTime = Holder.getInstance()

        fun getInstance() : QrcodeIntervalsTime{
            return instance
        }
    }

    private var index = 0
    private val intervals = longArrayOf(3000,5000,3000,5000,3000,5000,8000,5000,8000,5000,8000,13000,8000,13000,8000,13000,21000,21000,21000,21000,21000,21000,21000,21000,21000)

    /**
     * The table has 25 entries, so calls 1 to 25 return entries 0 to 24. Call 26 finds index 25,
     * sets index to 0 and returns entry 0. Call 27 then returns entry 0 again.
     */
    fun nextInterval(): Long {
        return when {
            index == 0 -> {
                index++
                intervals[0]
            }
            index < intervals.size -> {
                intervals[index++]
            }
            else -> {
                index=0
                intervals[0]
            }
        }
    }

    fun reset():QrcodeIntervalsTime{
        index=0
        return this
    }

    private object Holder {
        private val instance = QrcodeIntervalsTime()
        fun getInstance() = instance
    }
}
