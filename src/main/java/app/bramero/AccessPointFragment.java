/*
 * Shows one access point's detail screen. The view inflated once in onCreateView is wired up in
 * onActivityCreated, which reads the stored RouterSetting, sets the login icon and builds one
 * station-list tab per wireless band found. onResume then reloads the record from ZaldeNoDao by
 * its LAN MAC address and fills in the name, connection mode, IP address, a recent-discovery
 * warning and the router picture. Tapping the picture opens AccessPointDetailActivity with request
 * code 1001, and onActivityResult turns that screen's result bits into a result for the host
 * activity, which is then finished. The RouterSetting moves between these calls under the "aplist"
 * argument and saved-state key.
 */
package app.bramero;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Iterator;

import app.accesspoint.ChannelItem;
import app.accesspoint.RouterSetting;
import app.accesspoint.ServerInfo;
import app.database.ZaldeNoDao;
import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.ShareData;
import jp.belviren.airstationconnect.accesspointdetail.AccessPointDetailActivity;
import jp.belviren.airstationconnect.common.BaseActivity;
import jp.belviren.airstationconnect.stationlist.HoldableViewPager;
import util.ImageUtils;

/**
 * Listens to its own pager, but all three page callbacks are empty, so page changes have no effect
 * here.
 */
public class AccessPointFragment extends Fragment implements ViewPager.OnPageChangeListener {

    /**
     * Replaced on each resume by a fresh copy from the repository, so edits made on the detail
     * screen show up on return.
     */
    public RouterSetting accessPoint;
    public HoldableViewPager pager;

    public TextView ssidText;
    public TextView securityText;
    public TextView ipAddressText;
    public TextView emptyText;

    public ImageView routerImage;
    public ImageView statusIcon;
    public ImageView loginStatusIcon;

    public ImageView warningIcon;

    /**
     * Created in onActivityCreated; onResume uses it, so onActivityCreated must have run before
     * the first resume.
     */
    public ZaldeNoDao apRepository;
    /**
     * Owned by this fragment: recycled before a new image is loaded and again in onDestroy.
     */
    public Bitmap previewBitmap = null;
    /**
     * Kept across view recreation, so onCreateView hands back the same inflated hierarchy instead
     * of inflating again.
     */
    public View rootView = null;

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        if (bundle != null) {
            this.accessPoint = (RouterSetting) bundle.getSerializable("aplist");
        }

        setHasOptionsMenu(true);
        apRepository = new ZaldeNoDao(getContext());

        ssidText = this.rootView.findViewById(R.id.ap_detail_ssid);
        securityText = this.rootView.findViewById(R.id.ap_detail_security_type);
        ipAddressText = this.rootView.findViewById(R.id.ap_detail_ip_address);

        routerImage = this.rootView.findViewById(R.id.ap_detail_router_image);

        loginStatusIcon = this.rootView.findViewById(R.id.ap_detail_show_ic);
        statusIcon = this.rootView.findViewById(R.id.imageView2);
        warningIcon = this.rootView.findViewById(R.id.ap_detail_warning_icon);
        warningIcon.setImageResource(R.drawable.il_warning2x);

        emptyText = this.rootView.findViewById(R.id.ap_detail_empty_list);
        // str ends up as the username of the first link whose password field is "1", or stays
        // empty when no link matches.
        String str = "";
        Iterator it = this.accessPoint.links.iterator();
        while (it.hasNext()) {
            ServerInfo serverInfo = (ServerInfo) it.next();
            if (serverInfo.password.equals("1")) {
                str = serverInfo.username;
                break;
            }
        }
        // The second pass finds that same first matching link and picks its server icon by port.
        if (!str.equals("")) {
            this.loginStatusIcon.setVisibility(View.VISIBLE);
            Iterator it2 = this.accessPoint.links.iterator();
            while (it2.hasNext()) {
                ServerInfo serverInfo2 = (ServerInfo) it2.next();
                if (serverInfo2.password.equals("1")) {
                    this.loginStatusIcon.setImageResource(ImageUtils.getServerIconResId(serverInfo2.port));
                    break;
                }
            }
        } else {
            this.loginStatusIcon.setVisibility(View.INVISIBLE);
        }

        View imageRootView = this.rootView.findViewById(R.id.ap_detail_router_layout);
        // flashOverlay runs first, then the detail screen opens with the current RouterSetting
        // under "LISTITEM". Request code 1001 is the one onActivityResult checks.
        imageRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ((BaseActivity) AccessPointFragment.this.getActivity()).flashOverlay();
                final Intent intent = new Intent(AccessPointFragment.this.getActivity(), AccessPointDetailActivity.class);
                intent.putExtra("LISTITEM", AccessPointFragment.this.accessPoint);
                AccessPointFragment.this.startActivityForResult(intent, 1001);
                AccessPointFragment.this.getActivity().overridePendingTransition(R.anim.fade_enter, R.anim.fade_exit);
            }
        });

        // Returns false so the click listener still receives the touch. Only DOWN, UP and CANCEL repaint;
        // any other action leaves the colour as it is.
        imageRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Resources resources = AccessPointFragment.this.getResources();
                boolean changeColor = true;
                int i;
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    i = resources.getColor(R.color.ethernet_scan_code_button_color_on, (Resources.Theme) null);
                } else {
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                        i = resources.getColor(R.color.ethernet_scan_code_button_color_off, (Resources.Theme) null);
                    } else {
                        i = 0;
                        changeColor = false;
                    }
                }
                if (changeColor) {
                    view.findViewById(R.id.ap_detail_router_layout).setBackgroundColor(i);
                }

                return false;
            }
        });

        pager = this.rootView.findViewById(R.id.ap_detail_view_pager);
        ApPagerAdapter pageAdapter = new ApPagerAdapter(getChildFragmentManager());

        String title24 = getString(R.string.string_access_point_list_2_4ghz);
        String title5gLow;
        String title5gHigh;
        pageAdapter.pages = new ArrayList<>();
        Boolean b24 = false;
        Boolean b5gLow = false;
        Boolean b5gHigh = false;
        // Only stations returned as unconnected for this LAN MAC are counted. Each station is
        // matched to the channel entry whose description equals its connectBssid.
        ArrayList<RouterSetting> existingAps = apRepository.getExistingAccessPoints();
        ArrayList<Station> unconnectedStations = apRepository.getUnconnectedStations(this.accessPoint.lanMacAddress, existingAps);
        ArrayList<ChannelItem> wlInfos = apRepository.getWlInfos(this.accessPoint.lanMacAddress);
        // Work out which bands are in use from each station's channel number
        for (Station stationEntry : unconnectedStations) {
            String str2 = stationEntry.connectBssid;
            // i stays 0 when no entry matches, and 0 falls in no band below. A non-numeric channel
            // makes parseInt throw NumberFormatException.
            int i = 0;
            Iterator it3 = wlInfos.iterator();
            while (true) {
                if (!it3.hasNext()) {
                    break;
                }
                ChannelItem channelItem = (ChannelItem) it3.next();
                if (channelItem.description.equals(str2)) {
                    int channelNumber = Integer.parseInt(channelItem.channel);
                    i = channelNumber;
                    break;
                }
            }
            // For example, channel 6 sets b24, 44 sets b5gLow and 112 sets b5gHigh; 149 or 165
            // match no range and add no tab.
            if (i >= 1 && i <= 14) {
                b24 = true;
            } else if (i >= 36 && i <= 64) {
                b5gLow = true;
            } else if (i >= 100 && i <= 140) {
                b5gHigh = true;
            }
        }

        // The split low and high titles are used whenever both 5 GHz ranges are present. A router
        // with only 2.4 GHz and channel 36 gets the combined title instead.
        if (b5gLow & b5gHigh) {
            title5gLow = getString(R.string.string_access_point_list_5ghz_low);
            title5gHigh = getString(R.string.string_access_point_list_5ghz_high);
        } else {
            title5gLow = getString(R.string.string_access_point_list_5ghz_high_or_low);
            title5gHigh = getString(R.string.string_access_point_list_5ghz);
        }
        // Tabs are added in band order 2.4 GHz, low 5 GHz, high 5 GHz. The second argument (0, 1
        // or 2) becomes the tab's "m_page" argument.
        if (b24) {
            pageAdapter.addPage(title24, 0, this.accessPoint.lanMacAddress);
        }
        if (b5gLow) {
            pageAdapter.addPage(title5gLow, 1, this.accessPoint.lanMacAddress);
        }
        if (b5gHigh) {
            pageAdapter.addPage(title5gHigh, 2, this.accessPoint.lanMacAddress);
        }

        // getCount() here is the number of pages just added, so zero bands means the empty text is shown.
        if (pageAdapter.getCount() > 0) {
            emptyText.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText(getString(R.string.string_access_point_detail_empty_text));
        }

        this.pager.setAdapter(pageAdapter);
        TabLayout tab = this.rootView.findViewById(R.id.ap_detail_pager_indicator);

        this.pager.addOnPageChangeListener(this);
        // setupWithViewPager takes the tab titles from the adapter's getPageTitle, so the adapter
        // must be attached before this call.
        tab.setupWithViewPager(this.pager);
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        int i3;
        String.format("onActivityResult requestCode = %d,  resultCode = %d", Integer.valueOf(i), Integer.valueOf(i2));
        if (i == 1001) {
            if ((i2 & 1) > 0) {
                i3 = 1;
            } else {
                i3 = (i2 & 2) > 0 ? 2 : 0;
            }
            // Pass the detail screen's result on to the hosting activity and close it
            if (i3 > 0) {
                Activity activity = getActivity();
                if (activity != null) {
                    // Bit 0x40000000 is added to the forwarded code, so a detail result of 2
                    // reaches the host's caller as 0x40000002.
                    activity.setResult(i3 | 0x40000000);
                    activity.finish();
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // accessPoint is read from the "aplist" argument on every call, so the fragment must be
        // created with that argument.
        this.accessPoint = (RouterSetting) getArguments().getSerializable("aplist");
        if (this.rootView != null) {
            return this.rootView;
        }
        this.rootView = inflater.inflate(R.layout.fragment_access_point_detail, container, false);
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the pixel memory of a loaded custom image.
        if (this.previewBitmap != null) {
            this.previewBitmap.recycle();
            this.previewBitmap = null;
        }
    }

    @Override
    public void onResume() {
        int i;
        super.onResume();

        // Returns early when detached. Otherwise apRepository and the views found in
        // onActivityCreated must already exist.
        Context context = getContext();
        if (context == null) {
            return;
        };

        // Fetched again by LAN MAC address so that changes made on the detail screen are shown.
        RouterSetting item = apRepository.getAccessPoint(this.accessPoint.lanMacAddress, true);
        this.accessPoint = item;

        if (ShareData.instance.securityFlag && this.accessPoint.lanIpAddress.equals("127.0.0.1")) {
            this.accessPoint.lanIpAddress = PreferenceManager.getDefaultSharedPreferences(context).getString("LAST_LOGIN_ROUTER_IP", "");
        }

        this.ssidText.setText(this.accessPoint.modelName);
        // Maps connectionMode ordinals 0 to 5 to labels. Any other ordinal leaves the previous
        // text in place.
        switch (this.accessPoint.connectionMode.ordinal()) {
            case 0:
                this.securityText.setText(getString(R.string.connection_mode_unknown));
                break;
            case 1:
                this.securityText.setText(getString(R.string.connection_mode_bridge));
                break;
            case 2:
                this.securityText.setText(getString(R.string.connection_mode_router));
                break;
            case 3:
                this.securityText.setText(getString(R.string.connection_mode_wireless_bridge));
                break;
            case 4:
                this.securityText.setText(getString(R.string.connection_mode_auto_bridge));
                break;
            case 5:
                this.securityText.setText(getString(R.string.connection_mode_auto_router));
                break;
        }

        this.ipAddressText.setText(this.accessPoint.lanIpAddress);
        // Age is measured in seconds, so the warning shows while firstSeenTime is under 86,400
        // seconds old. For example, a point first seen 3 hours ago is flagged.
        if ((System.currentTimeMillis() - this.accessPoint.firstSeenTime) / 1000 < 24 * 60 * 60) {
            this.warningIcon.setVisibility(View.VISIBLE);
        } else {
            this.warningIcon.setVisibility(View.INVISIBLE);
        }

        // Ordinals 1 to 8 pick a room picture. Ordinal 0 and any other value fall back to the
        // living-room picture.
        switch (this.accessPoint.roomType.ordinal()) {
            case 1: i = R.mipmap.room_study; break;
            case 2: i = R.mipmap.room_guestroom; break;
            case 3: i = R.mipmap.room_bedroom; break;
            case 4: i = R.mipmap.room_kids; break;
            case 5: i = R.mipmap.room_kitchen; break;
            case 6: i = R.mipmap.room_entrance; break;
            case 7: i = R.mipmap.room_corridor; break;
            case 8: i = R.mipmap.room_stair; break;
            default: i = R.mipmap.room_living; break;
        }
        int iconResId = this.accessPoint.getModelIconResId();
        // With no custom image path, the room picture and the model icon are set straight away.
        if (this.accessPoint.imagePath.equals("")) {
            this.routerImage.setImageResource(i);
            this.statusIcon.setImageResource(iconResId);
            this.statusIcon.setVisibility(View.VISIBLE);
            return;
        }
        final int iconResId2 = iconResId;
        final int routerImage = i;
        // Load the custom image once the view has been measured; fall back to the built-in image
        this.routerImage.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public final boolean onPreDraw() {
                // The listener removes itself first, so the bitmap is loaded once per resume
                // rather than on every draw.
                AccessPointFragment.this.routerImage.getViewTreeObserver().removeOnPreDrawListener(this);
                // The previous bitmap is recycled before it is replaced, so only one is held at a
                // time.
                if (AccessPointFragment.this.previewBitmap != null) {
                    AccessPointFragment.this.previewBitmap.recycle();
                    AccessPointFragment.this.previewBitmap = null;
                }
                AccessPointFragment accessPointFragment = AccessPointFragment.this;
                accessPointFragment.previewBitmap = ImageUtils.loadScaledBitmap(
                    accessPointFragment.getContext(),
                    AccessPointFragment.this.routerImage.getMeasuredWidth(),
                    AccessPointFragment.this.routerImage.getMeasuredHeight(),
                    AccessPointFragment.this.accessPoint.imagePath);

                // When loadScaledBitmap returns null, the room picture and the model icon are
                // shown. The icon is hidden only while the custom image is displayed.
                if (AccessPointFragment.this.previewBitmap == null) {
                    AccessPointFragment.this.routerImage.setImageResource(routerImage);
                    AccessPointFragment.this.statusIcon.setImageResource(iconResId2);
                    AccessPointFragment.this.statusIcon.setVisibility(View.VISIBLE);
                } else {
                    AccessPointFragment.this.routerImage.setImageBitmap(AccessPointFragment.this.previewBitmap);
                    AccessPointFragment.this.statusIcon.setVisibility(View.GONE);
                }
                // Returning true lets the current draw pass go ahead.
                return true;
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Saved under the same key that onActivityCreated reads back.
        bundle.putSerializable("aplist", this.accessPoint);
    }

    @Override
    public final void onPageSelected(int i) {
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    @Override
    public final void onPageScrolled(int i, float f, int i2) {
    }
}
