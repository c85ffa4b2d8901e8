/*
 * Lists color schemes and switches the app to the one the user taps. A tap on an unlocked scheme
 * writes Global.colorScheme, applies and saves it, then starts a cross-fade. A posted
 * TransitionRunnable snapshots the screen into an overlay, the fade runs, and refreshStyles
 * restyles the views underneath while the overlay covers them. A tap on a locked scheme is handed
 * to Main instead.
 */
package com.gallenix.nine.memory.reboot.free.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.gallenix.nine.memory.reboot.free.Global;
import com.gallenix.nine.memory.reboot.free.Main;
import com.gallenix.nine.memory.reboot.free.R;
import com.gallenix.nine.memory.reboot.free.adapter.ColorSchemeAdapter;
import com.gallenix.nine.memory.reboot.free.views.RootRelativeLayout;
import com.gallenix.nine.memory.reboot.free.views.TopBackImageView;
import com.gallenix.nine.memory.reboot.free.views.TopHeaderTextView;
import com.gallenix.nine.memory.reboot.free.views.TopLinearLayout;
import com.gallenix.nine.memory.reboot.free.views.TopShadowImageView;

public class ColorSchemeFragment extends ListFragment {
	/**
	 * Indexed by list position: entries 0 to 3 are always unlocked, and 4 to 7 come from stored
	 * flags.
	 */
	private boolean[] schemeEnabled;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_options_color_scheme, container, false);
	}
	
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		loadPreferences();
		setupList();
	}

	
	private void loadPreferences() {
		SharedPreferences settings = getActivity().getSharedPreferences("MY_REBOOT_PREFERENCES", Context.MODE_PRIVATE);
		
		// Rebuilt on each call, so calling it again picks up changed flags; a missing key defaults
		// to false, which means locked.
		schemeEnabled = new boolean[8];
		
		schemeEnabled[0] = true;
		schemeEnabled[1] = true;
		schemeEnabled[2] = true;
		schemeEnabled[3] = true;
		
		schemeEnabled[4] = settings.getBoolean("color_scheme_white_blue", false);
		schemeEnabled[5] = settings.getBoolean("color_scheme_black_blue", false);
		schemeEnabled[6] = settings.getBoolean("color_scheme_white_green", false);
		schemeEnabled[7] = settings.getBoolean("color_scheme_black_green", false);
	}
	
	
	private void setupList() {
		setListAdapter(new ColorSchemeAdapter(schemeEnabled, getActivity().getLayoutInflater(), getActivity()));
		getListView().setDivider(new ColorDrawable(getResources().getColor(Global.getColorResourceId(R.id.app_divider, getActivity()))));
		// Converts 1 dp to pixels and truncates the result: density 2.0 gives 2 px and density 1.5
		// gives 1 px.
		int dividerHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
		getListView().setDividerHeight(dividerHeight);
	}
	
	@Override
	public void onListItemClick(ListView listView, View v, int position, long id) {
		super.onListItemClick(listView, v, position, id);
		
		// Tapping the scheme already in use does nothing. The row id, not the position, is
		// compared with Global.colorScheme and stored in it.
		if (Global.colorScheme != id) {
			if (schemeEnabled[position]) {
				Global.colorScheme = (int)id;

				Global.applyColorScheme(getActivity());
				
				savePreference();
				
				animateTransition(v);
			}
			else {
				((Main)getActivity()).setColorScheme((int)id);
			}
		}
	}
	
	
	/**
	 * Applies and saves whatever Global.colorScheme already holds. It then reloads the unlock
	 * flags, so schemes unlocked since the list was built become tappable, and runs the fade with
	 * no pressed row.
	 */
	public void applyColorScheme() {
		Global.applyColorScheme(getActivity());
		savePreference();
		loadPreferences();
		
		animateTransition(null);
	}

	
	private void savePreference() {
		SharedPreferences settings = getActivity().getSharedPreferences("MY_REBOOT_PREFERENCES", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		
		editor.putInt("color_scheme", Global.colorScheme);
		// commit writes synchronously, so the scheme is stored before the animation starts.
		editor.commit();
	}
	
	
	private void animateTransition(View pressedTextView) {
		View rootView = getView();
		
		// Posting delays the snapshot to a later pass of the UI thread, after the current click
		// has been handled.
		rootView.post(new TransitionRunnable(this, pressedTextView, rootView));
	}
	
	
	final void refreshStyles() {
		View rootView = getView();
		
		if (rootView != null) {
			FragmentActivity activity = getActivity();
			((RootRelativeLayout)rootView.findViewById(R.id.fragment_root)).setStyle(activity);
			((TopLinearLayout)rootView.findViewById(R.id.fragment_active_top_layout)).setStyle(activity);
			((TopBackImageView)rootView.findViewById(R.id.fragment_active_top_layout_icon)).setStyle(activity);
			((TopShadowImageView)rootView.findViewById(R.id.fragment_active_top_layout_shadow)).setStyle(activity);
			((TopHeaderTextView)rootView.findViewById(R.id.fragment_active_top_layout_textview)).setStyle(activity);
			
			// setupList sets a new adapter, which resets scrolling, so the first visible row and
			// its pixel offset are saved and restored; an empty list gives offset 0.
			int savedPosition = getListView().getFirstVisiblePosition();
			View listviewChild = getListView().getChildAt(0);
			int savedPositionTop = (listviewChild == null ? 0 : listviewChild.getTop());
			
			setupList();

			getListView().setSelectionFromTop(savedPosition, savedPositionTop);
		}
	}
	
	
	Bitmap captureView(View view) {
	    // Allocates 4 bytes per pixel, about 8.3 MB for 1080×1920; a zero width or height makes
	    // createBitmap throw IllegalArgumentException.
	    Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
	    Canvas canvas = new Canvas(bitmap);
	    view.layout(0, 0, view.getWidth(), view.getHeight());
	    view.draw(canvas);
	    return bitmap;
	}
}
