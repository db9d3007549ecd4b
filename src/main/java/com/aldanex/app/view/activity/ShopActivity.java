package com.aldanex.app.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aldanex.app.DrawerActivity;
import com.aldanex.app.R;
import com.aldanex.app.fragments.ShopFragment;

/**
 * Activity for the Shop
 */
public class ShopActivity extends DrawerActivity {

    /**
     * Intent extra keys shared by launchActivity and onCreate.
     */
    private static final String SHOP_SECTION = "shop_section";
    private static final String SHOP_TITLE = "shop_title";

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private String mSection;
    private String mTitle;

    /**
     * Launch the Shop activity
     *
     * @param context The {@link Context}
     * @param section The shop section {@link String}
     * @param title The action bar title
     */
    public static void launchActivity(Context context, String section, String title) {
        Intent intent = new Intent(context, ShopActivity.class);
        intent.putExtra(SHOP_SECTION, section);
        intent.putExtra(SHOP_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // DrawerActivity's onCreate sets the layout. ButterKnife binding must come after it, so
        // that the toolbar view exists.
        super.onCreate(savedInstanceState, R.layout.activity_shop);
        ButterKnife.bind(this);

        // Initialize required data
        mSection = getIntent().getStringExtra(SHOP_SECTION);
        mTitle = getIntent().getStringExtra(SHOP_TITLE);

        // Setup action bar
        setSupportActionBar(toolbar);
        // The title extra is required: a missing title is null here and throws. toUpperCase uses
        // the default locale.
        getSupportActionBar().setTitle(mTitle.toUpperCase());
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Setup fragment
        ShopFragment fragment = ShopFragment.newInstance(mSection);
        // commitAllowingStateLoss lets the replace go ahead even after state has been saved. The
        // fragment may then be missing when that state is restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commitAllowingStateLoss();

        // Set drawer highlight
        setMenuHighlight(0);
    }
}
