package com.aldanex.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.widget.Toast;

import com.aldanex.app.fragments.NewsSectionFragment;
import com.aldanex.app.util.purchases.IabHelperManager;
import com.aldanex.app.util.purchases.PurchaseListener;
import com.aldanex.app.util.purchases.PurchaseType;
import com.aldanex.app.util.purchases.SkuDetails;
import com.aldanex.app.view.fragment.BlackberryHubFragment;
import com.aldanex.app.view.fragment.GamestashHomeFragment;
import com.aldanex.app.view.fragment.NewsCategoriesPagerFragment;

import java.util.ArrayList;

/**
 * The launcher: shows the home feed and, from the drawer, the news categories, the device hub, the
 * saved articles and the remove-ads plans.
 */
public class MainActivity extends DrawerActivity implements PurchaseListener {

    private static final int[] PLAN_NAMES = {R.string.plan_one_month, R.string.plan_three_months, R.string.plan_twelve_months};

    private IabHelperManager mIabHelperManager;
    private ArrayList<SkuDetails> mPlanPrices;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Checks the user's purchases; the plan prices arrive in onPurchasePrice
        mIabHelperManager = new IabHelperManager(this);
        mIabHelperManager.setPurchaseListener(this);

        if (savedInstanceState == null) {
            showDrawerItem(R.id.nav_home);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showDrawerItem(intent.getIntExtra(EXTRA_DRAWER_ITEM, R.id.nav_home));
    }

    @Override
    protected void onDrawerItemSelected(int itemId) {
        showDrawerItem(itemId);
    }

    /**
     * Shows the screen of the drawer entry with the given id in the content frame, or the
     * remove-ads plans for {@code R.id.nav_remove_ads}.
     */
    public void showDrawerItem(int itemId) {
        Fragment fragment;
        switch (itemId) {
            case R.id.nav_remove_ads:
                showRemoveAdsDialog();
                return;
            case R.id.nav_news:
                fragment = NewsCategoriesPagerFragment.newInstance(AppConfig.getNewsSections(), getString(R.string.drawer_news));
                break;
            case R.id.nav_hub:
                fragment = new BlackberryHubFragment();
                break;
            case R.id.nav_saved:
                fragment = new NewsSectionFragment();
                break;
            default:
                itemId = R.id.nav_home;
                fragment = GamestashHomeFragment.newInstance(AppConfig.HOME_SECTION);
                break;
        }

        mNavigationView.setCheckedItem(itemId);
        getSupportActionBar().setTitle(mNavigationView.getMenu().findItem(itemId).getTitle());
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commitAllowingStateLoss();
    }

    /**
     * Lists the three plans, with their prices once the store has given them; a tap starts the
     * purchase of that plan.
     */
    private void showRemoveAdsDialog() {
        String[] plans = new String[PLAN_NAMES.length];
        for (int i = 0; i < plans.length; i++) {
            plans[i] = getString(PLAN_NAMES[i]);
            if (mPlanPrices != null) {
                plans[i] = getString(R.string.plan_with_price, plans[i], mPlanPrices.get(i).getPrice());
            }
        }

        new AlertDialog.Builder(this)
                .setTitle(R.string.drawer_remove_ads)
                .setItems(plans, (dialog, which) ->
                        mIabHelperManager.launchPurchase(PurchaseType.fromValue(String.valueOf(which))))
                .show();
    }

    @Override
    public void onPurchasePrice(ArrayList<SkuDetails> items) {
        mPlanPrices = items;
    }

    @Override
    public void onPurchaseSuccess() {
        Toast.makeText(this, R.string.purchase_success, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPurchaseFailed() {
        Toast.makeText(this, R.string.purchase_failed, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mIabHelperManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mIabHelperManager.destroy();
    }
}
