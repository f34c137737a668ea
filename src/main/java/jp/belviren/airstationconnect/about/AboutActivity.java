/*
 * Screen that shows AboutFragment under a toolbar whose up arrow closes the activity.
 */
package jp.belviren.airstationconnect.about;

import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.common.BaseActivity;

import app.dialog.InsetsUtilsKt;

import aboutpage.AboutFragment;

public class AboutActivity extends BaseActivity {

    public AboutFragment aboutFragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is the same layout resource that AccessPointDetailActivity uses, so both need
        // R.id.toolbar and R.id.fragmentContainer to exist in it.
        setContentView(R.layout.activity_toolbar_fragment);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar holder = getSupportActionBar();
        if (holder != null) {
            holder.setDisplayHomeAsUpEnabled(true);
            holder.setTitle(R.string.about_title);
        }

        // After a recreation such as a rotation, the FragmentManager restores the fragment into
        // the container, so a new one is added only when none is found there, avoiding two stacked
        // copies.
        aboutFragment = (AboutFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        if (aboutFragment == null) {

            Bundle args = new Bundle();
            AboutFragment fragment = new AboutFragment();
            fragment.setArguments(args);
            aboutFragment = fragment;
            FragmentManager transaction = getSupportFragmentManager();
            FragmentTransaction transaction2 = transaction.beginTransaction();
            transaction2.add(R.id.fragmentContainer, aboutFragment);
            transaction2.commit();
        }
        // From API level 35 apps targeting it are drawn edge to edge, so the toolbar and container
        // get padding from the system insets; below that nothing is applied.
        if (Build.VERSION.SDK_INT >= 35) {
            InsetsUtilsKt.applyPaddingInsets(toolbar, 7, false);
            InsetsUtilsKt.applyPaddingInsets(findViewById(R.id.fragmentContainer), 13, false);
        }

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home and finishes the activity; other
        // items go to the base class.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
