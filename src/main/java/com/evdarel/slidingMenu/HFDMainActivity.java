package com.evdarel.slidingMenu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.evdarel.R;
import com.evdarel.app.HFDApplication;
import com.evdarel.dashboard.HFDAddMenuDialogFragment;
import com.evdarel.dashboard.HFDDashBoardFragment;
import com.evdarel.delegate.HFDAlertDialogInterface;
import com.evdarel.delegate.HFDCommunicator;
import com.evdarel.delegate.HFDPageRefreshlistener;
import com.evdarel.delegate.RoleName;
import com.evdarel.logbook.HFDLogbookFragment;
import com.evdarel.logbook.HFDNewLogbookActivity;
import com.evdarel.login.HFDLoginActivity;
import com.evdarel.session.HFDSession;
import com.evdarel.setup.setupList.HFDSetupDepartmentListActivity;
import com.evdarel.setup.setupList.HFDSetupEventListActivity;
import com.evdarel.setup.setupList.HFDSetupFloorplanListActivity;
import com.evdarel.setup.setupList.HFDSetupHotelAreaListActivity;
import com.evdarel.setup.setupList.HFDSetupHotelListActivity;
import com.evdarel.setup.setupList.HFDSetupMystaffListActivity;
import com.evdarel.setup.setupList.HFDSetupPriorityListActivity;
import com.evdarel.setup.setupList.HFDSetupStatusListActivity;
import com.evdarel.setup.setupList.HFDSetupTasktypeListActivity;
import com.evdarel.setup.setupList.HFDSetupVendorListActivity;
import com.evdarel.staffnotes.HFDNewStaffnotesActivity;
import com.evdarel.staffnotes.HFDReadByFragment;
import com.evdarel.staffnotes.HFDStaffNotesFragment;
import com.evdarel.utility.HFDUtils;
import com.evdarel.webservice.HFDWebserviceRequestKeyTag;
import com.evdarel.webservice.RequestListener;
import com.evdarel.webservice.WebService;
import com.evdarel.workorder.HFDNewWorkorderActivity;
import com.evdarel.workorder.HFDWorkOrderFragment;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Locale;

/**
 * Main screen: tabs for dashboard, work orders, logbook and staff notes, the "+" add menu, an
 * action bar whose buttons go to the current tab's fragment, the side menu and the read-by panel.
 */
public class HFDMainActivity extends HFDBaseActivity implements TabHost.OnTabChangeListener,
        View.OnClickListener, RequestListener {

    /**
     * True while this screen is in the foreground; GCMIntentService then starts it directly.
     */
    public static boolean active;
    /**
     * Read by HFDMenuFragment to choose the menu array, so it is set before the menu is attached.
     */
    public static RoleName role;

    public FragmentTabHost tabHost;
    public ImageView actionbarLeftImg;
    public TextView actionbarLeftName;
    public View tabaddbtnLayout;
    public HFDCommunicator hfdCommunicator;
    public HFDPageRefreshlistener refreshPageObject;

    private DrawerLayout drawerLayout;
    private View actionbarRightBtn;
    private String pushKey;
    private String pushProcessID;

    /**
     * Setup list screens in the order of R.array.menu_items; menu_items_manager is the same list
     * without the first entry (Hotels). Logout is the last entry of both arrays.
     */
    private static final Class<?>[] SETUP_SCREENS = {HFDSetupHotelListActivity.class,
            HFDSetupMystaffListActivity.class, HFDSetupHotelAreaListActivity.class,
            HFDSetupDepartmentListActivity.class, HFDSetupVendorListActivity.class,
            HFDSetupFloorplanListActivity.class, HFDSetupStatusListActivity.class,
            HFDSetupPriorityListActivity.class, HFDSetupTasktypeListActivity.class,
            HFDSetupEventListActivity.class};

    /**
     * Pushed messages arrive from MyFirebaseMessagingService as a local broadcast.
     */
    private final BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showPushMessage(intent.getStringExtra("message"), intent.getStringExtra("key"),
                    intent.getStringExtra("process_id"));
        }
    };

    /**
     * The View button of a pushed message opens the matching item; this screen stays open.
     */
    private final HFDAlertDialogInterface pushAlertListener = new HFDAlertDialogInterface() {
        @Override
        public void AlertButtonClick(ButtonClick buttonClick) {
            if (buttonClick != ButtonClick.POSITIVEBUTTON || pushKey == null) {
                return;
            }
            Intent intent = null;
            if (pushKey.equalsIgnoreCase("work")) {
                intent = new Intent(HFDMainActivity.this, HFDNewWorkorderActivity.class);
                intent.putExtra("workID", pushProcessID);
            } else if (pushKey.equalsIgnoreCase("log")) {
                intent = new Intent(HFDMainActivity.this, HFDNewLogbookActivity.class);
                intent.putExtra("logID", pushProcessID);
            } else if (pushKey.equalsIgnoreCase("staff")) {
                intent = new Intent(HFDMainActivity.this, HFDNewStaffnotesActivity.class);
                intent.putExtra("staffId", pushProcessID);
            }
            if (intent != null) {
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Restored fragments attach inside super.onCreate, so the role is read first.
        role = readRole();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hfd_main_activity);

        drawerLayout = (DrawerLayout) findViewById(R.id.mainDrawerLayout);
        // The read-by panel opens only from showReadByUsers, never by a swipe.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.END);
        actionbarLeftImg = (ImageView) findViewById(R.id.actionbarLeftImg);
        actionbarLeftName = (TextView) findViewById(R.id.actionbarLeftName);
        actionbarRightBtn = findViewById(R.id.actionbarRightBtn);
        tabaddbtnLayout = findViewById(R.id.tabaddbtnLayout);
        findViewById(R.id.actionbarLeftLayout).setOnClickListener(this);
        findViewById(R.id.actionbarMenuBtn).setOnClickListener(this);
        actionbarRightBtn.setOnClickListener(this);
        tabaddbtnLayout.setOnClickListener(this);

        // All four tabs exist before the dashboard's view is created, because it sets the badges
        // of tabs 1 to 3.
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        tabHost.setup(this, getSupportFragmentManager(), R.id.mainTabContent);
        addTab("dashboard", R.string.main_tab_dashboard, HFDDashBoardFragment.class);
        addTab("workorder", R.string.main_tab_work_orders, HFDWorkOrderFragment.class);
        addTab("logbook", R.string.main_tab_logbook, HFDLogbookFragment.class);
        addTab("staffnotes", R.string.main_tab_staff_notes, HFDStaffNotesFragment.class);
        tabHost.setOnTabChangedListener(this);
        updateTabViews();

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, menuFragment).commit();
        }

        // GCMIntentService starts this screen with the pushed message in the extras.
        Bundle extras = getIntent().getExtras();
        if (savedInstanceState == null && extras != null && extras.containsKey("message")) {
            String processID = extras.containsKey("processID") ? extras.getString("processID")
                    : extras.getString("process_id");
            showPushMessage(extras.getString("message"), extras.getString("key"), processID);
            getIntent().removeExtra("message");
        }
    }

    private RoleName readRole() {
        String roleId = HFDSession.getInstance(this).getString("role_id");
        if (roleId.equals("2")) {
            return RoleName.ADMIN;
        } else if (roleId.equals("3")) {
            return RoleName.MANAGER;
        } else if (roleId.equals("4")) {
            return RoleName.STAFF;
        } else if (roleId.equals("5")) {
            return RoleName.ACTASMANAGER;
        }
        return null;
    }

    private void addTab(String tag, int titleId, Class<?> fragmentClass) {
        // No parent: TabWidget then gives each indicator an equal share of its width.
        View indicator = LayoutInflater.from(this).inflate(R.layout.hfd_tab_indicator, null);
        ((TextView) indicator.findViewById(R.id.tabTitle)).setText(titleId);
        indicator.findViewById(R.id.tabCount).setVisibility(View.INVISIBLE);
        tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(indicator), fragmentClass, null);
    }

    /**
     * Highlights the current tab's title; the right button has nothing to do on the dashboard.
     */
    private void updateTabViews() {
        for (int i = 0; i < tabHost.getTabWidget().getTabCount(); i++) {
            ((TextView) tabHost.getTabWidget().getChildTabViewAt(i).findViewById(R.id.tabTitle))
                    .setTextColor(ContextCompat.getColor(this, i == tabHost.getCurrentTab() ? R.color.orange : R.color.dark_gray));
        }
        actionbarRightBtn.setVisibility(tabHost.getCurrentTab() == 0 ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * The current tab's fragment becomes the page to refresh (the work order list never registers
     * itself).
     */
    @Override
    public void onTabChanged(String tabId) {
        getSupportFragmentManager().executePendingTransactions();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tabId);
        if (fragment instanceof HFDPageRefreshlistener) {
            refreshPageObject = (HFDPageRefreshlistener) fragment;
        }
        updateTabViews();
    }

    public void setRefreshPageObject(HFDPageRefreshlistener refreshPageObject) {
        this.refreshPageObject = refreshPageObject;
    }

    public void setCurrentTab(int index) {
        tabHost.setCurrentTab(index);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbarLeftLayout:
                if (hfdCommunicator != null) {
                    hfdCommunicator.onButtonLeftClick();
                }
                break;
            case R.id.actionbarRightBtn:
                if (hfdCommunicator != null) {
                    hfdCommunicator.onButtonRightClick();
                }
                break;
            case R.id.actionbarMenuBtn:
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    drawerLayout.openDrawer(GravityCompat.START);
                }
                break;
            case R.id.tabaddbtnLayout:
                // HFDAddMenuDialogFragment clears the selection when it is dismissed.
                tabaddbtnLayout.setSelected(true);
                new HFDAddMenuDialogFragment().show(getSupportFragmentManager(), "HFDAddMenuDialogFragment");
                break;
        }
    }

    /**
     * The position indexes the array HFDMenuFragment shows for the role: staff see only Logout,
     * managers see menu_items without Hotels, everyone else sees menu_items.
     */
    public void onMenuItemClick(int position) {
        drawerLayout.closeDrawer(GravityCompat.START);
        if (role == RoleName.STAFF) {
            logout();
            return;
        }
        String[] menuItems;
        int screen;
        if (role == RoleName.MANAGER) {
            menuItems = getResources().getStringArray(R.array.menu_items_manager);
            screen = position + 1;
        } else {
            menuItems = getResources().getStringArray(R.array.menu_items);
            screen = position;
        }
        if (position == menuItems.length - 1) {
            logout();
        } else if (screen < SETUP_SCREENS.length) {
            startActivity(new Intent(HFDMainActivity.this, SETUP_SCREENS[screen]));
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    /**
     * Tells the server to close this login; the session is cleared whatever the reply.
     */
    private void logout() {
        JSONObject requestData = new JSONObject();
        try {
            requestData.put("current_user_id", HFDSession.getInstance(this).getString("current_user_id"));
            requestData.put("hotel_group_id", HFDSession.getInstance(this).getString("hotel_group_id"));
            requestData.put("hotel_id", HFDSession.getInstance(this).getString("hotel_id"));
            requestData.put(HFDWebserviceRequestKeyTag.LOG_HISTORY_ID_TAG, HFDSession.getInstance(this).getString("hfd_login_history_id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("data", requestData.toString());
        WebService.getInstance(this).doMultipartObjectRequestWithPOST(this, "https://service.example/v2/api/user/logout", "https://service.example/v2/api/user/logout", param, this, true);
    }

    private void finishLogout() {
        HFDSession.getInstance(this).removeAllSession();
        // removeAllSession also drops the locale, which every request sends; stored again as the
        // splash screen does.
        if (Locale.getDefault().getLanguage().equalsIgnoreCase("es")) {
            HFDSession.getInstance(this).putString("locale", "es");
        } else {
            HFDSession.getInstance(this).putString("locale", "en");
        }
        Intent intent = new Intent(HFDMainActivity.this, HFDLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onSuccessResponse(String TAG, int responseCode, String response) {
        if (TAG.equals("https://service.example/v2/api/user/logout")) {
            finishLogout();
        }
    }

    @Override
    public void onErrorResponse(String TAG, int responseCode, String response) {
        if (TAG.equals("https://service.example/v2/api/user/logout")) {
            finishLogout();
        }
    }

    /**
     * Shows who has read an item ("work", "log" or "note") in the right-hand panel.
     */
    public void showReadByUsers(String commonId, String commonType) {
        HFDReadByFragment readByFragment = new HFDReadByFragment();
        Bundle bundle = new Bundle();
        bundle.putString("commonId", commonId);
        bundle.putString("commonType", commonType);
        readByFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.readByContainer, readByFragment).commit();
        drawerLayout.openDrawer(GravityCompat.END);
    }

    private void showPushMessage(String message, String key, String processID) {
        // Messages are shown only while a user is logged in, as in HFDMainBaseActivity.
        if (message == null || HFDSession.getInstance(this).getString("current_user_id").equalsIgnoreCase("")) {
            return;
        }
        pushKey = key;
        pushProcessID = processID;
        HFDUtils.getInstance().showAlertDialog(false, getResources().getString(R.string.view),
                message, this, pushAlertListener);
    }

    /**
     * Request codes 0, 1 and 2 come from the add menu and 3 from editing a staff note; fragment
     * requests carry higher codes and reach their fragments through super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode >= 0 && requestCode <= 3 && resultCode == RESULT_OK && data != null
                && data.getBooleanExtra("refreshData", false) && refreshPageObject != null) {
            refreshPageObject.refreshPage();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        active = true;
        // Screens based on HFDMainBaseActivity set these to themselves while they are open.
        HFDApplication.currentActivityState = 1;
        HFDApplication.activity = this;
        LocalBroadcastManager.getInstance(this).registerReceiver(notificationReceiver,
                new IntentFilter("hfd_notification"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        active = false;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationReceiver);
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else {
            super.onBackPressed();
        }
    }
}
