/*
 * Formats, parses and compares date-time text and durations, mostly through SimpleDateFormat with
 * "yyyy-MM-dd HH:mm:ss" as the default pattern, in the device's default time zone. The parsing
 * helpers report failure through a fallback value (-1, an empty string, false or fixed text)
 * rather than by throwing ParseException. dateParse is the shared entry point that the
 * day-difference methods build on, and fromTime hands its parsed millis to fromToday for relative
 * text. Each method that needs a formatter creates its own local SimpleDateFormat, so no formatter
 * state is shared.
 */
package com.prinolix.radar.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期 辅助类
 */
public class DataUtil {
    private static final String TAG = "DataUtil";
    /**
     * Relative-time thresholds in seconds; a month is taken as 30 days (2592000 = 30 × 86400) and
     * a year as 12 such months, i.e. 360 days (31104000).
     */
    private static final long ONE_MINUTE = 60L;
    private static final long ONE_HOUR = 3600L;
    private static final long ONE_DAY = 86400L;
    private static final long ONE_MONTH = 2592000L;
    private static final long ONE_YEAR = 31104000L;

    /**
     * Gives the same text as dateFormat(millis) with no pattern; the default time zone decides the
     * wall-clock result.
     */
    public static String dataSystemFromat(long getSystemTimeMillis) {
        SimpleDateFormat simpleDataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDataFormat.format(new Date(getSystemTimeMillis));
    }

    /**
     * 获取手机系统时间
     *
     * @param simpleDataFormat 格式
     */
    public static String getSystemTimeText(String simpleDataFormat) {
        SimpleDateFormat sdf = new SimpleDateFormat(simpleDataFormat);
        return sdf.format(new Date());
    }

    /**
     * 获取手机系统时间
     */
    public static String getSystemTimeText() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date());
    }

    /**
     * 替换
     */
    public static String insert(String data) {
        // Turns an 8-digit date into dashed form: "20201015" becomes "2020-1015" after the first
        // insert and "2020-10-15" after the second, since index 7 already counts the first dash.
        // Input shorter than 6 characters makes the second insert throw
        // StringIndexOutOfBoundsException.
        StringBuilder sb = new StringBuilder(data);
        sb.insert(4, "-");
        sb.insert(7, "-");
        return sb.toString();
    }

    /**
     * 获取系统当前时间
     */
    public static long getSystemTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * 日期转换系统格式转换成显示格式
     *
     * @param timeMillis     毫秒
     * @param simpleDataFormat 格式
     * @return eg:2020-10-15 12:10:21
     */
    public static String dateFormat(long timeMillis, String simpleDataFormat) {
        // A null or empty pattern falls back to the default; an invalid non-empty pattern makes
        // the SimpleDateFormat constructor throw IllegalArgumentException.
        if (StringUtil.isEmpty(simpleDataFormat)) {
            simpleDataFormat = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(simpleDataFormat);
        return sdf.format(new Date(timeMillis));
    }

    /*
     * 日期转换系统格式转换成显示格式
     * eg:2020-10-15 12:10:21
     * @param timeMillis
     * @return
     */
    public static String dateFormat(long timeMillis) {
        return dateFormat(timeMillis, null);
    }


    /**
     * 日期转时间戳
     *
     * @param dateTime         日期 eg:2020-10-15 12:10:21
     * @param simpleDataFormat 格式
     */
    public static long dateParse(String dateTime, String simpleDataFormat) {
        if (StringUtil.isEmpty(simpleDataFormat)) {
            simpleDataFormat = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat simpleDataFormat2 = new SimpleDateFormat(simpleDataFormat);
        try {
            // Returns epoch millis of the text read in the default zone; text that does not match
            // the pattern falls through to -1.
            return simpleDataFormat2.parse(dateTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 时间转换
     *
     * @param dateTime
     * @return
     */
    public static String dateStr(String dateTime) {
        SimpleDateFormat simpleDataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // On a parse failure this initial empty string is what the method returns.
        String strDate = "";
        try {
            Date dt = simpleDataFormat.parse(dateTime);
            // Date months are zero-based, hence the +1; the hour is appended with no unit or
            // separator, e.g. "2020-10-15 12:10:21" gives "10月15日12".
            String month = String.valueOf(dt.getMonth() + 1) + "月";
            String day = String.valueOf(dt.getDate()) + "日";
            String hour = String.valueOf(dt.getHours());
            strDate = month + day + hour;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return strDate;
    }


    /**
     * 日期转换
     *
     * @param dateTime
     * @return
     */
    public static String dateToString(String dateTime) {
        SimpleDateFormat simpleDataFormat = new SimpleDateFormat("yyyy-MM-dd");
        String strDate = "";
        try {
            // Only a leading "yyyy-MM-dd" is read, so a trailing time part is ignored and
            // "2020-10-15" gives "10月15日"; unparseable text leaves the empty string.
            Date dt = simpleDataFormat.parse(dateTime);
            String month = String.valueOf(dt.getMonth() + 1) + "月";
            String day = String.valueOf(dt.getDate()) + "日";
            strDate = month + day ;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return strDate;
    }
    /**
     * 日期转时间戳
     *
     * @param dateTime eg:2020-10-15 12:10:21
     */
    public static long dateParse(String dateTime) {
        return dateParse(dateTime, null);
    }

    /**
     * 比较过期时间与当前时间
     *
     * @param nowTime        现在时间
     * @param overFreshTime  过期时间
     */
    public static boolean compareTime(String nowTime, String overFreshTime) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date currentTime = df.parse(nowTime);
            Date overFreshTimeTemp = df.parse(overFreshTime);
            // True only when nowTime is strictly earlier than overFreshTime; equal times and
            // unparseable input both give false.
            if (currentTime.before(overFreshTimeTemp)) {
                return true;
            } else {
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 显示时间= 过期时间-当前时间  还剩多少
     *
     * @param overFreshTime 过期时间格式化后的
     */
    public static String timeDayDifference(String overFreshTime) {
        long currentMillisTemp = getSystemTimeMillis();
        long overFreshMills = dateParse(overFreshTime);
        // Whole days left, truncated toward zero: 36 hours left gives "1", and anything within 24
        // hours either side of now gives "0"; times further in the past give negative counts. A
        // failed parse makes the end -1, which yields a large negative count.
        int surplusDays = (int) ((overFreshMills - currentMillisTemp) / (24 * 60 * 60 * 1000));
        return String.valueOf(surplusDays);
    }

    /**
     * 时间差
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     */
    public static long timeDayDifference(String startTime, String endTime) {
        long startMills = dateParse(startTime);
        long endMills = dateParse(endTime);
        // The result is in milliseconds, not days, e.g. one day apart gives 86400000; a string
        // that fails to parse enters the subtraction as -1.
        return endMills - startMills;
    }

    /**
     * 时间差
     *
     * @param startMills 开始时间戳(long)
     * @param endTime    结束时间
     */
    public static long timeDayDifference(long startMills, String endTime) {
        // Same millisecond difference as the overload above, with the start already given as epoch
        // millis.
        long endMills = dateParse(endTime);
        return endMills - startMills;
    }

    /**
     * @param ms 毫秒
     */
    public static String formatLongToTimeStr(Long ms) {
        int hour = 0;
        int minute = 0;
        int second = 0;
        // The Long is narrowed to int first, so only durations up to Integer.MAX_VALUE ms (about
        // 24.8 days) convert as expected. Example: 3725000 ms gives 3725 s, then 62 min 5 s, then
        // 1 h 2 min, so "01:02:05".
        second = ms.intValue() / 1000;
        if (second >= 60) {
            minute = second / 60;
            second %= 60;
        }
        if (minute >= 60) {
            hour = minute / 60;
            minute %= 60;
        }
        // Hours are not capped at two digits, so 360000000 ms prints as "100:00:00".
        return getTwoLength(hour) + ":" + getTwoLength(minute) + ":" + getTwoLength(second);
    }

    private static String getTwoLength(final int data) {
        if (data < 10) {
            return "0" + data;
        } else {
            return "" + data;
        }
    }

    /**
     * Input is in seconds. Below 60 the count is printed unpadded, e.g. 45 gives "45秒"; from 60 to
     * 3599 padded minutes and seconds are shown, e.g. 125 gives "02分05秒"; from 3600 on hours are
     * added, e.g. 3725 gives "01小时02分05秒".
     */
    public static String formatTimeStrHMS(int t) {
        if (t < 60) {
            return t % 60 / 1 + "秒";
        } else if (t >= 60 && t < 3600) {
            // Since t is under 3600 here, t % 3600000 equals t, so this is plain t / 60.
            return getString(t % 3600000 / 60) + "分" + getString(t % 60 / 1) + "秒";
        } else {
            return getString(t / 3600) + "小时" + getString(t % 3600 / 60) + "分" + getString(t % 60 / 1) + "秒";
        }
    }

    /**
     * Drops seconds once t reaches 60, e.g. 125 gives "02分" and 3725 gives "01小时02分"; below 60 the
     * seconds are still shown.
     */
    public static String formatTimeStrHM(int t) {
        if (t < 60) {
            return t % 60 / 1 + "秒";
        } else if (t >= 60 && t < 3600) {
            return getString(t % 3600 / 60) + "分";
        } else {
            return getString(t / 3600) + "小时" + getString(t % 3600 / 60) + "分";
        }
    }

    public static String formatTimeStrD(int t) {
        // Whole days, truncated and padded: 90000 s gives "01天" and anything under 86400 gives
        // "00天".
        return getString(t / 86400) + "天";
    }

    /**
     * Two-digit padding that maps zero and negatives to "00", e.g. 0 or -3 give "00", 7 gives
     * "07", 123 gives "123".
     */
    private static String getString(int t) {
        String m;
        if (t > 0) {
            if (t < 10) {
                m = "0" + t;
            } else {
                m = "" + t;
            }
        } else {
            m = "00";
        }
        return m;
    }

      /**
     * 判断是否是/本日
     *
     * @param inputJudgeDateTest 指定日期 eg:2014-6-14 16:26:37
     * @return boolean 判断结果
     */
    public static boolean isToday(String inputJudgeDateTest) {
        if (StringUtil.isEmpty(inputJudgeDateTest)) {
            return false;
        }
        try {
            boolean flag = false;
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date inputJudgeDate = dateFormat.parse(inputJudgeDateTest);
            long longDate = System.currentTimeMillis();
            Date nowDate = new Date(longDate);
            // The first 10 characters of the formatted current time are today's "yyyy-MM-dd", from
            // which the day's first and last second are built and parsed back.
            String subDate = dateFormat.format(nowDate).substring(0, 10);
            String beginTime = subDate + " 00:00:00";
            String endTime = subDate + " 23:59:59";
            Date paseBeginTime = dateFormat.parse(beginTime);
            Date paseEndTime = dateFormat.parse(endTime);
            // Both bounds are exclusive, so an input of exactly 00:00:00 or 23:59:59 today gives
            // false.
            if (inputJudgeDate.after(paseBeginTime) && inputJudgeDate.before(paseEndTime)) {
                flag = true;
            } else {
                flag = false;
            }
            return flag;
        } catch (ParseException e) {
            LogUtil.e(TAG, "isToday: " + e.getMessage());
            return false;
        }
    }

    /**
     * 时间转换
     *
     * @param dateTime eg:2014-6-14 16:26:37
     */
    public static String fromTime(String dateTime) {
        SimpleDateFormat simpleDataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String strDate = "";
        try {
            Date dateStart = simpleDataFormat.parse(dateTime);
            strDate = fromToday(dateStart.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            // Unparseable input returns fixed fallback text instead of a relative time.
            strDate = "哈哈哈 我也不知道什么时候";
        }
        return strDate;
    }

    /**
     * 与今天的对比
     *
     * @param timeStamp 毫秒
     */
    public static String fromToday(long timeStamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);
        long time = timeStamp / 1000;
        long now = new Date().getTime() / 1000;
        // Elapsed whole seconds; a future timestamp gives a negative value, which the first branch
        // reports as "刚刚".
        long ago = now - time;
        // Each threshold is inclusive, so exactly 60 s is still "刚刚" and exactly 86400 s gives
        // "24小时前".
        if (ago <= ONE_MINUTE) {
            return "刚刚";
        } else if (ago <= ONE_HOUR) {
            // Counts are truncated. For example, 3600 s gives "60分钟前" and 7199 s gives "1小时前".
            return ago / ONE_MINUTE + "分钟前";
        } else if (ago <= ONE_DAY) {
            return ago / ONE_HOUR + "小时前";
        } else if (ago <= ONE_MONTH) {
            // E.g. 2 days 5 hours (190800 s) gives "2天前"; exactly 30 days gives "30天前".
            long day = ago / ONE_DAY;
            return day + "天前";
        } else if (ago <= ONE_YEAR) {
            // Uses 30-day months, so 45 days (3888000 s) gives "1个月前" and 360 days gives "12个月前".
            long month = ago / ONE_MONTH;
            return month + "个月前";
        } else {
            // Uses 360-day years, so 400 days gives "1年前".
            long year = ago / ONE_YEAR;
            return year + "年前";
        }
    }

    /**
     * 日期相减
     *
     * @param date   日期
     * @param date1  日期
     * @param format 传入的日期格式(必须要设置的合法不然会报错)
     */
    public static String dateDiff(String date, String date1, String format) {
        // date is subtracted from date1, so a later date1 gives a positive difference.
        SimpleDateFormat sd = new SimpleDateFormat(format);
        long nd = 1000L * 24 * 60 * 60;// 一天的毫秒数
        long nh = 1000L * 60 * 60;// 一小时的毫秒数
        long nm = 1000L * 60;// 一分钟的毫秒数
        long ns = 1000L;// 一秒钟的毫秒数
        // The counters stay 0 if parsing fails, so the method then returns "0秒".
        long diff, day = 0, hour = 0, min = 0, second = 0;// 将相差的时间记录为毫秒,天,小时,分钟,秒
        try {
            diff = sd.parse(date1).getTime() - sd.parse(date).getTime();// 获得两个时间的毫秒时间差异
            // Each unit holds the whole difference in that unit, not a remainder, e.g. 90 minutes
            // gives day 0, hour 1, min 90 and second 5400.
            day = diff / nd;// 计算差多少天
            hour = diff / nh;// 计算差多少小时
            min = diff / nm;// 计算差多少分钟
            second = diff / ns;// 计算差多少秒

            // 输出结果
            System.out.println("时间相差：" + day + "天" + (hour - day * 24) + "小时"
                    + (min - day * 24 * 60) + "分钟" + second + "秒。");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        //返回秒
        if (second <= 60) {
            // The largest fitting unit is chosen: up to 60 s prints seconds, up to 60 min minutes,
            // up to 24 h hours, else days plus leftover hours; e.g. 90 minutes gives "1小时" and 30
            // hours gives "1天6小时". Negative differences land in this seconds branch.
            return second + "秒";
        } else if (min <= 60) {
            //返回分钟
            return min + "分钟";
        } else if (hour <= 24) {
            //返回小时
            return hour + "小时";
        } else {
            //返回天和小时
            return day + "天" + (hour - 24 * day) + "小时";
        }
    }
}
