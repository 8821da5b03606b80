/*
 * Formats and parses dates on top of SimpleDateFormat and Calendar, and also reads screen density,
 * metrics and locale from an Android Context. Most string-based helpers go through ConverToDate,
 * which returns the current time instead of throwing when parsing fails, so a bad input string
 * quietly yields today's values. The long-timestamp formatters all build a GMT Calendar and
 * optionally step it back one month; the formatter's zone alone decides whether GMT or
 * device-local text comes out. Each call creates its own SimpleDateFormat, so no formatter state
 * is shared between threads.
 */
package com.galnovan.ipc.commutil;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils
{
	//yyyy-MM-dd
	public static String getCurrentDay()
	{
		// Formats the current instant in the device's default zone.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		return formatter.format(curDate);
	}
	
	//yyyy-MM
	public static String getCurrentMonth()
	{
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		return formatter.format(curDate);
	}
	
	// yyyy-MM-dd HH:mm:ss（带前导空格）
		public static String getCurrentDayTime()
		{
			SimpleDateFormat formatter = new SimpleDateFormat(" yyyy-MM-dd HH:mm:ss");
			Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
			return formatter.format(curDate);
		}
	
	public static int getCurrentHour(){
		SimpleDateFormat formatter = new SimpleDateFormat(" yyyy-MM-dd HH:mm:ss");
	    Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
	    String str = formatter.format(curDate);
		// The pattern's leading space shifts every index by one, so the hour sits at indices
		// 12–13, for example "14" in " yyyy-MM-dd 14:05:09".
		return Integer.parseInt(str.substring(12,14));
	}
	
	public static int getCurrentSec(){
		SimpleDateFormat formatter = new SimpleDateFormat(" yyyy-MM-dd HH:mm:ss");
	    Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
	    String str = formatter.format(curDate);
	    String res = str.substring(12,20);
		
	    // Gives seconds since local midnight: "14:05:09" becomes 14*3600 + 5*60 + 9 = 50709.
	    return Integer.parseInt(res.substring(0,2))*60*60 + Integer.parseInt(res.substring(3,5))*60 + Integer.parseInt(res.substring(6,8));
	}
	
	//yyyy-MM格式
		public static String getYYYYMM()
		{
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
			Date curDate = new Date(System.currentTimeMillis());
			return formatter.format(curDate);
		}
	
	
	//获取日期的星期(周日0|周六|周五|周四|周三|周二|周一)
	public static int getWeek( String strdate ){
		 Calendar cal = Calendar.getInstance();
		 cal.setTime( ConverToDate( strdate ) );

		 // Calendar numbers Sunday as 1 and Saturday as 7, so subtracting one gives 0 for Sunday
		 // through 6 for Saturday.
		 return cal.get( Calendar.DAY_OF_WEEK ) -1;
	}
	
	//获取日期的星期(周日0|周六|周五|周四|周三|周二|周一)
	public static int getWeek( int iYear, int iMonth, int iDay ){
		 // Zero-pads month and day to the yyyy-MM-dd shape ConverToDate expects, so month 3 and
		 // day 7 become "-03-07".
		 String strdate = String.format("%d-%02d-%02d", iYear, iMonth, iDay );
		 Calendar cal = Calendar.getInstance();
		 cal.setTime( ConverToDate( strdate ) );

		 return cal.get( Calendar.DAY_OF_WEEK ) -1;
	}
	
	//获取时期所在月的天数
	public static int getThisMonthDays( String strdate ){
		Calendar cal = Calendar.getInstance();
		cal.setTime( ConverToDate( strdate ) );
		
		// getActualMaximum reports the length of the parsed date's month, so the result is 28 to
		// 31 with leap years handled by Calendar.
		cal.set( Calendar.DAY_OF_MONTH, 1 ); 
		return cal.getActualMaximum( Calendar.DAY_OF_MONTH );
	}
	public static int getuniqueMonthDays(String strdate)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTime(ConverToDate(strdate));
		
        cal.set(Calendar.DAY_OF_MONTH, 1); 
        return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
	}
	
	public static int getYear( String strdate )
	{
		Calendar cal = Calendar.getInstance();
		cal.setTime( ConverToDate( strdate ) );
		
		return cal.get( Calendar.YEAR );
	}
	
	public static int getMonth( String strdate )
	{
		Calendar cal = Calendar.getInstance();
		cal.setTime( ConverToDate( strdate ) );
		
		// Calendar.MONTH is zero-based, so one is added to return 1 to 12.
		return cal.get( Calendar.MONTH ) + 1;
	}
	
	public static int getDay( String strdate )
	{
		try
		{
			Calendar cal = Calendar.getInstance();
			cal.setTime( ConverToDate( strdate ) );
			
			return cal.get( Calendar.DAY_OF_MONTH );
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
		
		// ConverToDate handles parse failures itself, so -1 is returned only when some other
		// exception is thrown.
		return -1;
	}
	
	
	public static Date ConverToDate( String strdate )
	{
		try
		{
			// The default SimpleDateFormat is lenient and parse(String) ignores trailing text, so
			// a full "yyyy-MM-dd HH:mm:ss" string parses to midnight of that day. An out-of-range
			// field such as month 13 rolls over into the next year rather than failing.
			return new SimpleDateFormat( "yyyy-MM-dd" ).parse( strdate );  
		} 
		catch( ParseException e )
		{
			e.printStackTrace();
			// On failure the current time is returned, which callers cannot tell apart from a
			// successfully parsed date.
			return new Date();
		}    
	}
	
	public static Date ConverToDateHHMMSS( String strdate )
	{
		try
		{
			// The pattern uses HH (24-hour), matching ConverToDate2.
			return new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" ).parse( strdate );  
		} 
		catch( ParseException e )
		{
			e.printStackTrace();
			return new Date();
		}    
	}
	
	public static Date ConverToDate2( String strdate )
	{
		try
		{
			return new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" ).parse( strdate );  
		} 
		catch( ParseException e )
		{
			e.printStackTrace();
			return new Date();
		}    
	}
	
	
	public static Calendar ConverToCalendar( String strdate )
	{
		try 
		{
			Calendar cal = Calendar.getInstance();
			cal.setTime( ConverToDate( strdate ) );
			
			return cal;
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
		
		// Reached only if something other than a parse failure is thrown, because ConverToDate
		// never returns null.
		return null;
	}
	
	public static Calendar ConverToCalendar( Date date )
	{
		try 
		{
			Calendar cal = Calendar.getInstance();
			cal.setTime( date );
			
			return cal;
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
		
		return null;
	}
	
	public static String ConverToString( Date date )
	{
		SimpleDateFormat ft = new SimpleDateFormat ("yyyy-MM-dd"); 
		return ft.format( date );
	}
	
	public static String ConverToStringHms( Date date )
	{
		SimpleDateFormat ft = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss"); 
		return ft.format( date );
	}
	
	//delDays 负值 ， < 0
	public static String getDay( String strdate, int delDays )
	{
		try
		{
			Calendar cal = Calendar.getInstance();
			cal.setTime( ConverToDate( strdate ) );
			
			// The lenient Calendar normalizes an out-of-range day. Day 3 with delDays -5 becomes
			// day -2, which rolls back to the 29th of a preceding 31-day month. Positive values
			// move forward the same way.
			cal.set( Calendar.DAY_OF_MONTH, cal.get( Calendar.DAY_OF_MONTH ) + delDays );	
			return  ConverToString( cal.getTime() ) ;
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
		
		return null;
	}
	
	/** 
	* 根据手机的分辨率从 dp 的单位 转成为 px(像素) 
	*/ 
	 public static int dip2px(Context context, float dpValue) { 
	    final float scale = context.getResources().getDisplayMetrics().density; 
	    // Adding 0.5 before truncating rounds to the nearest pixel for positive values: 10dp at
	    // density 2.75 gives 27.5 + 0.5, which becomes 28.
	    return (int) (dpValue * scale + 0.5f); 
	} 

	 public static int px2dip(Context context, float pxValue) { 
	    final float scale = context.getResources().getDisplayMetrics().density; 
	    // Rounds the same way: 28px at density 2.75 gives 10.18 + 0.5, which becomes 10.
	    return (int) (pxValue / scale + 0.5f); 
	} 
	 
	 
	 public static String getLangue(Context context){
			Resources resources = context.getResources();
			Locale locale = resources.getConfiguration().locale;
			String languate = locale.getLanguage();
			String country = locale.getCountry();
		
			//默认是英语
			if (languate.toLowerCase().contains("zh")) {
				if ("TW".equals(country) || "HK".equals(country))
					return "tw";
				else
					return "ch";
			}
			else if (languate.toLowerCase().contains("de")) {
				return "de";
			}
			else if (languate.toLowerCase().contains("es")) {
				return "es";
			}
			else if (languate.toLowerCase().contains("fr")) {
				return "fr";
			}
			else if (languate.toLowerCase().contains("in")) {
				return "in";
			}
			else if (languate.toLowerCase().contains("it")) {
				return "it";
			}
			else if (languate.toLowerCase().contains("ko")) {
				return "ko";
			}
			else if (languate.toLowerCase().contains("pt")) {
				return "pt";
			}
			else if (languate.toLowerCase().contains("ru")) {
				return "ru";
			}
			else if (languate.toLowerCase().contains("tr")) {
				return "tr";
			}
			else if (languate.toLowerCase().contains("vi")) {
				return "vi";
			}
			
			return "en";
	 }
	 
	 public static boolean ischina(Context context)
	 {
		 Resources resources = context.getResources();
			Locale locale = resources.getConfiguration().locale;
			String languate = locale.getLanguage();
			String country = locale.getCountry();
			
			// Only the country code is compared, case-insensitively, so any locale with country CN
			// counts regardless of its language.
			if(country.equalsIgnoreCase("cn")){
				return true;
			}else {
				return false;
			}
			
	 }
	 //获取虚拟按键的高度
	 public static  int getVrtualBtnHeight(Context context)
	 {
	     // Subtracts the usable display height from the real physical height, for example 2400 -
	     // 2260 = 140 pixels. The context is cast to Activity, so a non-Activity context throws
	     // ClassCastException. If getDpi falls back to 0, the result is negative.
	     int height = getScreenWH(context)[1];
	     
	     int dpi = getDpi((Activity) context);

	     return dpi-height;
	 }
	 
	 public static int getDpi(Activity activity) {
		 int dpi = 0;
		 Display display = activity.getWindowManager().getDefaultDisplay();
		 DisplayMetrics dm = new DisplayMetrics();
		 @SuppressWarnings("rawtypes")
		 Class c;
		 try {
			 // getRealMetrics is reached through reflection and fills dm with the full display
			 // size. heightPixels is the physical height in pixels, and 0 stays as the result if
			 // the call fails.
			 c = Class.forName("android.view.Display");
			 @SuppressWarnings("unchecked")
			 Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
			 method.invoke(display, dm);
		     dpi = dm.heightPixels;
		 } catch (Exception e) {
			 e.printStackTrace();
		 }
		 return dpi;
	 } 
	 
	 public static int[] getScreenWH(Context context)
	 {
	     int arr[] = new int[2];
	     
	     WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	     // Index 0 holds the width and index 1 the height of the default display as reported by
	     // WindowManager.
	     arr[0] = m.getDefaultDisplay().getWidth();
	     arr[1] = m.getDefaultDisplay().getHeight();
	     
	     return arr;
	 }
	 
	 
	
	 public static String CandertoString(Calendar c)
	{
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sd.format(c.getTime());		
	}
	    
	    
	    public static String getLocalTime(long  timeline,boolean is52){
			// The GMT calendar does not change the instant. Only the formatter's zone, here the
			// device default, decides the printed clock time.
			Calendar calendar1 = Calendar.getInstance(TimeZone.getTimeZone("gmt")); 
			calendar1.setTimeInMillis(timeline);
			 SimpleDateFormat sdf =new SimpleDateFormat("HH:mm:ss");
			 sdf.setTimeZone(TimeZone.getDefault());
			 if (is52) {
				// When is52 is set the date is moved back one month in GMT calendar fields.
				// Calendar clamps the day, so the 31st moved into a 30-day month lands on the
				// 30th.
				calendar1.add(Calendar.MONTH, -1);
			}
			return  sdf.format(calendar1.getTime());	
		}
		
	    public static String getLocalTimeymdhmc(long  timeline,boolean is52){
			Calendar calendar1 = Calendar.getInstance(TimeZone.getTimeZone("gmt")); 
			 calendar1.setTimeInMillis(timeline);
			 
			 // No zone is set on this formatter, so it prints in the device default zone, unlike
			 // formatGmtDateTime, which prints in GMT.
			 SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			 if (is52) {
				calendar1.add(Calendar.MONTH, -1);
			}
			return  sdf.format(calendar1.getTime());	
		}
		
	 public static String formatGmtDateTime(long  timeline,boolean is52){
		 Calendar calendar1 = Calendar.getInstance(TimeZone.getTimeZone("gmt")); 
		 calendar1.setTimeInMillis(timeline);
		 
		 SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		 // Both the calendar and the formatter use GMT, so the text is the UTC wall time of the
		 // timestamp.
		 sdf.setTimeZone(TimeZone.getTimeZone("gmt"));
		 if (is52) {
			calendar1.add(Calendar.MONTH, -1);
		}
		
		return sdf.format(calendar1.getTime());	  
		}
	 
	 public static String getLocalTimeHourMinSec(long  timeline,boolean is52){
		 Calendar calendar1 = Calendar.getInstance(TimeZone.getTimeZone("gmt")); 
		 calendar1.setTimeInMillis(timeline);
		 
		 SimpleDateFormat sdf =new SimpleDateFormat("HH:mm:ss");
		 // The formatter is set to GMT, so this prints the UTC time of day, not the device-local
		 // one.
		 sdf.setTimeZone(TimeZone.getTimeZone("gmt"));
		 if (is52) {
			calendar1.add(Calendar.MONTH, -1);
		}
		
		return sdf.format(calendar1.getTime());	  
		}
	 public static String getLocalTimeymd(long  timeline,boolean is52){
		 Calendar calendar1 = Calendar.getInstance(TimeZone.getTimeZone("gmt")); 
		 calendar1.setTimeInMillis(timeline);
		 
		 // Gives a compact eight-digit GMT date with no separators.
		 SimpleDateFormat sdf =new SimpleDateFormat("yyyyMMdd");
		 sdf.setTimeZone(TimeZone.getTimeZone("gmt"));
		 if (is52) {
			calendar1.add(Calendar.MONTH, -1);
		}
		
		return sdf.format(calendar1.getTime());	  
		}
	 
	 public static String formatDeviceZoneDateTime(long  timeline,boolean is52){
		 Calendar calendar1 = Calendar.getInstance(TimeZone.getTimeZone("gmt")); 
		 calendar1.setTimeInMillis(timeline);
		 
		 // No zone is set on the formatter, so the output is in the device's default zone,
		 // matching getLocalTimeymdhmc.
		 SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		 if (is52) {
			calendar1.add(Calendar.MONTH, -1);
		}
		return sdf.format(calendar1.getTime());	  
		}
	    
	    public static long[] getTimeZoneInfo()
		{
			TimeZone tz=TimeZone.getDefault();
			int DSTSavings=tz.getDSTSavings();
			boolean inDSTTime=tz.inDaylightTime(new Date());
			// The raw offset in hours as a float, for example 5.5 for +05:30 or -3.5 for -03:30.
			float rawOffSet=tz.getRawOffset()/(60*60*1000.0f);
			float offSet=0 + (inDSTTime ? DSTSavings : 0);
			if (Math.floor(rawOffSet) !=  rawOffSet || Float.isInfinite(rawOffSet))
			{
				// Only the fractional hour goes into offSet: 5.5 adds 0.5*3600000 = 1800000 ms,
				// and -3.5 adds (-3.5 - -3)*3600000 = -1800000 ms.
				offSet += (rawOffSet - (int)rawOffSet) * (60*60*1000);
			}
			// Truncates toward zero, so 5.5 gives 5 and -3.5 gives -3.
			int hour=(int)rawOffSet;
			long[] out=new long[2];
			out[0] = hour;
			// out[1] is the current epoch time plus DST savings, when DST is in effect, plus any
			// fractional-hour remainder. The whole hours are kept separately in out[0].
			out[1] = System.currentTimeMillis()+(long)offSet;
		
			return out;
		}
}
