/*
 * Carries one playback progress record: optional duration and watch times, plus required course,
 * lesson and task ids and a watermark.
 */
package com.tellatec.studybusiness.detail.data.model

data class ProgressEntity(
    val duration: String?,

    val watch_start_time: String?,
    val watch_end_time: String?,
    val course_id: String,

    val lesson_id: String,

    val lesson_task_id: String,
    val watermark: String,

)
