/*
 * Returns AppLockGuard.isPositive for the given user, with no logic of its own.
 */
package com.rendavel.economic.ui.activitys;

import com.rendavel.economic.core.AppLockGuard;
import com.rendavel.economic.database.entity.UserInfo;

/**
 * 判断用户是否已登录（与 AppLockGuard 的登录判断相同）
 */
class SessionValidator {

    static boolean isValid(UserInfo user) {
        return AppLockGuard.isPositive(user);
    }
}
