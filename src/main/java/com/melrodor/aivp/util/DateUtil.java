/*
 * Static helpers that convert between millisecond or second timestamps, Date objects and formatted
 * strings, and turn spans of time into readable text. Nearly every method builds a new
 * SimpleDateFormat per call from one of the pattern constants or a caller-supplied pattern, so
 * parsing and formatting use the device's default time zone unless a zone is set explicitly, as
 * getDate does. The span helpers share the second-count constants and leftpad/nvl for zero
 * padding. Parse failures are thrown by some methods and swallowed by others, as noted on each.
 */
package com.melrodor.aivp.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateUtil {
    /**
     * Pattern strings for SimpleDateFormat; the ones with Chinese characters are emitted literally
     * between the date fields.
     */
    public static final String FORMAT1 = "yyyy-MM-dd HH:mm:ss";
    public static final String FORMAT1_2 = "MM月dd日 HH:mm";
    public static final String FORMAT1_3 = "MM-dd";
    public static final String FORMAT1_4 = "HH:mm";
    public static final String FORMAT1_4_2 = "HH:mm:ss";
    public static final String FORMAT1_5 = "yyyy-MM-dd HH:mm";
    public static final String FORMAT4 = "yyyy-MM-dd";
    public static final String FORMAT4_2 = "yyyy/MM/dd";
    public static final String FORMAT5 = "yyyy年MM月dd日";
    public static final String FORMAT5_2 = "yyyy年";
    public static final String FORMAT5_3 = "MM月dd日";
    /**
     * Second counts used to split spans; yearSeconds is a flat 365 days, so leap years are not
     * counted.
     */
    public static final int daySeconds = 86400;
    public static final int hourSeconds = 3600;
    public static final int minuteSeconds = 60;
    public static final int yearSeconds = 31536000;

    private static String logTag = "DateUtil";

    /**
     * Shared static instance; every method shown creates its own formatter instead of using this
     * one.
     */
    public static SimpleDateFormat dateSdf = new SimpleDateFormat("yyyyMMdd");


    /**
     * 日期转换成毫秒时间戳
     * @param s 日期，格式 yyyy-MM-dd HH:mm:ss
     * @return 毫秒时间戳
     * @throws ParseException
     */
    public static String dateToStamp(String s) throws ParseException{
        String res;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Parsing uses the device's default time zone, so the same text gives different stamps on
        // devices set to different zones; text that doesn't match the pattern throws
        // ParseException to the caller.
        Date date = sdf.parse(s);
        long ts = date.getTime();
        res=String.valueOf(ts);
        return res;
    }

    /**
     * 将时间戳转为时间字符串
     * 格式为format
     */
    public static String stampToDateS(String s,String fprmat) {
        String res;
        // 设置日期的格式
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(fprmat);
        // The input must be a decimal millisecond count; non-numeric or null text throws
        // NumberFormatException, which is not caught here.
        long lt = new Long(s);
        Date date = new Date(lt);
        res = simpleDateFormat.format(date);
        return res;
    }
    /**
     * Reparses dateStr from currentFormat and reformats it into convertFormat; if parsing fails,
     * the original string is returned unchanged rather than an error.
     */
    public static String getStringDateConvert(String dateStr,String currentFormat, String convertFormat){
        DateFormat formatter = new SimpleDateFormat(currentFormat);

        Date time = null;
        try {
            time = formatter.parse(dateStr);
        } catch (ParseException e) {
            time = null;
        }
        if(time!=null)
            return getDateString(time,convertFormat);
        else{
            return dateStr;
        }
    }
    /**
     * 将约定格式化字符串时间(type)转换.
     * @param date Date
     * @return String
     */
    public static String getDateString(Date date, String type){
        // A null date yields an empty string instead of throwing.
        String result = "";
        if(date!=null){
            SimpleDateFormat dateformat = new SimpleDateFormat(type);
            result = dateformat.format(date);
        }
        return  result;
    }

    /**
     * 返回当前时间，格式为formatType
     */
    public static String getDateString(String formatType) {
        SimpleDateFormat dateformat = new SimpleDateFormat(formatType);
        return  dateformat.format(new Date());
    }

    public static String longDateToNormalDate(long dd){
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
        // DateFormat.format(Object) accepts the boxed millisecond value directly, so no Date is
        // built here.
        return  dateformat.format(dd);
    }
    public static String longDateToNormalHSM(long dd){
        SimpleDateFormat dateformat = new SimpleDateFormat("HH:mm:ss");
        return  dateformat.format(dd);
    }
    /**
     * 返回约定格式的当前时间（FORMAT1）
     */
    public static String getDateString() {
        SimpleDateFormat dateformat = new SimpleDateFormat(FORMAT1);
        return  dateformat.format(new Date());
    }
    public static String getDateString2(long time) {
        SimpleDateFormat dateformat = new SimpleDateFormat(FORMAT1);
        return  dateformat.format(time);
    }

    /**
     * 将formatType格式的时间字符串转换为毫秒时间戳
     * @throws ParseException
     */
    public static long dateToTime(String time, String formatType) throws ParseException {
        SimpleDateFormat sf = new SimpleDateFormat(formatType);
        // Throws ParseException when the text doesn't match formatType; the result is in
        // milliseconds in the default time zone.
        return sf.parse(time).getTime();
    }

    /**
     * 返回 时:分:秒 格式的时间差，每一位不足两位时用0补齐
     * @param startSeconds 开始时间的秒数
     * @param endSeconds  结束时间的秒数
     */
    public static String getTimeStringBetweenSeconds(long startSeconds, long endSeconds) {
        // Splits the span into whole hours, remaining minutes, then remaining seconds, e.g. 3725
        // seconds gives 1, 2 and 5, returned as "01:02:05"; leftpad only pads, so 100 or more
        // hours keep all their digits.
        long interval = endSeconds - startSeconds;
        long hours = interval / hourSeconds;
        long minutes = (interval - hours * hourSeconds) / minuteSeconds;
        long sec = (interval - hours * hourSeconds - minutes * minuteSeconds);
        String hoursStr = leftpad(String.valueOf(hours), '0', 2);
        String minutesStr = leftpad(String.valueOf(minutes), '0', 2);
        String secStr = leftpad(String.valueOf(sec), '0', 2);
        return hoursStr + ":" + minutesStr + ":" + secStr;
    }

    public static String getDate(Long date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // The zone is fixed at GMT+8 here, unlike the other methods, so the day does not follow
        // the device setting.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));//设置时区东八
        String data;
        try {
            data = sdf.format(date);
        } catch (Exception e) {
            // Any formatting failure, for example a null argument, falls back to today's date
            // rather than propagating.
            data = sdf.format(System.currentTimeMillis());
        }
        return data;
    }

    /**
     * @param src   String
     * @param c     char
     * @param width int 补齐后的目标长度
     * @return String
     */
    public static String leftpad(String src, char c, int width) {
        // The input is trimmed first and null becomes empty, so leftpad(null, '0', 2) gives "00"
        // and leftpad("7", '0', 2) gives "07"; input already at or beyond width is returned as is.
        String ret = nvl(src);
        while (ret.length() < width) {
            ret = c + ret;
        }
        return ret;
    }

    /**
     * 时间结束数据提示
     */

    public static String dateDiff(String endTime) {
        // Both the end time and the current time go through this same pattern, so the current time
        // is formatted and reparsed to be compared on equal terms; milliseconds are dropped in
        // that round trip.
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:sss");
        long nd = 1000 * 24 * 60 * 60;// 一天的毫秒数
        long nh = 1000 * 60 * 60;// 一小时的毫秒数
        long nm = 1000 * 60;// 一分钟的毫秒数
        long ns = 1000;// 一秒钟的毫秒数
        long day;
        long hour;
        long min;
        long sec;
        try {
            Date curDate=new Date(System.currentTimeMillis());//系统当前时间
            String str = sd.format(curDate);
            // 获得两个时间的毫秒时间差异
            long diff = sd.parse(endTime).getTime() - sd.parse(str).getTime();
            // Each unit is the remainder after removing larger units, e.g. a diff of 90061000 ms
            // gives 1 day, 1 hour, 1 minute, 1 second.
            day = diff / nd;// 计算差多少天
            hour = diff % nd / nh;// 计算差多少小时
            min = diff % nd % nh / nm;// 计算差多少分钟
            sec = diff % nd % nh % nm / ns;// 计算差多少秒
            // 输出结果
            String strTime;
            // Detail grows as the span shrinks: a day or more shows days and hours only (the
            // example above prints "1天1时"), under a day adds minutes, under an hour adds seconds;
            // a span under one second or already past falls to the fixed expiry text because every
            // unit is then zero or negative.
            if (day >= 1){
                strTime = day + "天" + hour + "时";
            } else if (hour >= 1){
                strTime = day + "天" + hour + "时" + min + "分";
            } else if(min >= 1 || sec >=1){
                strTime = day + "天" + hour + "时" + min + "分" + sec + "秒";
            } else {
                strTime = "显示即将到期";
            }
            return strTime;
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
        // Reached only when endTime can't be parsed, so callers receive null in that case.
        return null;
    }

    /**
     * @param src String
     * @return String
     */
    public static String nvl(String src) {
        return src != null ? src.trim() : "";
    }


    /**
     * 获取当前时间距当天23时59分59秒的剩余时间
     */

    public static String getTodayZero() {
        // Formats now as yyyyMMddHHmmss and swaps the time part for 235959 on the same day, so
        // both values are parsed in the same local zone and subtract cleanly in seconds.
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            String currentTime = simpleDateFormat.format(new Date());
            String endTime = currentTime.substring(0, 8) + "235959";
            long nowTime = simpleDateFormat.parse(currentTime).getTime()/1000;
            long oneDayEnd = simpleDateFormat.parse(endTime).getTime()/1000;
            long oneHourStart = oneDayEnd - nowTime;
            int hours = (int) Math.floor(oneHourStart/hourSeconds);
            int minutes = (int) Math.floor((oneHourStart - hours*hourSeconds)/minuteSeconds);
            int seconds = (int) Math.floor(oneHourStart - hours*hourSeconds - minutes*minuteSeconds);
            // Parts are not zero padded: at 22:30:00 the 5399 seconds remaining come out as
            // "1:29:59".
            return hours+":"+minutes+":"+seconds;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }


    public static String longTimeToStr(long lTime){
        return getDateString(new Date(lTime),FORMAT1);
    }

    public static String longTimeToStrhms(long lTime){
        return getDateString(new Date(lTime),FORMAT1_4_2);
    }


    /**
     * 由秒数返回日期 格式yyyy-MM-dd
     */
    public static String getDateFromSeconds(long second) {
        // The sentinel value -10011 returns a fixed label instead of a date; every other value is
        // treated as seconds since the epoch.
        if (second == -10011) {
            return "测试账号";
        } else {

            Date date = new Date();

            long Mill = second * 1000;

            try {
                date.setTime(Mill);

            } catch (NumberFormatException e) {

            }

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

            String dataString = sdf.format(date);
            return dataString;
        }
    }

    /**
     * 由毫秒数返回时间前
     */
    public static String timePrewStr(long time){
        long now=System.currentTimeMillis();
        // t is in whole seconds, and a future time gives a negative t, which the first branch
        // reports as just now.
        long t = (now - time)/1000;
        if(t <= minuteSeconds){
            return "刚刚";
        }else if(t < hourSeconds){
            long m = t/minuteSeconds;
            return m+"分钟前";
        }else if(t < daySeconds){
            long h =  t/hourSeconds;
            return h+"小时前";
        }else if(t < yearSeconds){
            long d= t/daySeconds;
            if(d < 30){
                return d+"天前";
            }else{
                long mon = d/30;
                return mon+"月前";
            }
        }else{
            long y = t/yearSeconds;
            return y+"年前";
        }
    }

    /**
     * 在当前毫秒时间上加上 day 天的毫秒数后返回日期，传0时使用固定偏移量
     * @param day 天数
     */
    public static String dayToSecond(int day) {
        // The 24L makes the product long, so large day counts don't overflow int; a negative day
        // moves the date backwards.
        long now = 24L * 60 * 60 * 1000 * day;
        if (0 ==day) {
            // Zero days does not mean today: the fixed offset shown here is applied instead.
            now = -1141367296L;
        }
        return DateUtil.longDateToNormalDate(System.currentTimeMillis() + now);
    }

    /**
     * 将毫秒转换成时分秒
     */
    public static String generateTime(long duration) {
        // Example: 3725000 ms gives 3725 seconds, split into 1 hour, 2 minutes, 5 seconds as
        // "01:02:05", while 65000 ms gives "01:05" because the hours field is omitted when zero;
        // the int cast needs durations that fit in int seconds.
        int totalSeconds = (int) (duration / 1000);
        int seconds = totalSeconds % minuteSeconds;
        int minutes = (totalSeconds / minuteSeconds) % 60;
        int hours = totalSeconds / hourSeconds;
        return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds) : String.format("%02d:%02d", minutes, seconds);
    }
}
