/*
 * Frees memory when one of five broadcasts arrives. The memory, daily and interval actions always
 * free memory, while screen-off and user-present do so only when Global.rebootOnLock or
 * Global.rebootOnUnlock is set. To free memory, killProcesses records the used memory, gets a
 * package list from getProcessesToKill and asks ActivityManager to kill each package's background
 * processes. After a half-second pause, a toast or a notification reports the difference between
 * the recorded and a fresh used-memory reading, if notifications and the flag for that trigger
 * allow it. The three fields carry this state between the calls made within one onReceive.
 */
package com.gallenix.nine.memory.reboot.free.receivers;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.gallenix.nine.memory.reboot.free.Global;
import com.gallenix.nine.memory.reboot.free.R;

import java.util.ArrayList;
import java.util.List;

public class MemoryCleanReceiver extends BroadcastReceiver {
	
	/**
	 * Used memory recorded by killProcesses before any kill; showToast and showNotification
	 * subtract a fresh reading from it and then overwrite it with that reading.
	 */
	private long lastUsedMemory;
	/**
	 * Count of running processes, other than this app's own, whose label is not excluded and that
	 * list at least one package; only the notification ticker shows it.
	 */
	private int killedCount;
	/**
	 * Labels taken from the semicolon-separated excludeList preference; rebuilt on every
	 * getProcessesToKill call.
	 */
	private ArrayList excludeList;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Only these three notification settings are reread on each broadcast, with defaults of
		// off, type 1 and no sound; the per-trigger and lock/unlock flags are read from Global as
		// they stand.
		SharedPreferences settings = context.getSharedPreferences("MY_REBOOT_PREFERENCES", Context.MODE_PRIVATE);
		Global.notificationEnabled = settings.getBoolean("NOTIFICATION_ENABLED", false);
		Global.notificationType = (short) settings.getInt("NOTIFICATION_TYPE", 1);
		Global.notificationSound = settings.getBoolean("NOTIFICATION_SOUND", false);
		if(intent.getAction().equals("com.gallenix.nine.memory.reboot.free.ACTION_MEMORY")){
			killProcesses(context);                                
			// Waits 500 ms on the receiving thread so that the second memory reading, taken in
			// showToast or showNotification, comes after the kills.
			try {
		        Thread.sleep(500);
		    } catch (InterruptedException e) {
		        e.printStackTrace();
		    }
			if(Global.notificationEnabled && Global.notifyOnMemory){
				// Type 1 shows a toast and type 2 a notification; any other value shows nothing.
				switch(Global.notificationType){
				case 1:
					showToast(context);
					break;
				case 2:
					showNotification(context);
					break;
				}
			}
		}else if(intent.getAction().equals("com.gallenix.nine.memory.reboot.free.ACTION_DAILY")){
			killProcesses(context);
			try {
		        Thread.sleep(500);
		    } catch (InterruptedException e) {
		        e.printStackTrace();
		    }
			if(Global.notificationEnabled && Global.notifyOnDaily){
				switch(Global.notificationType){
				case 1:
					showToast(context);
					break;
				case 2:
					showNotification(context);
					break;
				}
			}
		}else if(intent.getAction().equals("com.gallenix.nine.memory.reboot.free.ACTION_INTERVAL")){
			killProcesses(context);
			try {
		        Thread.sleep(500);
		    } catch (InterruptedException e) {
		        e.printStackTrace();
		    }
			if(Global.notificationEnabled && Global.notifyOnInterval){
				switch(Global.notificationType){
				case 1:
					showToast(context);
					break;
				case 2:
					showNotification(context);
					break;
				}
			}
		}else if(intent.getAction().equals(Intent.ACTION_SCREEN_OFF)){
			// Without rebootOnLock the screen-off broadcast is ignored entirely, and nothing is
			// killed or reported.
			if(Global.rebootOnLock){
				killProcesses(context);
				try {
			        Thread.sleep(500);
			    } catch (InterruptedException e) {
			        e.printStackTrace();
			    }
				if(Global.notificationEnabled && Global.notifyOnLock){
					switch(Global.notificationType){
					case 1:
						showToast(context);
						break;
					case 2:
						showNotification(context);
						break;
					}
				}
			}
		}else if(intent.getAction().equals(Intent.ACTION_USER_PRESENT)){
			if(Global.rebootOnUnlock){
				killProcesses(context);
				try {
			        Thread.sleep(500);
			    } catch (InterruptedException e) {
			        e.printStackTrace();
			    }
				if(Global.notificationEnabled && Global.notifyOnUnlock){
					switch(Global.notificationType){
					case 1:
						showToast(context);
						break;
					case 2:
						showNotification(context);
						break;
					}
				}
			}
		}
	}
	
	private void killProcesses(Context context){
		// The reading is taken before any kill, so that the report can later compute the memory
		// freed.
		lastUsedMemory = getUsedMemory(context);
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ArrayList processesToKill = getProcessesToKill(context);
		String procToKill;
		// Packages are passed in list order; a package listed by several processes appears more
		// than once and is passed again each time.
		for(int i=0; i<processesToKill.size(); i++){
			procToKill = (String) processesToKill.get(i);
			activityManager.killBackgroundProcesses(procToKill);
		}
	}
	
	private ArrayList getProcessesToKill(Context context){
		// Both killedCount and the exclusion list are reset here, so they reflect only this pass.
		killedCount = 0;
		loadExcludeList(context);
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ArrayList procToKill = new ArrayList();
		List<RunningAppProcessInfo> procList = activityManager.getRunningAppProcesses();
		RunningAppProcessInfo procInfo;
		PackageManager pm = context.getPackageManager();
		String label;
		for(int i=0; i<procList.size(); i++){
			procInfo = procList.get(i);
			// The app's own process is skipped by comparing its name with the package name,
			// ignoring case.
			if(!procInfo.processName.equalsIgnoreCase(context.getPackageName())){
				try {
					// Exclusions are matched against the application label. If the label can't be
					// resolved, the process name is used, so an excluded entry must equal
					// whichever of the two is found. A secondary process, named package:suffix,
					// takes its package's label.
					label = pm.getApplicationLabel(
							pm.getApplicationInfo(procInfo.processName.split(":")[0], PackageManager.GET_META_DATA)).toString();
				} catch (Exception e) {
					e.printStackTrace();
					label = procInfo.processName;
				}
				// An exclusion must equal the label exactly: with the list "A;B", a process
				// labelled A is kept, while one labelled "A " or "a" is killed.
				if(!excludeList.contains(label)){
					int processesSize = procInfo.pkgList.length;
					// A process counts toward killedCount only if it lists a package; its packages
					// are queued starting from the last array element.
					if(processesSize>0){
						killedCount++;
						for(int j=processesSize; j>0; j--){
							procToKill.add(procInfo.pkgList[j-1]);
						}
					}
				}
			}
		}
		return procToKill;
	}
	
	/**
	 * Rebuilds the list in place from the stored string; an empty string leaves it empty, and
	 * "a;b" gives the two entries a and b.
	 */
	private void loadExcludeList(Context context){
		if(excludeList == null){
			excludeList = new ArrayList();
		}
		excludeList.clear();
		SharedPreferences settings = context.getSharedPreferences("MY_REBOOT_PREFERENCES", Context.MODE_PRIVATE);
		String excludeString = settings.getString("excludeList", "");
		if(excludeString.length()!=0){
			String[] tokens = excludeString.split(";");
			for(String token: tokens)
				excludeList.add(token);
		}
	}
	
	private void showNotification(Context context){
		// Freed memory is the earlier reading minus a fresh one, in MB by integer division:
		// 600,000,000 minus 400,000,000 is 200,000,000 / 1,048,576 = 190 MB, and a negative result
		// is shown as 0.
		long freedMemory = lastUsedMemory;
        lastUsedMemory = getUsedMemory(context);
		freedMemory = (freedMemory-lastUsedMemory)/(1024*1024);
		if(freedMemory<0)
			freedMemory = 0;
		final NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The earlier notification with id 9393 is cancelled before a new one is posted under the
		// same id, so this code shows at most one at a time.
		mNotifyMgr.cancel(9393);
		Intent myIntent = new Intent("com.gallenix.nine.memory.reboot.free.NOTIFICATION_TOUCHED_INTENT");
		// Touching the notification sends the notification-touched broadcast; request code and
		// flags are both 0.
		PendingIntent notificationIntent = PendingIntent.getBroadcast(context, 0, myIntent, 0);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
		.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
		.setSmallIcon(R.drawable.ic_notification_ticker)
		.setContentTitle(context.getString(R.string.notification_title))
		.setContentText(context.getString(R.string.memory_freed) + " " + freedMemory + "MB")
		.setAutoCancel(true)
		.setContentIntent(notificationIntent)
		.setTicker(context.getString(R.string.notification_title) + "\n" + 
				context.getString(R.string.memory_freed) + " " + freedMemory + "MB" + "\n" + 
				context.getString(R.string.processes_closed) + " " + killedCount);
		// The bundled raw sound is addressed through an android.resource URI and is attached only
		// when the sound setting is on.
		if(Global.notificationSound)
			mBuilder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.notification_sound));
		mNotifyMgr.notify(9393, mBuilder.getNotification());
	}
	
	private void showToast(Context context){
		long freedMemory = lastUsedMemory;
        lastUsedMemory = getUsedMemory(context);
		// Uses the same freed-memory calculation as showNotification; the toast leaves out the
		// process count.
		freedMemory = (freedMemory-lastUsedMemory)/(1024*1024);
		if(freedMemory<0)
			freedMemory = 0;
		Toast.makeText(context, context.getString(R.string.memory_freed) + " " + freedMemory + "MB", Toast.LENGTH_SHORT).show();
	}

    private long getUsedMemory(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // The result is Global.totalMemory minus the memory currently available.
        return Global.totalMemory-memoryInfo.availMem;
    }
}
