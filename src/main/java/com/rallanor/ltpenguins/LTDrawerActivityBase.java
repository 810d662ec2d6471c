/*
 * Base class for screens that share a left navigation drawer. A subclass supplies the layout
 * through getLayoutId, and onCreate inflates it, wires the drawer and its action bar toggle,
 * builds the menu list under a header row, and passes the launching intent to checkPushAndShow.
 * Taps on the list arrive in menuItemSelected as header-offset positions. Depending on the entry,
 * it does nothing, finishes this screen, or launches a target screen for a result. The private
 * adapter renders the parallel label and icon arrays, turns one entry into a divider, and puts
 * count badges from getBadgeText on the rewards and news rows.
 */
package com.rallanor.ltpenguins;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.rallanor.fanadvantage.R;
import com.rallanor.ltpenguins.dashboard.PensPointsHomeActivity;
import com.rallanor.ltpenguins.events.PensCalendar;
import com.rallanor.ltpenguins.leaderboard.EarnPointsActivity;
import com.rallanor.ltpenguins.leaderboard.LeaderboardActivity;
import com.rallanor.ltpenguins.leaderboard.UserActionActivity;
import com.rallanor.ltpenguins.news.NewsActivity;
import com.rallanor.ltpenguins.prizestore.CategoryRewardStoreActivity;
import com.rallanor.ltpenguins.repository.NewsRepo;
import com.rallanor.ltpenguins.rewards.RewardsActivity;
import com.rallanor.ltpenguins.tutorial.TutorialActivity;
import com.crashlytics.android.Crashlytics;

public abstract class LTDrawerActivityBase extends LTActivityBase {
	
	/**
	 * Labels and icons are parallel arrays indexed by adapter position. The empty label at index
	 * 8, paired with icon 0, is the divider row. Click positions run one higher than these indexes
	 * because the list header takes position 0.
	 */
	private static final String[] menuItems = {"HOME", "STORE", "CALENDAR", "REWARDS", "NEWS", "RECENT ACTIVITY",
	                                          "HOW TO EARN", "LEADERBOARD", "", "SETTINGS", "TUTORIAL"};
	private static final int[] menuIcons = 
	    {
		R.drawable.ic_home,
		R.drawable.ic_prize_store,
		R.drawable.ic_calendar,
		R.drawable.ic_reward_bank,
		R.drawable.ic_news,
		R.drawable.ic_recent_activity,
		R.drawable.ic_grand_prize,
		R.drawable.ic_leaderboard,
		0,
		R.drawable.ic_settings,
		R.drawable.ic_tutorial
	    };    
	private DrawerLayout drawerLayout;
	private ListView drawerList;
	private ActionBarDrawerToggle drawerToggle;
	private static final boolean debugBase = true;

	/**
	 * Request and result codes shared with subclasses. SettingsRequestCode tags the settings
	 * launch, and NewActivityRequestCode tags every other drawer launch.
	 */
	protected static final int NO_NETWORK = 10;
	protected static final int LOAD_ERROR = 20;
	protected static final int INVALID_TOKEN = 30;
	protected static final int SettingsRequestCode = 100;
	protected static final int NewActivityRequestCode = 101;
	public static final int LoginRequiredResult = 120;
	public static final int ProfileIncompleteResult = 121;
	
	/*
	 * Abstract Methods
	 */
	protected abstract int getLayoutId();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView must run before setupDrawer, because setupDrawer finds the drawer and
		// list views by id in the subclass layout.
		setContentView(getLayoutId());
		setupDrawer();
		// Handles push data carried by the intent that started the screen. Later intents reach the
		// same call through onNewIntent.
		checkPushAndShow(getIntent());
	}

	@Override
	protected void onPostResume()
	{
		super.onPostResume();
		boolean isHome = (this instanceof PensPointsHomeActivity);
		// On the home screen the drawer is closed on every resume, so it is shut when a screen
		// launched from it returns.
		if(isHome) { drawerLayout.closeDrawer(drawerList); } //make sure it's closed on pop!
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		Log.i("LTDrawerActicityBase", "onNewIntent called");
		checkPushAndShow(intent);
	}
	
	@Override
	protected void showPushReward(String pushRewardsJson)
	{
		// Default that only logs; subclasses override it to display the reward.
		Log.i("LTDrawerActivityBase", "showPushReward called with json: " + pushRewardsJson + "  no subclass override intercepted this");
	}
	
	private void setupDrawer() {
		drawerLayout = (DrawerLayout)findViewById(R.id.main_screen_drawer);
		drawerList = (ListView)findViewById(R.id.main_drawer_list);
		//Slide/Action bar drawer toggle
		drawerToggle = new ActionBarDrawerToggle(
				this,
				drawerLayout,
				R.drawable.ic_drawer,
				R.string.drawer_open,
				R.string.drawer_close)
				{
					// Invalidating the options menu on each open and close makes the action bar
					// rebuild its items for the new drawer state.
					public void onDrawerClosed(View view) {
						invalidateOptionsMenu();
					}

					public void onDrawerOpened(View drawerView) {
						invalidateOptionsMenu();
					}
				};
		// The toggle also acts as the drawer listener, so it can track slides and fire the open
		// and close callbacks above.
		drawerLayout.setDrawerListener(drawerToggle);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
		setupList();
	}
	
	private void setupList() {
		LayoutInflater inflater = LayoutInflater.from(this);
		// The header is added before setAdapter, which older ListView versions require. It makes
		// the list wrap the adapter in a HeaderViewListAdapter and shifts every click position up
		// by one.
		drawerList.addHeaderView(inflater.inflate(R.layout.main_drawer_list_header, null));
		drawerList.setAdapter(new DrawerListAdapter(this, menuItems, menuIcons));
		drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The raw list position is passed on, header included, so 0 is the header and 1 is
				// HOME.
				menuItemSelected(position);
			}});
	}

	protected void menuItemSelected(int item) 
	{
		Log.i("LTDrawerActivityBase", "Drawer menu item " + item + " clicked");
		boolean isHome = (this instanceof PensPointsHomeActivity);
		// A header tap leaves the drawer open; every other position closes it before acting.
		if(item != 0) { drawerLayout.closeDrawer(drawerList); } //make sure it's closed on pop!
		switch(item) {
			case 0: //Header
				// A tap on the header only reports an error to Crashlytics.
				Crashlytics.log(Log.ERROR, "LTDrawerActivityBase", "Header view clicked.  Knock that off");
				break;
			case 1: //Home
				// HOME finishes this screen unless it is the home screen; on the home screen
				// nothing happens beyond closing the drawer.
				if(!isHome) { finish(); }
				break;
			case 2: //Store
				// Off the home screen, each target sets RESULT_OK and finishes this activity, then
				// starts the target; on the home screen the target is simply started on top. For
				// example, STORE is adapter index 1, click position 2, and starts
				// CategoryRewardStoreActivity.
				if(!isHome) { setResult(RESULT_OK); finish(); }
				startActivityForResult(new Intent(this, CategoryRewardStoreActivity.class), NewActivityRequestCode);
				break;
			case 3: //Calendar
				if(!isHome) { setResult(RESULT_OK); finish(); }
				startActivityForResult(new Intent(this, PensCalendar.class), NewActivityRequestCode);
				break;
			case 4: //Rewards
				if(!isHome) { setResult(RESULT_OK); finish(); }
				startActivityForResult(new Intent(this, RewardsActivity.class), NewActivityRequestCode);
				break;
			case 5: //News
				if(!isHome) { setResult(RESULT_OK); finish(); }
				startActivityForResult(new Intent(this, NewsActivity.class), NewActivityRequestCode);
				break;
			case 6: //Recent activity
				if(!isHome) { setResult(RESULT_OK); finish(); }
				startActivityForResult(new Intent(this, UserActionActivity.class), NewActivityRequestCode);
				break;
			case 7://How to earn
				if(!isHome) { setResult(RESULT_OK); finish(); }
				startActivityForResult(new Intent(this, EarnPointsActivity.class), NewActivityRequestCode);
				break;
			case 8://Leaderboard
				if(!isHome) { setResult(RESULT_OK); finish(); }
				startActivityForResult(new Intent(this, LeaderboardActivity.class), NewActivityRequestCode);
				break;
			// Click position 9 is adapter index 8, the divider, so nothing is launched.
			case 9: //Divider
				break;
			case 10: //Settings
				if(!isHome) { setResult(RESULT_OK); finish(); }
				// Settings is the only entry started with SettingsRequestCode, so its result can
				// be told apart from the other screens.
				startActivityForResult(new Intent(this, PensPointsSettings.class), SettingsRequestCode);
				break;
			case 11: // Tutorial
				if(!isHome) { setResult(RESULT_OK); finish(); }
				startActivityForResult(new Intent(this, TutorialActivity.class), NewActivityRequestCode);
				break;
	
				
			// Positions past 11 are only logged.
			default:
				Log.i("LTDrawerActivityBase", "Drawer menu item " + item + " clicked");
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.i("LTDrawerActivityBase", "onSaveInstanceState called");
		super.onSaveInstanceState(outState);
		
		disableMessages();
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// syncState runs in onPostCreate, after the saved state is restored, so the indicator
		// matches whether the drawer came back open or closed.
		drawerToggle.syncState();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The toggle gets the new configuration too, so it can reload its resources for the
		// changed configuration.
		drawerToggle.onConfigurationChanged(newConfig);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The app icon toggles the drawer open or shut, and the event is still passed on to super.
		if(item.getItemId() == android.R.id.home) {
			if(drawerLayout.isDrawerOpen(drawerList)) {
				drawerLayout.closeDrawer(drawerList);
			} else {
				drawerLayout.openDrawer(drawerList);
			}
		}
		return super.onOptionsItemSelected(item);
	}	
	
	
	@Override
	protected void onPause() {
		Log.i("LTDrawerActivityBase", "onPause called");
		super.onPause();

	}
	
	@Override
	protected void onResume()
	{
		Log.i("LTDrawerActivityBase", "onResume called");
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		Log.i("LTDrawerActivityBase", "onDestroy called");
		super.onDestroy();
	}
	
	private static class DrawerListAdapter extends BaseAdapter {
		
		private Context context;
		private LayoutInflater inflater;
		private int[] icons;
		private String[] items;
		
		public DrawerListAdapter(Context context, String[] items, int[] icons) {
			this.context = context;
			this.inflater = (LayoutInflater)(context.getSystemService(LAYOUT_INFLATER_SERVICE));
			this.items = items;
			this.icons = icons;
		}
		
		@Override
		public int getCount() {
			// A null label array gives an empty list.
			return (items != null) ? items.length : 0;
		}

		@Override
		public Object getItem(int position) {
			return (items != null) ? items[position] : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null) {
				convertView = inflater.inflate(R.layout.drawer_list_item, parent, false);
			}
			Holder h = Holder.wrap(convertView);
			// Every branch sets all the visibility it depends on, because a recycled row may last
			// have been the divider or a badged row.
			switch(position) {
				case 8: //Divider
					h.setDivider(true);
					break;
				// Positions 3 and 4 are REWARDS and NEWS; the adapter sees no header offset.
				case 3:
				case 4:
					h.setDivider(false);
					h.showBadge(true, getBadgeText(context, position));
					h.label.setText(items[position]);
					h.icon.setImageResource(icons[position]);
					break;
				default:
					h.setDivider(false);
					h.showBadge(false, null);
					h.label.setText(items[position]);
					h.icon.setImageResource(icons[position]);
					break;
			}
			return convertView;
		}
		
		private static class Holder {
			public ImageView icon;
			public TextView label;
			public View divider;
			public TextView badgeText;
			public View badgeView;
			
			/**
			 * Passing true turns the row into the divider, hiding the label, icon and badge and
			 * showing the divider line; false reverses all four.
			 */
			public void setDivider(boolean hide) {
				label.setVisibility(hide ? View.GONE : View.VISIBLE);
				icon.setVisibility(hide ? View.GONE : View.VISIBLE);
				badgeView.setVisibility(hide ? View.GONE : View.VISIBLE);
				divider.setVisibility(hide ? View.VISIBLE : View.GONE);
			}
			
			public void showBadge(boolean show, String text) {
				// Empty text hides the badge even when show is true, so a zero or missing count
				// shows nothing.
				if(show && !TextUtils.isEmpty(text)) {
					badgeView.setVisibility(View.VISIBLE);
					badgeText.setText(text);
				} else {
					badgeView.setVisibility(View.GONE);
				}
			}
			
			public static Holder wrap(View view) {
				Holder ret;
				// Reuses a Holder stored as the view's tag if there is one; otherwise it looks up
				// the five child views by id.
				if((view.getTag() != null) && (view.getTag() instanceof Holder)) {
					ret = (Holder)view.getTag();
				} else {
					ret = new Holder();
					ret.label = (TextView)view.findViewById(R.id.drawer_list_item_label);
					ret.icon = (ImageView)view.findViewById(R.id.drawer_list_item_icon);
					ret.divider = view.findViewById(R.id.drawer_list_item_divider);
					ret.badgeText = (TextView)view.findViewById(R.id.drawer_list_item_badge);
					ret.badgeView = view.findViewById(R.id.drawer_list_item_badge_layout);
				}
				return ret;
			}
		}
	}
	
	/**
	 * Returns a count as text, or an empty string. REWARDS reads rewardCount from the
	 * signupdetails preferences, with -1 when it is absent, and NEWS asks NewsRepo for the unread
	 * count. A count of 0 or less yields "", so a stored 3 shows "3" and a missing count shows no
	 * badge.
	 */
	private static String getBadgeText(Context context, int position) {
		String ret = "";
		if(position == 3) { //rewards
			SharedPreferences prefs = context.getSharedPreferences(context.getResources().getString(R.string.signupdetails), Context.MODE_PRIVATE);
			int count = prefs.getInt("rewardCount", -1);
			if(count > 0) { ret = "" + count; }
		} else if(position == 4) { //news
			int count = NewsRepo.getUnreadCount(context);
			if(count > 0) { ret = "" + count; }
		}
		return ret;
	}
	
	//The list adapter is wrapped in a HeaderViewListAdapter because of the header view
	public void drawerDataChanged() {
		((DrawerListAdapter)((HeaderViewListAdapter)drawerList.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
	}
	
}
