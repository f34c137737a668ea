/*
 * Shows traffic statistics for one user in a TrafficStatsFragment and lets the user toggle which
 * content categories are limited. The user ("ARG_USER") and a ContentsFilterInfo
 * ("KEY_CONTENTS_FILTER") arrive as extras, and onCreate passes them to a new fragment as its
 * arguments. On Back or Up, finishWithFilter reads the checked state of the fragment's rows into a
 * new ContentsFilterInfo and returns it under the same key with RESULT_OK. Back is ignored while
 * the fragment's primaryLoader thread is still running.
 */
package jp.belviren.airstationconnect.securitytraffic;

import trafficstats.CategoryRow;
import trafficstats.TrafficStatsFragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

import androidx.appcompat.app.ActionBar;

import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.common.BaseActivity;
import jp.belviren.airstationconnect.common.ContentsFilterInfo;
import jp.belviren.airstationconnect.common.UserInfo2;

import app.dialog.InsetsUtilsKt;

public class ActivityTrafficStatistics extends BaseActivity {
    public TrafficStatsFragment statisticsFragment;

    public final void finishWithFilter() {
        if (this.statisticsFragment == null) {
            return;
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        ContentsFilterInfo filterInfo = new ContentsFilterInfo();
        TrafficStatsFragment fragment = this.statisticsFragment;
        // The array is sized to the full category list, but only Maindata rows fill it. Any
        // category without such a row stays null. Example: with 5 categories and Maindata rows for
        // indices 0 and 2, the result is [flag0, null, flag2, null, null].
        Boolean[] enabled = new Boolean[ContentsFilterInfo.categories.length];
        // Only main data rows carry a category's limit flag
        for (CategoryRow row : (ArrayList<CategoryRow>) fragment.rows) {
            if (row.type == CategoryRow.FilterCategoryType.Maindata) {
                int index = row.categoryIndex;
                String.format("getCategoriesEnabled [%d] isLimit = %s", Integer.valueOf(index), row.checked.booleanValue() ? "true" : "false");
                // categoryIndex must be below ContentsFilterInfo.categories.length, or this write
                // throws.
                enabled[index] = row.checked;
            }
        }
        filterInfo.setCategoriesEnabled(enabled);
        // Uses the same key the caller sent the filter under, so the caller reads it back the same
        // way.
        bundle.putSerializable("KEY_CONTENTS_FILTER", filterInfo);
        intent.putExtras(bundle);
        setResult(-1, intent);
        finish();
        overridePendingTransition(R.anim.slide_left_to_center, R.anim.slide_center_to_right);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle extras = getIntent().getExtras();
        Boolean[] categoriesEnabled = null;
        // user is null when there are no extras or no "ARG_USER" entry.
        UserInfo2 user = extras != null ? (UserInfo2) extras.get("ARG_USER") : null;
        if (extras != null) {
            // Whenever extras exist, this expects them to hold a ContentsFilterInfo under
            // "KEY_CONTENTS_FILTER"; only its Boolean array is kept.
            categoriesEnabled = ((ContentsFilterInfo) extras.getSerializable("KEY_CONTENTS_FILTER")).getCategoriesEnabled();
        }
        setContentView(R.layout.activity_toolbar_fragment);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // The title falls back to an empty name when the user or the user's name is null.
            String string = "";
            String userName = user != null ? user.name : string;
            if (userName != null) {
                string = userName;
            }
            actionBar.setTitle(getString(R.string.title_traffic_statistics, string));
        }
        if (Build.VERSION.SDK_INT >= 35) {
            InsetsUtilsKt.applyPaddingInsets(toolbar, 7, false);
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        // This tag must match the one used in replace() below, or a restored fragment would not be
        // found.
        TrafficStatsFragment fragment = (TrafficStatsFragment) fragmentManager.findFragmentByTag("FRAGMENT_STASTICS");
        if (fragment == null) {
            Bundle arguments = new Bundle();
            arguments.putSerializable("KEY_ARG_USER", user);
            // Under this key the fragment receives the bare Boolean array, not a
            // ContentsFilterInfo, and the array is null when there were no extras.
            arguments.putSerializable("KEY_CONTENTS_FILTER", categoriesEnabled);
            TrafficStatsFragment newFragment = new TrafficStatsFragment();
            newFragment.setArguments(arguments);
            fragment = newFragment;
        }
        // A restored fragment keeps the arguments it was first created with; the ones above are
        // built only for a new fragment.
        this.statisticsFragment = fragment;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragmentContainer, this.statisticsFragment, "FRAGMENT_STASTICS");
        transaction.commit();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is KeyEvent.KEYCODE_BACK.
        if (keyCode != 4) {
            return super.onKeyDown(keyCode, event);
        }
        // Ignore back while the statistics are still loading
        if (this.statisticsFragment != null) {
            Thread thread = this.statisticsFragment.primaryLoader;
            if (thread != null && thread.isAlive()) {
                return true;
            }
        }
        // Back is consumed on both paths: either it is ignored, or it closes the screen with the
        // filter result.
        finishWithFilter();
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Up returns the filter the same way Back does, but it does not wait for the loader
        // thread.
        if (item.getItemId() == android.R.id.home) {
            finishWithFilter();
        }
        return super.onOptionsItemSelected(item);
    }
}
