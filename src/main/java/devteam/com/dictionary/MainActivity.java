/*
 * The main screen of a phrase dictionary. On creation it builds the drawer menu entries, opens a
 * SQLite database through the helper and loads every phrase row into a shared in-memory list. It
 * then wires up the drawer list, its toggle and a banner ad. A tapped drawer row's position goes
 * straight to displayView, which swaps a fragment into the frame layout or, for the last row,
 * opens an external page. A static handler lets other code change a phrase's favourite flag in
 * that shared list by id.
 */
package devteam.com.dictionary;

import Adapter.MenuAdapter;

import DatabaseHelper.SqliteHelper;

import Fragment.CategoryFragment;
import Fragment.PhraseBookFragment;
import Fragment.SettingFragment;

import Object.LeftMenuItem;
import Object.PhraseBook;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class MainActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    /**
     * Drawer list whose row positions double as the FRAGMENT_ keys, because onItemClick passes the
     * position to displayView unchanged.
     */
    ListView lvLeftmenu;
    FrameLayout frameLayout;
    ActionBarDrawerToggle toggleButton;
    DrawerLayout drawerLayout;
    ArrayList<LeftMenuItem> lstMenuItem;
    MenuAdapter adapter;
    SqliteHelper sqliteHelper;
    /**
     * Holds every row of the phrase table, filled once in initData and handed to the home and
     * favourite fragments; handler keeps its favourite flags current.
     */
    ArrayList<PhraseBook> lstAllPhraseBook;
    /**
     * Static so code outside this activity can post favourite updates; it is reassigned each time
     * initData runs, so it points at the most recently created activity's list.
     */
    public static Handler handler;

    //ads
    AdView mAdView;
    AdRequest adRequest;

    //Key value
    final int FRAGMENT_HOME = 0;
    final int FRAGMENT_CATEGORY = 1;
    final int FRAGMENT_FAVORITE = 2;
    final int FRAGMENT_RECENT = 3;
    final int FRAGMENT_SETTING = 4;
    /**
     * Each key must equal the index of its entry in initData's menu list, e.g. the sixth entry,
     * MoreApp, sits at index 5.
     */
    final int FRAGMENT_MOREAPP = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //Init data and layout
        initData();
        // initData runs first so lstMenuItem exists before the adapter below is built from it.
        initLayout();

        adapter = new MenuAdapter(getApplicationContext(), R.layout.row_leftmenu_item, lstMenuItem);
        lvLeftmenu.setAdapter(adapter);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Links the drawer to the action bar's home button; the same string resource serves as
        // both the open and close description.
        toggleButton = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_title, R.string.drawer_title) {
            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }
        };
        // Registering the toggle lets it follow the drawer's slide state and update the home
        // indicator.
        drawerLayout.setDrawerListener(toggleButton);

        //Khi Activity khoi tao thi hien thi
        displayView(FRAGMENT_HOME);

        //setUp ads
        mAdView = findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // The banner becomes visible only after a successful load and is hidden on failure, so it
        // takes no space when no ad arrives.
        mAdView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                mAdView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes the activity's resume, pause and destroy on to the banner; the null checks guard
        // each call.
        if(mAdView != null){
            mAdView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(mAdView != null){
            mAdView.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mAdView != null){
            mAdView.destroy();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Called after state restore so the home indicator matches whether the drawer is currently
        // open or closed.
        toggleButton.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both orientations give the banner full width and wrapped height.
        if(newConfig.orientation  == Configuration.ORIENTATION_LANDSCAPE){
            LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mAdView.setLayoutParams(linearLayout);
        } else {
            LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mAdView.setLayoutParams(linearLayout);
        }
    }

    /**
     * Builds a full-width banner using the unit id from resources and loads a fresh request into
     * it, replacing the adRequest field.
     */
    void initAdvertise(LinearLayout linearLayout){
        AdView adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_id));
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adView.setLayoutParams(layoutParams);

        //Tai qc
        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

    }


    /**
     * Mothod display fragment theo tung left menu item
     * @param pos : fagment need show
     */
    void displayView(int pos) {
        // The fragment stays null only for FRAGMENT_MOREAPP, which is why the transaction below is
        // skipped for that key. For example, pos 2 sets the title Favorite and creates mode 1 with
        // the shared list. The Recent screen gets mode 2 and null, so that mode receives no list
        // here.
        Fragment fragment = null;
        switch (pos) {
            case FRAGMENT_HOME:
                getSupportActionBar().setTitle(R.string.app_name);
                fragment = PhraseBookFragment.newInstance(0, lstAllPhraseBook);
                break;
            case FRAGMENT_CATEGORY:
                getSupportActionBar().setTitle("Category");
                fragment = new CategoryFragment();

                break;
            case FRAGMENT_FAVORITE:
                getSupportActionBar().setTitle("Favorite");
                fragment = PhraseBookFragment.newInstance(1, lstAllPhraseBook);
                break;
            case FRAGMENT_RECENT:
                getSupportActionBar().setTitle("Recent");
                fragment = PhraseBookFragment.newInstance(2, null);
                break;
            case FRAGMENT_SETTING:
                getSupportActionBar().setTitle("Setting");
                fragment = new SettingFragment();
                break;
            case FRAGMENT_MOREAPP:
                // Launches an ACTION_VIEW intent, so the current fragment stays in place behind
                // the opened page.
                final String url = "https://play.google.com/store/apps/dev?id=0000000000000000000";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);

                break;
        }

        // The drawer is closed for every key, including MoreApp.
        drawerLayout.closeDrawer(lvLeftmenu);
        if(pos != FRAGMENT_MOREAPP){
            FragmentManager fragmentManager = getFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.frameLayout, fragment).commit();
        }

    }


    /**
     * init all data for app
     */
    void initData() {
        // The order of these adds sets each row's position, which must match the FRAGMENT_
        // constants.
        lstMenuItem = new ArrayList<>();
        lstMenuItem.add(new LeftMenuItem("Home", R.drawable.ic_home));
        lstMenuItem.add(new LeftMenuItem("Category", R.drawable.ic_category));
        lstMenuItem.add(new LeftMenuItem("Favourite", R.drawable.ic_favorite));
        lstMenuItem.add(new LeftMenuItem("Recent", R.drawable.ic_recent));
        lstMenuItem.add(new LeftMenuItem("Setting", R.drawable.ic_setting));
        lstMenuItem.add(new LeftMenuItem("MoreApp", R.drawable.ic_more_app));

        //Init sqlite
        sqliteHelper = new SqliteHelper(getApplicationContext(), "Dictionary.sqlite");
        try {
            // An IOException is only printed, and openDataBase still runs afterwards.
            sqliteHelper.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        sqliteHelper.openDataBase();

        //load data from sqlite to ArrayList<PhraseBook>
        lstAllPhraseBook = new ArrayList<>();
        // Columns are read by name. Integer.parseInt throws NumberFormatException if _id,
        // category_id or favorite is null or not an integer string. The translation is taken only
        // from the trans_n_female column.
        String sql = "Select * From phrase";
        ArrayList<HashMap<String, String>> hashMaps = sqliteHelper.excuteQuery(sql);
        for (int i = 0; i < hashMaps.size(); i++) {
            int _id = Integer.parseInt(hashMaps.get(i).get("_id"));
            int category_id = Integer.parseInt(hashMaps.get(i).get("category_id"));
            String english = hashMaps.get(i).get("english");
            String trans = hashMaps.get(i).get("trans_n_female");
            int favorite = Integer.parseInt(hashMaps.get(i).get("favorite"));
            lstAllPhraseBook.add(new PhraseBook(_id, category_id, english, trans, favorite));
        }
        // The connection is closed once loading is done, so from here on the phrases live only in
        // lstAllPhraseBook.
        sqliteHelper.close();

        /**
         * Handle received messages
         * for update favorite
         */
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Bundle myBundle = msg.getData();

                int _id = myBundle.getInt("_id");
                int favorite = myBundle.getInt("favorite");

                for (int i = 0; i < lstAllPhraseBook.size(); i++) {
                    if(lstAllPhraseBook.get(i).get_id() == _id){
                        lstAllPhraseBook.get(i).setFavorite(favorite);
                        break;
                    }
                }
            }
        };
    }

    /**
     * init layout
     */
    void initLayout() {
        lvLeftmenu = findViewById(R.id.lvLeftMenu);
        lvLeftmenu.setOnItemClickListener(this);
        frameLayout = findViewById(R.id.frameLayout);
        drawerLayout = findViewById(R.id.drawerlayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toggle consumes home-button taps to open or close the drawer; any other item falls
        // through to the default handling.
        if (toggleButton.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position is used directly as the displayView key, e.g. tapping the third row,
        // Favourite, gives position 2.
        displayView(position);
    }
}
