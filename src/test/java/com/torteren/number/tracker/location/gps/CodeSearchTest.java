/*
 * Exercises SearchSTDActivity and SearchISDActivity. The first tab filters a list by typed name,
 * the second looks up a typed code, and either route starts a result activity; the test builds
 * that activity from the intent to check the place and code it shows. A code with no match gives a
 * toast and starts nothing, and the tabs and the pager must follow each other.
 */
package com.torteren.number.tracker.location.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torteren.number.tracker.location.gps.activity.ISDCodeResultActivity;
import com.torteren.number.tracker.location.gps.activity.STDCodeResultActivity;
import com.torteren.number.tracker.location.gps.activity.SearchISDActivity;
import com.torteren.number.tracker.location.gps.activity.SearchSTDActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The STD and ISD code screens, two tabs each, leading to their result screens. */
@RunWith(RobolectricTestRunner.class)
public class CodeSearchTest {

    /** The view of the pager's page at this position (FragmentPagerAdapter tags its fragments so). */
    private static View page(Activity screen, int position) {
        // Pending fragment transactions run first, so the page's fragment and its view exist
        // before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        return ((AppCompatActivity) screen).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView();
    }

    /** Types the text in the name search of the first tab and taps the first row left. */
    private static Intent pickByName(Activity screen, String typed) {
        View page = page(screen, 0);
        ((EditText) page.findViewById(R.id.et_code_search)).setText(typed);
        // Setting the text filters the list; measure and layout at 480 by 800 then make its rows
        // exist as children.
        ListView list = (ListView) page.findViewById(R.id.lv_codes);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // The typed prefix must match exactly one place, so the first child is the intended row.
        assertEquals(1, list.getCount());
        list.performItemClick(list.getChildAt(0), 0, 0);
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Goes to the second tab by tapping it, types the code and taps Search. */
    private static Intent searchCode(Activity screen, String code) {
        TabLayout tabs = (TabLayout) screen.findViewById(R.id.tabLayout);
        tabs.getTabAt(1).select();
        // Selecting the tab must also move the pager, and this is checked before typing into page
        // 1.
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.pager)).getCurrentItem());
        View page = page(screen, 1);
        ((EditText) page.findViewById(R.id.et_code)).setText(code);
        page.findViewById(R.id.btn_search).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    private static void assertResult(Class<? extends Activity> type, Intent intent, String city, String code) {
        // The intent must name the expected result class before it is used to build that activity.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        Activity result = Robolectric.buildActivity(type, intent).setup().get();
        assertEquals(city, ((TextView) result.findViewById(R.id.txt_contry)).getText().toString());
        assertEquals(code, ((TextView) result.findViewById(R.id.txt_std)).getText().toString());
    }

    @Test
    public void stdByCityAndByCode() {
        SearchSTDActivity screen = Robolectric.buildActivity(SearchSTDActivity.class).setup().get();
        TabLayout tabs = (TabLayout) screen.findViewById(R.id.tabLayout);
        assertEquals("Find By City", tabs.getTabAt(0).getText().toString());
        assertEquals("Find By STD Code", tabs.getTabAt(1).getText().toString());
        // Typing mumb leaves only Mumbai, whose result shows the code 022.
        assertResult(STDCodeResultActivity.class, pickByName(screen, "mumb"), "Mumbai", "022");

        // The code with or without its leading 0.
        assertResult(STDCodeResultActivity.class, searchCode(screen, "11"), "Delhi", "011");
        ((EditText) page(screen, 1).findViewById(R.id.et_code)).setText("09999");
        // After 11 found Delhi, shown as 011, the code 09999 matches no city, so a toast appears
        // and no result activity starts.
        page(screen, 1).findViewById(R.id.btn_search).performClick();
        assertEquals("No city found for this code", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void isdByCountryAndByCode() {
        SearchISDActivity screen = Robolectric.buildActivity(SearchISDActivity.class).setup().get();
        TabLayout tabs = (TabLayout) screen.findViewById(R.id.tabLayout);
        assertEquals("Find By Country", tabs.getTabAt(0).getText().toString());
        assertEquals("Find By ISD Code", tabs.getTabAt(1).getText().toString());
        // Typing indi leaves only India, whose code shows as +91.
        assertResult(ISDCodeResultActivity.class, pickByName(screen, "indi"), "India", "+91");

        // A code several countries share names them all.
        assertResult(ISDCodeResultActivity.class, searchCode(screen, "+1"), "Canada, United States", "+1");
        ((EditText) page(screen, 1).findViewById(R.id.et_code)).setText("999");
        // +1 named both countries joined by a comma; 999 matches none and gives the country toast.
        page(screen, 1).findViewById(R.id.btn_search).performClick();
        assertEquals("No country found for this code", ShadowToast.getTextOfLatestToast());
    }

    /** A swipe (the pager moving to a page) selects its tab, and a tab tap moves the pager, both ways. */
    @Test
    public void swipeAndTabStayInStep() {
        // Both screens share the same tab and pager ids, so one loop checks each of them.
        for (Class<? extends Activity> type : java.util.List.of(SearchSTDActivity.class, SearchISDActivity.class)) {
            Activity screen = Robolectric.buildActivity(type).setup().get();
            TabLayout tabs = (TabLayout) screen.findViewById(R.id.tabLayout);
            ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
            // Moving the pager in code acts as a swipe and must select the matching tab; a tab tap
            // must then move the pager back.
            pager.setCurrentItem(1);
            assertEquals(1, tabs.getSelectedTabPosition());
            tabs.getTabAt(0).select();
            assertEquals(0, pager.getCurrentItem());
            pager.setCurrentItem(1);
            assertEquals(1, tabs.getSelectedTabPosition());
        }
    }
}
