/*
 * Shows how much time a user's devices spent in each content category over seven days: a ranked
 * list of rows with switches, a pie chart of the totals and a stacked bar chart with one bar per
 * day. onCreateView reads the user and filter arguments and builds the list header that holds the
 * tabs and both charts. onResume either rewrites ShareData.instance.dailyStatistics with random
 * values in demo mode and calls refreshStatistics, or starts a loader thread that runs a
 * StatisticsDayTask and posts a UiUpdateRunnable to the UI thread. refreshStatistics filters the
 * days to the user's MAC addresses, sums time per category and rebuilds rows, the adapter and both
 * charts. The tabs swap the charts, and the preset menu overwrites the rows' checked flags, with
 * dialogLock allowing one dialog at a time.
 */
package trafficstats;

import jp.belviren.airstationconnect.R;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.ListFragment;

import app.device.Device;
import app.database.DeviceDatabase;
import app.dialog.InsetsUtilsKt;
import app.dialog.ListDialogFragment;
import util.ImageUtils;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.formatter.StackedValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Range;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.google.android.material.tabs.TabLayout;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.Random;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import jp.belviren.airstationconnect.ShareData;
import jp.belviren.airstationconnect.common.BaseActivity;
import jp.belviren.airstationconnect.common.ContentsFilterInfo;
import jp.belviren.airstationconnect.common.UserInfo2;
import jp.belviren.bufpkt2.PacketApi;
import jp.belviren.bufpkt2.JNIInterface.SecurityStatisticsCategory;
import jp.belviren.bufpkt2.JNIInterface.SecurityStatisticsDay;
import jp.belviren.bufpkt2.JNIInterface.SecurityStatisticsDevice;
import jp.belviren.bufpkt2.RouterHelper;
import jp.belviren.bufpkt2.StatisticsDayTask;
import incident.IncidentInfo;

public class TrafficStatsFragment
		extends ListFragment implements TabLayout.OnTabSelectedListener {
	/**
	 * Read from the arguments in onCreateView; a null user makes refreshStatistics return without
	 * touching the list or charts.
	 */
	public UserInfo2 user;
	/**
	 * Indexed by category position, so refreshStatistics needs at least one entry per
	 * ContentsFilterInfo category.
	 */
	public Boolean[] contentsFilter;
	/**
	 * Created lazily with one permit in onOptionsItemSelected; every shown preset dialog must
	 * release it exactly once, on click or on cancel.
	 */
	public Semaphore dialogLock;

	/**
	 * Rebuilt on each refreshStatistics: data rows sorted by value, with header rows inserted. The
	 * adapter, the click handler and the preset dialog all read this same list object.
	 */
	public final ArrayList rows = new ArrayList();
	public StatsListAdapter listAdapter;

	public ListView listView;
	public PieChart pieChart;
	public BarChart barChart;
	public TextView pieTotalLabel;
	public TextView barTotalLabel;
	/**
	 * Saved in onPause and applied by setSelection at the end of refreshStatistics, so a reload
	 * keeps the list where the user left it.
	 */
	public int lastScrollPosition = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
		this.user = (UserInfo2) this.getArguments().getSerializable("KEY_ARG_USER");
		this.contentsFilter = (Boolean[]) this.getArguments().getSerializable("KEY_CONTENTS_FILTER");
		// Despite the name, this is the fragment's root view; the real ListView is found inside it
		// and returned at the end.
		View listView = inflater.inflate(R.layout.fragment_traffic_stats, viewGroup, false);
		final int listHeaderResId = R.layout.traffic_stats_list_header;
		// Inflated for the list it heads: a list header needs the list's layout params.
		View listHeaderView = inflater.inflate(listHeaderResId, (ViewGroup) listView.findViewById(android.R.id.list), false);
		((TabLayout) listHeaderView.findViewById(R.id.trafficTabs)).addOnTabSelectedListener(this);
		// The charts live in the list header, so they scroll with the list rather than staying
		// fixed above it.
		this.pieChart = (PieChart) listHeaderView.findViewById(R.id.pieChart);
		this.pieTotalLabel = (TextView) listHeaderView.findViewById(R.id.pieTotalLabel);
		this.barChart = (BarChart) listHeaderView.findViewById(R.id.barChart);
		this.barTotalLabel = (TextView) listHeaderView.findViewById(R.id.barTotalLabel);

		// The starting state matches tab 0, which shows the pie; onTabSelected swaps visibility
		// later.
		this.pieChart.setVisibility(View.VISIBLE);
		this.pieTotalLabel.setVisibility(View.VISIBLE);

		// Empty no-data text keeps the charts blank instead of showing a message before the first
		// data arrives.
		this.pieChart.setNoDataText("");
		this.barChart.setVisibility(View.INVISIBLE);
		this.barChart.setNoDataText("");
		this.barTotalLabel.setVisibility(View.INVISIBLE);

		// Everything interactive is switched off on the pie, so it only displays; there is no
		// rotation, tap highlight, legend or labels on the slices.
		PieChart pieChart = this.pieChart;
		pieChart.setHighlightPerTapEnabled(false);
		pieChart.getDescription().mEnabled = false;
		pieChart.setDrawEntryLabels(false);
		pieChart.getLegend().mEnabled = false;
		pieChart.setRotationEnabled(false);
		pieChart.setDrawHoleEnabled(true);
		pieChart.setHoleRadius(55f);
		pieChart.setHoleColor(Color.argb(255, 255, 255, 255));
		int entryLabelColor = this.getResources().getColor(R.color.traffic_stats_text);
		pieChart.setEntryLabelColor(entryLabelColor);

		// The bar chart is stripped of axes, grid, zoom and highlights; refreshStatistics later
		// turns the X axis labels back on for the weekday names.
		BarChart barChart = this.barChart;
		barChart.getDescription().mEnabled = false;
		barChart.getLegend().mEnabled = false;
		barChart.setDrawGridBackground(false);
		barChart.setDrawValueAboveBar(false);
		barChart.setDrawBorders(false);
		barChart.getXAxis().mDrawAxisLine = false;
		barChart.getXAxis().mDrawGridLines = false;
		barChart.getXAxis().mDrawLabels = false;
		barChart.getAxisLeft().mDrawGridLines = false;
		barChart.getAxisLeft().mDrawLabels = false;
		barChart.getAxisLeft().mDrawAxisLine = false;
		barChart.getAxisLeft().mDrawZeroLine = false;
		barChart.getAxisRight().mDrawGridLines = false;
		barChart.getAxisRight().mDrawLabels = false;
		barChart.getAxisRight().mDrawAxisLine = false;
		barChart.getAxisRight().mDrawZeroLine = false;
		barChart.setPinchZoom(false);
		barChart.setScaleEnabled(false);
		barChart.setHighlightFullBarEnabled(false);
		barChart.setHighlightPerDragEnabled(false);
		barChart.setHighlightPerTapEnabled(false);

		((LinearLayout) listHeaderView.findViewById(R.id.chartLayout)).setDescendantFocusability(393216);

		// Without this flag, onCreateOptionsMenu would never be called for this fragment.
		this.setHasOptionsMenu(true);
		this.listView = (ListView) listView.findViewById(android.R.id.list);

		// Passing false makes the header unselectable. The header takes list position 0, which is
		// why onListItemClick ignores index 0 and subtracts one for rows.
		this.listView.addHeaderView(listHeaderView, null, false);
		// Window insets are applied as padding only from SDK 35 on.
		if (Build.VERSION.SDK_INT >= 35) {
			InsetsUtilsKt.applyPaddingInsets(this.listView, 13, false);
		}
		return listView;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
		// Adds the fragment's menu, which includes the filter preset action handled below.
		super.onCreateOptionsMenu(menu, menuInflater);
		menuInflater.inflate(R.menu.menu_traffic_stats, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		((BaseActivity) this.getActivity()).flashOverlay();
		// Only the preset action opens a dialog; every item, this one included, still goes on to
		// the superclass.
		if (item.getItemId() == R.id.action_filter_preset) {
			Semaphore semaphore = this.dialogLock;
			if (semaphore == null) {
				this.dialogLock = new Semaphore(1);
			}
			boolean acquired = false;
			try {
				// A short wait instead of a blocking acquire keeps the UI thread responsive. If a
				// dialog already holds the permit, the tap is simply dropped.
				acquired = this.dialogLock.tryAcquire(100L, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				// an interrupted wait still shows the dialog
				acquired = true;
			}
			// Don't show contents filter dialog if we cant get the lock
			if (acquired) {
				ListDialogFragment dialog = new ListDialogFragment();
				dialog.title = this.getString(R.string.contents_filter_preset_title);
				// The item order must match the switch in onClick: 0 to 3 pick presets, and 4
				// (cancel) falls to the default case.
				dialog.items = new String[] { this.getString(R.string.contents_filter_type_eleventary), this.getString(R.string.contents_filter_type_junior), this.getString(R.string.contents_filter_type_high), this.getString(R.string.contents_filter_type_unlimited), this.getString(R.string.cancel) };
				dialog.itemListener = new DialogInterface.OnClickListener() {

					@Override
					public final void onClick(DialogInterface dialog, int item) {
						Boolean[] presetFilter = null;
						// For example, item 4 leaves presetFilter null, so the rows stay as they
						// are, but the lock is still released below.
						switch (item) {
							case 0: {
								presetFilter = ContentsFilterInfo.CONTENTS_FILTER_PRESET_ELEMENTARY_SCHOOL;
								break;
							}
							case 1: {
								presetFilter = ContentsFilterInfo.CONTENTS_FILTER_PRESET_JUNIOR_HIGH_SCHOOL;
								break;
							}
							case 2: {
								presetFilter = ContentsFilterInfo.CONTENTS_FILTER_PRESET_HIGH_SCHOOL;
								break;
							}
							case 3: {
								presetFilter = ContentsFilterInfo.CONTENTS_FILTER_PRESET_UNLIMITED;
								break;
							}
							default: {
								break;
							}
						}
						if (presetFilter != null) {
							// The preset is indexed by each row's categoryIndex, and rows whose
							// index lies past the end of the preset keep their current checked
							// state.
							for (CategoryRow row: (ArrayList<CategoryRow>) TrafficStatsFragment.this.rows) {
								if (presetFilter.length > row.categoryIndex) {
									row.checked = presetFilter[row.categoryIndex];
								}
							}
							// Redraws the switches from the updated rows, since only the model was
							// changed above.
							TrafficStatsFragment.this.listAdapter.notifyDataSetChanged();
						}
						// Released on every click path, so the next menu tap can open a dialog
						// again.
						TrafficStatsFragment.this.dialogLock.release();
					}
				};
				dialog.cancelListener = new DialogInterface.OnCancelListener() {
					@Override
					public final void onCancel(DialogInterface dialog) {
						// Dismissing without choosing an item must also free the permit, or
						// tryAcquire would fail for good.
						TrafficStatsFragment.this.dialogLock.release();
					}
				};
				dialog.show(this.getFragmentManager(), "TrafficStatistics");
			}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Recorded here so refreshStatistics can scroll back after onResume triggers a reload.
		this.lastScrollPosition = this.listView.getFirstVisiblePosition();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		ShareData shareData = ShareData.instance;
		// In demo mode the charts are built at once from made-up statistics; otherwise a load is
		// started.
		if (shareData.demoMode) {
			// The shared array is rewritten in place: each day loses its devices and gets one
			// made-up device per entry in DeviceDatabase.
			SecurityStatisticsDay[] dailyStatistics = shareData.dailyStatistics;
			DeviceDatabase database = new DeviceDatabase(this.getContext());
			ArrayList devices = database.loadAll();

			// Generate dummy statistic
			Random random = new Random();
			// Seeding from the current time gives different numbers on every resume.
			random.setSeed(Calendar.getInstance().getTimeInMillis());
			// Loop through days
			for (int i = 0; i < dailyStatistics.length; i++) {
				dailyStatistics[i].getDevices().clear();
				// Loop through devices
				Iterator deviceIterator = devices.iterator();
				while (deviceIterator.hasNext()) {
					Device device = (Device) deviceIterator.next();
					SecurityStatisticsDevice dummyDevice = new SecurityStatisticsDevice();
					dummyDevice.setMacaddress(device.macAddress);
					dummyDevice.setIpv4(device.ipAddress);
					dummyDevice.setIpv6("");
					dummyDevice.setSession_count(random.nextInt(10000));
					dummyDevice.setTraffic_count(random.nextInt(2000000000));
					dummyDevice.getCategories().clear();
					// Loop through categories
					for (int j = 1; j < ContentsFilterInfo.categories.length / 2; j++) {
						SecurityStatisticsCategory dummyCategory = new SecurityStatisticsCategory();
						dummyCategory.setAccept_count((long) 0);
						dummyCategory.setBlock_count((long) 0);
						dummyCategory.setCategory(j);
						dummyCategory.setTraffic_count(random.nextInt(2000000000));
						// The bound of 21,600,000 keeps each value under 6 hours once
						// refreshStatistics divides by 3,600,000.
						dummyCategory.setTime_count(random.nextInt(21600000));
						dummyDevice.getCategories().add(dummyCategory);
					}
					dailyStatistics[i].setDevice(dummyDevice);
				}
			}

			this.refreshStatistics();
			return;
		}
		// A new load starts only when neither thread is alive. If one is still running, onResume
		// just shows the progress dialog again.
		Thread primaryLoader = this.primaryLoader;
		if (primaryLoader == null || !primaryLoader.isAlive()) {
			Thread secondaryLoader = this.secondaryLoader;
			if (secondaryLoader == null || !secondaryLoader.isAlive()) {
				this.primaryLoader = new Thread(new Runnable() {
					@Override
					public final void run() {
						TrafficStatsFragment fragment = TrafficStatsFragment.this;
						BaseActivity activity = (BaseActivity) fragment.getActivity();
						if (activity != null) {
							boolean usingRemoteLogin = false;
							activity.showProgressDialog(false);
							if (RouterHelper.tryRemoteLoginSetup(activity)) {
								usingRemoteLogin = true;
								ShareData.instance.asyncExecutor.startRemoteSession();
							}
							Context context = TrafficStatsFragment.this.getContext();
							if (context != null) {
								// A final copy is needed because usingRemoteLogin is reassigned
								// and so cannot be captured by the anonymous callback.
								final boolean remoteLoginUsed = usingRemoteLogin;
								PacketApi.ResultCallback packetApiCallback = new PacketApi.ResultCallback() {
									@Override
									public final void onResult(PacketApi.PacketResultCode result, IncidentInfo localIsUpdated) {
										if (remoteLoginUsed) {
											ShareData.instance.asyncExecutor.finishRemoteSession();
										}
										UiUpdateRunnable uiUpdateRunnable = new UiUpdateRunnable(fragment);
										// The UI update is posted to the UI thread so the
										// fragment's views are not touched from the task's thread.
										activity.runOnUiThread(uiUpdateRunnable);
									}
								};
								Thread statisticsDayThread = new Thread(new StatisticsDayTask(context, packetApiCallback));
								statisticsDayThread.start();
								// Kept so a later onResume sees the task as alive. primaryLoader
								// ends right after this, so from here on it is this thread that
								// blocks new loads.
								TrafficStatsFragment.this.secondaryLoader = statisticsDayThread;
							} else if (usingRemoteLogin) {
								ShareData.instance.asyncExecutor.finishRemoteSession();
							}
						}
					}
				});
				this.primaryLoader.start();
				return;
			}
		}
		BaseActivity activity = (BaseActivity) this.getActivity();
		if (activity != null) {
			activity.showProgressDialog(false);
		}
	}

	@Override
	public final void onTabSelected(TabLayout.Tab tab) {
		// Position 1 shows the bar chart, and any other position shows the pie. INVISIBLE (4)
		// rather than GONE keeps the header height steady when switching.
		if (tab.getPosition() != 1) {
			this.pieChart.setVisibility(0);
			this.pieTotalLabel.setVisibility(0);
			this.barChart.setVisibility(4);
			this.barTotalLabel.setVisibility(4);
			return;
		}
		this.pieChart.setVisibility(4);
		this.pieTotalLabel.setVisibility(4);
		this.barChart.setVisibility(0);
		this.barTotalLabel.setVisibility(0);
	}

	@Override
	public final void onTabUnselected(TabLayout.Tab tab) {
	}

	@Override
	public final void onTabReselected(TabLayout.Tab tab) {
	}

	@Override
	public void onListItemClick(ListView listView, View view, int index, long id) {
		// Position 0 is the header view added in onCreateView, so rows are offset by one.
		if (index == 0) {
			return;
		}
		CategoryRow row = (CategoryRow) this.rows.get(index - 1);
		// Header rows ignore taps. For data rows, the model flag and the visible switch are
		// flipped together, so no notifyDataSetChanged is needed.
		if (row.type != CategoryRow.FilterCategoryType.Header) {
			SwitchCompat switch_3 = (SwitchCompat) view.findViewById(R.id.categorySwitch);
			if (row.checked) {
				row.checked = false;
				switch_3.setChecked(false);
				return;
			}
			row.checked = true;
			switch_3.setChecked(true);
		}
	}

	public final ArrayList chartEntries = new java.util.ArrayList();

	/**
	 * Turns a bar's x value into a weekday label. Bars sit at x = 6 - day, so x 6 is today and x 0
	 * is six days back.
	 */
	public final class WeekdayFormatter
			extends ValueFormatter {
		/**
		 * The order starts on Sunday to match Calendar.DAY_OF_WEEK - 1, which is how todayIndex is
		 * set.
		 */
		public final String[] weekdays = new String[] { "日", "月", "火", "水", "木", "金", "土" };
		public int todayIndex = 0;

		@Override
		public final String getFormattedValue(final float value) {
			// Worked example: if today is Wednesday (todayIndex 3), x 6 gives 3 - 0 = 3, which is
			// Wednesday; x 0 gives 3 - 6 = -3, wrapped to 4, which is Thursday, six days earlier.
			int index = this.todayIndex - (6 - (int) value);
			if (index < 0) {
				index += this.weekdays.length;
			}
			return this.weekdays[index];
		}
	}

	/**
	 * primaryLoader sets up the session and starts secondaryLoader, which runs StatisticsDayTask;
	 * onResume checks both before starting a new load.
	 */
	public Thread primaryLoader = null;
	public Thread secondaryLoader = null;
	/**
	 * One bucket per day, filled in refreshStatistics. Index 0 is treated as today by the dates
	 * and bar positions.
	 */
	public final DayDevices[] dayDevices = new DayDevices[] { new DayDevices(), new DayDevices(), new DayDevices(), new DayDevices(), new DayDevices(), new DayDevices(), new DayDevices() };

	/**
	 * Rebuilds the list rows, the pie and the stacked bars from ShareData.instance.dailyStatistics
	 * for the current user. It runs on the UI thread, since it touches views, and expects the
	 * arguments read in onCreateView.
	 */
	public final void refreshStatistics() {
		UserInfo2 localUserInfo = this.user;
		if (localUserInfo == null) {
			return;
		}
		ArrayList<String> localMacList = localUserInfo.devices;
		SecurityStatisticsDay[] localDayStats = ShareData.instance.dailyStatistics;
		// iterate over days
		for (int day = 0; day < localDayStats.length; ++day) {
			// iterate devices
			for (SecurityStatisticsDevice localDevice : localDayStats[day].getDevices()) {
				// iterate categories
				for (SecurityStatisticsCategory localCategory : localDevice.getCategories()) {
					localDevice.getMacaddress();
					localCategory.getCategory();
				}
			}
		}
		// Filter data based on current User
		for (int day = 0; day < this.dayDevices.length; ++day) {
			// Each bucket is cleared before the length check, so days missing from the shared
			// array show as empty rather than keeping the previous run's devices.
			this.dayDevices[day].devices.clear();
			if (day >= localDayStats.length) {
				break;
			}
			// iterate devices
			for (SecurityStatisticsDevice device : localDayStats[day].getDevices()) {
				// keep only the devices of this user
				for (String mac : localMacList) {
					if (!device.getMacaddress().equals(mac)) {
						continue;
					}
					this.dayDevices[day].devices.add(device);
					// Stopping at the first match adds a device only once, even if the user lists
					// its MAC twice.
					break;
				}
			}
		}
		this.chartEntries.clear();
		// Slot n holds category n + 1. A category outside 1 to 256 would index out of bounds in
		// the loop below.
		long[] datSum = new long[256];
		for (int i = 0; i < datSum.length; ++i) {
			datSum[i] = 0L;
		}
		for (int day = 0; day < this.dayDevices.length; ++day) {
			// iterate devices
			for (SecurityStatisticsDevice device: (ArrayList<SecurityStatisticsDevice>) dayDevices[day].devices) {
				// iterate categories
				for (SecurityStatisticsCategory category : device.getCategories()) {
					device.getMacaddress();
					category.getCategory();
					int categoryIndex = category.getCategory() - 1;
					// Totals cover all seven days and all of the user's devices; they are turned
					// into hours below by dividing by 3,600,000.
					datSum[categoryIndex] += (long) category.getTime_count();
				}
			}
		}
		CategoryRow row;
		this.rows.clear();
		ArrayList list3 = this.rows;
		// There is one data row per category, carrying its index, name, filter flag and rounded
		// hours.
		for (int i = 0; i < ContentsFilterInfo.categories.length; ++i) {
			float hours = (float) datSum[i] / 3600000.0f;
			float minimumHours = 0.1f;
			// Small but nonzero use is lifted to 0.1 so it doesn't show as 0.0 and fall into the
			// unused group. For example, 90,000 ms is 0.025 h, which becomes 0.1, while 9,000,000
			// ms is 2.5 h, which stays 2.5.
			if (hours > 0.0f && hours <= 0.04f) {
				hours = minimumHours;
			}
			else {
				SimpleDateFormat format = ImageUtils.dateFormat;
				hours = (float) Math.round(hours * 10.0f) / 10.0f;
			}
			int paramInt = i;
			String category = ContentsFilterInfo.categories[i].name;
			Boolean categoryFilter = this.contentsFilter[i];
			row = new CategoryRow(paramInt, category, categoryFilter, hours, this.getResources().getColor(R.color.traffic_rank_other), CategoryRow.FilterCategoryType.Maindata);
			list3.add(row);
		}
		// Collections.sort is stable, so categories with equal hours keep their category order.
		Collections.sort(this.rows, new PercentDescComparator());
		// Set the color of the top categories
		if (this.rows.size() >= 1) {
			((CategoryRow) this.rows.get(0)).color = (this.getResources().getColor(R.color.traffic_rank_1));
		}
		if (this.rows.size() >= 2) {
			((CategoryRow) this.rows.get(1)).color = (this.getResources().getColor(R.color.traffic_rank_2));
		}
		if (this.rows.size() >= 3) {
			((CategoryRow) this.rows.get(2)).color = (this.getResources().getColor(R.color.traffic_rank_3));
		}
		if (this.rows.size() >= 4) {
			((CategoryRow) this.rows.get(3)).color = (this.getResources().getColor(R.color.traffic_rank_4));
		}
		if (this.rows.size() >= 5) {
			((CategoryRow) this.rows.get(4)).color = (this.getResources().getColor(R.color.traffic_rank_5));
		}
		// Because the rows are sorted in descending order, the first zero marks where the unused
		// rows begin.
		int foundIndex = 0;
		boolean containsZeroPercent = false;
		for (int i = 0; i < this.rows.size(); ++i) {
			if (((CategoryRow) this.rows.get(i)).percent != 0.0f) {
				continue;
			}
			containsZeroPercent = true;
			foundIndex = i;
			break;
		}
		// The unused header is inserted before the used header at index 0, so foundIndex still
		// points to the right place.
		if (containsZeroPercent == true) {
			this.rows.add(foundIndex, new CategoryRow(0, this.getString(R.string.traffic_stats_header_unused), Boolean.valueOf((boolean) false), 0.0f, this.getResources().getColor(R.color.traffic_rank_other), CategoryRow.FilterCategoryType.Header));
		}

		// If every row is zero, the unused header now sits first with value 0, so no used header
		// is added.
		if (this.rows.size() >= 1 && ((CategoryRow) this.rows.get(0)).percent > 0.0f) {
			this.rows.add(0, new CategoryRow(0, this.getString(R.string.traffic_stats_header_used), Boolean.valueOf((boolean) false), 0.0f, this.getResources().getColor(R.color.traffic_rank_other), CategoryRow.FilterCategoryType.Header));
		}
		// Update list
		if (this.listAdapter == null) {
			Context listAdapterContext = this.getContext();
			this.listAdapter = new StatsListAdapter(listAdapterContext, 0, this.rows);
			StatsListAdapter localListHeaderAdapter = this.listAdapter;
			localListHeaderAdapter.inflater = (LayoutInflater) listAdapterContext.getSystemService("layout_inflater");
			this.setListAdapter(this.listAdapter);
		}
		else {
			this.listAdapter.notifyDataSetChanged();
		}
		ArrayList entries = new ArrayList();
		ArrayList dataSetColors = new ArrayList();
		float percentSum = 0.0f;
		// Update pie chart
		int i = 0;
		int lastIndex = 0;
		// Takes the first five data rows as slices, skipping headers. lastIndex ends on the last
		// row looked at, which is the fifth data row when five exist.
		for (int total = 0; i < this.rows.size() && total < 5; i++) {
			row = (CategoryRow) this.rows.get(i);
			if (row.type == CategoryRow.FilterCategoryType.Maindata) {
				PieEntry pieEntry = new PieEntry(row.percent, row.label);
				entries.add(pieEntry);
				// Slice colors follow the same rank order as the list colors set above.
				switch (total) {
					case 0: {
						dataSetColors.add(this.getResources().getColor(R.color.traffic_rank_1));
						break;
					}
					case 1: {
						dataSetColors.add(this.getResources().getColor(R.color.traffic_rank_2));
						break;
					}
					case 2: {
						dataSetColors.add(this.getResources().getColor(R.color.traffic_rank_3));
						break;
					}
					case 3: {
						dataSetColors.add(this.getResources().getColor(R.color.traffic_rank_4));
						break;
					}
					case 4: {
						dataSetColors.add(this.getResources().getColor(R.color.traffic_rank_5));
						break;
					}
					default: {
						dataSetColors.add(this.getResources().getColor(R.color.traffic_rank_other));
					}
				}
				++total;
				// Every data row is counted either here or in Others, so percentSum ends as the
				// total of all rounded row values.
				percentSum += row.percent;
			}
			lastIndex = i;
		}
		// This holds whenever rows is non-empty. For example, with the used header at 0 and data
		// at 1 to 5, lastIndex is 5 and Others sums the data rows from index 6 onward, which can
		// give 0.
		if (this.rows.size() > lastIndex) {
			float percentSum2 = 0.0f;
			for (int j = lastIndex + 1; j < this.rows.size(); j++) {
				row = (CategoryRow) this.rows.get(j);
				if (row.type == CategoryRow.FilterCategoryType.Maindata) {
					percentSum2 += row.percent;
				}
			}
			PieEntry pieEntry = new PieEntry(percentSum2, this.getString(R.string.traffic_stats_others));
			entries.add(pieEntry);
			dataSetColors.add(this.getResources().getColor(R.color.traffic_rank_other));
			percentSum += percentSum2;
		}
		// Later writes win: the shift ends at 5 dp, X values stay inside the slices and Y values
		// are moved outside.
		PieDataSet dataSet = new PieDataSet(entries, "");
		dataSet.mSliceSpace = 0.0f;
		dataSet.mShift = 18.0f;
		PieDataSet set = dataSet;
		PieDataSet.ValuePosition localValuePos = PieDataSet.ValuePosition.INSIDE_SLICE;
		dataSet.mXValuePosition = localValuePos;
		set.mYValuePosition = localValuePos;
		dataSet.mValueLineColor = -16777216;
		dataSet.mValueLineWidth = 1.0f;
		dataSet.mValueLinePart1OffsetPercentage = 75.0f;
		dataSet.mValueLinePart1Length = 0.3f;
		dataSet.mValueLinePart2Length = 0.4f;
		dataSet.mValueLineVariableLength = true;
		set.mSliceSpace = Utils.convertDpToPixel(0.0f);
		set = (PieDataSet) dataSet;
		MPPointF offset = new MPPointF(0.0f, 40.0f);
		MPPointF dataSetOffset = set.mIconsOffset;
		dataSetOffset.x = 0.0f;
		dataSetOffset.y = offset.y;
		dataSet.mShift = Utils.convertDpToPixel(5.0f);
		dataSet.mValueLineColor = this.getResources().getColor(R.color.traffic_stats_text);
		set = (PieDataSet) dataSet;
		localValuePos = PieDataSet.ValuePosition.OUTSIDE_SLICE;
		set.mYValuePosition = localValuePos;
		int templateColor = ColorTemplate.COLOR_NONE;
		dataSetColors.add(Color.rgb(51, 181, 229));
		dataSet.mColors = dataSetColors;
		IPieDataSet[] sliceEntries = new IPieDataSet[1];
		sliceEntries[0] = dataSet;
		// The bounds are reset to the extremes of Float.MAX_VALUE so calcMinMax recomputes them
		// from this single data set alone.
		PieData pieEntries = new PieData();
		pieEntries.mYMax = -3.4028235E38f;
		pieEntries.mYMin = Float.MAX_VALUE;
		pieEntries.mXMax = -3.4028235E38f;
		pieEntries.mXMin = Float.MAX_VALUE;
		pieEntries.mLeftAxisMax = -3.4028235E38f;
		pieEntries.mLeftAxisMin = Float.MAX_VALUE;
		pieEntries.mRightAxisMax = -3.4028235E38f;
		pieEntries.mRightAxisMin = Float.MAX_VALUE;
		ArrayList pieDataSets = new ArrayList();
		pieDataSets.add(sliceEntries[0]);
		pieEntries.mDataSets = pieDataSets;
		pieEntries.calcMinMax();
		for (IDataSet pieSet : (ArrayList<IDataSet>) pieDataSets) {
			pieSet.setDrawValues(true);
		}
		// Slice values are drawn with one decimal, for example 12.345 as 12.3, followed by the
		// formatter's percent sign.
		PercentFormatter percentageFormatter = new PercentFormatter();
		percentageFormatter.mFormat = new DecimalFormat("###,###,##0.0");
		for (IDataSet pieSet : (ArrayList<IDataSet>) pieEntries.mDataSets) {
			pieSet.setValueFormatter(percentageFormatter);
		}
		for (IDataSet pieSet : (ArrayList<IDataSet>) pieEntries.mDataSets) {
			pieSet.setValueTextSize(12.0f);
		}

		int pieTextColor = this.getResources().getColor(R.color.traffic_stats_text);
		for (IDataSet pieSet : (ArrayList<IDataSet>) pieEntries.mDataSets) {
			pieSet.setValueTextColor(pieTextColor);
		}
		// Highlights are cleared so nothing from earlier data stays marked after the new data is
		// set.
		this.pieChart.setData(pieEntries);
		this.pieChart.mIndicesToHighlight = null;
		this.pieChart.setLastHighlighted(null);
		this.pieChart.invalidate();
		Chart animator = this.pieChart;
		TimeInterpolator pieChartInterpolator = Easing.Linear;
		ChartAnimator pieAnimator = animator.mAnimator;
		// Runs the chart animator's phaseY from 0 to 1 over 1000 ms with linear easing; its
		// listener redraws the chart on each frame.
		ObjectAnimator animatorY = ObjectAnimator.ofFloat((Object) pieAnimator, "phaseY", (float[]) new float[] { 0.0f, 1.0f });
		animatorY.setInterpolator(pieChartInterpolator);
		animatorY.setDuration(1000);
		animatorY.addUpdateListener(pieAnimator.mListener);
		animatorY.start();
		this.pieChart.invalidate();
		// Both labels show the same total, through separate string formats.
		String pieTotalLabelText = this.getString(R.string.traffic_stats_total_pie, percentSum);
		this.pieTotalLabel.setText(pieTotalLabelText);
		String barChartTotalLabelText = this.getString(R.string.traffic_stats_total_bar, percentSum);
		this.barTotalLabel.setText(barChartTotalLabelText);
		String[] header = new String[7];
		final Date date = new Date();
		final Calendar calendar = Calendar.getInstance();
		// Create header for each day
		for (int day = 6; day >= 0; day--) {
			calendar.setTime(date);
			calendar.add(Calendar.DATE, -day);
			header[day] = (new SimpleDateFormat("MM/dd").format(calendar.getTime()));
		}
		java.util.ArrayList chartEntries = new java.util.ArrayList();
		java.util.ArrayList barColors = new java.util.ArrayList();
		float[] datSums = new float[256];
		java.util.ArrayList chartRows = new java.util.ArrayList();
		// iterate over dayDevices to generate chartEntries
		for (int day = 0; day < (dayDevices.length); ++day) {
			// Reset per day, so each bar uses that day's totals only; these stay in the raw time
			// units and are not turned into hours.
			for (int c = 0; c < 256; ++c) {
				datSums[c] = 0.0f;
			}
			// iterate devices
			for (SecurityStatisticsDevice device : (ArrayList<SecurityStatisticsDevice>) dayDevices[day].devices) {
				// iterate categories
				for (SecurityStatisticsCategory catInfo : device.getCategories()) {
					int category = catInfo.getCategory() - 1;
					datSums[category] += catInfo.getTime_count();
				}
			}

			// Generate rows for the top categories
			java.util.ArrayList tempRows = new java.util.ArrayList();
			chartRows.clear();
			int hours = 0;
			// Uses the same top five data rows as the pie, in the same order, so a segment's
			// position means the same category on every day.
			for (int k = 0; hours < 5 && k < this.rows.size(); k++) {
				CategoryRow localRow = (CategoryRow) this.rows.get(k);
				if (localRow.type == CategoryRow.FilterCategoryType.Maindata) {
					chartRows.add(new CategoryRow(day, ContentsFilterInfo.categories[localRow.categoryIndex].name, Boolean.valueOf((boolean) false), datSums[localRow.categoryIndex], this.getResources().getColor(R.color.traffic_rank_other), CategoryRow.FilterCategoryType.Maindata));
					hours++;
					tempRows.add(localRow);
				}
			}
			int topCount = chartRows.size();
			// sum up all categories that are not sorted into the top categories
			// and add that to chartRows
			float lastCatSum = 0.0f;
			for (int n = 0; n < (int) (ContentsFilterInfo.categories.length); ++n) {
				// A category counts toward Others when it matches none of the up to five top rows
				// in tempRows.
				if ((tempRows.size() < 1 || ((CategoryRow) tempRows.get(0)).categoryIndex != n) && (tempRows.size() < 2 || ((CategoryRow) tempRows.get(1)).categoryIndex != n) && (tempRows.size() < 3 || ((CategoryRow) tempRows.get(2)).categoryIndex != n) && (tempRows.size() < 4 || ((CategoryRow) tempRows.get(3)).categoryIndex != n) && (tempRows.size() < 5 || ((CategoryRow) tempRows.get(4)).categoryIndex != n)) {
					lastCatSum += datSums[n];
				}
			}
			chartRows.add(new CategoryRow(83, this.getString(R.string.traffic_stats_others), Boolean.valueOf((boolean) false), lastCatSum, this.getResources().getColor(R.color.traffic_rank_other), CategoryRow.FilterCategoryType.Maindata));
			java.util.ArrayList localChartRows = chartRows;
			// Holds topCount top values plus Others in the last slot; with five top rows, each bar
			// has six stacked values.
			float[] categoryRows = new float[localChartRows.size()];
			// fill the barchart entry
			for (int e = 0; e < topCount; ++e) {
				categoryRows[e] = ((CategoryRow) chartRows.get(e)).percent;
				// One color is added per top segment here, and one Others color is added after the
				// entry. This keeps barColors in stack order for every day, for example 6 colors
				// per day and 42 in all.
				switch (e) {
					case 0: {
						barColors.add(this.getResources().getColor(R.color.traffic_rank_1));
						break;
					}
					case 1: {
						barColors.add(this.getResources().getColor(R.color.traffic_rank_2));
						break;
					}
					case 2: {
						barColors.add(this.getResources().getColor(R.color.traffic_rank_3));
						break;
					}
					case 3: {
						barColors.add(this.getResources().getColor(R.color.traffic_rank_4));
						break;
					}
					case 4: {
						barColors.add(this.getResources().getColor(R.color.traffic_rank_5));
						break;
					}
					default: {
						barColors.add(this.getResources().getColor(R.color.traffic_rank_other));
					}
				}
			}
			categoryRows[topCount] = lastCatSum;
			float columnSum = 0.0f;
			for (int e = 0; e < categoryRows.length; ++e) {
				columnSum += categoryRows[e];
			}
			// x = 6 - day puts today on the right, at x 6, and the oldest day on the left, at x 0.
			BarEntry localBarCol = new BarEntry(6 - day, columnSum);
			localBarCol.mYVals = categoryRows;
			float negativeSum = 0.0f;
			float positiveSum = 0.0f;
			// The stack is set on the entry by hand, so its sums and segment ranges are filled
			// here. Values of 0 or below count toward negativeSum.
			for (int e = 0; e < categoryRows.length; ++e) {
				float value = categoryRows[e];
				if (value <= 0.0f) {
					negativeSum = Math.abs(value) + negativeSum;
				} else {
					positiveSum += value;
				}
			}
			localBarCol.mNegativeSum = negativeSum;
			localBarCol.mPositiveSum = positiveSum;
			// stack ranges of the segments
			float[] stackValues = localBarCol.mYVals;
			if (stackValues != null && stackValues.length != 0) {
				localBarCol.mRanges = new Range[stackValues.length];
				float negativeBase = -negativeSum;
				float positiveBase = 0.0f;
				// Each segment's range starts where the previous one ended. For example, values
				// {2, 0, 3} give [0,2], [2,2] and [2,5].
				for (int e = 0; e < localBarCol.mRanges.length; e++) {
					float value = stackValues[e];
					if (value < 0.0f) {
						float top = negativeBase - value;
						localBarCol.mRanges[e] = new Range(negativeBase, top);
						negativeBase = top;
					} else {
						float top = value + positiveBase;
						localBarCol.mRanges[e] = new Range(positiveBase, top);
						positiveBase = top;
					}
				}
			}
			chartEntries.add(localBarCol);
			int n = this.getResources().getColor(R.color.traffic_rank_other);
			barColors.add(n);
		}
		BarDataSet barDataSet = new BarDataSet(chartEntries, null);
		BarDataSet localBarDataSet = barDataSet;
		barDataSet.mHighLightColor = Color.rgb(255, 187, 115);
		barDataSet.mStackSize = 1;
		barDataSet.mBarShadowColor = Color.rgb(215, 215, 215);
		barDataSet.mBarBorderColor = -16777216;
		barDataSet.mHighLightAlpha = 120;
		String[] barLabels = new String[1];
		barLabels[0] = "Stack";
		barDataSet.mStackLabels = barLabels;
		barDataSet.mHighLightColor = (Color.rgb(0, 0, 0));
		// calculate stackSize
		for (int i1 = 0; i1 < chartEntries.size(); ++i1) {
			float[] arrVals = ((BarEntry) chartEntries.get(i1)).mYVals;
			if (arrVals == null || arrVals.length <= barDataSet.mStackSize) {
				continue;
			}
			barDataSet.mStackSize = arrVals.length;
		}
		for (int i1 = 0; i1 < chartEntries.size(); ++i1) {
			float[] arrVals = ((BarEntry) chartEntries.get(i1)).mYVals;
		}

		barDataSet.mDrawIcons = false;
		// Colors are used by position across the stacked segments, matching the order in which
		// they were appended.
		barDataSet.mColors = barColors;
		BarDataSet dataSet2 = barDataSet;
		// Values are not drawn, so the formatter and text color set below only take effect if this
		// is changed.
		dataSet2.mDrawValues = false;

		java.util.ArrayList dataSets = new java.util.ArrayList();
		dataSets.add(localBarDataSet);
		BarData barData = new BarData();
		// The bounds are reset the same way as for the pie before calcMinMax.
		barData.mYMax = -3.4028235E38f;
		barData.mYMin = Float.MAX_VALUE;
		barData.mXMax = -3.4028235E38f;
		barData.mXMin = Float.MAX_VALUE;
		barData.mLeftAxisMax = -3.4028235E38f;
		barData.mLeftAxisMin = Float.MAX_VALUE;
		barData.mRightAxisMax = -3.4028235E38f;
		barData.mRightAxisMin = Float.MAX_VALUE;
		barData.mDataSets = dataSets;
		barData.calcMinMax();
		// Bars take 0.85 of the spacing between x values, which leaves small gaps between days.
		barData.mBarWidth = 0.85f;

		StackedValueFormatter percentageFormatter2 = new StackedValueFormatter(false, "", 1);
		percentageFormatter2.mFormat = new DecimalFormat("###,###,###,##0.0");
		for (IDataSet barDataSet2 : (ArrayList<IDataSet>) barData.mDataSets) {
			barDataSet2.setValueFormatter(percentageFormatter2);
		}

		for (IDataSet barDataSet2 : (ArrayList<IDataSet>) barData.mDataSets) {
			barDataSet2.setValueTextColor(-1);
		}
		this.barChart.setData(barData);
		AxisBase barChartXAxis = this.barChart.getXAxis();

		// Seven labels, one per bar, at the bottom; weekday field 7 (DAY_OF_WEEK) is 1 for Sunday,
		// so subtracting 1 gives 0 to 6.
		barChartXAxis.mLabelCount = (7);
		this.barChart.getXAxis().mDrawLabels = true;
		XAxis.XAxisPosition topPosition = XAxis.XAxisPosition.BOTTOM;
		this.barChart.getXAxis().mPosition = (topPosition);
		WeekdayFormatter weekdayFormatter = new WeekdayFormatter();
		weekdayFormatter.todayIndex = (calendar.get(7) - 1);
		this.barChart.getXAxis().mAxisValueFormatter = (weekdayFormatter);
		this.barChart.invalidate();
		// Scroll to last position
		this.listView.setSelection(this.lastScrollPosition);
	}

	/**
	 * Holds one day's devices for the current user; refreshStatistics clears and refills it on
	 * each call.
	 */
	public final class DayDevices {
		public final ArrayList devices = new java.util.ArrayList();
	}

}
