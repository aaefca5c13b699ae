/*
 * Runs the main screen: a navigation drawer picks which fragment fills the container view, and the
 * action bar title follows that choice. Drawer position 0 shows the nested MainFragment, whose
 * four buttons open the location map, multipoint conversion, coordinate import and favourites
 * screens. Positions 1 to 3 show the language, about and help fragments. Static fields let
 * MainFragment reach the application object, the GPS helper and one shared toast. Back from a
 * BaseFragment returns to a fresh MainFragment, and a change of the "selectedlanguage" preference
 * resets the title.
 */
package ro.priderix.coordinatesconverter.baseActivities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priderix.converter.R;

import java.util.List;

import ro.priderix.coordinatesconverter.MyApplication;
import ro.priderix.coordinatesconverter.helpers.AppHelper;
import ro.priderix.coordinatesconverter.model.ConversionRecord;
import ro.priderix.coordinatesconverter.model.Preferences;
import ro.priderix.coordinatesconverter.navigation.GpsHelper;
import ro.priderix.coordinatesconverter.helpers.PreferencesHelper;
import ro.priderix.coordinatesconverter.menuActivities.FavouriteLocationsActivity;
import ro.priderix.coordinatesconverter.menuActivities.ImportCoordsActivity;
import ro.priderix.coordinatesconverter.menuActivities.MultipointConversionActivity;
import ro.priderix.coordinatesconverter.menuActivities.MyLocationMapActivity;
import ro.priderix.coordinatesconverter.sliderOptions.AboutFragment;
import ro.priderix.coordinatesconverter.sliderOptions.BaseFragment;
import ro.priderix.coordinatesconverter.sliderOptions.HelpFragment;
import ro.priderix.coordinatesconverter.sliderOptions.LanguageFragment;
import ro.priderix.coordinatesconverter.sliderOptions.NavigationDrawerFragment;

public class MainActivity extends AppCompatActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks,
		SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * Holds the last fragment built by onNavigationDrawerItemSelected; onBackPressed and
	 * restoreActionBar use their own local variable of the same name instead.
	 */
	private Fragment currentFragment = null;
	private NavigationDrawerFragment navigationDrawer;
	/**
	 * Title that restoreActionBar shows when the container holds neither a LanguageFragment nor a
	 * MainFragment. It is set by drawer selections, onBackPressed and restoreSectionTitle.
	 */
	private CharSequence title;
	private DrawerLayout drawerLayout;
	/**
	 * Static so that the static showToast, called from MainFragment, can cancel the earlier toast
	 * whichever context is passed in.
	 */
	private static Toast toast;
	/**
	 * These are static so the static nested MainFragment can reach them. myApplication and
	 * gpsHelper are only set in onCreate, so MainFragment's buttons rely on that having run.
	 */
	private static List<ConversionRecord> conversions;
	private static GpsHelper gpsHelper;
	private static MyApplication myApplication;

	/**
	 * Cancels the previous toast so a new message replaces it at once; the context only decides
	 * where the new toast is created.
	 */
	public static void showToast(String message, Context context) {
		if (toast != null) {
			toast.cancel();
		}

		toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * Maps section numbers 1 to 4 to the four section title strings; any other number leaves the
	 * stored title as it was. MainFragment calls it from onAttach.
	 */
	public void restoreSectionTitle(int number) {
		switch (number) {
		case 1:
			title = getString(R.string.title_section1);
			break;
		case 2:
			title = getString(R.string.title_section2);
			break;
		case 3:
			title = getString(R.string.title_section3);
			break;
		case 4:
			title = getString(R.string.title_section4);
			break;
		}
	}

	/**
	 * The fragment in the container wins over the stored title: a LanguageFragment forces the
	 * section 2 title, a MainFragment forces the section 1 title, and anything else uses the
	 * stored title. For example, after the drawer chose About, the title stays the section 3
	 * string.
	 */
	public void restoreActionBar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setDisplayShowTitleEnabled(true);

		CharSequence tempTitle = title;
		Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.container);
		if (currentFragment != null && currentFragment instanceof LanguageFragment) {
			tempTitle = getString(R.string.title_section2);
		} else if (currentFragment != null && currentFragment instanceof MainFragment) {
			tempTitle = getString(R.string.title_section1);
		}
		actionBar.setTitle(tempTitle);
	}

	public void setActionBarTitle(String title) {
		getSupportActionBar().setTitle(title);
	}

	/**
	 * Does nothing when the current layout lacks any of the three ad views. Otherwise it picks
	 * Romanian or English text from the stored language preference and opens the store listing on
	 * tap.
	 */
	public void setupAdBanner(final AppHelper helper) {
		LinearLayout adLinearLayout = (LinearLayout) findViewById(R.id.adLinearLayout);
		TextView adText = (TextView) findViewById(R.id.adText);
		Button adButton = (Button) findViewById(R.id.adButton);

		if (adLinearLayout != null && adText != null && adButton != null) {
			if (PreferencesHelper.getInstance().getString(this, "selectedlanguage")
					.equals(String.valueOf(Preferences.romanianLocale))) {
				adText.setText("Incearca versiunea PRO pentru mai multe functionalitati");
				adButton.setText("Cumpara");
			} else {
				adText.setText("Try the new PRO version for enhanced features");
				adButton.setText("Buy");
			}

			adButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(Intent.ACTION_VIEW,
							Uri.parse("https://play.google.com/store/apps/details?id=com.example.proversion"));
					startActivity(i);
				}
			});
		}
	}

	@Override
	public void onNavigationDrawerItemSelected(int position) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		switch (position) {
		case 0:
			// Section number 1 makes the fragment's onAttach set the section 1 title through
			// restoreSectionTitle.
			currentFragment = MainFragment.newInstance(1);

			title = getString(R.string.title_section1);
			break;
		case 1:
			currentFragment = new LanguageFragment();

			title = getString(R.string.title_section2);
			break;
		case 2:
			currentFragment = new AboutFragment();

			title = getString(R.string.title_section3);
			break;
		case 3:
			currentFragment = new HelpFragment();

			title = getString(R.string.title_section4);
			break;
		}

		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// replace removes whatever fragment the container holds before adding the new one.
		transaction.replace(R.id.container, currentFragment);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	@Override
	public void onBackPressed() {
		// The toast is cancelled first so a pending message does not linger after navigating or
		// leaving.
		if (toast != null) {
			toast.cancel();
		}
		// An open drawer is closed first: the right one if it is open, otherwise the left one.
		if (navigationDrawer.isDrawerOpen()) {
			drawerLayout.closeDrawer(drawerLayout.isDrawerOpen(Gravity.RIGHT) ? Gravity.RIGHT : Gravity.LEFT);
		} else if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof BaseFragment) {
			Fragment currentFragment = MainFragment.newInstance(1);
			title = getString(R.string.title_section1);
			getSupportActionBar().setTitle(getString(R.string.title_section1));

			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.container, currentFragment);
			transaction.addToBackStack(null);
			transaction.commit();
		} else {
			// On the main screen, Back finishes the activity and also sends its task to the
			// background.
			this.finish();
			this.moveTaskToBack(true);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the drawer fragment and the DrawerLayout can be looked up
		// below.
		setContentView(R.layout.activity_main);

		setTitle(getString(R.string.title_section1));

		navigationDrawer = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
		// Read after setTitle, so the stored title starts as the section 1 string.
		title = getTitle();

		// Set up the drawer.
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// setUp needs the DrawerLayout found just above.
		navigationDrawer.setUp(R.id.navigation_drawer, drawerLayout);
		myApplication = (MyApplication) getApplication();
		// Fills the static fields that MainFragment's buttons read; the favourites button also
		// reaches storage through myApplication.
		gpsHelper = myApplication.getGpsHelper();

		// Triggers onCreateOptionsMenu, which applies the title through restoreActionBar while the
		// drawer is closed.
		invalidateOptionsMenu();

		// This registers on the default preferences, while onResume and onPause manage the file
		// named "sharedPreferences". onDestroy removes this registration.
		PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
		setupAdBanner(myApplication.getHelper());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// With the drawer closed, true is returned after restoreActionBar without inflating any
		// menu; with it open, the default handling decides.
		if (!navigationDrawer.isDrawerOpen()) {
			// Restore the action bar only while the drawer is closed.
			restoreActionBar();
			return true;
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Home section fragment holding the four navigation buttons. It reaches the activity only
	 * through MainActivity's static fields and, in onAttach, by casting its host to MainActivity.
	 */
	public static class MainFragment extends Fragment {

		/**
		 * Argument key under which newInstance stores the section number that onAttach reads back.
		 */
		private static final String ARG_SECTION_NUMBER = "section_number";
		private Button myLocationButton;
		private Button multipointButton;
		private Button importButton;
		private Button favouritesButton;

		/**
		 * The framework recreates fragments through this public no-argument constructor. An
		 * instance created here directly has null arguments, and onAttach then fails, so
		 * newInstance is the way to build one.
		 */
		public MainFragment() {
		}

		private void setupButtons(View rootView) {
			myLocationButton = (Button) rootView.findViewById(R.id.myLocation);
			myLocationButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// Opens the map only when GPS is on; otherwise GpsHelper shows its dialog
					// instead.
					if (gpsHelper.isGpsEnabled()){
						Intent intent = new Intent(getActivity(), MyLocationMapActivity.class);
						startActivity(intent);
					} else {
						GpsHelper.showGpsDialog(getActivity());
					}
				}
			});

			multipointButton = (Button) rootView.findViewById(R.id.multipointConversion);
			multipointButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(getActivity(), MultipointConversionActivity.class);
					startActivity(intent);
				}
			});

			importButton = (Button) rootView.findViewById(R.id.importConversion);
			importButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), ImportCoordsActivity.class);
					startActivity(intent);
				}
			});

			favouritesButton = (Button) rootView.findViewById(R.id.favoriteLocations);
			favouritesButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Reloads every stored conversion from the database on each tap and keeps the
					// list in the static field.
					conversions = myApplication.getStorage().getAllConversions();
					if (conversions.isEmpty()) {
						// An empty store gives a toast instead of opening the favourites screen.
						showToast(getString(R.string.no_locations_yet), getActivity());
					} else {
						Intent intent = new Intent(getActivity(), FavouriteLocationsActivity.class);
						startActivity(intent);
					}
				}
			});
		}

		/**
		 * Puts the section number into the arguments bundle, which the framework keeps when it
		 * recreates the fragment.
		 */
		public static MainFragment newInstance(int sectionNumber) {
			MainFragment fragment = new MainFragment();
			Bundle args = new Bundle();
			args.putInt(ARG_SECTION_NUMBER, sectionNumber);
			fragment.setArguments(args);
			return fragment;
		}

		/**
		 * Casts the host to MainActivity, so this fragment can only be attached there, and sets
		 * that activity's title from the stored section number.
		 */
		@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);
			((MainActivity) activity).restoreSectionTitle(getArguments().getInt(ARG_SECTION_NUMBER));
		}

		public void showProDialog() {
			// The flag is cleared before the dialog is built, so onViewCreated skips the dialog
			// for later views while the flag stays false.
			Preferences.setEnabled(Boolean.FALSE);
			final Dialog dialog = new Dialog(getActivity());
			dialog.setContentView(R.layout.on_start_dialog);

			Button okBtn = (Button) dialog.findViewById(R.id.popup_ok_button);
			Button laterBtn = (Button) dialog.findViewById(R.id.popup_later_button);
			TextView popup_text = (TextView) dialog.findViewById(R.id.popup_text);
			// Text language follows the "selectedlanguage" preference: Romanian when it equals the
			// Romanian locale value, English otherwise. The OK button keeps its layout text.
			if (PreferencesHelper.getInstance().getString(getActivity(), "selectedlanguage")
					.equals(String.valueOf(Preferences.romanianLocale))) {
				laterBtn.setText("Mai tarziu");
				popup_text.setText("Incearca versiunea PRO pentru mai multe functionalitati");
			} else {
				laterBtn.setText("Remind me later");
				popup_text.setText("Try the new PRO version for enhanced features");
			}
			laterBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					dialog.dismiss();
				}
			});

			okBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Closes the dialog, then opens the store listing in whichever app handles the
					// link.
					dialog.dismiss();
					Intent i = new Intent(Intent.ACTION_VIEW,
							Uri.parse("https://play.google.com/store/apps/details?id=com.example.proversion"));
					startActivity(i);
				}
			});
			dialog.show();
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// This fragment adds no items to the options menu.
			setHasOptionsMenu(false);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// attachToRoot is false because the FragmentManager inserts the returned view into the
			// container itself.
			View rootView = inflater.inflate(R.layout.fragment_main, container, false);
			setupButtons(rootView);
			return rootView;
		}

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			// Runs after onCreateView, so the buttons are already wired when the dialog appears
			// over them.
			if (Preferences.getEnabled()) {
				showProDialog();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onResume, this keeps the listener on the "sharedPreferences" file registered
		// only while the activity is in the foreground.
		getSharedPreferences("sharedPreferences", Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		getSharedPreferences("sharedPreferences", Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Only the "selectedlanguage" key matters, from either registered preference file. It sets
		// the section 2 title, the same one restoreActionBar gives a LanguageFragment.
		if ("selectedlanguage".equals(key)) {
			getSupportActionBar().setTitle(getString(R.string.title_section2));
		}
	}

}
