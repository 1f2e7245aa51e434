/*
 * Runs on its own thread and posts a what=1 message to the given Handler once a second, with the
 * remaining time formatted as days, hours, minutes and seconds, until stopCountdown clears the
 * volatile flag. arg1 is 0 while time remains, 2 once it has run out, and 3 when the project's
 * start line or timestamp is missing. After reaching zero the thread keeps posting arg1=2 messages
 * until it is stopped.
 */
package com.rendavel.economic.ui.payment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.rendavel.economic.core.Logger;
import com.rendavel.economic.database.entity.InvestProject;

import java.util.Date;

public class CountdownThread extends Thread
{
    private InvestProject payOrder;
    private Handler handler;
    /**
     * Volatile so that a stopCountdown call from another thread ends the loop; the loop sees it
     * only after its current one-second sleep.
     */
    private volatile boolean isRun = true;
    private Long startTime = 0L;

    public CountdownThread(Long startTime, Handler handler, InvestProject payOrder)
    {
        this.handler = handler;
        this.payOrder = payOrder;
        this.startTime = startTime;
    }

    public void stopCountdown() {
        isRun = false;
    }

    @Override
    public void run()
    {
        Logger.logError("isRun--->>" + isRun);
        try
        {
            if (payOrder != null && handler != null)
            {
                final String investStartline = payOrder.getInvestStartline();
                Long endTime = null;
                if (!TextUtils.isEmpty(investStartline))
                {
                    try
                    {
                        // An unparsable start line leaves endTime null, which sends the arg1=3
                        // message instead of counting down.
                        endTime = InvestProject.DATE_FORMAT.parse(investStartline)
                                .getTime();
                    }
                    catch (Exception e)
                    {
                    }
                }
                // This local timestamp only decides whether counting starts; the elapsed time
                // below is measured from the constructor's startTime field.
                Long startTime = payOrder.getTimestamp();
                if (endTime != null && startTime != null)
                {
                    while (isRun)
                    {
                        Long now = new Date().getTime();
                        if (now != null)
                        {
                            Long between = now - this.startTime;
                            // Seconds left are endTime minus the milliseconds elapsed since
                            // startTime, divided by 1000 and truncated.
                            Long second = (endTime - between) / 1000;
                            StringBuilder builder = new StringBuilder();
                            Message message = handler.obtainMessage(1);
                            if (second > 0)
                            {
                                // Split into parts and skip the zero ones: 90061 seconds gives 1
                                // day, 1 hour, 1 minute and 1 second, while 3600 gives only the
                                // hour part.
                                long day = second / 86400;
                                long hour = second / 3600 - 24 * day;
                                long minute = second / 60 - 24 * day * 60 - 60
                                        * hour;
                                long s = second - 24 * day * 60 * 60 - 60 * hour
                                        * 60 - minute * 60;
                                if (day > 0)
                                {
                                    builder.append(String.valueOf(day) + "天");
                                }
                                if (hour > 0)
                                {
                                    builder.append(String.valueOf(hour) + "时");
                                }
                                if (minute > 0)
                                {
                                    builder.append(String.valueOf(minute) + "分");
                                }
                                if (s > 0)
                                {
                                    builder.append(String.valueOf(s) + "秒");
                                }
                                message.arg1 = 0;
                            }
                            else
                            {
                                // Time is up: the message text is empty and the loop goes on
                                // posting until it is stopped.
                                message.arg1 = 2;
                            }
                            message.obj = builder.toString();
                            handler.sendMessage(message);
                            sleep(1000); // 暂停一下子
                        }
                        else
                        {
                            isRun = false;
                            Message message = handler.obtainMessage(1);
                            message.arg1 = 3;
                            handler.sendMessage(message);
                            break;
                        }
                    }
                }
                else
                {
                    Message message = handler.obtainMessage(1);
                    message.arg1 = 3;
                    handler.sendMessage(message);
                }
            }
        }
        catch (Exception e)
        {
            // An interrupt during sleep lands here and ends the thread without a final message.
            e.printStackTrace();
        }
        Logger.logError("isRun end--->>" + isRun);
    }

}
