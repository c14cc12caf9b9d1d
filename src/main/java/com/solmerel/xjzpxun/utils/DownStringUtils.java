/*
 * Static, stateless helpers that turn numbers, byte counts, durations and dates into display text,
 * dump exception traces to a string and check a few input formats. The class has no fields, so
 * calls are independent and can run in any order. formatProgress and getRate go through
 * formatDecimal, whose two versions pass their text through formatNull and fall back to "0" on any
 * conversion error. secToTime and secToTime1 share unitFormat for two-digit padding.
 */
package com.solmerel.xjzpxun.utils;

import android.annotation.SuppressLint;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DownStringUtils {

	public static String formatProgress(long complet, long total){
		// Percentage with two decimals: 1 of 3 gives 33.333… and then "33.33". A total of 0 makes
		// the quotient NaN or infinite, which BigDecimal rejects, so formatDecimal returns "0".
		return formatDecimal(((double) complet / (double) total) * 100, 2);
	}
	public static String formatDecimal(double d, int decimal) {
		String str = "0";
		if (decimal == 0) {
			// With no decimals the value is truncated toward zero, not rounded: 2.9 gives "2".
			str = String.valueOf((int) d);
		} else {
			try {
				// new BigDecimal(double) keeps the exact binary value and throws on NaN or
				// infinity, which the catch turns into "0"; 0.125 is exact and rounds half up to
				// 0.13.
				BigDecimal b = new BigDecimal(d);
				// Going back through doubleValue drops trailing zeros, so 12.5 comes out as "12.5"
				// and 50 as "50.0" rather than with two decimals.
				str = String.valueOf(formatNull(String.valueOf(b.setScale(decimal, BigDecimal.ROUND_HALF_UP).doubleValue())));
			} catch (Exception e) {
				e.printStackTrace();
				str = "0";
			}
		}
		return str;
	}
	public static String formatDecimal(String s, int decimal) {
		String str = "0";
		try {
			// Null or non-numeric text throws and is caught below, giving "0"; "2.345" gives
			// "2.35".
			BigDecimal b = new BigDecimal(s);
			str = String.valueOf(formatNull(String.valueOf(b.setScale(decimal, BigDecimal.ROUND_HALF_UP).doubleValue())));
		} catch (Exception e) {
			e.printStackTrace();
			str = "0";
		}
		return str;
	}
	/**
	 * Divides by 1024 per step up to T, with two decimals in the default locale: 500 gives
	 * "500Byte", 1536 gives "1.50K" and 3·1024³ gives "3.00G". Zero and negative sizes give "0K".
	 */
	public static String formatFileSize(long fileS) {//转换文件大小
		String fileSizeString = "";
		if(fileS <= 0){
			fileSizeString = "0K";
		}else{
			double fileK = ((double)fileS/1024);
			if(fileK<1 && fileK>0){
				fileSizeString = fileS + "Byte";
			}else{
				double fileM = fileK/1024;
				if(fileM < 1){
					fileSizeString = String.format("%.2f", fileK) + "K";
				}else{
					double fileG = fileM/1024;
					if(fileG < 1){
						fileSizeString = String.format("%.2f", fileM) + "M";
					}else{
						double fileT = fileG/1024;
						if(fileT < 1){
							fileSizeString = String.format("%.2f", fileG) + "G";
						}else{
							fileSizeString = String.format("%.2f", fileT) + "T";
						}

					}

				}

			}

		}
		return fileSizeString;
	}
	/**
	 * Same steps as formatFileSize but stops at M, so 5 GiB gives "5120.00M".
	 */
	public static String formatFileSizeM(long fileS) {//转换文件大小
		String fileSizeString = "";
		if(fileS <= 0){
			fileSizeString = "0K";
		}else{
			double fileK = ((double)fileS/1024);
			if(fileK<1 && fileK>0){
				fileSizeString = fileS + "Byte";
			}else{
				double fileM = fileK/1024;
				if(fileM < 1){
					fileSizeString = String.format("%.2f", fileK) + "K";
				}else{
					fileSizeString = String.format("%.2f", fileM) + "M";
				}
			}

		}
		return fileSizeString;
	}
	/**
	 * Like formatFileSize with two-letter units and no decimals. %.0f rounds half up, so 1536
	 * bytes gives "2KB", and zero or less gives "0KB".
	 */
	public static String formatFileSize1(long fileS) {//转换文件大小
		String fileSizeString = "";
		if(fileS <= 0){
			fileSizeString = "0KB";
		}else{
			double fileK = ((double)fileS/1024);
			if(fileK<1 && fileK>0){
				fileSizeString = fileS + "Byte";
			}else{
				double fileM = fileK/1024;
				if(fileM < 1){
					fileSizeString = String.format("%.0f", fileK) + "KB";
				}else{
					double fileG = fileM/1024;
					if(fileG < 1){
						fileSizeString = String.format("%.0f", fileM) + "MB";
					}else{
						double fileT = fileG/1024;
						if(fileT < 1){
							fileSizeString = String.format("%.0f", fileG) + "GB";
						}else{
							fileSizeString = String.format("%.0f", fileT) + "TB";
						}

					}

				}

			}

		}
		return fileSizeString;
	}
	/**
	 * Null, empty and any casing of "null" become "0"; other text is returned unchanged.
	 */
	public static String formatNull(String s){
		if(s==null || "null".equalsIgnoreCase(s) || "".equals(s)){
			s = "0";
		}
		return s;
	}
	/**
	 * Same empty rules as formatNull; otherwise everything from the first '?' is cut, so
	 * "a/b.mp4?t=1" gives "a/b.mp4".
	 */
	public static String getPath(String sIn){
		if(sIn==null || "null".equalsIgnoreCase(sIn) || "".equals(sIn)){
			sIn = "0";
		}else{
			int count = sIn.indexOf("?");
			if(count!=-1){
				sIn = sIn.substring(0,count);
			}
		}
		return sIn;
	}
	/**
	 * Prints e's full trace into the string, then appends the full trace of each cause down the
	 * chain in turn.
	 */
	public static String exception2String(Exception e){
		StringBuilder sb = new StringBuilder();
		StringWriter w = new StringWriter();
		PrintWriter pw = new PrintWriter(w);
		e.printStackTrace(pw);
		Throwable cause = e.getCause();
		while (cause != null) {
			cause.printStackTrace(pw);
			cause = cause.getCause();
		}
		pw.close();
		sb.append(w.toString());
		return sb.toString();
	}
	/**
	 * Formats a millisecond duration as total minutes and seconds. 3,725,000 ms formats as
	 * "01:02:05", the hours fold into minutes as 62, and the result is "62:05". HH wraps at 24, so
	 * only durations under a day come out whole.
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getTimeInfo(long serverTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss",Locale.ENGLISH);
        // TimeZone.getTimeZone returns GMT for this ID, so no local offset is added and the value
        // reads as a duration.
        sdf.setTimeZone(TimeZone.getTimeZone("GTM+0"));
        String date = sdf.format(new Date(serverTime));
        if(date == null || "".equals(date)){
            date = "00:00";
        }else{
            String[] strArr = date.split(":");
            if(strArr!=null && strArr.length>0){
                String h = strArr[0];
                String min = strArr[1];
                String s = strArr[2];
                int  hour = Integer.valueOf(h);
                int  minute = Integer.valueOf(min);
                int  second = Integer.valueOf(s);
                h = hour*60 + minute+"";
                // Padding guarantees at least two digits; minute counts above 99 simply grow
                // wider.
                if(h.length()<2){
                    h = "0"+h;
                }
                s = second+"";
                if(s.length()<2){
                    s = "0"+s;
                }
                return h+":"+s;
            }else {
                date = "00:00";
            }
        }
        return date;
	}
    /**
     * Under an hour gives "MM:SS" (125 gives "02:05"), and an hour or more gives "HH:MM:SS" (3725
     * gives "01:02:05"). 360000 seconds or more, past 99 hours, is capped at "99:59:59", and zero
     * or negative gives "00:00".
     */
    public static String secToTime(int time) {
        String timeStr = "00:00";
        int hour = 0;
        int minute = 0;
        int second = 0;
        if (time <= 0)
            return "00:00";
        else {
            minute = time / 60;
            if (minute < 60) {
                second = time % 60;
                timeStr = unitFormat(minute) + ":" + unitFormat(second);
            } else {
                hour = minute / 60;
                if (hour > 99)
                return "99:59:59";
                minute = minute % 60;
                second = time - hour * 3600 - minute * 60;
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
            }
        }
        return timeStr;
    }
    /**
     * There is no hour field, so minutes keep counting: 3725 gives "62:05".
     */
    public static String secToTime1(long times) {
    	String timeStr = "00:00";
    	long minute = 0;
    	long second = 0;
    	if (times <= 0)
    		return "00:00";
    	else {
    		minute = times / 60;
    		second = times % 60;
    		timeStr = unitFormat(minute) + ":" + unitFormat(second);
    	}
    	return timeStr;
    }

    /**
     * Only 0–9 are padded to two digits; negatives and values from 10 up are printed as they are,
     * so -5 gives "-5".
     */
    public static String unitFormat(long i) {
        String retStr = null;
        if (i >= 0 && i < 10)
        retStr = "0" + Long.toString(i);
        else
        retStr = "" + i;
        return retStr;
    }
    /**
     * Parses "yyyy-MM-dd" as midnight in the default time zone; text that does not parse gives 0.
     */
    public static long formateDate(String mDate){
    	long times = 0;
    	try {
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
            Date d;
            
				d = sf.parse(mDate);
				times = d.getTime();
				
        
		} catch (ParseException e) {
			e.printStackTrace();
		}
    	return times;
    }
    public static boolean isPhone(String phone){
    	// matches() needs the whole string to be 11 digits whose first two are 13, 14, 15, 17 or
    	// 18.
    	Pattern p = Pattern.compile("^((13[0-9])|(17[0-9])|(14[0-9])|(15[0-9])|(18[0-9]))\\d{8}$");
    	 Matcher m = p.matcher(phone);
    	 
    	 if(m.matches()){
    		 return true;
    	 }else{
    		 return false;
    	 }
    }
  //判断密码的合法
  	public static boolean isPassword(String userpassword){
  		// Only the length is checked: 6 to 12 characters pass.
  		int length = userpassword.length();
  		if(length>5 && length<13){
  			return true;
  		}else{
  			return false;
  		}
  	}
  	public static String formatDate(long millionTime){
  	    // Uses the default time zone, so the same millisecond value can give different days on
  	    // different devices.
  	    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
  	    return sdf.format(new Date(millionTime));
  	}
  	public static String formateTime(long times){
  		String time = "";
  		// Truncates toward zero: 59,999 ms gives 59 with the seconds suffix, and 90,000 ms gives 1
  		// with the minutes suffix.
  		double s = times/1000.0;
  		if(s < 60){
  			time = (int)s+"秒";
  		}else{
  			time = (int)(s/60.0)+"分钟";
  		}
  		return time;
  	}
  	public static String getLocalGender(String genderString){
  		// Only the exact text "f" selects the second label; null and every other value get the
  		// first.
  		String genderS = "男";
  		if("f".equals(genderString)){
  			genderS = "女";
  		}
  		return genderS;
  	}
  	/**
  	 * The index is zero-based: 0 is the first month, 10 the eleventh, and 11 or any value outside
  	 * 0–10 falls to the twelfth.
  	 */
  	public static String formatStringMonth(int i){
  		String name = "";
  		switch (i) {
		case 0:
			name = "一月";
			break;
		case 1:
			name = "二月";
			break;
		case 2:
			name = "三月";
			break;
		case 3:
			name = "四月";
			break;
		case 4:
			name = "五月";
			break;
		case 5:
			name = "六月";
			break;
		case 6:
			name = "七月";
			break;
		case 7:
			name = "八月";
			break;
		case 8:
			name = "九月";
			break;
		case 9:
			name = "十月";
			break;
		case 10:
			name = "十一月";
			break;

		default:
			name = "十二月";
			break;
		}
  		return name;
  	}
  	
    /**
     * The result is the decimal text of score, so 85 gives "85".
     */
    public static String getScore(int score){
    	String scoreStr = "";
    	if("".equals(score+"")){
    		scoreStr = "??";
    	}else{
    		scoreStr = String.valueOf(score);
    	}
    	return scoreStr;
    }
    /**
     * The result is formatDecimal(rate, 2): 0.456 gives "0.46" and NaN gives "0".
     */
    public static String getRate(double rate){
    	String scoreStr = "";
    	if("".equals(rate+"")){
    		scoreStr = "0";
    	}else{
    		scoreStr = String.valueOf(formatDecimal(rate,2));
    	}
    	return scoreStr;
    }
	//获取空格
	public static String getSpace(int space){
		// Appends the full-width ideographic space, so n spaces take the width of n CJK
		// characters; zero or negative counts give an empty string.
		StringBuilder sb = new StringBuilder();
		for(int i=0;i<space;i++){
			sb.append("　");
		}
		return sb.toString();
	}
}
