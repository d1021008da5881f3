/*
 * Nests one interface per course category (course, VIP, purchase, user, unlock, trial view, task
 * and study status), and each carries an empty companion object.
 */
package com.tellatec.studybusiness

/**
 * 课程类型
 */
interface CourseConstants {
    interface CourseType {
        companion object
    }

    interface VIPType{
        companion object
    }

    /**
     * 购买类型
     */
    interface BuyType{
        companion object
    }

    /**
     * 用户类型
     */
    interface UserType {
        companion object
    }

    /**
     * 解锁类型
     */
    interface LockType {
        companion object
    }

    /**
     * 试看类型
     */
    interface TryLookType {
        companion object
    }

    interface TaskType {
        companion object
    }

    interface StudyStatus {
        companion object
    }

}
