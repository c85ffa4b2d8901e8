/*
 * Draws the home-screen widgets whenever the system requests an update or a widget's size options
 * change. Each update first starts RebootService, then builds views for the current
 * Global.colorScheme with a blank percentage and an empty progress bar, and wires both tap targets
 * to the app's broadcasts. Purchasable schemes 4 to 7 are used only when their stored ownership
 * flag is set; otherwise the scheme falls back to 0 in both Global and preferences.
 */
package com.gallenix.nine.memory.reboot.free;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.RemoteViews;

public class RebootWidgetProvider extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {

		// Starting the service keeps the widget live: its worker thread redraws all instances
		// every three seconds.
		context.startService(new Intent(context, RebootService.class));

        SharedPreferences prefs = context.getSharedPreferences("MY_REBOOT_PREFERENCES", Context.MODE_PRIVATE);

        RemoteViews views = null;
        // Global.colorScheme is used as it currently stands; this method does not reload it from
        // preferences.
        switch (Global.colorScheme) {
            case 0:
                views = new RemoteViews(context.getPackageName(), R.layout.w_widget_layout);
                break;
            case 1:
                views = new RemoteViews(context.getPackageName(), R.layout.b_widget_layout);
                break;
            case 2:
                views = new RemoteViews(context.getPackageName(), R.layout.w_v_widget_layout);
                break;
            case 3:
                views = new RemoteViews(context.getPackageName(), R.layout.b_v_widget_layout);
                break;
            // Example: scheme 4 without the color_scheme_white_blue flag is reset to 0 and drawn
            // with the scheme-0 layout.
            case 4:
                if ((prefs.getBoolean("color_scheme_white_blue", false))) {
                    views = new RemoteViews(context.getPackageName(), R.layout.w_bl_widget_layout);
                } else {
                    Global.colorScheme = 0;
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("color_scheme", 0);
                    editor.commit();
                    views = new RemoteViews(context.getPackageName(), R.layout.w_widget_layout);
                }
                break;
            case 5:
                if ((prefs.getBoolean("color_scheme_black_blue", false))) {
                    views = new RemoteViews(context.getPackageName(), R.layout.b_bl_widget_layout);
                } else {
                    Global.colorScheme = 0;
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("color_scheme", 0);
                    editor.commit();
                    views = new RemoteViews(context.getPackageName(), R.layout.w_widget_layout);
                }
                break;
            case 6:
                if ((prefs.getBoolean("color_scheme_white_green", false))) {
                    views = new RemoteViews(context.getPackageName(), R.layout.w_g_widget_layout);
                } else {
                    Global.colorScheme = 0;
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("color_scheme", 0);
                    editor.commit();
                    views = new RemoteViews(context.getPackageName(), R.layout.w_widget_layout);
                }
                break;
            case 7:
                if ((prefs.getBoolean("color_scheme_black_green", false))) {
                    views = new RemoteViews(context.getPackageName(), R.layout.b_g_widget_layout);
                } else {
                    Global.colorScheme = 0;
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("color_scheme", 0);
                    editor.commit();
                    views = new RemoteViews(context.getPackageName(), R.layout.w_widget_layout);
                }
                break;
        }

        // Text and progress start blank until the service fills them in on its next cycle.
        views.setTextViewText(R.id.widget_textview, "");

        views.setProgressBar(R.id.widget_progress_bar, 100, 0, false);

        // Uses the same broadcasts and request code as RebootService, so taps behave the same
        // before and after the service's first redraw.
        views.setOnClickPendingIntent(R.id.widget_progress_bar,
                PendingIntent.getBroadcast(context, 0, new Intent("com.gallenix.nine.memory.reboot.free.NOTIFICATION_TOUCHED_INTENT"), 0));

        views.setOnClickPendingIntent(R.id.widget_image_button,
                PendingIntent.getBroadcast(context, 0, new Intent("com.gallenix.nine.memory.reboot.free.ACTION_REBOOT_PRESS"), 0));

        // Only the ids passed in are updated here, whereas the service updates by component.
        appWidgetManager.updateAppWidget(appWidgetIds, views);
	}

	@Override
	@TargetApi(16)
	public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId,
			Bundle newOptions) {
		// A resize or option change redraws just this one widget through onUpdate, which also
		// calls startService again.
		super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
		onUpdate(context, appWidgetManager, new int[] { appWidgetId });
	}

}
