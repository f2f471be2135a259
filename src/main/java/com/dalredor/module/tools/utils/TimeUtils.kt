/*
 * Measures and formats time: seconds elapsed since a timestamp, mm:ss durations, compact and
 * prefixed timestamps, coarse relative ages, and pattern-based formatting and parsing. Each
 * SimpleDateFormat is built fresh per call and uses the default locale and time zone.
 */
package com.dalredor.module.tools.utils

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

object TimeUtils {

    /**
     * A new SimpleDateFormat on each read, as one shared between threads garbles its output.
     */
    private val timestampFormat get() = SimpleDateFormat("yyyyMMdd_HHmmssSS")

    /**
     * 返回指定时间戳到当前时间中间的秒的长度，不能超过 int 值
     * @param secondTimestamp 秒级别的时间戳
     */
    @JvmStatic
    fun secondsSince(secondTimestamp: Long): Int {
        return try {
            // The first ten digits of the millisecond count equal the seconds while that count has
            // thirteen digits. Taking the absolute difference makes a future timestamp give a
            // positive result too, and any exception yields -1.
            val currentSecondTime = System.currentTimeMillis().toString().substring(0, 10)
            Math.abs(currentSecondTime.toLong() - (secondTimestamp)).toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            -1
        }

    }

    /**
     * 时间格式化
     */
    @JvmStatic
    fun formatDuration(millis: Long): String {
        // Seconds left over after whole minutes: 125000 ms gives 125 - 120 = 5, shown as "02:05".
        // Minutes are not wrapped into hours, so 3700000 ms shows as "61:40".
        val s = TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
        return String.format(Locale.getDefault(), "%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millis), s)
    }

    /**
     * 获取当前的时间戳
     */
    @JvmStatic
    fun currentTimestamp(): String {
        val currentTimeMillis = System.currentTimeMillis()
        return timestampFormat.format(currentTimeMillis)
    }

    @JvmStatic
    fun timestampWithPrefix(prefix: String): String {
        val currentTimeMillis = System.currentTimeMillis()
        return prefix + timestampFormat.format(currentTimeMillis)
    }

    /**
     * 格式化时间相对于当前时间戳
     * @param elapse 经过的秒数
     */
    fun formatRelativeTime(elapse: Long): String {
        // Branches are tried in order and integer division truncates. For example, 5000 seconds
        // gives 5000 / 3600 = 1 hour, and 90000 seconds passes the hour limit to give 90000 /
        // 86400 = 1 day.
        when {
            elapse < 60 -> return "${elapse}秒"
            elapse < 3600 -> return "${elapse / 60}分钟"
            elapse < 86400 -> return "${elapse / 3600}小时"
            elapse < 2592000 -> return "${elapse / 86400}天"
            elapse < 31536000 -> return "${elapse / 86400 / 7}周"
            else -> return "${elapse / 31536000}年"
        }
    }

    fun formatTime(pattern: String, timestamp: Long): String {
        val formatter = SimpleDateFormat(pattern)
        return formatter.format(timestamp)
    }

    fun parseDateTime(formatString: String): Long {
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        // parse throws ParseException when the text does not match the pattern, and the resulting
        // instant is read in the default time zone.
        val date = formatter.parse(formatString)
        return date.time
    }

}
