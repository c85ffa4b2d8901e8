/*
 * Keeps app-wide settings and runtime data in static fields and, when the process starts, loads
 * the color scheme that themes the UI. onCreate stores the application instance, reads the saved
 * scheme number from private preferences and calls applyColorScheme. applyColorScheme picks one of
 * eight raw JSON files, falls back to scheme 0 when a gated scheme is not unlocked, and parses the
 * file's "resources" object into resourceTable. getColorResourceId then turns a view id into a key
 * in that table and resolves the resource name stored there into a style, drawable, color or
 * integer id. Lookups always read the table from the latest applyColorScheme call, so a scheme
 * change reaches them only after applyColorScheme runs again.
 */
package com.gallenix.nine.memory.reboot.free;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is the main class for the application.
 */
public class Global extends Application
{
	
	public static boolean proUnlocked = false;
	/**
	 * Set in onCreate and read by getAppContext, so it is null until the Application object has
	 * been created.
	 */
	private static Global instance = null;
	/**
	 * Holds the "resources" object of the selected scheme file, which maps lookup keys to resource
	 * names. Every applyColorScheme call replaces it, and it is set to null when the file cannot
	 * be parsed.
	 */
	private static JSONObject resourceTable = null;
	
	/**
	 * The interval and measurement times start at 0, and this class declares them without
	 * assigning them.
	 */
	public static int intervalHour = 0;
	public static int intervalMinute = 0;	
	public static int measureMinute = 0;	
	public static int measureSecond = 0;
	
	/**
	 * The trigger and notification switches start as false, and no method in this class changes
	 * them.
	 */
	public static boolean notifyOnDaily = false;
	public static boolean rebootOnLock = false;
	public static boolean notifyOnMemory = false;
	public static boolean rebootOnUnlock = false;
	public static boolean rebootOnDaily = false;
	public static boolean rebootOnMemory = false;
	public static boolean rebootOnInterval = false;
	public static boolean notifyOnInterval = false;
	public static boolean notificationSound = false;	
	public static boolean notificationEnabled = false;	
	public static boolean notifyOnUnlock = false;	
	public static boolean notifyOnLock = false;	
	/**
	 * Holds the scheme number read in onCreate. The values 1 to 7 each pick their own JSON file in
	 * applyColorScheme, while 0 and any other value use the default file. applyColorScheme may
	 * reset it to 0.
	 */
	public static int colorScheme = 0;	
	public static short notificationType = 0;
	
	/**
	 * The typefaces stay null unless they are assigned somewhere, and this class never assigns
	 * them.
	 */
	public static Typeface lightTypeface = null;
	public static Typeface regularTypeface = null;
	public static Typeface mediumTypeface = null;
	public static Typeface coralTypeface = null;
	
	/**
	 * These are raw lists with no element type and start as null; this class never creates or
	 * fills them.
	 */
	public static ArrayList ignoredApps = null;
	
	public static ArrayList runningApps = null;
	public static ArrayList userApps = null;
	
	public static ArrayList systemApps = null;
	
	/**
	 * Starts at 0, and this class assigns neither memoryPercentage nor the daily time fields.
	 */
	public static int memoryPercentage = 0;
	public static int dailyMinute = 0;
	public static int dailyHour = 0;
	
	/**
	 * Memory sizes in bytes start at -1, a value no real size takes, so an unread size can be
	 * told apart from a read one.
	 */
	public static long usedMemory = -1L;
	public static long totalMemory = -1L;
	
	/**
	 * Three gradient colors, matched index by index with gradientPositions.
	 */
	public static int[] gradientColors = new int[] {0xFF70c822, 0xFFe8e001, 0xFFbd0101};
	/**
	 * Stops at the start, middle and end of the gradient, so the second color falls at the
	 * midpoint. Both arrays have to stay the same length so that each stop keeps a color.
	 */
	public static float[] gradientPositions = new float[] {0.0f, 0.5f, 1.0f};
	
	/**
	 * Both counters start at -1, like the memory sizes above, and are not changed in this class.
	 */
	public static long lastGraphCount = -1L;
	public static long measureCount = -1L;
	
    @Override
    public void onCreate()    
    {    	
        super.onCreate();
        
        // Stored before any other startup step so that getAppContext works for the rest of
        // onCreate and afterwards.
        instance = this;
        
		// Opens the same private preferences file that applyColorScheme reads and writes, so both
		// see one color_scheme value.
		SharedPreferences preferences = instance.getSharedPreferences("MY_REBOOT_PREFERENCES", Context.MODE_PRIVATE);
		
		// When the key has never been saved, getInt returns 0, which selects the default scheme
		// file.
		colorScheme = preferences.getInt("color_scheme", 0);
		
		// Loads resourceTable during startup so that getColorResourceId has a table to read once
		// the app exists.
		applyColorScheme(getApplicationContext());
    }

    
    /**
     * Returns the application context of the instance stored in onCreate. If it is called before
     * onCreate, instance is still null and the call throws NullPointerException.
     */
    public static Context getAppContext() 
    {
    	
        return instance.getApplicationContext();
        
    }
    
    /**
     * Chooses the raw JSON file for colorScheme and loads its "resources" object into
     * resourceTable. For example, colorScheme 5 with color_scheme_black_blue set to true loads
     * R.raw.b_bl_resources. With that flag false or absent, colorScheme becomes 0, 0 is saved, and
     * R.raw.w_resources loads.
     */
    public static void applyColorScheme(Context context)
    {
    	
		// Opened here to read the unlock flags of schemes 4 to 7 and to save a reset scheme
		// number.
		SharedPreferences preferences = context.getSharedPreferences("MY_REBOOT_PREFERENCES", Context.MODE_PRIVATE);
		
    	// The default file, used for scheme 0, for any number outside 1 to 7, and for any gated
    	// scheme whose flag is not set.
    	int value = R.raw.w_resources;
    	
    	// Schemes 1 to 3 load without conditions, while schemes 4 to 7 load only when their own
    	// boolean preference is true.
    	switch (colorScheme)
    	{
    	
    	case 1:
    	{
            value = R.raw.b_resources;
    		
    		break;
    		
    	}
    	case 2:
    	{
            value = R.raw.w_v_resources;
    		
    		break;
    		
    	}
    	case 3:
    	{
            value = R.raw.b_v_resources;
    		
    		break;
    		
    	}
    	case 4:
    	{
    		
    		// A flag that was never saved reads as false, so scheme 4 stays locked until
    		// color_scheme_white_blue is stored as true.
    		if (preferences.getBoolean("color_scheme_white_blue", false))
    		{
    		
    			value = R.raw.w_bl_resources;
    			
    		}
    		else
    		{
    			
    			// Resets the in-memory number so that code reading colorScheme sees the scheme
    			// actually loaded; value keeps the default file.
    			colorScheme = 0;
    			
    			// Saving 0 means the next start reads scheme 0 instead of trying the locked scheme
    			// again. commit writes synchronously, and its boolean result is not checked.
    			SharedPreferences.Editor editor = preferences.edit();
    			editor.putInt("color_scheme", colorScheme);
    			editor.commit();
    			
    		}
    		
    		break;
    		
    	}
    	case 5:
    	{
    		
    		// Uses the same gate as scheme 4, keyed on color_scheme_black_blue; a false flag
    		// resets and saves 0 in the same way.
    		if (preferences.getBoolean("color_scheme_black_blue", false))
    		{
    		
    			value = R.raw.b_bl_resources;
    			
    		}
    		else
    		{
    			
    			colorScheme = 0;
    			
    			SharedPreferences.Editor editor = preferences.edit();
    			editor.putInt("color_scheme", colorScheme);
    			editor.commit();
    			
    		}
    		
    		break;
    		
    	}    	
    	case 6:
    	{
    		
    		// Uses the same gate as scheme 4, keyed on color_scheme_white_green.
    		if (preferences.getBoolean("color_scheme_white_green", false))
    		{
    		
    			value = R.raw.w_g_resources;
    			
    		}
    		else
    		{

    			colorScheme = 0;
    			
    			SharedPreferences.Editor editor = preferences.edit();
    			editor.putInt("color_scheme", colorScheme);
    			editor.commit();
    			
    		}
    		
    		break;
    		
    	}
    	case 7:
    	{
    		
    		// Uses the same gate as scheme 4, keyed on color_scheme_black_green.
    		if (preferences.getBoolean("color_scheme_black_green", false))
    		{
    		
    			value = R.raw.b_g_resources;
    			
    		}
    		else
    		{

    			colorScheme = 0;
    			
    			SharedPreferences.Editor editor = preferences.edit();
    			editor.putInt("color_scheme", colorScheme);
    			editor.commit();
    			
    		}
    		
    		break;
    		
    	}
    	// Scheme 0 and any unlisted number keep the default file. An unlisted number is not
    	// rewritten to 0 here, so the stored value stays as it is.
    	default:
    	{

    		
    		break;

    	}
    	
    	}

    	// Stays null if opening or reading the raw file throws IOException.
    	String jsonDataString = null;
    	 
    	try
    	{
    		
    		// The buffer is sized from available() and filled by one read call, after which the
    		// stream is closed.
    		InputStream inputStream = context.getResources().openRawResource(value);
	        byte[] buffer = new byte[inputStream.available()];
	        
	        inputStream.read(buffer);
	        inputStream.close();
	        
	        // Decodes the bytes as UTF-8 text before JSON parsing.
	        jsonDataString = new String(buffer, "UTF-8");
	        
    	} 
    	catch (IOException e) 
    	{

    		jsonDataString = null;
    	    e.printStackTrace();
    	
    	}
    	 
    	try
    	{
    		
    		// The top level of the file has to hold an object under "resources". getJSONObject
    		// throws JSONException when that key is absent or is not an object, which leads to the
    		// catch below.
    		resourceTable = new JSONObject(jsonDataString).getJSONObject("resources");
	        
    	}
    	catch (JSONException e)
    	{
    		
    		// On a parse failure the table is cleared and colorScheme drops to 0 in memory only.
    		// Unlike the locked-scheme branches, nothing is written to preferences, so the saved
    		// number is read again on the next start.
    		resourceTable = null;

    		colorScheme = 0;
    		
        	e.printStackTrace();
    		
    	}
    	
    }
    
    // Looks up the themed resource for a view id in the loaded color scheme; 0 if unknown or missing.
    public static int getColorResourceId(int resourceId, Context context)
    {
    	
    	// Stays 0 when resourceId matches no case or when the table has no entry for the case's
    	// key. getIdentifier also returns 0 when no resource of that name and type exists in the
    	// package.
    	int value = 0;	
    	
    	// Each case reads a resource name from resourceTable under a fixed key and resolves it
    	// with getIdentifier within this package. For example, R.id.fragment_root reads
    	// "app_background", and the name stored there is looked up as a color, so the result is a
    	// color resource id, not a color value.
    	switch (resourceId)
    	{
    	
    	// Text sizes & styles.
    	case R.id.text_style_home_memory_header:
    	{		
	    	
	    	try 
	    	{
	    		
				// Text style ids resolve under the type "style", so the result is a style resource
				// id.
				value = context.getResources().getIdentifier(resourceTable.getString("text_style_home_memory_header"),
						"style", context.getPackageName());
				
			} catch (JSONException e) 
			
			{
				
	        	// When a key is missing, the trace is printed and value stays 0. Every case below
	        	// handles a missing key the same way.
	        	e.printStackTrace();
	        	
			}
	    	
	    	break;
	    	
    	}
    	case R.id.text_style_home_sub_header:
    	{		
	    	
	    	try 
	    	{
	    		
				// Like the other text style cases, the key is the same as the id's name.
				value = context.getResources().getIdentifier(resourceTable.getString("text_style_home_sub_header"),
						"style", context.getPackageName());
				
			} catch (JSONException e) 
			
			{
				
	        	e.printStackTrace();
	        	
			}
	    	
	    	break;
	    	
    	}   
    	case R.id.text_style_home_sub_value:
    	{		
	    	
	    	try {
	    		
				value = context.getResources().getIdentifier(resourceTable.getString("text_style_home_sub_value"),
						"style", context.getPackageName());
				
			} catch (JSONException e) 
			
			{
				
	        	e.printStackTrace();
	        	
			}
	    	
	    	break;
	    	
    	}   
    	case R.id.text_style_dialog_button:
    	{		
	    	
	    	try {
	    		
				value = context.getResources().getIdentifier(resourceTable.getString("text_style_dialog_button"),
						"style", context.getPackageName());
				
			} catch (JSONException e) 
			
			{
				
	        	e.printStackTrace();
	        	
			}
	    	
	    	break;
	    	
    	}    
    	case R.id.text_style_dialog_timer:
    	{		
	    	
	    	try {
	    		
				value = context.getResources().getIdentifier(resourceTable.getString("text_style_dialog_timer"),
						"style", context.getPackageName());
				
			} catch (JSONException e) 
			
			{
				
	        	e.printStackTrace();
	        	
			}
	    	
	    	break;
	    	
    	}    
    	case R.id.text_style_app_memory_percentage:
    	{		
	    	
	    	try {
	    		
				value = context.getResources().getIdentifier(resourceTable.getString("text_style_app_memory_percentage"),
						"style", context.getPackageName());
				
			} catch (JSONException e) 
			
			{
				
	        	e.printStackTrace();
	        	
			}
	    	
	    	break;
	    	
    	}    
    	case R.id.text_style_app_memory:
    	{		
	    	
	    	try {
	    		
				value = context.getResources().getIdentifier(resourceTable.getString("text_style_app_memory"),
						"style", context.getPackageName());
				
			} catch (JSONException e) 
			
			{
				
	        	e.printStackTrace();
	        	
			}
	    	
	    	break;
	    	
    	}    
    	case R.id.text_style_app_category:
    	{		
	    	
	    	try {
	    		
				value = context.getResources().getIdentifier(resourceTable.getString("text_style_app_category"),
						"style", context.getPackageName());
				
			} catch (JSONException e) 
			
			{
				
	        	e.printStackTrace();
	        	
			}
	    	
	    	break;
	    	
    	}    
    	case R.id.text_style_process_app_title:
    	{		
	    	
	    	try {
	    		
				value = context.getResources().getIdentifier(resourceTable.getString("text_style_process_app_title"),
						"style", context.getPackageName());
				
			} catch (JSONException e) 
			
			{
				
	        	e.printStackTrace();
	        	
			}
	    	
	    	break;
	    	
    	}    
    	case R.id.text_style_app_title:
    	{		
	    	
	    	try {
	    		
				value = context.getResources().getIdentifier(resourceTable.getString("text_style_app_title"),
						"style", context.getPackageName());
				
			} catch (JSONException e) 
			
			{
				
	        	e.printStackTrace();
	        	
			}
	    	
	    	break;
	    	
    	}    
    	case R.id.text_style_timer:
    	{		
	    	
	    	try {
	    		
				value = context.getResources().getIdentifier(resourceTable.getString("text_style_timer"),
						"style", context.getPackageName());
				
			} catch (JSONException e) 
			
			{
				
	        	e.printStackTrace();
	        	
			}
	    	
	    	break;
	    	
    	}    
    	case R.id.text_style_memory_percentage:
    	{		
	    	
	    	try {
	    		
				value = context.getResources().getIdentifier(resourceTable.getString("text_style_memory_percentage"),
						"style", context.getPackageName());
				
			} catch (JSONException e) 
			
			{
				
	        	e.printStackTrace();
	        	
			}
	    	
	    	break;
	    	
    	}    
    	case R.id.text_style_notification:
    	{		
	    	
	    	try {
	    		
				value = context.getResources().getIdentifier(resourceTable.getString("text_style_notification"),
						"style", context.getPackageName());
				
			} catch (JSONException e) 
			
			{
				
	        	e.printStackTrace();
	        	
			}
	    	
	    	break;
	    	
    	}    
    	case R.id.text_style_title:
    	{
	    	
	    	try {
	    		
				value = context.getResources().getIdentifier(resourceTable.getString("text_style_title"),
						"style", context.getPackageName());
				
			} catch (JSONException e) 
			
			{
				
	        	e.printStackTrace();
	        	
			}
	    	
	    	break;		
    		
    	}    
    	case R.id.text_style_sub_title:
    	{		
	    	
	    	try {
	    		
				value = context.getResources().getIdentifier(resourceTable.getString("text_style_sub_title"),
						"style", context.getPackageName());
				
			} catch (JSONException e) 
			
			{
				
	        	e.printStackTrace();
	        	
			}
	    	
	    	break;
	    	
    	}    
    	case R.id.text_style_thanks:
    	{
	    	
	    	try {
	    		
				value = context.getResources().getIdentifier(resourceTable.getString("text_style_thanks"),
						"style", context.getPackageName());
				
			} catch (JSONException e) 
			
				{
					
	        	e.printStackTrace();
	        	
			}
	    	
	    	break;		
    		
    	}    
    	case R.id.text_style_help:
    	{
	    	
	    	try {
	    		
				value = context.getResources().getIdentifier(resourceTable.getString("text_style_help"),
						"style", context.getPackageName());
				
			} catch (JSONException e) 
			
				{
					
	        	e.printStackTrace();
	        	
			}
	    	
	    	break;		
    		
    	}    
    	case R.id.text_style_rate_me_button:
    	{
	    	
	    	try {
	    		
				value = context.getResources().getIdentifier(resourceTable.getString("text_style_rate_me_button"),
						"style", context.getPackageName());
				
			} catch (JSONException e) 
			
				{
					
	        	e.printStackTrace();
	        	
			}
	    	
	    	break;		
    		
    	}    
    	// Image sources.
    	case R.id.dialog_time_picker_right_down_imageview:
    	// Both down arrows of the time picker share one key, so they always get the same drawable.
    	case R.id.dialog_time_picker_left_down_imageview:
    	{		
	    	
	    	try {
	    		
				// Image ids resolve under the type "drawable", so the result is a drawable id.
				value = context.getResources().getIdentifier(resourceTable.getString("bt_down_selector"),
						"drawable", context.getPackageName());
				
			} catch (JSONException e) 
			
			{
				
	        	e.printStackTrace();
	        	
			}
	    	
	    	break;
	    	
    	}    
    	case R.id.dialog_time_picker_right_up_imageview:
    	// Both up arrows likewise share the key bt_up_selector.
    	case R.id.dialog_time_picker_left_up_imageview:
    	{		
	    	
	    	try {
	    		
				value = context.getResources().getIdentifier(resourceTable.getString("bt_up_selector"),
						"drawable", context.getPackageName());
				
			} catch (JSONException e) 
			
			{
				
	        	e.printStackTrace();
	        	
			}
	    	
	    	break;
	    	
    	}    
    	case R.id.dialog_go_pro_imageview:
    	{		
	    	
	    	try {
	    		
				// The go-pro image reads the key ic_pro.
				value = context.getResources().getIdentifier(resourceTable.getString("ic_pro"),
						"drawable", context.getPackageName());
				
			} catch (JSONException e) 
			
			{
				
	        	e.printStackTrace();
	        	
			}
	    	
	    	break;
	    	
    	}    
    	// The rate button resolves the drawable stored under the key "arrow", not a color.
    	case R.id.dialog_rate_me_rate_button:
    	{		
	    	
	    	try {
	    		
				value = context.getResources().getIdentifier(resourceTable.getString("arrow"),
						"drawable", context.getPackageName());
				
			} catch (JSONException e) 
			
			{
				
	        	e.printStackTrace();
	        	
			}
	    	
	    	break;
	    	
    	}    
    	case R.id.dialog_rate_me_imageview:
    	{		
	    	
	    	try {
	    		
				// The rate-me image reads ic_free.
				value = context.getResources().getIdentifier(resourceTable.getString("ic_free"),
						"drawable", context.getPackageName());
				
			} catch (JSONException e) 
			
			{
				
	        	e.printStackTrace();
	        	
			}
	    	
	    	break;
	    	
    	}    
    	case R.id.loading_imageview:
    	{		
	    	
	    	try {
	    		
				// The loading image reads the key of the same name as a drawable.
				value = context.getResources().getIdentifier(resourceTable.getString("loading_imageview"),
						"drawable", context.getPackageName());
				
			} catch (JSONException e) 
			
			{
				
	        	e.printStackTrace();
	        	
			}
	    	
	    	break;
	    	
    	}    
    	// These two layout ids resolve under the type "color", so callers receive color ids rather
    	// than drawables.
    	case R.id.dialog_button_accept_layout:
    	{		
	    	
	    	try {
	    		
				value = context.getResources().getIdentifier(resourceTable.getString("app_button_accept"),
						"color", context.getPackageName());
				
			} catch (JSONException e) 
			
			{
				
	        	e.printStackTrace();
	        	
			}
	    	
	    	break;
	    	
    	}    
    	case R.id.dialog_button_cancel_layout:
    	{		
	    	
	    	try {
	    		
				value = context.getResources().getIdentifier(resourceTable.getString("app_button_cancel"),
						"color", context.getPackageName());
				
			} catch (JSONException e) 
			
			{
				
	        	e.printStackTrace();
	        	
			}
	    	
	    	break;
	    	
    	}    
    	case R.id.fragment_root:
    	{		
	    	
	    	try {
	    		
				// The fragment root reads the color name stored under app_background.
				value = context.getResources().getIdentifier(resourceTable.getString("app_background"),
						"color", context.getPackageName());
				
			} catch (JSONException e) 
			
			{
				
	        	e.printStackTrace();
	        	
			}
	    	
	    	break;
	    	
    	}
      	case R.id.fragment_home_bottom_divider:
    	{		
	    	
	    	try {
	    		
				value = context.getResources().getIdentifier(resourceTable.getString("fragment_home_bottom_divider"),
						"color", context.getPackageName());
				
			} catch (JSONException e) 
			
			{
				
	        	e.printStackTrace();
	        	
			}
	    	
	    	break;
	    	
    	}
    	case R.id.text_color_unlock:
    	{		
	    	
	    	try {
	    		
				value = context.getResources().getIdentifier(resourceTable.getString("text_color_unlock"),
						"color", context.getPackageName());
				
			} catch (JSONException e) 
			
			{
				
	        	e.printStackTrace();
	        	
			}
	    	
	    	break;
	    	
    	}
    	case R.id.bt_unlock:
    	{		
	    	
	    	try {
	    		
				// Resolves bt_unlock as a drawable, while the text_color_unlock case just above
				// resolves as a color.
				value = context.getResources().getIdentifier(resourceTable.getString("bt_unlock"),
						"drawable", context.getPackageName());
				
			} catch (JSONException e) 
			
			{
				
	        	e.printStackTrace();
	        	
			}
	    	
	    	break;
	    	
    	}
    	case R.id.text_color_home_sub_memory_value:
    	{		
	    	
	    	try {
	    		
				value = context.getResources().getIdentifier(resourceTable.getString("text_color_home_sub_memory_value"),
						"color", context.getPackageName());
				
			} catch (JSONException e) 
			
				{
					
	        	e.printStackTrace();
	        	
			}
	    	
	    	break;
	    		
    	}    
    	// Although this is an image view id, it resolves under the type "color".
    	case R.id.theme_imageview:
    	{		
	    	
	    	try {
	    		
				value = context.getResources().getIdentifier(resourceTable.getString("theme_imageview"),
						"color", context.getPackageName());
				
			} catch (JSONException e) 
			
				{
					
	        	e.printStackTrace();
	        	
			}
	    	
	    	break;
	    		
    	}    
    	// The key differs from the id's name: system_imageview reads process_warning.
    	case R.id.system_imageview:
    	{		
	    	
	    	try {
	    		
				value = context.getResources().getIdentifier(resourceTable.getString("process_warning"),
						"drawable", context.getPackageName());
				
			} catch (JSONException e) 
			
				{
					
	        	e.printStackTrace();
	        	
			}
	    	
	    	break;
	    		
    	}    
    	case R.id.clock_imageview:
    	{		
	    	
	    	try {
	    		
				// The clock image reads timer_imageview_selector as a drawable.
				value = context.getResources().getIdentifier(resourceTable.getString("timer_imageview_selector"),
						"drawable", context.getPackageName());
				
			} catch (JSONException e) 
			
				{
					
	        	e.printStackTrace();
	        	
			}
	    	
	    	break;
	    	
    	}    	
    	// Resolves under the type "integer", so the id names an integer resource rather than a
    	// color or drawable.
    	case R.id.shadow_down_direction:
    	{		
	    	
	    	try {
	    		
				value = context.getResources().getIdentifier(resourceTable.getString("shadow_down_direction"),
						"integer", context.getPackageName());
				
			} catch (JSONException e) 
			
				{
					
	        	e.printStackTrace();
	        	
			}
	    	
	    	break;
	    	
    	}    	
    	case R.id.shadow_down_color:
    	{		
	    	
	    	try {
	    		
				// The shadow color resolves as a color, paired with the integer direction above.
				value = context.getResources().getIdentifier(resourceTable.getString("shadow_down_color"),
						"color", context.getPackageName());
				
			} catch (JSONException e) 
			
				{
					
	        	e.printStackTrace();
	        	
			}
	    	
	    	break;
	    	
    	}    	
    	case R.id.seekbar_thumb:
    	{		
	    	
	    	try {
	    		
				// The seek bar thumb and background each read a drawable under a key of the same
				// name.
				value = context.getResources().getIdentifier(resourceTable.getString("seekbar_thumb"),
						"drawable", context.getPackageName());
				
			} catch (JSONException e) 
			
				{
					
	        	e.printStackTrace();
	        	
			}
	    	
	    	break;
	    	
    	}    	
    	case R.id.seekbar_background:
    	{		
	    	
	    	try {
	    		
				value = context.getResources().getIdentifier(resourceTable.getString("seekbar_background"),
						"drawable", context.getPackageName());
				
			} catch (JSONException e) 
			
				{
					
	        	e.printStackTrace();
	        	
			}
	    	
	    	break;
	    	
    	}
      	case R.id.app_checkbox_notification:
    	{		
	    	
	    	try {
	    		
				// All three checkbox ids read drawables under keys of the same name.
				value = context.getResources().getIdentifier(resourceTable.getString("app_checkbox_notification"),
						"drawable", context.getPackageName());
				
			} catch (JSONException e) 
			
				{
					
	        	e.printStackTrace();
	        	
			}
	    	
	    	break;
	    	
    	}	
      	case R.id.app_checkbox_switch_all:
    	{		
	    	
	    	try {
	    		
				value = context.getResources().getIdentifier(resourceTable.getString("app_checkbox_switch_all"),
						"drawable", context.getPackageName());
				
			} catch (JSONException e) 
			
				{
					
	        	e.printStackTrace();
	        	
			}
	    	
	    	break;
	    	
    	}
     	case R.id.app_checkbox_switch:
    	{		
	    	
	    	try {
	    		
				value = context.getResources().getIdentifier(resourceTable.getString("app_checkbox_switch"),
						"drawable", context.getPackageName());
				
			} catch (JSONException e) 
			
				{
					
	        	e.printStackTrace();
	        	
			}
	    	
	    	break;
	    	
    	}
     	case R.id.app_cell_background:
    	{		
	    	
	    	try {
	    		
				// The app cell background reads fragment_ignore_child_row_selector as a drawable.
				value = context.getResources().getIdentifier(resourceTable.getString("fragment_ignore_child_row_selector"),
						"drawable", context.getPackageName());
				
			} catch (JSONException e) 
			
				{
					
	        	e.printStackTrace();
	        	
			}
	    	
	    	break;
	    	
    	}
     	case R.id.app_divider:
    	{		
	    	
	    	try {
	    		
				// The row divider reads fragment_ignore_child_row_divider as a color.
				value = context.getResources().getIdentifier(resourceTable.getString("fragment_ignore_child_row_divider"),
						"color", context.getPackageName());
				
			} catch (JSONException e) 
			
				{
					
	        	e.printStackTrace();
	        	
			}
	    	
	    	break;
	    	
    	}
    	case R.id.top_layout_button_background:
    	{		
	    	
	    	try {
	    		
				// The top button background reads the shorter key top_button_background.
				value = context.getResources().getIdentifier(resourceTable.getString("top_button_background"),
						"drawable", context.getPackageName());
				
			} catch (JSONException e) 
			
			{
				
	        	e.printStackTrace();
	        	
			}
	    	
	    	break;
	    	
    	}
     	case R.id.graph_view_color_3:
    	{		
	    	
	    	try {
	    		
				// Graph colors 3, 2 and 1 each read a key of the same name. The order of cases in
				// a switch does not affect which one matches.
				value = context.getResources().getIdentifier(resourceTable.getString("graph_view_color_3"),
						"color", context.getPackageName());
				
			} catch (JSONException e) 
			
				{
					
	        	e.printStackTrace();
	        	
			}
	    	
	    	break;
	    	
    	}
     	case R.id.graph_view_color_2:
    	{		
	    	
	    	try {
	    		
				value = context.getResources().getIdentifier(resourceTable.getString("graph_view_color_2"),
						"color", context.getPackageName());
				
			} catch (JSONException e) 
			
				{
					
	        	e.printStackTrace();
	        	
			}
	    	
	    	break;
	    	
    	}
     	case R.id.graph_view_color_1:
    	{		
	    	
	    	try {
	    		
				value = context.getResources().getIdentifier(resourceTable.getString("graph_view_color_1"),
						"color", context.getPackageName());
				
			} catch (JSONException e) 
			
				{
					
	        	e.printStackTrace();
	        	
			}
	    	
	    	break;
	    	
    	}
      	case R.id.graph_view_background_color:
    	{		
	    	
	    	try {
	    		
				// The graph background, top line and line colors all resolve as colors under keys
				// of the same name.
				value = context.getResources().getIdentifier(resourceTable.getString("graph_view_background_color"),
						"color", context.getPackageName());
				
			} catch (JSONException e) 
			
				{
					
	        	e.printStackTrace();
	        	
			}
	    	
	    	break;
	    	
    	}
      	case R.id.graph_view_top_line_color:
    	{		
	    	
	    	try {
	    		
				value = context.getResources().getIdentifier(resourceTable.getString("graph_view_top_line_color"),
						"color", context.getPackageName());
				
			} catch (JSONException e) 
			
				{
					
	        	e.printStackTrace();
	        	
			}
	    	
	    	break;
	    	
    	}
      	case R.id.graph_view_line_color:
    	{		
	    	
	    	try {
	    		
				value = context.getResources().getIdentifier(resourceTable.getString("graph_view_line_color"),
						"color", context.getPackageName());
				
			} catch (JSONException e) 
			
				{
					
	        	e.printStackTrace();
	        	
			}
	    	
	    	break;
	    	
    	}
      	case R.id.progress_wheel_average_front_color:
    	{		
	    	
	    	try {
	    		
				// All four progress wheel average colors resolve as colors under keys of the same
				// name.
				value = context.getResources().getIdentifier(resourceTable.getString("progress_wheel_average_front_color"),
						"color", context.getPackageName());
				
			} catch (JSONException e) 
			
				{
					
	        	e.printStackTrace();
	        	
			}
	    	
	    	break;
	    	
    	}
      	case R.id.progress_wheel_average_back_color:
    	{		
	    	
	    	try {
	    		
				value = context.getResources().getIdentifier(resourceTable.getString("progress_wheel_average_back_color"),
						"color", context.getPackageName());
				
			} catch (JSONException e) 
			
				{
					
	        	e.printStackTrace();
	        	
			}
	    	
	    	break;
	    	
    	}
      	case R.id.progress_wheel_average_end_color:
    	{		
	    	
	    	try {
	    		
				value = context.getResources().getIdentifier(resourceTable.getString("progress_wheel_average_end_color"),
						"color", context.getPackageName());
				
			} catch (JSONException e) 
			
				{
					
	        	e.printStackTrace();
	        	
			}
	    	
	    	break;
	    	
    	}
      	case R.id.progress_wheel_average_start_color:
    	{		
	    	
	    	try {
	    		
				value = context.getResources().getIdentifier(resourceTable.getString("progress_wheel_average_start_color"),
						"color", context.getPackageName());
				
			} catch (JSONException e) 
			
				{
					
	        	e.printStackTrace();
	        	
			}
	    	
	    	break;
	    	
    	}
      	case R.id.fragment_notification_sound_header:
    	{		
	    	
	    	try {
	    		
				// Reads a selector key under the type "color", which also covers color state list
				// files in res/color.
				value = context.getResources().getIdentifier(resourceTable.getString("fragment_option_notification_selector"),
						"color", context.getPackageName());
				
			} catch (JSONException e) 
			
				{
					
	        	e.printStackTrace();
	        	
			}
	    	
	    	break;
	    	
    	}
      	case R.id.fragment_options_color_scheme_imageview:
    	{		
	    	
	    	try {
	    		
				// The option icons read ic_color, ic_graph, ic_notification and ic_reboot as
				// drawables.
				value = context.getResources().getIdentifier(resourceTable.getString("ic_color"),
						"drawable", context.getPackageName());
				
			} catch (JSONException e) 
			
				{
					
	        	e.printStackTrace();
	        	
			}
	    	
	    	break;
	    	
    	}
      	case R.id.fragment_options_graphics_imageview:
    	{		
	    	
	    	try {
	    		
				value = context.getResources().getIdentifier(resourceTable.getString("ic_graph"),
						"drawable", context.getPackageName());
				
			} catch (JSONException e) 
			
				{
					
	        	e.printStackTrace();
	        	
			}
	    	
	    	break;
	    	
    	}
      	case R.id.fragment_options_notification_imageview:
    	{		
	    	
	    	try {
	    		
				value = context.getResources().getIdentifier(resourceTable.getString("ic_notification"),
						"drawable", context.getPackageName());
				
			} catch (JSONException e) 
			
				{
					
	        	e.printStackTrace();
	        	
			}
	    	
	    	break;
	    	
    	}
      	case R.id.fragment_options_reboot_pro_imageview:
    	// Both pro lock icons share the key locked_pro.
    	case R.id.fragment_options_notification_pro_imageview:
    	{		
	    	
	    	try {
	    		
				value = context.getResources().getIdentifier(resourceTable.getString("locked_pro"),
						"drawable", context.getPackageName());
				
			} catch (JSONException e) 
			
				{
					
	        	e.printStackTrace();
	        	
			}
	    	
	    	break;
	    	
    	}
      	case R.id.fragment_options_reboot_imageview:
    	{		
	    	
	    	try {
	    		
				value = context.getResources().getIdentifier(resourceTable.getString("ic_reboot"),
						"drawable", context.getPackageName());
				
			} catch (JSONException e) 
			
				{
					
	        	e.printStackTrace();
	        	
			}
	    	
	    	break;
	    	
    	}
      	case R.id.fragment_ignore_group_root:
    	{		
	    	
	    	try {
	    		
				// The ignore group root reads fragment_ignore_group_background as a drawable.
				value = context.getResources().getIdentifier(resourceTable.getString("fragment_ignore_group_background"),
						"drawable", context.getPackageName());
				
			} catch (JSONException e) 
			
				{
					
	        	e.printStackTrace();
	        	
			}
	    	
	    	break;
	    	
    	}
      	case R.id.fragment_home_graph_view_shadow:
    	{		
	    	
	    	try {
	    		
				// The key is spelled fragment_home_graphview_shadow, without the underscore the id
				// has before "view".
				value = context.getResources().getIdentifier(resourceTable.getString("fragment_home_graphview_shadow"),
						"drawable", context.getPackageName());
				
			} catch (JSONException e) 
			
				{
					
	        	e.printStackTrace();
	        	
			}
	    	
	    	break;
	    	
    	}
      	case R.id.fragment_home_bottom_average_mem_circle:
    	{		
	    	
	    	try {
	    		
				value = context.getResources().getIdentifier(resourceTable.getString("fragment_home_bottom_average_mem_circle"),
						"drawable", context.getPackageName());
				
			} catch (JSONException e) 
			
				{
					
	        	e.printStackTrace();
	        	
			}
	    	
	    	break;
	    	
    	}
      	case R.id.fragment_home_bottom_layout_shadow:
    	{		
	    	
	    	try {
	    		
				// Reads fragment_home_reboot_background even though the id names a shadow.
				value = context.getResources().getIdentifier(resourceTable.getString("fragment_home_reboot_background"),
						"drawable", context.getPackageName());
				
			} catch (JSONException e) 
			
				{
					
	        	e.printStackTrace();
	        	
			}
	    	
	    	break;
	    	
    	}
      	case R.id.fragment_home_reboot_bt:
    	{		
	    	
	    	try {
	    		
				// The reboot button reads reboot_bt_selector as a drawable.
				value = context.getResources().getIdentifier(resourceTable.getString("reboot_bt_selector"),
						"drawable", context.getPackageName());
				
			} catch (JSONException e) 
			
				{
					
	        	e.printStackTrace();
	        	
			}
	    	
	    	break;
	    	
    	}
      	case R.id.fragment_home_progress_wheel:
    	{		
	    	
	    	try {
	    		
				// The progress wheel id resolves to the color stored under
				// progress_wheel_rim_color.
				value = context.getResources().getIdentifier(resourceTable.getString("progress_wheel_rim_color"),
						"color", context.getPackageName());
				
			} catch (JSONException e) 
			
				{
					
	        	e.printStackTrace();
	        	
			}
	    	
	    	break;
	    	
    	}
      	case R.id.fragment_home_top_layout_icon:
    	{		
	    	
	    	try {
	    		
				// The home top icon reads ic_processes.
				value = context.getResources().getIdentifier(resourceTable.getString("ic_processes"),
						"drawable", context.getPackageName());
				
			} catch (JSONException e) 
			
				{
					
	        	e.printStackTrace();
	        	
			}
	    	
	    	break;
	    	
    	}
      	case R.id.fragment_home_top_green_imageview:
    	{		
	    	
	    	try {
	    		
				// The green, yellow and orange top images each read a drawable under a key of the
				// same name.
				value = context.getResources().getIdentifier(resourceTable.getString("fragment_home_top_green_imageview"),
						"drawable", context.getPackageName());
				
			} catch (JSONException e) 
			
				{
					
	        	e.printStackTrace();
	        	
			}
	    	
	    	break;
	    	
    	}
      	case R.id.fragment_home_ignore_bt:
    	{		
	    	
	    	try {
	    		
				// The ignore, options and about buttons read ic_ignorelist, ic_options and
				// ic_about.
				value = context.getResources().getIdentifier(resourceTable.getString("ic_ignorelist"),
						"drawable", context.getPackageName());
				
			} catch (JSONException e) 
			
				{
					
	        	e.printStackTrace();
	        	
			}
	    	
	    	break;
	    	
    	}
      	case R.id.fragment_home_top_yellow_imageview:
    	{		
	    	
	    	try {
	    		
				value = context.getResources().getIdentifier(resourceTable.getString("fragment_home_top_yellow_imageview"),
						"drawable", context.getPackageName());
				
			} catch (JSONException e) 
			
				{
					
	        	e.printStackTrace();
	        	
			}
	    	
	    	break;
	    	
    	}
      	case R.id.fragment_home_options_bt:
    	{		
	    	
	    	try {
	    		
				value = context.getResources().getIdentifier(resourceTable.getString("ic_options"),
						"drawable", context.getPackageName());
				
			} catch (JSONException e) 
			
				{
					
	        	e.printStackTrace();
	        	
			}
	    	
	    	break;
	    	
    	}
      	case R.id.fragment_home_top_orange_imageview:
    	{		
	    	
	    	try {
	    		
				value = context.getResources().getIdentifier(resourceTable.getString("fragment_home_top_orange_imageview"),
						"drawable", context.getPackageName());
				
			} catch (JSONException e) 
			
				{
					
	        	e.printStackTrace();
	        	
			}
	    	
	    	break;
	    	
    	}
      	case R.id.fragment_home_about_bt:
    	{		
	    	
	    	try {
	    		
				value = context.getResources().getIdentifier(resourceTable.getString("ic_about"),
						"drawable", context.getPackageName());
				
			} catch (JSONException e) 
			
				{
					
	        	e.printStackTrace();
	        	
			}
	    	
	    	break;
	    	
    	}
      	case R.id.fragment_active_row_progress_center:
    	{		
	    	
	    	try {
	    		
				// The row progress center reads center_process as a drawable, while the row
				// progress reads its rim color.
				value = context.getResources().getIdentifier(resourceTable.getString("center_process"),
						"drawable", context.getPackageName());
				
			} catch (JSONException e) 
			
				{
					
	        	e.printStackTrace();
	        	
			}
	    	
	    	break;
	    	
    	}
      	case R.id.fragment_active_row_progress:
    	{		
	    	
	    	try {
	    		
				value = context.getResources().getIdentifier(resourceTable.getString("process_progress_wheel_rim_color"),
						"color", context.getPackageName());
				
			} catch (JSONException e) 
			
				{
					
	        	e.printStackTrace();
	        	
			}
	    	
	    	break;
	    	
    	}
      	case R.id.fragment_active_help_bt:
    	{		
	    	
	    	try {
	    		
				// The help button reads ic_help.
				value = context.getResources().getIdentifier(resourceTable.getString("ic_help"),
						"drawable", context.getPackageName());
				
			} catch (JSONException e) 
			
				{
					
	        	e.printStackTrace();
	        	
			}
	    	
	    	break;
	    	
    	}
      	case R.id.fragment_active_top_layout_shadow:
    	{		
	    	
	    	try {
	    		
				// Shares its key with the home screen: fragment_home_top_layout_shadow.
				value = context.getResources().getIdentifier(resourceTable.getString("fragment_home_top_layout_shadow"),
						"drawable", context.getPackageName());
				
			} catch (JSONException e) 
			
				{
					
	        	e.printStackTrace();
	        	
			}
	    	
	    	break;
	    	
    	}
      	case R.id.fragment_about_ninety_nine_imageview:
    	{		
	    	
	    	try {
	    		
				// The about images read ic_99 and ic_fb as drawables.
				value = context.getResources().getIdentifier(resourceTable.getString("ic_99"),
						"drawable", context.getPackageName());
				
			} catch (JSONException e) 
			
				{
					
	        	e.printStackTrace();
	        	
			}
	    	
	    	break;
	    	
    	}
      	case R.id.fragment_about_facebook_imageview:
    	{		
	    	
	    	try {
	    		
				value = context.getResources().getIdentifier(resourceTable.getString("ic_fb"),
						"drawable", context.getPackageName());
				
			} catch (JSONException e) 
			
				{
					
	        	e.printStackTrace();
	        	
			}
	    	
	    	break;
	    	
    	}
      	case R.id.fragment_active_top_layout_textview:
    	{		
	    	
	    	try {
	    		
				// This text view id resolves to the color stored under app_header.
				value = context.getResources().getIdentifier(resourceTable.getString("app_header"),
						"color", context.getPackageName());
				
			} catch (JSONException e) 
			
				{
					
	        	e.printStackTrace();
	        	
			}
	    	
	    	break;
	    	
    	}
      	case R.id.fragment_active_top_layout_icon:
    	{		
	    	
	    	try {
	    		
				// The top icon reads app_back_bt_selector as a drawable.
				value = context.getResources().getIdentifier(resourceTable.getString("app_back_bt_selector"),
						"drawable", context.getPackageName());
				
			} catch (JSONException e) 
			
				{
					
	        	e.printStackTrace();
	        	
			}
	    	
	    	break;
	    	
    	}
      	case R.id.fragment_active_top_layout:
    	{		
	    	
	    	try {
	    		
				// Also uses the home screen's key, fragment_home_top_layout_background, as a
				// drawable.
				value = context.getResources().getIdentifier(resourceTable.getString("fragment_home_top_layout_background"),
						"drawable", context.getPackageName());
				
			} catch (JSONException e) 
			
				{
					
	        	e.printStackTrace();
	        	
			}
	    	
	    	break;
	    	
    	}
    	
    	}
    	
    	// Returns 0 for unmatched ids and missing keys, so callers need to check for 0 before
    	// using the result as a resource id.
    	return value;
    	
    }
    
}
