/*
 * Hosts a navigation drawer beside a HomeFragment whose WebView shows a chosen site, and keeps the
 * app's state in a shared SQLite database. onCreate opens the database and fills the drawer from
 * the FavourWebList and NavInstallWebList tables. It then picks the page to show from the
 * launching intent, or from SystemConfig row '02', and posts the fragment load. Drawer clicks go
 * through get_name_homepage, which puts the site's address into homeaddress, and then reload the
 * fragment. The menu handlers reach the WebView through the fragment in R.id.frame, so they assume
 * the posted fragment transaction has already run. On pause and on exit the current URL and
 * OrderNO are written back to SystemConfig rows '02' and '03', and track_show carries the last
 * action label into the analytics screen names.
 */
package com.calvolin.chinesechessgo.activity;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.calvolin.chinesechessgo.R;
import com.calvolin.chinesechessgo.fragment.HomeFragment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class MainActivity extends AppCompatActivity  {

    /**
     * Set once in onCreate through getDefaultTracker; every screen-name hit in this class goes
     * through it.
     */
    public Tracker mTracker;
    //先将所有的变量都设置为全局变量
    String homeaddress="";

    private DrawerLayout drawer;
    private NavigationView navigationView;
    private Toolbar toolbar;

    // App Bar 标题
    public void setActionBarTitle(String title) {
        setTitle(title);
    }

    // NavigationView 菜单
    public static Menu navMenu;
    // 首页 Tag
    private static final String TAG_HOME = "home";
    /**
     * Used as the tag of each HomeFragment that loadHomeFragment puts into R.id.frame.
     */
    public static String CURRENT_TAG = TAG_HOME;
    /**
     * onCreateOptionsMenu inflates R.menu.main only while this is 0.
     */
    public static int navItemIndex = 0;
    /**
     * Main-thread handler that loadHomeFragment posts its fragment transaction to.
     */
    private Handler mHandler;

    /**
     * Opened in onCreate, which first closes the one that an earlier instance opened, and shared
     * through this static field. exit_click closes it just before the process ends.
     */
    public static SQLiteDatabase database;
    /**
     * Cursor field reused by onCreate and several handlers; each query closes it before the field
     * is reassigned.
     */
    Cursor sql;
    public static  String Name="";
    /**
     * Install_date and Visit_times come from SystemConfig row '05' and are repeated in every
     * analytics screen name.
     */
    public  static String Install_date="";
    /**
     * Holds the count read before onCreate increments the stored value, so it trails the database
     * by one.
     */
    public static String Visit_times="1";

    String Send_Text="";
    String lastwebaddress="";

    /**
     * Time of the last back press that showed the exit toast; 0 means the first press always shows
     * the toast.
     */
    private long exitTime=0;

    String  NewUrl="";
    String  ShareTitle="";
    String  OrderNO="";
    String currentDateTimeString="";
    /**
     * Label of the last user action; it is sent in the pause and resume screen names, and onResume
     * resets it to "*****".
     */
    String track_show="*****";
    /**
     * Counts drawer item selections.
     */
    Integer click_times=0;
    // 是否从后台返回来的，如果是刚开始打开应用那么为false，从后台返回就为true
    private boolean isOnPause = false;
    /**
     * Static, so it survives activity re-creation within the process: the drawer auto-open and the
     * visit count run once per process.
     */
    static boolean active = false;

    private Context ctx;
    InterstitialAd mInterstitialAd;


    public String Url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mHandler = new Handler();

        drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);

        //FOR GOOGLE ADS
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
        // After the interstitial closes, the bookmarks screen opens, so the ad path of
        // bookmarks_click ends where the no-ad path does; a new ad is requested so that a later
        // isLoaded check can pass.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                requestNewInterstitial();
                startActivity(new Intent(MainActivity.this, BookmarksActivity.class));
                drawer.closeDrawers(); // close the drawer
                track_show="打开收藏夹";
            }

        });
       // Loads the first ad early so that bookmarks_click can find it ready.
       requestNewInterstitial();

        // A null tint list keeps each menu icon's own colours.
        navigationView.setItemIconTintList(null);

        ExternalDbOpenHelper dbHelper = new ExternalDbOpenHelper(this, "DataCenter2.db");
        if (database != null) {
            database.close();
        }
        // Every query below assumes the tables of DataCenter2.db exist in the opened database.
        database = dbHelper.openDataBase();
        loadNavHeader();
        // Replaced below by the intent's "Url" extra, which is null when the extra is absent.
        Url = "http://www.homepage.example";

//FOR SHORTCUTS
        navMenu = ((NavigationView) findViewById(R.id.nav_view)).getMenu();
        // Dynamic shortcuts exist only from API 25; setDynamicShortcuts replaces any earlier
        // dynamic set with this single "id1" entry.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
                ShortcutInfo shortcut = new ShortcutInfo.Builder(this, "id1")
                        .setShortLabel("安装").setLongLabel("安装")
                        .setIcon(Icon.createWithResource(this, R.mipmap.play))
                        .setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Rainbow Tek")))
                        .build();
                shortcutManager.setDynamicShortcuts(Arrays.asList(shortcut));
        }

 //FOR DETERMINE WHETER THEY ARE IN FAVOURITE WEBSITES        //user defined my websites
        String PreviousGroupID="";
        // Favourites are listed most-visited first in the submenu of drawer item 1, which is made
        // visible only when at least one row exists. Item ids are the parsed OrderNO values, so
        // OrderNO must be numeric; the click handler turns the id back into OrderNO.
        sql = database.rawQuery("SELECT OrderNO,Name from FavourWebList order by visitTimes desc", null);
        if (sql.moveToFirst()) {
            SubMenu subMenu = navMenu.getItem(1).getSubMenu();
            navMenu.getItem(1).setVisible(true);
            do {
                String filename;
                String orderno = sql.getString(0);
                String name = sql.getString(1);
                // OrderNO "95" marks user-defined favourites, and they all share the imgme icon.
                // Other rows use mipmap img<OrderNO>; getIdentifier returns 0 when no such
                // resource exists.
                if (orderno.equals("95")) {
                    filename = "imgme";
                } else {
                    filename = "img" + orderno;
                }
                int drawableResourceId = getResources().getIdentifier(filename, "mipmap", getPackageName());
                subMenu.add(0, Integer.parseInt(orderno), 0, name).setIcon(drawableResourceId).setCheckable(true);
            } while (sql.moveToNext());
        }
        sql.close();

        // The rows are sorted by GroupID, so rows of one group are adjacent. A new submenu starts
        // each time the trimmed groupID differs from the previous one. For example, group ids A,
        // A, B give two submenus holding two items and one item. PreviousGroupID starts empty, so
        // the first row with a non-empty groupID opens the first submenu.
        sql = database.rawQuery("SELECT OrderNO,Description,groupID,OrderMenu,GroupName from NavInstallWebList order by GroupID,OrderMenu", null);
        if (sql.moveToFirst()) {
            SubMenu subMenu = null;
            do {
                String orderno = sql.getString(0);
                String name = sql.getString(1);
                String groupname=sql.getString(4);
                String OrderMenu=sql.getString(3);
                if (!PreviousGroupID.equals(sql.getString(2).trim())){
                    subMenu = navMenu.addSubMenu(groupname);
                    PreviousGroupID = sql.getString(2).trim();}
                    String filename = "img" + orderno;
                    int drawableResourceId = getResources().getIdentifier(filename, "mipmap", getPackageName());
                    // The OrderMenu value becomes the item's sort order inside its submenu.
                    subMenu.add(0, Integer.parseInt(orderno), Integer.parseInt(OrderMenu), name).setIcon(drawableResourceId).setCheckable(true);
            } while (sql.moveToNext());
            }
        sql.close();

//FOR NAVIGATION
        setUpNavigationView();

//FOR GOOGLE ANALYTICS
        mTracker = getDefaultTracker();


//FOR FIRST TIME ENTER APPLICATION
        if (!active){
            // Opens the drawer on the first creation in each process so the site list is shown.
            drawer.openDrawer(GravityCompat.START); //for play at first installation
            active = true;
            //read & store data
            sql = database.rawQuery(" select description,value from SystemConfig where id='05'", null);
            if (sql.moveToFirst()) {
                Install_date = sql.getString(0);
                Visit_times = sql.getString(1);
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date date = new Date();
                Install_date = sdf.format(date);
                Visit_times = "1";
                database.execSQL(" insert into  SystemConfig values('05','" + Install_date + "','1')");
            }
            sql.close();
            //install number and visit
            database.execSQL(" update SystemConfig set value=value+1 where id='05'");
        }

        // Each extra is null when the launching intent lacks it.
        Intent myintent = getIntent();
        Url = myintent.getStringExtra("Url");
        OrderNO = myintent.getStringExtra("OrderNO");
        Name = myintent.getStringExtra("Name");
        // get_name_homepage fills homeaddress and Name only, so Url is taken from homeaddress when
        // the OrderNO was found.
        if (Url == null || Url.equals("")) {
            // With a null OrderNO this returns at once and homeaddress stays empty, so Url stays
            // empty or null.
            get_name_homepage(OrderNO, Name);
            if (!homeaddress.equals("")) {
                Url = homeaddress;
            }
        }

//FOR RETURN (DEFAULT)
        if (Url == null || Url.trim().equals("RETURN")) {
            sql = database.rawQuery(" select value from SystemConfig where id='02' ", null);
            if (sql.moveToFirst()) {
                do {
                    Url = sql.getString(0);
                }
                while (sql.moveToNext());
            }
            sql.close();
            homeaddress = Url;
            if (Name == null) {
                Name = "";
            }
            // A saved page with no name gets a generic title; an empty saved value shows the
            // bundled asset image instead.
            if (Name.equals("") && !Url.equals("")) {
                Name = "最近访问的网站";
            }
            if (Url.equals("")) {
                Url = "file:///android_asset/第一步.jpg";
            }
        }

        // The fragment swap is posted, so it runs after onCreate returns, while the title is set
        // at once.
        loadHomeFragment();
        setTitle(Name);
    }

    private void requestNewInterstitial() {
        // Devices registered with addTestDevice receive test ads instead of live ones.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("15A89522B0477596C971BBBA78240027")
                .addTestDevice("D8B569E6DB9B25E9F1A5A059B47541D3")
                .addTestDevice("16A7271FD750A00C56F3F921BE69A715")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //get last web address
        WebView mywebview =
                ((HomeFragment) getSupportFragmentManager().findFragmentById(R.id.frame)).getView().findViewById(R.id.mywebview);

        String pageaddress = mywebview.getUrl().toString();
        // Rows '02' and '03' let the next launch without a Url reopen this page. String.valueOf
        // turns a null OrderNO into the text "null".
        database.execSQL("update SystemConfig set Value=? where ID='02'", new Object[]{pageaddress});
        database.execSQL("update SystemConfig set Value=? where ID='03'", new Object[]{String.valueOf(OrderNO)});

        // 记录 App 上次停留页面
        mTracker.setScreenName("棋趣|"+Install_date+"|"+Visit_times+"|" + Name+"|"+track_show+"|暂停");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onResume() {
        super.onResume();
       mTracker.setScreenName("棋趣|"+Install_date+"|"+Visit_times+"|"  + Name+"|"+track_show+"|恢复");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
           // Cleared after the resume hit, so an action label is reported in at most one
           // pause/resume pair.
           track_show="*****";
        }

    /**
     * Builds the tracker on first call only; synchronized so that concurrent first calls cannot
     * create two trackers.
     */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {

            GoogleAnalytics  analytics = GoogleAnalytics.getInstance(this);
            mTracker =  analytics.newTracker("YOUR_TRACKING_ID");
        }
        return mTracker;
    }

    public void get_name_homepage(String orderno,String name){
        // A null orderno changes nothing, so homeaddress keeps whatever page it held before.
        if (orderno == null){return;}
           //from favourweblist

        if (orderno.equals("95")) {
           // User-defined favourites all share OrderNO 95, so the name is needed to pick the row,
           // and the stored name replaces Name.
           Cursor cursor = database.rawQuery(" select Name,Url from favourweblist where OrderNO=? and Name=?", new String[]{orderno, String.valueOf(name)});
            if (cursor.moveToFirst()) {
                Name=cursor.getString(0);
                homeaddress = cursor.getString(1);
             }
            cursor.close();

            }else
        {
            //from otherweb(WebList)
            Cursor cursor = database.rawQuery(" select Name,Url from WebList where OrderNO=? ", new String[]{orderno});
            if (cursor.moveToFirst()) {
                // For listed sites, Name is filled from WebList only when it is empty (not null).
                // With no matching row, homeaddress keeps its previous value.
                if (Name != null) {
                    if (Name.equals("")) {
                        Name = cursor.getString(0);
                    }
                }
                homeaddress = cursor.getString(1);
            }
            cursor.close();
        }
                // Bumps the visit count that orders the favourites submenu; it matches both
                // OrderNO and name, and when no favourite matches it changes no row.
                database.execSQL(" update favourweblist set visittimes=visittimes+1 where OrderNO=? and Name=?", new Object[]{orderno, String.valueOf(name)});
      }

    private void loadNavHeader() {
        // Puts the menu_dot layout as the action view of the first drawer item.
        navigationView.getMenu().getItem(0).setActionView(R.layout.menu_dot);
    }

    /***
     * Loading fragment into FrameLayout
     */
    private void loadHomeFragment() {
        // So using runnable, the fragment is loaded with cross fade effect
        Runnable mPendingRunnable = new Runnable() {
            @Override
            public void run() {
                // update the main content by replacing fragments
                HomeFragment myfragment = new HomeFragment();
                // A new HomeFragment replaces the current one on every call, tagged with
                // CURRENT_TAG.
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(android.R.anim.fade_in,android.R.anim.fade_out);
                fragmentTransaction.replace(R.id.frame, myfragment, CURRENT_TAG);
                // commitAllowingStateLoss lets the swap go through even after the activity's state
                // was saved; in that case the swap can be lost on restore.
                fragmentTransaction.commitAllowingStateLoss();
            }
        };

       // Posting defers the swap to a later message, while the drawer closing and the menu refresh
       // below happen at once.
       mHandler.post(mPendingRunnable);

        //Closing drawer on item click
        drawer.closeDrawers();

        // refresh toolbar menu
        invalidateOptionsMenu();
    }

    private void setUpNavigationView() {

        //Setting Navigation View Item Selected Listener to handle the item click of the navigation menu
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {

            // This method will trigger on item Click of navigation menu
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {

                int id = menuItem.getItemId();
                click_times=click_times+1;

                // Opens the favourites editor and removes every favourite item from the submenu;
                // only onCreate's menu build adds them back.
                if (id== R.id.SetFavourWebs) {
                    track_show="喜欢的网站设置";
                   Intent intent = new Intent(MainActivity.this, FavourWebsActivity.class);

                    startActivity(intent);
                    drawer.closeDrawers(); // close the drawer

                    //Clear the Menu items first
                    sql = database.rawQuery("SELECT OrderNO,Name from FavourWebList order by visitTimes desc", null);

                    if (sql.moveToFirst()) {
                        SubMenu subMenu = navMenu.getItem(1).getSubMenu();
                        do {
                            String orderno = sql.getString(0);
                            subMenu.removeItem(Integer.parseInt(orderno));
                        }
                        while (sql.moveToNext());
                    }
                    sql.close();
                    return true;
                }

                // Other items were added with OrderNO as their id and the site name as their
                // title, so these two values rebuild the lookup keys.
                OrderNO = Integer.toString(id);
                Name = menuItem.getTitle().toString();
               get_name_homepage(OrderNO, Name);
               setTitle(Name);
                // If the lookup found no row, homeaddress still holds the previous site and that
                // site is shown again.
                Url=homeaddress;
                loadHomeFragment();

                //Closing drawer on item click
               drawer.closeDrawer(GravityCompat.START);
              return true;
            }
        });


        //Setting the actionbarToggle to drawer layout
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.openDrawer, R.string.closeDrawer) {

            //Called when a drawer has settled in a completely closed state
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            //Called when a drawer has settled in a completely open state

            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

    };


        // syncState makes the toolbar icon match the drawer's current open or closed state.
        drawer.setDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
    }

    @Override
    public void onBackPressed() {
        // super still runs after the drawer closes, so this press also goes on to the default back
        // handling.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawers();
        }
        super.onBackPressed();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // With the drawer open, any key only closes it and is consumed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
            return true;
        }


        //go back to previous WebView page.
        HomeFragment myfragment =(HomeFragment) getSupportFragmentManager().findFragmentById(R.id.frame);
        WebView mywebview = myfragment.getView().findViewById(R.id.mywebview);
        // Back goes one step back in WebView history unless the page is the home address or the
        // address recorded at the last exit.
        if((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if(mywebview.canGoBack() == true && !homeaddress.equals(mywebview.getUrl().toString()) && !mywebview.getUrl().equals(lastwebaddress)) {
                mywebview.goBack();
                return true;
            }else {
                  //检测程序位于栈顶
                ActivityManager activityManager = (ActivityManager) getSystemService (Context.ACTIVITY_SERVICE);
                // Looks only at the first task returned to see whether this activity is alone on
                // top of it.
                List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(10);
                    if (list.get(0).numActivities == 1 && list.get(0).topActivity.getClassName().equals(this.getClass().getName())) {
                        // A second back press within 2000 ms exits. For example, presses at t and
                        // t+1500 exit, while a second press at t+2500 only shows the toast again.
                        if ((System.currentTimeMillis() - exitTime) > 2000) {
                            Toast.makeText(getApplicationContext(),"按下一次退出", Toast.LENGTH_SHORT).show();
                            exitTime = System.currentTimeMillis();
                        } else {

                            // Saves the page and OrderNO as onPause does, then ends every activity
                            // of the task and the process.
                            lastwebaddress = mywebview.getUrl().toString();

                            mTracker.setScreenName("棋趣|"+Install_date+"|"+Visit_times+"|" +lastwebaddress+"| 退出");
                            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
                            database.execSQL("update SystemConfig set Value=? where ID='02'", new Object[]{lastwebaddress});
                            database.execSQL("update SystemConfig set Value=? where ID='03'", new Object[]{String.valueOf(OrderNO)});
                            finishAffinity();
                            System.exit(0);
                          }
                    } else {
                    // With other activities in the task, only this one is finished.
                    finish();
                    }
                return true;
            }
        }

        // Other keys, and back key-up events, get default handling.
        return super.onKeyDown(keyCode, event);// manages other keyboard events
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // show menu only when home fragment is selected
        if (navItemIndex == 0) {
            getMenuInflater().inflate(R.menu.main, menu);
        }
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
        }


    public void about_click(MenuItem item) {

            createNotification(null);
    }


    public void createNotification(View view) {
        // 打开本app的另一个activity
        Intent notificationIntent = new Intent(this, NotificationReceiverActivity.class);
         // Casting the millisecond time to int gives a request code that differs between calls;
         // flags 0.
         PendingIntent pendingIntent = PendingIntent.getActivity(
                this, (int) System.currentTimeMillis(),
                notificationIntent, 0);
        //获取NotificationManager
        NotificationManager notifyManger = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // From API 26 a notification must name a channel; creating a channel whose id already
        // exists keeps that channel's existing settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "yxr_channel_01";
            CharSequence channelName = "my_channel";
            String channelDescription = "This is my channel";
            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
            notificationChannel.setDescription(channelDescription);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);

            notificationChannel.enableVibration(true);
            // Alternating wait and vibrate durations in milliseconds, starting with a wait.
            long[] pattern = {100, 200, 300, 400, 500, 400, 300, 200, 400};
            notificationChannel.setVibrationPattern(pattern);

            notificationChannel.setShowBadge(false);
            notifyManger.createNotificationChannel(notificationChannel);

            Notification notification = new Notification.Builder(this, channelId)
                    .setContentTitle("New mail from " + "test@mail.example")
                    .setContentText("Subject")
                    .setSmallIcon(R.drawable.ic_menu_gallery)
                    .setContentIntent(pendingIntent)
                    .addAction(R.drawable.ic_menu_gallery, "Call", pendingIntent)
                    .addAction(R.drawable.ic_menu_gallery, "More", pendingIntent)
                    .addAction(R.drawable.ic_menu_gallery, "And more", pendingIntent).build();
            // Auto-cancel removes the notification when it is tapped; the fixed id 555 makes each
            // new one replace the last.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notifyManger.notify(555, notification);

        } else {
            // Before API 26 no channel is needed, so the builder takes only the context.
            Notification notification = new Notification.Builder(this)
                    .setContentTitle("New mail from " + "test@mail.example")
                    .setContentText("Subject")
                    .setSmallIcon(R.drawable.ic_menu_gallery)
                    .setContentIntent(pendingIntent)
                    .addAction(R.drawable.ic_menu_gallery, "Call", pendingIntent)
                    .addAction(R.drawable.ic_menu_gallery, "More", pendingIntent)
                    .addAction(R.drawable.ic_menu_gallery, "And more", pendingIntent).build();
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notifyManger.notify(555, notification);
        }
  }


    public void download_pro(MenuItem item) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:Rainbow Tek")));
        track_show="安装其它应用";
    }


    public void save_page_click(MenuItem item) {

        HomeFragment myfragment =(HomeFragment) getSupportFragmentManager().findFragmentById(R.id.frame);
        WebView mywebview = myfragment.getView().findViewById(R.id.mywebview);

        // The bookmark is keyed by this URL, trimmed before every query.
        NewUrl=mywebview.getUrl();

//Title
        ShareTitle=mywebview.getTitle().replace("'","");

        SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
        Date curDate =  new Date(System.currentTimeMillis());//获取当前时间
        currentDateTimeString = formatter.format(curDate);
        // Toggles the bookmark: an existing URL is deleted, otherwise a row is inserted. The
        // lookup compares the stored Url as it is, while the delete compares trim(Url).
        sql = database.rawQuery( " select 1 from BookMark where url=?", new String[]{NewUrl.trim()});

        if ((sql.moveToFirst())) {

            database.execSQL(" Delete from BookMark where trim(Url)=?", new Object[]{NewUrl.trim()});
            Toast.makeText(getApplicationContext(), "本收藏已删除", Toast.LENGTH_SHORT).show();
            track_show="本收藏已删除";
            mTracker.setScreenName("棋趣|"+Install_date+"|"+Visit_times+"|"+Name+"| "+track_show);
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }else{
            database.execSQL("insert into BookMark(OrderNO,Name,ShareTitle,Url,ShareDateTime)" +" values(?,?,?,?,?)",
                    new Object[]{OrderNO, String.valueOf(Name), ShareTitle, NewUrl.trim(), currentDateTimeString});
            Toast.makeText(getApplicationContext(), "已收藏", Toast.LENGTH_SHORT).show();
            track_show="已收藏";
            mTracker.setScreenName("棋趣|"+Install_date+"|"+Visit_times+"|"+Name+"| "+track_show+" "+NewUrl.trim());
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
          }
        sql.close();

           }


    public void bookmarks_click(MenuItem item) {
        String bookmarkCount="0";
        // Counts all bookmarks; the ORDER BY has no effect on the single count row.
        Cursor RS = database.rawQuery("select count(1) from BookMark" +  " order by BookMark.ShareDateTime desc",null);
        if (RS.moveToFirst()) {
            bookmarkCount = RS.getString(0);
            }
        RS.close();
        // With 2 or more bookmarks and an ad loaded, the ad is shown and its close listener opens
        // the bookmarks screen. Otherwise the screen opens directly.
        if (Integer.parseInt(bookmarkCount) >= 2) {
            if (mInterstitialAd.isLoaded() ){mInterstitialAd.show();    }
            else {
                startActivity(new Intent(MainActivity.this, BookmarksActivity.class));
                drawer.closeDrawers(); // close the drawer
                track_show = "打开收藏夹";
            }

        } else {
            startActivity(new Intent(MainActivity.this, BookmarksActivity.class));
            drawer.closeDrawers(); // close the drawer
            track_show = "打开收藏夹";}

    }

    public void exit_click(MenuItem item) {
              //get last web address
        WebView mywebview =
        ((HomeFragment) getSupportFragmentManager().findFragmentById(R.id.frame)).getView().findViewById(R.id.mywebview);
        lastwebaddress = mywebview.getUrl().toString();

        mTracker.setScreenName("棋趣|"+Install_date+"|"+Visit_times+"|" +lastwebaddress+"| 退出");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());


        // Saves the page and OrderNO for the next launch, then closes the shared database before
        // the process ends.
        database.execSQL("update SystemConfig set Value=? where ID='02'", new Object[]{lastwebaddress});
        database.execSQL("update SystemConfig set Value=? where ID='03'", new Object[]{String.valueOf(OrderNO)});

        database.close();
        finishAffinity();
        // Ending the process also resets the static fields, so active is false again on the next
        // start.
        System.exit(0);

    }


    public void open_web(MenuItem item) {

        HomeFragment myfragment = (HomeFragment) getSupportFragmentManager().findFragmentById(R.id.frame);
        WebView mywebview = myfragment.getView().findViewById(R.id.mywebview);
       // Hands the current page to whatever app handles a view intent for that URL.
       Uri uri = Uri.parse(mywebview.getUrl().toString());
        Intent in = new Intent(Intent.ACTION_VIEW, uri);
       startActivity(in);
        track_show="浏览器打开";
    }

    public void refresh_page(MenuItem item) {

        HomeFragment myfragment = (HomeFragment) getSupportFragmentManager().findFragmentById(R.id.frame);
        WebView mywebview = myfragment.getView().findViewById(R.id.mywebview);
        // Reloads by loading the current URL again.
        mywebview.loadUrl(mywebview.getUrl().toString());
        track_show="刷新";
        mTracker.setScreenName("棋趣|"+Install_date+"|"+Visit_times+"|"  + Name+"| "+track_show);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public void share_page(MenuItem item) {
        HomeFragment myfragment = (HomeFragment) getSupportFragmentManager().findFragmentById(R.id.frame);
        WebView mywebview = myfragment.getView().findViewById(R.id.mywebview);
        Intent Email = new Intent(Intent.ACTION_SEND);
        Email.setType("text/plain");
        Email.putExtra(Intent.EXTRA_SUBJECT, "棋趣");
        String title=mywebview.getTitle()+"  ";
        // The share text is the app name, then the page title and two spaces, then the page URL,
        // then the app's store link.
        Send_Text ="棋趣"+"\n"+title+mywebview.getUrl().toString()+"\n\n"+"发送：棋趣"+"https://play.google.com/store/apps/details?id=com.calvolin.chinesechessgo";
        Email.putExtra(Intent.EXTRA_TEXT,  Send_Text);
        startActivity(Intent.createChooser(Email, "分享到"));
        track_show="分享到";
    }
}
