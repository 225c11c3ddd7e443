/*
 * Robolectric tests that drive MainActivity only through its views and check what a user would
 * see: scroll offsets, checked menu items, the drawer state, search counters, the bar's
 * visibility, toasts, started intents and the analytics hits. Before each test, start() sets up a
 * fresh activity and settles it. Any step that scrolls or animates must be followed by settle()
 * before a position is read. Hits are read back from the log, where the Tracker here writes each
 * one under the tag Analytics.
 */
package org.seldenia.kosoves;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Rebuilt by start() before each test, so no test sees another's scroll or search state.
     */
    private MainActivity activity;
    private ScrollView scrollView;

    @Before
    public void start() {
        // setup() takes the activity through create, start, resume and visible, so the start-up
        // screen view is already logged here.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        scrollView = activity.findViewById(R.id.scrollView);
        settle();
    }

    /** Lets posted work and the scroll and drawer animations finish. */
    private void settle() {
        // Runs the posted tasks due within the next second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Robolectric draws no frames by itself, and a frame is what moves an animation on.
        activity.getWindow().getDecorView().draw(new Canvas());
        // Runs whatever the drawn frame posted in turn.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Message texts of the Analytics log entries, in the order they were logged.
     */
    private List<String> hits() {
        List<String> hits = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            hits.add(item.msg);
        }
        return hits;
    }

    @Test
    public void startSendsScreenViewInDefaultLanguage() {
        assertEquals(1, hits().size());
        // Each message is the tracking id, a space and the field map, so only the end is matched.
        // Tracker.send adds language after the builder's fields, so it always comes last.
        assertTrue(hits().get(0).endsWith("{type=screenview, language=" + Locale.getDefault() + "}"));
    }

    @Test
    public void drawerJumpsToChapterHeadingAndBackToIntroduction() {
        DrawerLayout drawer = activity.findViewById(R.id.drawer);
        // The drawer button is found by its content description.
        Start.navigationButton(activity).performClick();
        settle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        NavigationView navigation = activity.findViewById(R.id.navigation_view);
        // Flag 0 runs the item's selection handler as a tap on it would.
        navigation.getMenu().performIdentifierAction(R.id.kap3menu, 0);
        settle();
        int top = activity.findViewById(R.id.kapitulli3).getTop();
        // A positive top rules out a pass where the heading and the scroll both sit at 0.
        assertTrue(top > 0);
        assertEquals(top, scrollView.getScrollY());
        assertTrue(navigation.getMenu().findItem(R.id.kap3menu).isChecked());
        // Choosing a chapter also closes the drawer.
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        navigation.getMenu().performIdentifierAction(R.id.hyrjemenu, 0);
        settle();
        assertEquals(0, scrollView.getScrollY());
    }

    @Test
    public void infoDialogLinksOpenListingsAndSendEvents() {
        NavigationView navigation = activity.findViewById(R.id.navigation_view);
        navigation.getMenu().performIdentifierAction(R.id.info, 0);
        // Each link id is paired by index with the listing id its intent must name.
        int[] links = {R.id.dentem, R.id.seldenia, R.id.crazyrace};
        String[] listings = {"alb.ionian.dentem", "org.seldenia.shqiperise", "alb.ionian.crazyrace"};
        for (int i = 0; i < links.length; i++) {
            TextView link = ShadowDialog.getLatestDialog().findViewById(links[i]);
            link.performClick();
            // Taking the next started activity removes it from the queue, so each pass checks only
            // its own link's intent.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals("market://details?id=" + listings[i], intent.getDataString());
            // Hit 0 is the start-up screen view, so the link at index i adds hit i + 1. Its action
            // is the link's visible text.
            assertTrue(hits().get(i + 1).endsWith(
                    "{type=event, category=Advertisement, action=" + link.getText() + ", language=" + Locale.getDefault() + "}"));
        }
    }

    private SearchView searchView() {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The SearchView is the action view of the toolbar's search item.
        return (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
    }

    @Test
    public void searchStepsThroughMatchingParagraphsAndStopsAtTheEnds() {
        LinearLayout content = activity.findViewById(R.id.mainContent);
        TextView current = activity.findViewById(R.id.currentFind);
        View buttons = activity.findViewById(R.id.buttonsLayout);
        View next = activity.findViewById(R.id.nextButton);
        View previous = activity.findViewById(R.id.previousButton);

        // Found in the paragraph after each chapter heading, whatever the case.
        searchView().setQuery("KAPITULLIT", true);
        settle();
        // The matches fall on every other child, 4, 6 and so on, so the first match is child 4.
        int first = content.getChildAt(4).getTop();
        assertEquals(View.VISIBLE, buttons.getVisibility());
        assertEquals("1", current.getText().toString());
        // 14 matches in all.
        assertEquals("14", ((TextView) activity.findViewById(R.id.maxFinds)).getText().toString());
        assertEquals(first, scrollView.getScrollY());
        assertEquals(first, activity.findViewById(R.id.textView2).getY(), 0);

        next.performClick();
        settle();
        assertEquals("2", current.getText().toString());
        assertEquals(content.getChildAt(6).getTop(), scrollView.getScrollY());

        // Two steps back from match 2 end on match 1, so stepping back stops at the first match
        // instead of wrapping.
        previous.performClick();
        previous.performClick();
        settle();
        assertEquals("1", current.getText().toString());
        assertEquals(first, scrollView.getScrollY());

        // Fourteen steps forward from match 1 still end on 14, so stepping forward stops at the
        // last match.
        for (int i = 0; i < 14; i++) {
            next.performClick();
        }
        // No settle is needed, since only the counter text is read.
        assertEquals("14", current.getText().toString());

        // Editing the query drops the results, and the bar goes with them.
        searchView().setQuery("KAPITULL", false);
        assertEquals(View.GONE, buttons.getVisibility());

        searchView().setQuery("KAPITULLIT", true);
        assertEquals(View.VISIBLE, buttons.getVisibility());
        // The close button clears the query first, then closes the search.
        activity.findViewById(R.id.search_close_btn).performClick();
        activity.findViewById(R.id.search_close_btn).performClick();
        assertEquals(View.GONE, buttons.getVisibility());
    }

    @Test
    public void searchWithoutMatchHidesBarAndSaysSo() {
        // This query matches no paragraph.
        searchView().setQuery("Kosova", true);
        assertEquals(View.GONE, activity.findViewById(R.id.buttonsLayout).getVisibility());
        assertEquals("Nuk u gjend asnjë fjalë e ngjashme!", ShadowToast.getTextOfLatestToast());
    }
}
