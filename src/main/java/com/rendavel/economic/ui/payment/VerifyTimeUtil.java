/*
 * Throttles verification requests with preferences. The save methods store a deadline one or more
 * minutes ahead as epoch milliseconds. The check methods report a verification as needed when the
 * input is empty, when it differs from the stored value, or when the deadline lies outside the
 * window isVerifyExpired accepts. saveVerifyTimeAndValue pairs with isVerifyNeededByKey by storing
 * the deadline and the value under the keys that method reads.
 */
package com.rendavel.economic.ui.payment;

import android.content.Context;
import android.text.TextUtils;

import com.rendavel.economic.core.Logger;
import com.rendavel.economic.core.SharedPrefsUtil;

import java.util.Calendar;
import java.util.Date;

public class VerifyTimeUtil
{
    /**
     * Upper bound, in seconds, on how far ahead a stored deadline may lie and still count as
     * active; it is public and mutable, so changing it affects every check that goes through
     * isVerifyExpired.
     */
    public static long verifyWindowSeconds = 70;

    public static void saveVerifyTime(Context context, String key)
    {
        saveVerifyTimeMinutes(context, key, 1);
    }

    public static void saveVerifyTimeMinutes(Context context, String key, int minuteAfter)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, minuteAfter);
        SharedPrefsUtil.savePreference(context, key, calendar.getTime()
                .getTime());
    }

    public static boolean isVerifyNeeded(Context context, String key, String input)
    {
        boolean isNeed = true;
        if (TextUtils.isEmpty(input))
        {
            isNeed = true;
        }
        else
        {
            Object storedPhone = SharedPrefsUtil.loadPreference(context,
                    "KEY_PHONE_INPUT", "");
            // If the stored value is the "" default, a non-empty input never matches it, so
            // verification is needed.
            if (storedPhone != null && !input.equals((String) storedPhone))
            {
                isNeed = true;
            }
            else
            {
                isNeed = isVerifyExpired(context, key);
            }
        }
        return isNeed;
    }

    public static boolean isVerifyNeededByKey(Context context, String key, String input,
            String valueKey)
    {
        boolean isNeed = true;
        if (TextUtils.isEmpty(input))
        {
            isNeed = true;
        }
        else
        {
            Object storedPhone = SharedPrefsUtil.loadPreference(context, valueKey, "");
            if (storedPhone != null && !input.equals((String) storedPhone))
            {
                isNeed = true;
            }
            else
            {
                isNeed = isVerifyExpired(context, key);
            }
        }
        return isNeed;
    }

    public static void saveVerifyTimeAndValue(Context context, String key, String input,
            String valueKey)
    {
        VerifyTimeUtil.saveVerifyTimeMinutes(context, key, 1);
        SharedPrefsUtil.savePreference(context, valueKey, input);
    }

    public static boolean isVerifyExpired(Context context, String key)
    {
        // A missing key reads as -1 and counts as expired.
        Object verifyTime = SharedPrefsUtil.loadPreference(context, key, -1L);
        boolean isExpired = true;
        if (verifyTime != null)
        {
            Long verifyMinuteAfter = (Long) verifyTime;
            Logger.logError("verifyTime-->>" + verifyMinuteAfter);
            if (verifyMinuteAfter != -1)
            {
                Date creatDate = new Date(verifyMinuteAfter);
                Date currentDate = new Date();
                // Seconds until the stored deadline: a deadline saved one minute ahead starts near
                // 60, so the key reads as active until about 58 seconds later, when between drops
                // to 2. A deadline two minutes ahead gives 120, outside the window, so it reads as
                // expired until fewer than 70 seconds remain.
                long between = (creatDate.getTime() - currentDate.getTime()) / 1000;
                Logger.logError("between-->>" + between);
                if (between > 2 && between < verifyWindowSeconds)
                {
                    isExpired = false;
                }
                else
                {
                    isExpired = true;
                }
            }
        }
        return isExpired;
    }

    public static boolean isCountdownOver(Context context, String key)
    {
        return isVerifyExpired(context, key);
    }
}
