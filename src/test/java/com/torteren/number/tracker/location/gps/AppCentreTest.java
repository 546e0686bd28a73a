/*
 * Drives HomePageActivity after PromoTest.loadPromos has supplied its app lists. Each tab's list,
 * the home list, the more-apps button and the exit dialog's promo must open the matching store
 * link, and the exit dialog's buttons decide whether the activity finishes.
 */
package com.torteren.number.tracker.location.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torteren.number.tracker.location.gps.activity.HomePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The app centre over the promos SplashHomeActivity loaded. */
@RunWith(RobolectricTestRunner.class)
public class AppCentreTest {

    /**
     * A RecyclerView creates its row views only after measure and layout, so this gives it an
     * exact 1080 by 1920 area before a test calls getChildAt.
     */
    private static RecyclerView laidOut(View root, int id) {
        RecyclerView list = (RecyclerView) root.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void homeTabAndCategoryTabsOpenTheirApps() throws Exception {
        PromoTest.loadPromos(Standin.THREE_APPS);
        HomePageActivity centre = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        TabLayout tabs = (TabLayout) centre.findViewById(R.id.tabs);
        // The loaded promos yield exactly two tabs, Home first and then the Tools category.
        assertEquals(2, tabs.getTabCount());
        assertEquals("Home", tabs.getTabAt(0).getText());
        assertEquals("Tools", tabs.getTabAt(1).getText());

        ViewPager pager = (ViewPager) centre.findViewById(R.id.viewpager);
        View home = pager.getChildAt(0);
        assertEquals("Popular", ((TextView) home.findViewById(R.id.tv_category_title)).getText().toString());
        RecyclerView popular = laidOut(home, R.id.rv_category_apps);
        assertEquals(3, popular.getAdapter().getItemCount());
        // Tapping the first row must start an activity whose link ends in that row's app, here
        // popular.app1.
        popular.getChildAt(0).performClick();
        assertEquals(PromoTest.STORE + "popular.app1", PromoTest.link(shadowOf(centre).getNextStartedActivity()));

        tabs.getTabAt(1).select();
        // Running the main looper lets any work posted by the tab selection finish before the
        // pager position is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        RecyclerView tools = laidOut(pager, R.id.rv_apps);
        // The third row of the Tools list shows the third app, matching the link its tap opens.
        assertEquals("Tools App 3", ((TextView) tools.getChildAt(2).findViewById(R.id.tv_app_name)).getText().toString());
        tools.getChildAt(2).performClick();
        assertEquals(PromoTest.STORE + "tools.app3", PromoTest.link(shadowOf(centre).getNextStartedActivity()));

        // The more-apps button opens the link of more.app1.
        centre.findViewById(R.id.ibtn_moreapps).performClick();
        assertEquals(PromoTest.STORE + "more.app1", PromoTest.link(shadowOf(centre).getNextStartedActivity()));
    }

    @Test
    public void exitDialogShowsTheNativePromoNoStaysYesLeaves() throws Exception {
        PromoTest.loadPromos(Standin.THREE_APPS);
        HomePageActivity centre = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // Back does not finish the activity at once; it shows the exit dialog checked below.
        centre.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        ImageView promo = (ImageView) exit.findViewById(R.id.iv_exit_ad);
        // The promo image loads in the background, so the tap waits until a drawable is set.
        Await.until(() -> promo.getDrawable() != null); // the "native_add" image
        promo.performClick();
        assertEquals(PromoTest.STORE + "promo.native", PromoTest.link(shadowOf(centre).getNextStartedActivity()));

        // No only dismisses the dialog and keeps the activity running.
        exit.findViewById(R.id.btn_exit_no).performClick();
        assertFalse(exit.isShowing());
        assertFalse(centre.isFinishing());

        centre.onBackPressed();
        // A second back press shows a fresh dialog, whose Yes finishes the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit_yes).performClick();
        assertTrue(centre.isFinishing());
    }
}
