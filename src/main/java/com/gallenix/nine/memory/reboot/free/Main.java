/*
 * Hosts the app's screens in one container and tracks which one is shown with the static code
 * activeFragment (0 home, 1 active, 2 ignore, 3 options, 4 reboot options, 5 notification options,
 * 6 graph, 7 color scheme, 8 about). On creation it sets up billing and decides the pro state from
 * installed packages. It records any change of that state in shared preferences, starts
 * RebootService, and rebuilds the back stack for the saved code so that back navigation still
 * passes through options and home. The onShow methods move only from home (0) or options (3) to a
 * child screen, and onPopFragment reverses them, so activeFragment must stay in step with the back
 * stack. Color scheme purchases and inventory queries go through billingHelper, with purchase
 * results routed back through onActivityResult.
 */
package com.gallenix.nine.memory.reboot.free;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.gallenix.nine.memory.reboot.free.billing.util.BillingHelper;
import com.gallenix.nine.memory.reboot.free.billing.helper.BillingListener;
import com.gallenix.nine.memory.reboot.free.billing.helper.BillingQueryListener;
import com.gallenix.nine.memory.reboot.free.dialog.NotificationGoProDialog;
import com.gallenix.nine.memory.reboot.free.dialog.RebootGoProDialog;
import com.gallenix.nine.memory.reboot.free.fragments.AboutFragment;
import com.gallenix.nine.memory.reboot.free.fragments.ActiveFragment;
import com.gallenix.nine.memory.reboot.free.fragments.ColorSchemeFragment;
import com.gallenix.nine.memory.reboot.free.fragments.HomeFragment;
import com.gallenix.nine.memory.reboot.free.fragments.IgnoreFragment;
import com.gallenix.nine.memory.reboot.free.fragments.NotificationOptionsFragment;
import com.gallenix.nine.memory.reboot.free.fragments.OptionsFragment;
import com.gallenix.nine.memory.reboot.free.fragments.OptionsGraphFragment;
import com.gallenix.nine.memory.reboot.free.fragments.RebootOptionsFragment;

public class Main extends FragmentActivity {
	
	/**
	 * Static, so it is shared by every instance of this activity in the process and outlives
	 * recreation; it is also reloaded from the saved bundle. The onShow guards and onPopFragment
	 * rely on it matching the top of the fragment back stack.
	 */
	public static int activeFragment;
	
	/**
	 * Kept as fields so onSaveInstanceState can tell whether a dialog is showing and flag it for
	 * onCreate to reopen.
	 */
	private RebootGoProDialog rebootDialog;
	private NotificationGoProDialog notificationDialog;
	
	BillingHelper billingHelper;
	/**
	 * Both listeners are built at field initialisation with this activity, before onCreate runs.
	 */
	BillingListener billingListener = new ColorSchemeListener(this);
	BillingQueryListener queryListener = new ColorSchemeStateListener(this);
	
	/**
	 * Set true in onCreate and cleared in onPause.
	 */
	boolean resumed;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Fragments are rebuilt manually below, so no saved state is handed on
		super.onCreate(null);
		setContentView(R.layout.main);
		// Runs first, so billingHelper already exists before any purchase or query method can be
		// called.
		initBilling();
		resumed = true;
		
		// Pro features are unlocked by an installed unlocker package sharing the app's user id
		Global.proUnlocked = false;
		// Scans every installed package and stops at the first match. A package with the right
		// name prefix but a different signing certificate, or without the expected shared user id,
		// leaves proUnlocked false.
		for (PackageInfo packInfo : getPackageManager().getInstalledPackages(0))
			if (packInfo.packageName.startsWith("com.gallenix.nine.memory.reboot.unlocker") && packInfo.sharedUserId != null)
				if (packInfo.sharedUserId.equalsIgnoreCase("com.gallenix.nine.memory.reboot.signature")
						&& getPackageManager().checkSignatures(getPackageName(), packInfo.packageName) == PackageManager.SIGNATURE_MATCH) {
					Global.proUnlocked = true;
					break;
				}
		
		SharedPreferences prefs = getSharedPreferences("MY_REBOOT_PREFERENCES", Context.MODE_PRIVATE);
		// Stays 0 when no measure has been counted yet.
		Global.measureCount = prefs.getLong("last_app", 0);
		startService(new Intent(this, RebootService.class));
		
		// WAS_PRO holds the pro state seen at the last launch, so a toast appears only on a
		// change. For example, if the app is unlocked now and the stored value is false, the
		// "activated" toast shows and true is stored. If both values are the same, nothing is
		// shown or written.
		boolean wasPro = prefs.getBoolean("WAS_PRO", false);
		if (Global.proUnlocked) {
			if (!wasPro) {
				Toast.makeText(this, R.string.pro_features_activated, Toast.LENGTH_LONG).show();
				SharedPreferences.Editor edit = prefs.edit();
				edit.putBoolean("WAS_PRO", true);
				edit.commit();
			}
		} else if (wasPro) {
			Toast.makeText(this, R.string.pro_features_deactivated, Toast.LENGTH_LONG).show();
			SharedPreferences.Editor edit = prefs.edit();
			edit.putBoolean("WAS_PRO", false);
			edit.commit();
		}
		
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// Rebuilds the navigation path for the saved screen rather than only its top fragment, so
		// that back presses retrace home, options and child in order.
		if (savedInstanceState != null) {
			activeFragment = savedInstanceState.getInt("ACTIVE_FRAGMENT");
			// Reboot and notification options are pro screens. A saved 4 or 5 after the unlocker
			// is gone falls back to home.
			if (!Global.proUnlocked && (activeFragment == 4 || activeFragment == 5))
				activeFragment = 0;
			switch (activeFragment) {
				case 0:
					fragmentTransaction.add(R.id.container, new HomeFragment());
					break;
				// Home is committed in its own transaction, and the child then replaces it in a
				// second one recorded under "HOME", so popping brings home back. The empty enter
				// and exit animations keep the rebuild from animating, while the pop animations
				// still play on back.
				case 1:
					fragmentTransaction.add(R.id.container, new HomeFragment());
					fragmentTransaction.commit();
					
					fragmentTransaction = fragmentManager.beginTransaction();
					fragmentTransaction.setCustomAnimations(R.anim.empty_anim, R.anim.empty_anim, R.anim.right_in, R.anim.left_out);
					fragmentTransaction.replace(R.id.container, new ActiveFragment());
					fragmentTransaction.addToBackStack("HOME");
					break;
				case 2:
					fragmentTransaction.add(R.id.container, new HomeFragment());
					fragmentTransaction.commit();
					
					fragmentTransaction = fragmentManager.beginTransaction();
					fragmentTransaction.setCustomAnimations(R.anim.empty_anim, R.anim.empty_anim, R.anim.left_in, R.anim.right_out);
					fragmentTransaction.replace(R.id.container, new IgnoreFragment());
					fragmentTransaction.addToBackStack("HOME");
					break;
				case 3:
					fragmentTransaction.add(R.id.container, new HomeFragment());
					fragmentTransaction.commit();
					
					fragmentTransaction = fragmentManager.beginTransaction();
					fragmentTransaction.setCustomAnimations(R.anim.empty_anim, R.anim.empty_anim, R.anim.left_in, R.anim.right_out);
					fragmentTransaction.replace(R.id.container, new OptionsFragment());
					fragmentTransaction.addToBackStack("HOME");
					break;
				// Three transactions build the chain home, then options (stack entry "HOME"), then
				// the child (stack entry "OPTIONS"). Back therefore goes child, then options, then
				// home, matching onPopFragment mapping 4 to 7 onto 3.
				case 4:
					fragmentTransaction.add(R.id.container, new HomeFragment());
					fragmentTransaction.commit();
					
					fragmentTransaction = fragmentManager.beginTransaction();
					fragmentTransaction.setCustomAnimations(R.anim.empty_anim, R.anim.empty_anim, R.anim.left_in, R.anim.right_out);
					fragmentTransaction.replace(R.id.container, new OptionsFragment());
					fragmentTransaction.addToBackStack("HOME");
					fragmentTransaction.commit();
					
					fragmentTransaction = fragmentManager.beginTransaction();
					fragmentTransaction.setCustomAnimations(R.anim.empty_anim, R.anim.empty_anim, R.anim.left_in, R.anim.right_out);
					fragmentTransaction.replace(R.id.container, new RebootOptionsFragment());
					fragmentTransaction.addToBackStack("OPTIONS");
					break;
				case 5:
					fragmentTransaction.add(R.id.container, new HomeFragment());
					fragmentTransaction.commit();
					
					fragmentTransaction = fragmentManager.beginTransaction();
					fragmentTransaction.setCustomAnimations(R.anim.empty_anim, R.anim.empty_anim, R.anim.left_in, R.anim.right_out);
					fragmentTransaction.replace(R.id.container, new OptionsFragment());
					fragmentTransaction.addToBackStack("HOME");
					fragmentTransaction.commit();
					
					fragmentTransaction = fragmentManager.beginTransaction();
					fragmentTransaction.setCustomAnimations(R.anim.empty_anim, R.anim.empty_anim, R.anim.left_in, R.anim.right_out);
					fragmentTransaction.replace(R.id.container, new NotificationOptionsFragment());
					fragmentTransaction.addToBackStack("OPTIONS");
					break;
				case 6:
					fragmentTransaction.add(R.id.container, new HomeFragment());
					fragmentTransaction.commit();
					
					fragmentTransaction = fragmentManager.beginTransaction();
					fragmentTransaction.setCustomAnimations(R.anim.empty_anim, R.anim.empty_anim, R.anim.left_in, R.anim.right_out);
					fragmentTransaction.replace(R.id.container, new OptionsFragment());
					fragmentTransaction.addToBackStack("HOME");
					fragmentTransaction.commit();
					
					fragmentTransaction = fragmentManager.beginTransaction();
					fragmentTransaction.setCustomAnimations(R.anim.empty_anim, R.anim.empty_anim, R.anim.left_in, R.anim.right_out);
					fragmentTransaction.replace(R.id.container, new OptionsGraphFragment());
					fragmentTransaction.addToBackStack("OPTIONS");
					break;
				case 7:
					fragmentTransaction.add(R.id.container, new HomeFragment());
					fragmentTransaction.commit();
					
					fragmentTransaction = fragmentManager.beginTransaction();
					fragmentTransaction.setCustomAnimations(R.anim.empty_anim, R.anim.empty_anim, R.anim.left_in, R.anim.right_out);
					fragmentTransaction.replace(R.id.container, new OptionsFragment());
					fragmentTransaction.addToBackStack("HOME");
					fragmentTransaction.commit();
					
					fragmentTransaction = fragmentManager.beginTransaction();
					fragmentTransaction.setCustomAnimations(R.anim.empty_anim, R.anim.empty_anim, R.anim.left_in, R.anim.right_out);
					// Uses the same tag as onShowFragmentOptionsColorScheme, so a lookup by tag
					// finds this fragment whether it was restored or opened by the user.
					fragmentTransaction.replace(R.id.container, new ColorSchemeFragment(), "newFragmentOptionsColorScheme");
					fragmentTransaction.addToBackStack("OPTIONS");
					break;
				case 8:
					fragmentTransaction.add(R.id.container, new HomeFragment());
					fragmentTransaction.commit();
					
					fragmentTransaction = fragmentManager.beginTransaction();
					fragmentTransaction.setCustomAnimations(R.anim.empty_anim, R.anim.empty_anim, R.anim.left_in, R.anim.right_out);
					fragmentTransaction.replace(R.id.container, new AboutFragment());
					fragmentTransaction.addToBackStack("HOME");
					break;
			}
		} else {
			activeFragment = 0;
			fragmentTransaction.add(R.id.container, new HomeFragment());
		}
		// Commits the last transaction built in whichever branch ran; the earlier transactions in
		// each case were already committed inside it.
		fragmentTransaction.commit();
		
		// Created up front so onSaveInstanceState can query them even if neither has been shown;
		// the show handlers replace them with fresh instances.
		rebootDialog = new RebootGoProDialog(this, R.style.Theme_MyDialog_Floating);
		notificationDialog = new NotificationGoProDialog(this, R.style.Theme_MyDialog_Floating);
		
		// Only one dialog is reopened. If both flags were saved, the reboot dialog wins.
		boolean showsDialog = false;
		if (savedInstanceState != null) {
			if (savedInstanceState.getBoolean("ACTIVE_REBOOT_DIALOG", false)) {
				showsDialog = true;
				rebootDialog.show();
			} else if (savedInstanceState.getBoolean("ACTIVE_NOTIFICATION_DIALOG", false)) {
				showsDialog = true;
				notificationDialog.show();
			}
		}
		
		// The delayed task is posted on the container view 2000 ms later, but only when no dialog
		// was restored.
		if (!showsDialog)
			findViewById(R.id.container).postDelayed(new MainUpdateTask(this), 2000);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		rebootDialog = null;
		notificationDialog = null;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("ACTIVE_FRAGMENT", activeFragment);
		// Each showing dialog is dismissed while its flag is saved, so onCreate of the next
		// instance can show it again.
		if (rebootDialog != null && rebootDialog.isShowing()) {
			outState.putBoolean("ACTIVE_REBOOT_DIALOG", true);
			rebootDialog.dismiss();
		}
		if (notificationDialog != null && notificationDialog.isShowing()) {
			outState.putBoolean("ACTIVE_NOTIFICATION_DIALOG", true);
			notificationDialog.dismiss();
		}
	}
	
	/*
	 * Called when showing fragments
	 */
	public void onShowFragmentActive(View view) {
		// Navigation is accepted only from home. The code is set before the commit, so a second
		// tap during the transition is ignored.
		if (activeFragment == 0) {
			activeFragment = 1;
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.setCustomAnimations(R.anim.left_in, R.anim.right_out, R.anim.right_in, R.anim.left_out);
			fragmentTransaction.replace(R.id.container, new ActiveFragment(), "newFragmentActive");
			fragmentTransaction.addToBackStack("HOME");
			fragmentTransaction.commit();
		}
	}
	
	public void onShowFragmentOptions(View view) {
		if (activeFragment == 0) {
			activeFragment = 3;
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.setCustomAnimations(R.anim.right_in, R.anim.left_out, R.anim.left_in, R.anim.right_out);
			fragmentTransaction.replace(R.id.container, new OptionsFragment(), "newFragmentOptions");
			fragmentTransaction.addToBackStack("HOME");
			fragmentTransaction.commit();
		}
	}
	
	public void onShowFragmentAbout(View view) {
		if (activeFragment == 0) {
			activeFragment = 8;
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.setCustomAnimations(R.anim.right_in, R.anim.left_out, R.anim.left_in, R.anim.right_out);
			fragmentTransaction.replace(R.id.container, new AboutFragment(), "newFragmentAbout");
			fragmentTransaction.addToBackStack("HOME");
			fragmentTransaction.commit();
		}
	}
	
	public void onShowFragmentOptionsReboot(View view) {
		// The else belongs to the inner if: without pro, the upsell dialog opens and
		// activeFragment stays 3. When activeFragment is not 3, nothing happens at all.
		if (activeFragment == 3)
			if (!Global.proUnlocked) {
				// Assigned to the field so onSaveInstanceState sees this instance if the activity
				// is recreated while it is open.
				rebootDialog = new RebootGoProDialog(this, R.style.Theme_MyDialog_Floating);
				rebootDialog.show();
			} else {
				activeFragment = 4;
				FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
				fragmentTransaction.setCustomAnimations(R.anim.right_in, R.anim.left_out, R.anim.left_in, R.anim.right_out);
				fragmentTransaction.replace(R.id.container, new RebootOptionsFragment(), "newFragmentOptionsReboot");
				fragmentTransaction.addToBackStack("OPTIONS");
				fragmentTransaction.commit();
			}
	}
	
	public void onShowFragmentOptionsNotification(View view) {
		if (activeFragment == 3)
			if (!Global.proUnlocked) {
				// Assigned to the field for the same reason as the reboot dialog, so a recreation
				// while it is showing reopens it.
				notificationDialog = new NotificationGoProDialog(this, R.style.Theme_MyDialog_Floating);
				notificationDialog.show();
			} else {
				activeFragment = 5;
				FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
				fragmentTransaction.setCustomAnimations(R.anim.right_in, R.anim.left_out, R.anim.left_in, R.anim.right_out);
				fragmentTransaction.replace(R.id.container, new NotificationOptionsFragment(), "newFragmentOptionsNotifications");
				fragmentTransaction.addToBackStack("OPTIONS");
				fragmentTransaction.commit();
			}
	}
	
	public void onShowFragmentOptionsGraph(View view) {
		if (activeFragment == 3) {
			activeFragment = 6;
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.setCustomAnimations(R.anim.right_in, R.anim.left_out, R.anim.left_in, R.anim.right_out);
			fragmentTransaction.replace(R.id.container, new OptionsGraphFragment(), "newFragmentOptionsGraph");
			fragmentTransaction.addToBackStack("OPTIONS");
			fragmentTransaction.commit();
		}
	}
	
	public void onShowFragmentOptionsColorScheme(View view) {
		if (activeFragment == 3) {
			activeFragment = 7;
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.setCustomAnimations(R.anim.right_in, R.anim.left_out, R.anim.left_in, R.anim.right_out);
			fragmentTransaction.replace(R.id.container, new ColorSchemeFragment(), "newFragmentOptionsColorScheme");
			fragmentTransaction.addToBackStack("OPTIONS");
			fragmentTransaction.commit();
		}
	}
	
	public void onShowFragmentIgnore(View view) {
		if (activeFragment == 0) {
			activeFragment = 2;
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.setCustomAnimations(R.anim.right_in, R.anim.left_out, R.anim.left_in, R.anim.right_out);
			fragmentTransaction.replace(R.id.container, new IgnoreFragment(), "newFragmentIgnore");
			fragmentTransaction.addToBackStack("HOME");
			fragmentTransaction.commit();
		}
	}
	
	/*
	 * Called when going back
	 */
	public void onPopFragment(View view) {
		// Maps the four options children (4 to 7) back to options (3) and every other code to home
		// (0), then pops one stack entry. For example, 6 becomes 3 and the graph screen is popped
		// to show options; 3 becomes 0 and options is popped to show home.
		switch (activeFragment) {
		case 4:
		case 5:
		case 6:
		case 7:
			activeFragment = 3;
		    break;
		default:
			activeFragment = 0;
			break;
		}
		getSupportFragmentManager().popBackStack();
	}
	
	@Override
	public void onBackPressed() {
		// Only at home does back fall through to the default handling. Any other screen is popped
		// through onPopFragment so that activeFragment is updated; the view argument is unused
		// there, so null is passed.
		if (activeFragment != 0) {
			onPopFragment(null);
		} else {
			super.onBackPressed();
		}
	}
	
	/*
	 * Handle billing activity results
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	 Intent data) {
		Log.d("DEBUG", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
		// The billing helper gets the result first. Only results it does not claim, such as
		// request codes other than the one passed by purchaseItem, reach the default handling.
		if (!this.billingHelper.handleActivityResult(requestCode, resultCode, data))
			super.onActivityResult(requestCode, resultCode, data);
		else
			Log.d("DEBUG", "onActivityResult handled by IABUtil.");
	}
	
	/*
	 * Prepare for billing helper class
	 */
	private void initBilling() {
		String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
		// The listener set here is notified when billing setup finishes.
		this.billingHelper = new BillingHelper(this, base64EncodedPublicKey);
        this.billingHelper.setSetupListener(new MainStateListener(this));
	}
	
	/*
	 * Purchase color scheme selected
	 */
	public void setColorScheme(int colorScheme) {
		// Only codes 4 to 7 map to purchasable product ids; any other value starts no purchase.
		switch (colorScheme) {
		case 4:
			this.purchaseItem("color_scheme_white_blue");
			break;
		case 5:
			this.purchaseItem("color_scheme_black_blue");
			break;
		case 6:
			this.purchaseItem("color_scheme_white_green");
			break;
		case 7:
			this.purchaseItem("color_scheme_black_green");
			break;
		}
	}
	
	/*
	 * Purchase an item
	 */
	public void purchaseItem(String item) {
		// When billingHelper is null, a toast tells the user that billing is unavailable instead
		// of starting a purchase.
		if (this.billingHelper == null) {
			Toast t = Toast.makeText(this, R.string.billing_service_unavailable, Toast.LENGTH_LONG);
			t.show();
		} else {
			// Request code 10001 is the code that comes back through onActivityResult, where
			// billingHelper handles it; the purchase outcome then goes to billingListener.
			this.billingHelper.launchPurchaseFlow(this, item, 10001, this.billingListener, "");
		}
	}
	
	/*
	 * Query purchases
	 */
	final void queryPurchases() {
		// Does nothing when billingHelper is null. Otherwise the inventory is delivered later,
		// asynchronously, to queryListener.
		if (this.billingHelper != null) {
			//Load purchases
			this.billingHelper.queryInventoryAsync(false, this.queryListener);
		}
	}
	
}
