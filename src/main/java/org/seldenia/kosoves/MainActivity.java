/*
 * Shows a long scrolling document with a navigation drawer that jumps to fixed heading views, a
 * toolbar search that finds text in the document's child views, and an info dialog with store
 * links. onCreate binds the views, sends one analytics screen view and wires the drawer, and
 * onCreateOptionsMenu installs the search listeners. A submitted query runs onQuerySubmit, which
 * fills the shared position lists, and the previous and next buttons then move the shared index
 * current through those lists. Editing the query or closing the search hides the result bar. Store
 * links go through visitDentem, which logs an analytics event before trying to open the store.
 */
package org.seldenia.kosoves;

import android.app.Dialog;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Search results live in fields rather than locals because the query listener, onQuerySubmit and
 * the button click listeners are created at different times and all read and write them.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate after the navigation listener is set, and read only when that listener
     * runs on a later tap.
     */
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    /**
     * Container whose children are searched; it is looked up again on every search.
     */
    private LinearLayout ll;
    /**
     * kapitulli1 to kapitulli14 are scroll targets for the drawer items, currentFind and
     * maxFindings show the one-based position and the total count of findings, and mBox is looked
     * up on each submit and moved to the first finding.
     */
    TextView kapitulli1, kapitulli2, kapitulli3, kapitulli4, kapitulli5, kapitulli6, kapitulli7, kapitulli8,
            kapitulli9, kapitulli10, kapitulli11, kapitulli12, kapitulli13, kapitulli14, hyrje, facebook, mBox, currentFind,
            maxFindings;
    ScrollView scrollView;
    /**
     * para steps back and pas steps forward through the findings; their click listeners are
     * installed when a query is submitted.
     */
    Button para, pas;
    /**
     * Bar holding the stepping buttons and counters; it is hidden whenever positionStartY is
     * emptied or a search finds nothing, so the buttons are not reachable while the list is empty.
     */
    private LinearLayout buttons;

    /**
     * Last computed scroll target; onQuerySubmit resets it to 0 for each non-matching view.
     */
    int location;
    /**
     * Zero-based index into positionStartY of the finding shown now; each submit resets it to 0.
     */
    int current = 0;

    /**
     * current plus one, the number the user sees.
     */
    int currentText;
    private Toolbar toolbar;
    /**
     * Y position of each matching child view, in child order; its size is the number of findings.
     */
    ArrayList<Integer> positionStartY = new ArrayList<Integer>();
    /**
     * Character offset just past the match in each matching view, kept parallel to positionStartY
     * and positionStartX.
     */
    ArrayList<Integer> positionEndX = new ArrayList<Integer>();
    /**
     * Character offset of the match in each matching view; a view with several matches contributes
     * only its first.
     */
    ArrayList<Integer> positionStartX = new ArrayList<Integer>();
    /**
     * Text of every child visited by onQuerySubmit, appended on each search.
     */
    ArrayList<String> allText = new ArrayList<String>();

    /**
     * Simple class name, usable as a log tag.
     */
    public static final String TAG = MainActivity.class.getSimpleName();
    AnalyticsApplication application;
    /**
     * Default tracker of the application, shared by the screen view sent in onCreate and the
     * events sent by visitDentem.
     */
    Tracker mTracker;

    /**
     * Binds the layout views, reports an analytics screen view and wires the navigation drawer;
     * apart from mBox, ll and the stepping listeners, every field the later listeners use is
     * assigned here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar becomes the action bar, so the items inflated in onCreateOptionsMenu,
        // including the search view, appear in it.
        setSupportActionBar(toolbar);

        application = (AnalyticsApplication) getApplication();
        mTracker = application.getDefaultTracker();
        // The language sent is the default locale's string form, for example "en_US" on a device
        // set to English (United States).
        mTracker.setLanguage(""+ Locale.getDefault());
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());


        // The casts assume each id maps to a view of that type in activity_main.
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        para = (Button) findViewById(R.id.previousButton);
        pas = (Button) findViewById(R.id.nextButton);
        currentFind = (TextView) findViewById(R.id.currentFind);
        maxFindings = (TextView) findViewById(R.id.maxFinds);
        hyrje = (TextView) findViewById(R.id.hyrjeTitle);
        kapitulli1 = (TextView) findViewById(R.id.kapitulli1);
        kapitulli2 = (TextView) findViewById(R.id.kapitulli2);
        kapitulli3 = (TextView) findViewById(R.id.kapitulli3);
        kapitulli4 = (TextView) findViewById(R.id.kapitulli4);
        kapitulli5 = (TextView) findViewById(R.id.kapitulli5);
        kapitulli6 = (TextView) findViewById(R.id.kapitulli6);
        kapitulli7 = (TextView) findViewById(R.id.kapitulli7);
        kapitulli8 = (TextView) findViewById(R.id.kapitulli8);
        kapitulli9 = (TextView) findViewById(R.id.kapitulli9);
        kapitulli10 = (TextView) findViewById(R.id.kapitulli10);
        kapitulli11 = (TextView) findViewById(R.id.kapitulli11);
        kapitulli12 = (TextView) findViewById(R.id.kapitulli12);
        kapitulli13 = (TextView) findViewById(R.id.kapitulli13);
        kapitulli14 = (TextView) findViewById(R.id.kapitulli14);
        buttons = (LinearLayout) findViewById(R.id.buttonsLayout);
        navigationView = (NavigationView) findViewById(R.id.navigation_view);
        // The listener uses drawerLayout, which is assigned below; this works because it only runs
        // on a later tap, after onCreate has finished.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {

                                                             // This method will trigger on item Click of navigation menu
                                                             @Override
                                                             public boolean onNavigationItemSelected(MenuItem menuItem) {

                                                                 //Checking if the item is in checked state or not, if not make it in checked state
                                                                 if (menuItem.isChecked()) menuItem.setChecked(false);
                                                                 else menuItem.setChecked(true);
                                                                 // Closing drawer on item click
                                                                 drawerLayout.closeDrawers();

                                                                 // Check to see which item was being clicked and perform appropriate action
                                                                 switch (menuItem.getItemId())
                                                                 {
                                                                     // For application info button
                                                                     case R.id.info:
                                                                         // Opens the dialog with the store links.
                                                                         infoDialog();
                                                                         break;

                                                                     case R.id.kap1menu:
                                                                         // getTop is the heading's top offset inside its
                                                                         // parent and serves as the vertical scroll target;
                                                                         // it is read at tap time, so it reflects the current
                                                                         // layout.
                                                                         int kap1 = kapitulli1.getTop();
                                                                         scrollView.smoothScrollTo(0,kap1);
                                                                         break;
                                                                     case R.id.hyrjemenu:
                                                                         // The intro item scrolls to the very top instead of
                                                                         // to a view's offset.
                                                                         scrollView.smoothScrollTo(0,0);
                                                                         break;
                                                                     case R.id.kap2menu:
                                                                         int kap2 = kapitulli2.getTop();
                                                                         scrollView.smoothScrollTo(0,kap2);
                                                                         break;
                                                                     case R.id.kap3menu:
                                                                         int kap3 = kapitulli3.getTop();
                                                                         scrollView.smoothScrollTo(0,kap3);
                                                                         break;
                                                                     case R.id.kap4menu:
                                                                         int kap4 = kapitulli4.getTop();
                                                                         scrollView.smoothScrollTo(0,kap4);
                                                                         break;
                                                                     case R.id.kap5menu:
                                                                         int kap5 = kapitulli5.getTop();
                                                                         scrollView.smoothScrollTo(0,kap5);
                                                                         break;
                                                                     case R.id.kap6menu:
                                                                         int kap6 = kapitulli6.getTop();
                                                                         scrollView.smoothScrollTo(0,kap6);
                                                                         break;
                                                                     case R.id.kap7menu:
                                                                         int kap7 = kapitulli7.getTop();
                                                                         scrollView.smoothScrollTo(0,kap7);
                                                                         break;
                                                                     case R.id.kap8menu:
                                                                         int kap8 = kapitulli8.getTop();
                                                                         scrollView.smoothScrollTo(0,kap8);
                                                                         break;
                                                                     case R.id.kap9menu:
                                                                         int kap9 = kapitulli9.getTop();
                                                                         scrollView.smoothScrollTo(0,kap9);
                                                                         break;
                                                                     case R.id.kap10menu:
                                                                         int kap10 = kapitulli10.getTop();
                                                                         scrollView.smoothScrollTo(0,kap10);
                                                                         break;
                                                                     case R.id.kap11menu:
                                                                         int kap11 = kapitulli11.getTop();
                                                                         scrollView.smoothScrollTo(0,kap11);
                                                                         break;
                                                                     case R.id.kap12menu:
                                                                         int kap12 = kapitulli12.getTop();
                                                                         scrollView.smoothScrollTo(0,kap12);
                                                                         break;
                                                                     case R.id.kap13menu:
                                                                         int kap13 = kapitulli13.getTop();
                                                                         scrollView.smoothScrollTo(0,kap13);
                                                                         break;
                                                                     case R.id.kap14menu:
                                                                         int kap14 = kapitulli14.getTop();
                                                                         scrollView.smoothScrollTo(0,kap14);
                                                                         break;
                                                                     default:
                                                                         // Any other item id shows a short toast; the checked
                                                                         // state has already been toggled above.
                                                                         Toast.makeText(getApplicationContext(),"Somethings Wrong", Toast.LENGTH_SHORT).show();
                                                                 }
                                                                 // Returning true marks the selection as handled, so
                                                                 // the navigation view shows the item as selected.
                                                                 return true;
                                                                 }
        });

//        Initializing Drawer Layout and ActionBarToggle

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer);

        // Ties the toolbar's navigation button to the drawer; both overrides only call the default
        // behavior.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this,drawerLayout,toolbar,R.string.openDrawer,R.string.closeDrawer){

            @Override
            public void onDrawerClosed(View drawerView) {
                // Code here will be triggered once the drawer closes as we dont want anything to happen so we leave this blank
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Code here will be triggered once the drawer open as we dont want anything to happen so we leave this blank

                super.onDrawerOpened(drawerView);
            }
        };

//        Setting the actionbarToggle to drawer layout

        drawerLayout.setDrawerListener(actionBarDrawerToggle);

//      Sync the toggle with the drawer state

        actionBarDrawerToggle.syncState();

    }

    /**
     * Maps the id of a tapped info-dialog view to an analytics action name and a market URI, logs
     * the event, then tries to open the store page; any other id falls back to action "Empty" with
     * the same URI as the dentem case.
     */
    public void visitDentem (Integer id) {

        Intent intent;
        // Every event sent here shares this category; only the action varies.
        String category = "Advertisement";
        String action;

        switch(id){
            case R.id.dentem:
                action = "Dentem";
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=alb.ionian.dentem"));
                break;
            case R.id.seldenia:
                action = "Seldenia e Shqiperise";
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=org.seldenia.shqiperise"));
                break;
            case R.id.crazyrace:
                action = "Crazy Race";
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=alb.ionian.crazyrace"));
                break;

            default:
                action = "Empty";
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=alb.ionian.dentem"));

        }

        // The event is sent before the start attempt, so it is recorded even when no activity can
        // handle the URI.
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .build());
        // startActivity throws ActivityNotFoundException when nothing handles the market scheme;
        // catching it keeps the tap from crashing the app.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No store app on this device: the tap does nothing.
        }

    }
    /**
     * Inflates the menu and wires the search view: submitting runs a search and installs the
     * stepping listeners, editing the query drops the findings, and closing the search hides the
     * result bar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.dashboard, menu);

        // Associate searchable configuration with the SearchView
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // findItem returns null when the inflated menu lacks the item, which is why the lookups
        // below are guarded.
        MenuItem searchItem = menu.findItem(R.id.action_search);

        SearchView searchView = null;
        if (searchItem != null) {
            searchView = (SearchView) searchItem.getActionView();
        }
        if (searchView != null) {
            // Links the view to the searchable configuration registered for this activity's
            // component.
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        }

        /**
         * On Click Event Handling for Search View
         * Will be triggered on Text input
         */
        SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {

            // Runs on every edit of the query; only positionStartY is cleared here, while
            // positionStartX and positionEndX keep their entries until the next submit clears
            // them.
            @Override
            public boolean onQueryTextChange(String s) {
                positionStartY.clear();
                // The results are gone, so the previous/next bar goes with them.
                buttons.setVisibility(View.GONE);
                // True marks the change as handled, so the search view takes no default action for
                // it.
                return true;
            }

            // Runs the search for the submitted text, shows or hides the result bar by the number
            // of findings, and installs the stepping listeners again.
            @Override
            public boolean onQueryTextSubmit(String s) {
                /*
                    Clear all ArrayList which are used to store the data
                */
                mBox = (TextView) findViewById(R.id.textView2);
                // The three lists are cleared together so their indices stay parallel for the new
                // search.
                positionStartY.clear();
                positionEndX.clear();
                positionStartX.clear();
                //Start again from the first finding
                current = 0;

                if (s == "") {  //If query is empty do nothing
                } else {
                    //Send the query that was inputted through the EditText
                    onQuerySubmit(s);
                    // Zero entries after onQuerySubmit means no searched child contained the
                    // query, so the bar is hidden and a toast says so.
                    if (positionStartY.size() == 0) {
                        buttons.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), "Nuk u gjend asnjë fjalë e ngjashme!", Toast.LENGTH_SHORT).show();
                    } else {
                        buttons.setVisibility(View.VISIBLE);
                    }

                    // Steps back one finding and stays on the first instead of wrapping; for
                    // example, with current 2 a tap sets current to 1, scrolls to
                    // positionStartY.get(1) and shows "2".
                    para.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // At index 0 the same finding is scrolled to again.
                            if (current > 0) {
                                //Decrement the counter
                                current--;
                                location = positionStartY.get(current);
                                //Move the screen to the location provided
                                scrollView.smoothScrollTo(0, location);

                                // The counter shown is one-based, so index 0 appears as "1".
                                currentText = current + 1;
                                currentFind.setText("" + currentText);
                            } else {
                                //Set the counter to the first
                                current = 0;
                                //Set the location to the current one from the counter
                                location = positionStartY.get(current);
                                //Move the screen to the location provided
                                scrollView.smoothScrollTo(0, location);


                                currentText = current + 1;
                                currentFind.setText("" + currentText);
                            }
                        }
                    });

                    // Steps forward and clamps at the last finding; for example, with 3 findings
                    // and current 2 the test 2 < 2 fails, current stays 2, the view scrolls to
                    // that finding again and "3" is shown.
                    pas.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // size minus one is the index of the last finding.
                            if (current < (positionStartY.size() - 1)) {
                                //Increment the counter
                                current++;
                                //Set the location of the current screen from the counter
                                location = positionStartY.get(current);
                                //Move the screen to the location provided
                                scrollView.smoothScrollTo(0, location);

                                currentText = current + 1;
                                currentFind.setText("" + currentText);
                            } else {
                                //Set the counter to the largest
                                current = (positionStartY.size() - 1);
                                //Set the location of the current screen from the counter
                                location = positionStartY.get(current);
                                //Move the screen to the location provided
                                scrollView.smoothScrollTo(0, location);

                                currentText = current + 1;
                                currentFind.setText("" + currentText);
                            }
                        }
                    });

                }
                // True marks the submit as handled, so the search view skips its default action of
                // sending a search intent.
                return true;
            }
        };

        //The OnQueryTextListener
        searchView.setOnQueryTextListener(queryTextListener);

        // Closing the search hides the bar but keeps the lists and current as they are; returning
        // false lets the search view run its default close behavior.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                buttons.setVisibility(View.GONE);
                return false;
            }
        });
        // The superclass result decides whether the menu is displayed.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No item is handled here; every selection goes to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /*
    * Method for triggered Text Input
    * @Param  query
    *         the text inputted
    * @return No Return type
    */
    public void onQuerySubmit(String query) {

        // End offsets are the start index plus this length; for example, a 5-character query
        // matched at index 4 is stored with end 9.
        int query_length = query.length();

        ll = (LinearLayout) findViewById(R.id.mainContent);
        // Children are scanned from index 1, so the first child of mainContent is never searched,
        // and each later child is cast to TextView.
        for (int i = 1; i < ll.getChildCount(); i++) {
            TextView child = (TextView) ll.getChildAt(i);
            allText.add(child.getText().toString());

            View v = ll.getChildAt(i);
            if (v instanceof TextView) {
                TextView text = (TextView) v;
                // Both the text and the query are lower-cased with the default locale, which makes
                // the match case-insensitive.
                String stringfound = text.getText().toString().toLowerCase();

                // getY gives the child's position within mainContent, including any translation,
                // and the rounded value becomes the scroll target for this finding.
                if (stringfound.contains(query.toLowerCase())) {
                    //Get the position of the TextView and convert it to integer
                    int y = Math.round(v.getY());
                    //Get the location in the container of the word found
                    int index = stringfound.indexOf(query.toLowerCase());
                    //Add the position for the y to the Array
                    positionStartY.add(y);
                    //Add the word location start and end to the Array
                    positionStartX.add(index);
                    // indexOf returns only the first occurrence, so each view yields at most one
                    // finding.
                    positionEndX.add(index + query_length);

                    //Get the first position found in the array and set the screen to that location
                    location = positionStartY.get(0);
                    //Move the screen up or down from the location given
                    scrollView.smoothScrollTo(0, location);

                    // Each match scrolls to positionStartY.get(0) again and resets the counter to
                    // "1", so the screen ends on the first finding however many views match; mBox
                    // is moved to the same y.
                    currentFind.setText("1");

                    //Move the mBox to the position found
                    mBox.setY(location);

                }
                else {
                    // A non-matching view sets location back to 0, so after the loop location
                    // holds 0 whenever the last child did not match, even if earlier ones did.
                    location = 0;
                }

            }
        }
        // The total is written even when it is zero; the bar that shows it is then hidden.
        maxFindings.setText("" + positionStartY.size());

        if (positionStartY.size() == 0) {
            buttons.setVisibility(View.GONE);
        }

        // The keyboard is hidden only when some view holds focus, because the call needs that
        // view's window token.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Builds a new dialog from the info layout on each call and routes the three link views to
     * visitDentem with their own ids, which pick the store page and the analytics action.
     */
    public void infoDialog(){
        Dialog dialog = new Dialog(this);

        dialog.setContentView(R.layout.info_activity);

        // The three listeners differ only in the view they are attached to; v.getId() passes that
        // view's id on.
        dialog.findViewById(R.id.dentem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                visitDentem(v.getId());
            }
        });

        dialog.findViewById(R.id.seldenia).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                visitDentem(v.getId());
            }
        });

        dialog.findViewById(R.id.crazyrace).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                visitDentem(v.getId());
            }
        });

        dialog.show();
    }
}
