/*
 * Robolectric tests for the remove-ads purchase flow and for how held purchases set the premium
 * flag in UserPreferences. Purchases are seeded and cleared through IabHelper's test hooks. Before
 * and after each test, resetBillingAndAds empties them and sets the static sInstance of AdManager
 * and AdHeaderManager to null, so the next getInstance builds a new one. AdsTest reuses that
 * reset. One test shows that startup with no purchase clears a stored premium flag, and that
 * buying a plan from the drawer dialog fails with a toast. The other runs a table of SKU and
 * purchase age through a new IabHelperManager.
 */
package com.aldanex.app.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.aldanex.app.MainActivity;
import com.aldanex.app.R;
import com.aldanex.app.TestSupport;
import com.aldanex.app.data.UserPreferences;
import com.aldanex.app.util.AdHeaderManager;
import com.aldanex.app.util.AdManager;
import com.aldanex.app.util.purchases.IabHelper;
import com.aldanex.app.util.purchases.IabHelperManager;
import com.aldanex.app.util.purchases.Purchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

    /** The billing stand-in's purchases and the ad singletons outlive a test: start each one clean. */
    static void resetBillingAndAds() throws Exception {
        IabHelper.clearPurchasesForTest();
        for (Class<?> type : new Class<?>[]{AdManager.class, AdHeaderManager.class}) {
            // sInstance is static, so set is called with a null owner.
            Field field = type.getDeclaredField("sInstance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        TestSupport.startServer();
        resetBillingAndAds();
    }

    @After
    public void tearDown() throws Exception {
        resetBillingAndAds();
    }

    @Test
    public void startFindsNoPurchaseAndRemoveAdsPlanPurchaseFails() throws Exception {
        UserPreferences preferences = new UserPreferences(RuntimeEnvironment.getApplication());
        preferences.setPremium(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling the main looper runs the posted billing callbacks before the flag is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The premium flag was set true before launch, and it is cleared because no purchase is
        // held.
        assertFalse(preferences.isPremium());

        activity.showDrawerItem(R.id.nav_remove_ads);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView plans = dialog.getListView();
        // The plan labels in the dialog's order.
        String[] expected = {"1 month - $0.99", "3 months - $2.49", "12 months - $7.99"};
        assertEquals(expected.length, plans.getAdapter().getCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], plans.getAdapter().getItem(i).toString());
        }

        // Clicks the three-month plan at index 1. The purchase fails, so a toast appears and
        // premium stays off.
        plans.performItemClick(plans.getAdapter().getView(1, null, plans), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("The purchase could not be completed", ShadowToast.getTextOfLatestToast());
        assertFalse(preferences.isPremium());
    }

    @Test
    public void heldPurchaseMakesPremiumBySkuAndDayWindow() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each row is {SKU, days since purchase, expected premium}. The one-off plans expire
        // between 29 and 31, 89 and 91, and 359 and 361 days. Subscriptions count at any age, even
        // 400 days. A purchase dated one day in the future does not count, and neither does an
        // unrelated SKU.
        Object[][] cases = {
                {"no_ads_1_month", 29, true}, {"no_ads_1_month", 31, false},
                {"no_ads_3_months", 89, true}, {"no_ads_3_months", 91, false},
                {"no_ads_12_months", 359, true}, {"no_ads_12_months", 361, false},
                {"no_ads_1_month_subscription", 400, true}, {"no_ads_12_months_subscription", 0, true},
                {"no_ads_1_month", -1, false}, {"android.test.purchased", 1, false},
        };
        for (Object[] c : cases) {
            IabHelper.clearPurchasesForTest();
            // The day count is stored boxed as an Integer, then unboxed and widened to long.
            long days = (Integer) c[1];
            // The purchase time is now minus the given number of days.
            IabHelper.addPurchaseForTest(new Purchase((String) c[0], System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days)));
            // The flag is preset to the opposite of the expected value, so a pass shows the
            // manager changed it rather than left it.
            new UserPreferences(activity).setPremium(!(Boolean) c[2]);

            // Building the manager starts the purchase check; idling the looper lets its result be
            // written.
            new IabHelperManager(activity);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(c[0] + " " + days, c[2], new UserPreferences(activity).isPremium());
        }
    }
}
