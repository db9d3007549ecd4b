package com.aldanex.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;

/**
 * Activity with the navigation drawer. Home, News, Device hub, Saved and Remove ads are handled by
 * {@link MainActivity}; other drawer activities start it with {@link #EXTRA_DRAWER_ITEM}.
 */
public abstract class DrawerActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {

    public static final String EXTRA_DRAWER_ITEM = "drawer_item";

    protected DrawerLayout mDrawerLayout;
    protected NavigationView mNavigationView;

    protected void onCreate(Bundle savedInstanceState, int layoutResId) {
        super.onCreate(savedInstanceState);
        setContentView(layoutResId);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mNavigationView = (NavigationView) findViewById(R.id.nav_view);
        mNavigationView.setNavigationItemSelectedListener(this);
    }

    /**
     * Marks the drawer entry at the given position as the current one.
     */
    public void setMenuHighlight(int position) {
        mNavigationView.getMenu().getItem(position).setChecked(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            mDrawerLayout.openDrawer(GravityCompat.START);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        mDrawerLayout.closeDrawer(GravityCompat.START);
        if (item.getItemId() == R.id.nav_forums) {
            startActivity(new Intent(this, ForumsListActivity.class));
            return false;
        }
        onDrawerItemSelected(item.getItemId());
        return item.getItemId() != R.id.nav_remove_ads;
    }

    /**
     * Opens the drawer entry with the given id in {@link MainActivity}.
     */
    protected void onDrawerItemSelected(int itemId) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(EXTRA_DRAWER_ITEM, itemId);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }
}
