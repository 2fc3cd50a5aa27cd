/*
 * Lets the user pick a place on a Baidu map and returns its coordinates, name and address to the
 * calling activity. The map starts at coordinates passed in the intent, or, when they are zero, at
 * the device location from LocationClient once location permission is granted. Each map centre is
 * reverse-geocoded into a list of nearby PoiInfo entries (mInfoList) shown in a RecyclerView.
 * Typing in the search box runs a city POI search whose results fill searchResult, and the adapter
 * is switched between the two lists. doAnim slides the map and the list panel together and locks
 * map gestures while the panel is up; rightClick puts the adapter's selected entry into the result
 * intent.
 */
package com.talvonex.agent.ui.controls;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.talvonex.agent.PhoneApplication;
import com.talvonex.agent.R;
import com.talvonex.agent.ui.BaseActivity;
import com.talvonex.agent.ui.controls.adapter.ControlsMapAdapter;
import com.raldera.frame.common.DensityUtil;
import com.callavio.imagepreview.utils.StatusBarUtils;
import com.raldera.frame.common.StringUtils;
import com.raldera.frame.common.UIUtils;
import com.raldera.frame.permission.PermissionConstants;
import com.raldera.frame.permission.PermissionHelper;
import com.raldera.frame.permission.inface.PermissionInface;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

/**
 * Header views such as top_leftLy and top_rightLy, plus activity, heightPixels and statusBarView,
 * are used here without being declared, so they come from BaseActivity.
 */
public class ControlsMapActivity extends BaseActivity {


    /**
     * Centre pin over the map; hidden while search mode is active and shown again when search is
     * cancelled.
     */
    @BindView(R.id.iv_icon_gcoding)
    ImageView iv_icon_gcoding;

    /**
     * Map container; init sets its height to 13/20 of the screen and doAnim slides it vertically.
     */
    @BindView(R.id.rl_map)
    RelativeLayout rl_map;

    /**
     * Panel holding the list, laid over the lower part of the map; doAnim moves it up by half the
     * map height.
     */
    @BindView(R.id.rl_appbar)
    RelativeLayout rl_appbar;

    @BindView(R.id.ll_search)
    LinearLayout ll_search;

    /**
     * Visible only while the panel is up; tapping it slides the panel back down.
     */
    @BindView(R.id.ll_map_down)
    LinearLayout ll_map_down;
    /**
     * Search input row that replaces ll_search while search mode is active.
     */
    @BindView(R.id.ll_search_inputType)
    LinearLayout ll_search_inputType;

    @BindView(R.id.et_search)
    EditText et_search;

    /**
     * Tapping it starts the location client again to get a fresh fix.
     */
    @BindView(R.id.iv_location)
    View iv_location;

    @BindView(R.id.rl_content)
    RelativeLayout rl_content;


    /**
     * String resource id for the right header button label; defaults to R.string.sure when the
     * intent has none.
     */
    private int top_right;

    /**
     * init must run first because it reads the intent extras that initView uses. initView creates
     * mAdapter and mPoiSearch, so it must run before initListener attaches listeners to them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_controls_map);
        init();
        initView();
        initDate();
        initListener();
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtils.setStatus(activity, false, true, statusBarView);
    }

    @Override
    public void init() {

        // A latitude or longitude of 0 means no starting place was passed; address is used later
        // to find the matching entry in the reverse-geocode list.
        top_right = getIntent().getIntExtra("top_right", R.string.sure);
        latitude = getIntent().getDoubleExtra("latitude", 0D);
        longitude = getIntent().getDoubleExtra("longitude", 0D);
        address = getIntent().getStringExtra("address");

        // For example, a screen 2000 px high gives a map height of 2000 * 13 / 20 = 1300 px.
        mapHeight = heightPixels * 13 / 20;
        rl_map.getLayoutParams().height = mapHeight;

        FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) rl_appbar.getLayoutParams();
        // The panel starts 40 dp above the map's bottom edge, so the two overlap by that amount.
        linearParams.topMargin = mapHeight - DensityUtil.dip2px(activity, 40);
        rl_appbar.setLayoutParams(linearParams);
        // The panel's real height is only known after layout, so this runs once on the first
        // layout pass and then removes itself. Otherwise every later layout would add to the
        // height again. The extra mapHeight / 2 matches the upward translation in doAnim, so the
        // raised panel still reaches the bottom of the screen.
        rl_appbar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rl_appbar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                rl_appbar.getLayoutParams().height = rl_appbar.getHeight() + mapHeight / 2;
            }
        });

    }

    @Override
    public void initView() {

        top_leftLy.setVisibility(View.VISIBLE);
        top_leftButton.setVisibility(View.GONE);
        top_leftText.setVisibility(View.VISIBLE);
        top_leftText.setText("取消");
        top_leftText.setTextColor(getResources().getColor(R.color.text_black_color));
        ll_head_top.setBackgroundColor(getResources().getColor(R.color.transparent));
        //right
        top_rightLy.setVisibility(View.VISIBLE);
        top_rightButton.setVisibility(View.GONE);
        top_rightText.setVisibility(View.VISIBLE);
        // top_right is a resource id, so the int overload of setText resolves it to a string.
        top_rightText.setText(top_right);
        top_rightText.setBackgroundResource(R.drawable.btn_round_red14_click);
        // The confirm button stays disabled until a reverse-geocode result arrives or a list item
        // is tapped.
        top_rightLy.setEnabled(false);
        top_rightText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        top_rightText.getLayoutParams().height = DensityUtil.dip2px(activity, 28);
        top_rightText.getLayoutParams().width = DensityUtil.dip2px(activity, 60);
        top_rightText.setTextColor(activity.getResources().getColor(R.color.white));
        rl_search = findViewById(R.id.rl_search);

        mMapView = findViewById(R.id.mapview);
        mMapView.showZoomControls(false);
        mBaiduMap = mMapView.getMap();

        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16.0f);
        mBaiduMap.setMapStatus(msu);

        mInfoList = new ArrayList<>();
        // 获取屏幕中心坐标
        mCenterPoint = mBaiduMap.getMapStatus().targetScreen;
        mLoactionLatLng = mBaiduMap.getMapStatus().target;
        mGeoCoder = GeoCoder.newInstance();
        // Every reverse-geocode request made in this class reports to GeoListener, which refills
        // mInfoList.
        mGeoCoder.setOnGetGeoCodeResultListener(GeoListener);

        rl_list = findViewById(R.id.rl_list);
        mLoadBar = findViewById(R.id.place_progressBar);

        // This layout manager allows scrolling only while isScroll is true, so the list freezes
        // during doAnim.
        rl_list.setLayoutManager(linearLayoutManager);
        // The adapter starts on the reverse-geocode list; search mode later rebinds it to
        // searchResult.
        mAdapter = new ControlsMapAdapter(mInfoList, activity);
        rl_list.setAdapter(mAdapter);

        mBaiduMap.setMyLocationEnabled(true);
        mLocationClient = new LocationClient(this);
        mListner = new MyBDLocationListner();
        mLocationClient.registerLocationListener(mListner);
        LocationClientOption option = new LocationClientOption();
        // The client uses bd09ll coordinates and a 1000 ms scan span. MyBDLocationListner stops it
        // after its first callback, so each start yields a single fix.
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        mLocationClient.setLocOption(option);

        // Both values must be non-zero to use the passed place. A place with one coordinate equal
        // to 0 falls through to the device location.
        if (latitude != 0D && longitude != 0D) {
            //1. 将图标赋值给BitmapDescriptor
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_geo3);
            //2. 清空百度地图
            mBaiduMap.clear();
            //4. 将之前获取到的经纬度放入LatLng中，以便添加Marker
            LatLng latLng = new LatLng(latitude, longitude);
            //以动画方式更新地图状态
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
            // The map is centred on the passed place, and a marker anchored at its centre is drawn
            // there.
            mBaiduMap.animateMapStatus(mapStatusUpdate);
            //5. 构建MarkerOption，用于在地图上添加Marker
            OverlayOptions option2 = new MarkerOptions().position(latLng)
                    .icon(bitmap).anchor(0.5f, 0.5f);
            //6. 添加Marker到地图上
            mBaiduMap.addOverlay(option2);


            // The area around the passed place is reverse-geocoded to fill the list; the progress
            // bar stays visible until GeoListener hides it.
            mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
            mLoadBar.setVisibility(View.VISIBLE);
        } else {
            // If permission is granted, the device location drives the first reverse geocode. If
            // it is denied, a fixed coordinate is reverse-geocoded so the list is still filled.
            PermissionHelper.getInstance().hasPermission(PermissionConstants.getLocationInfo(), activity, new PermissionInface() {
                @Override
                public void granted() {
                    mLocationClient.start();
                }

                @Override
                public void denied() {
                    mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                            .location(new LatLng(39.998877, 116.316833)));
                }
            });
        }

        // The POI search is created here, but its result listener is attached in initListener.
        mPoiSearch = PoiSearch.newInstance();
    }

    private void initDate() {
        // Map touches do nothing for the first second. Only after this delay does touchListener
        // begin moving the panel and reverse-geocoding the new centre.
        PhoneApplication.getInstance().runOnUiThreadDelay(new Runnable() {
            @Override
            public void run() {
                mBaiduMap.setOnMapTouchListener(touchListener);
            }
        }, 1000);
    }

    @Override
    public void initListener() {

        // Enters search mode. The current map centre is saved in oldLatLng so cancel can return to
        // it. The adapter is rebound to an empty searchResult with the search flag set, the
        // keyboard is shown and the panel slides up.
        ll_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                top_rightLy.setEnabled(false);
                oldLatLng = mBaiduMap.getProjection().fromScreenLocation(mBaiduMap.getMapStatus().targetScreen);
                ll_search.setVisibility(View.GONE);
                ll_search_inputType.setVisibility(View.VISIBLE);
                iv_icon_gcoding.setVisibility(View.GONE);
                et_search.setText("");
                searchResult.clear();
                mAdapter.setmList(searchResult, true);
                mAdapter.notifyDataSetChanged();
                et_search.setFocusable(true);
                et_search.setFocusableInTouchMode(true);
                et_search.requestFocus();
                //单击EditText时软键盘处理
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_search, 0);

                if (!isUp) {
                    Timber.e("朝上");
                    doAnim(rl_appbar, -1);
                }
            }
        });

        // Taps on ll_map_down act only while the panel is up, because doAnim toggles isUp rather
        // than setting it from its argument.
        ll_map_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isUp) {
                    Timber.e("朝下");
                    doAnim(rl_appbar, 0);
                }
            }
        });

        // Leaves search mode: it clears search markers, rebinds the adapter to mInfoList and
        // enables confirm only if that list has entries. It then moves the map back to the centre
        // saved when search began and lowers the panel.
        tv_search_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBaiduMap.clear();
                mLoadBar.setVisibility(View.GONE);
                ll_search.setVisibility(View.VISIBLE);
                ll_search_inputType.setVisibility(View.GONE);
                iv_icon_gcoding.setVisibility(View.VISIBLE);

                if (mInfoList.size() > 0) {
                    top_rightLy.setEnabled(true);
                } else {
                    top_rightLy.setEnabled(false);
                }

                mAdapter.setmList(mInfoList, false);
                mAdapter.notifyDataSetChanged();
                if (oldLatLng != null) {
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(oldLatLng));
                }
                if (isUp) {
                    Timber.e("朝下");
                    doAnim(rl_appbar, 0);
                }
            }
        });


        iv_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The isStarted check avoids starting the client twice. Because the location
                // listener stops the client after each callback, every tap after a fix starts it
                // again.
                if (mLocationClient != null && !mLocationClient.isStarted()) {
                    Timber.e("定位开启");
                    mLocationClient.start();
                }
            }
        });

        et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b && !isUp) {
                    Timber.e("朝上");
                    doAnim(rl_appbar, -1);
                }
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                top_rightLy.setEnabled(false);
                if (editable != null && StringUtils.isNotEmpty(editable.toString())) {

                    mAdapter.setNotifyTip(-1);
                    mBaiduMap.clear();
                    searchString = editable.toString();
                    mAdapter.setSearchString(searchString);
                    if (mCurentInfo != null && StringUtils.isNotEmpty(mCurentInfo.city)) {
                        mPoiSearch.searchInCity((new PoiCitySearchOption())
                                .city(mCurentInfo.city)
                                .cityLimit(false)
                                .keyword(searchString));

                    } else {
                        mPoiSearch.searchInCity((new PoiCitySearchOption())
                                .city("北京")
                                .cityLimit(false)
                                .keyword(searchString));
                    }

                    mLoadBar.setVisibility(View.VISIBLE);

                } else {
                    // Emptying the box clears searchResult, which the adapter shows in search
                    // mode.
                    searchResult.clear();
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
        });

        mPoiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                searchResult.clear();
                mAdapter.notifyDataSetChanged();

                if (StringUtils.isNotEmpty(et_search.getText().toString())) {

                    mLoadBar.setVisibility(View.GONE);

                    if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                        UIUtils.toastByText("抱歉，未找到结果");
                        mAdapter.notifyDataSetChanged();
                        return;
                    }

                    if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
                        List<PoiInfo> resultList = poiResult.getAllPoi();
                        Iterator<PoiInfo> iterator = resultList.iterator();
                        while (iterator.hasNext()) {
                            PoiInfo info = iterator.next();
                            // Entries without a location are removed, because onItemClick and
                            // rightClick read info.location directly.
                            if (info.location == null) {
                                iterator.remove();
                            }
                        }

                        searchResult.addAll(resultList);
                        mAdapter.setNotifyTip(-1);
                        mAdapter.notifyDataSetChanged();
                    } else if (poiResult.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
                        return;
                    }
                }
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
                // A toast is shown whenever a detail result arrives, whatever it contains.
                UIUtils.toastByText("抱歉，未找到结果");
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

            }
        });

        // Vertical drags on the list move the panel. A drag down while the panel is up, with the
        // list scrolled to its top, lowers it; a drag up while it is down raises it. Returning
        // false lets the RecyclerView still handle the scroll.
        rl_list.setOnTouchListener(new View.OnTouchListener() {
            float lastRawY = 0;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Timber.e("onTouch:" + motionEvent.getRawY());
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastRawY = motionEvent.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // A move counts only if it differs from the last event by more than 5 px.
                        // For example, 300 to 308 is a drag down, and 300 to 303 is ignored.
                        if (motionEvent.getRawY() - lastRawY > 5 || motionEvent.getRawY() - lastRawY < -5) {
                            if (motionEvent.getRawY() > lastRawY) {
                                if (isUp) {
                                    int offset = rl_list.computeVerticalScrollOffset();
                                    if (offset == 0) {
                                        Timber.e("朝下");
                                        doAnim(rl_appbar, 0);
                                    }
                                }
                            } else {
                                if (!isUp) {
                                    Timber.e("朝上");
                                    doAnim(rl_appbar, -1);
                                }
                            }

                        }
                        // lastRawY is updated on every move, so the threshold applies to each
                        // step, not the whole drag. A slow drag in 3 px steps never triggers.
                        lastRawY = motionEvent.getRawY();
                        break;
                }

                return false;
            }
        });


        // A tap enables confirm, highlights the tapped row and centres the map on it. In search
        // mode it also lowers the panel and drops a marker. mCurentInfo is not changed, so later
        // searches keep the reverse-geocoded city.
        mAdapter.setOnItemClickListener(new ControlsMapAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(PoiInfo info, int position) {
                top_rightLy.setEnabled(true);
                mAdapter.setNotifyTip(position);
                mAdapter.notifyDataSetChanged();
                mBaiduMap.clear();

                LatLng latLng = info.location;
                //以动画方式更新地图状态
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
                mBaiduMap.animateMapStatus(mapStatusUpdate);

                if (mAdapter.isSearch()) {
                    if (isUp) {
                        Timber.e("朝下");
                        doAnim(rl_appbar, 0);
                    }
                    BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
                    OverlayOptions option2 = new MarkerOptions().position(latLng)
                            .icon(bitmap).anchor(0.5f, 0.5f);
                    //6. 添加Marker到地图上
                    mBaiduMap.addOverlay(option2);
                }
            }
        });
    }

    /**
     * Time of the last doAnim call that was carried out; calls within 500 ms of it are ignored.
     */
    long time = 0L;

    /**
     * i is 0 to return views to their resting place, or -1 to raise them. isUp is flipped rather
     * than derived from i, so callers check isUp first to keep the two in step. Scrolling is
     * blocked for 500 ms. When lowering, map gestures come back after 300 ms; when raising, they
     * are disabled at once.
     */
    public void doAnim(final View PView, int i) {

        if (System.currentTimeMillis() - time < 500) {
            return;
        }
        // The list is reset to its first item so the panel never moves while partly scrolled.
        rl_list.scrollToPosition(0);
        time = System.currentTimeMillis();
        rl_list.clearFocus();
        isUp = !isUp;

        isScroll = false;
        if (i == 0) {
            Timber.e("允许操作地图");
            ll_map_down.setVisibility(View.INVISIBLE);
            et_search.clearFocus();
            // Lowering also drops focus and hides the keyboard, so the search box's focus listener
            // cannot raise the panel straight back up.
            StringUtils.hideSystemKeyBoard(activity, et_search);
            rl_list.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mBaiduMap.getUiSettings().setAllGesturesEnabled(true);
                }
            }, 300);
        } else {
            Timber.e("禁止操作地图");
            ll_map_down.setVisibility(View.VISIBLE);
            mBaiduMap.getUiSettings().setAllGesturesEnabled(false);
        }


        // Example: with mapHeight 1300, heghit is 650. Raising moves the map by -325, the location
        // button by -(325 + 40 dp) and the panel by -650. Integer division rounds each half down.
        int heghit = mapHeight / 2;

        // The map moves half as far as the panel, so its centre stays visible above the raised
        // list.
        ObjectAnimator.ofFloat(rl_map, "translationY", heghit / 2 * i)
                .setDuration(180)
                .start();

        ObjectAnimator.ofFloat(iv_location, "translationY", (heghit / 2 + DensityUtil.dip2px(activity, 40)) * i)
                .setDuration(180)
                .start();

        ObjectAnimator.ofFloat(rl_appbar, "translationY", heghit * i)
                .setDuration(100)
                .start();

        // Scrolling resumes 500 ms after the call, after all three animations (180 ms at most)
        // have ended.
        rl_list.postDelayed(new Runnable() {
            @Override
            public void run() {
                isScroll = true;
            }
        }, 500);
    }

    /**
     * Finishing without setResult returns RESULT_CANCELED to the caller.
     */
    @Override
    public void leftClick() {
        StringUtils.hideSystemKeyBoard(activity);
        finish();
    }

    /**
     * Back behaves like the cancel button.
     */
    @Override
    public void onBackPressed() {
        leftClick();
    }

    /**
     * The size check is on mInfoList even while the adapter shows searchResult. The chosen entry
     * is returned only if it has a name or an address; otherwise the tap does nothing.
     */
    @Override
    public void rightClick() {
        if (mInfoList.size() > 0) {
            PoiInfo info = mAdapter.getPoiInfo();
            if (StringUtils.isNotEmpty(info.address) || StringUtils.isNotEmpty(info.name)) {
                Intent intent = new Intent();
                intent.putExtra("latitude", info.location.latitude);
                intent.putExtra("longitude", info.location.longitude);
                intent.putExtra("name", info.name);
                intent.putExtra("address", info.address);
                intent.putExtras(intent);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        } else {
            UIUtils.toastByText("抱歉，无法检测到你的位置", Toast.LENGTH_SHORT);
        }
    }

    private MapView mMapView = null; // 百度提供的地图控件

    private BaiduMap mBaiduMap = null; // 百度地图对象

    private ProgressBar mLoadBar;

    private RecyclerView rl_list;

    private RelativeLayout rl_search;

    private LocationClient mLocationClient = null;

    private MyBDLocationListner mListner = null;

    private BitmapDescriptor mCurrentMarker = null; // 定位图层显示方式

    private boolean isFirstLoc = true; // 首次定位标志

    /**
     * Screen point of the map centre, re-read from the map status on each touch release.
     */
    private Point mCenterPoint = null; // 屏幕中心坐标

    private GeoCoder mGeoCoder = null; // 地址编码搜索

    /**
     * Starting place from the intent. Zero means none was given; touchListener and GeoListener
     * both compare against it.
     */
    private double latitude = 0;

    private double longitude = 0;

    private String address = "";


    private PoiSearch mPoiSearch = null;    //POI搜索

    /**
     * POI search results shown while the adapter is in search mode; it is cleared at each new
     * search.
     */
    private List<PoiInfo> searchResult = new ArrayList<>();  //搜索结果列表

    private ControlsMapAdapter mAdapter;


    @BindView(R.id.tv_search_cancel)
    TextView tv_search_cancel;

    private LatLng mLoactionLatLng;

    private String searchString;

    /**
     * First entry of the latest reverse-geocode result; its city scopes keyword searches.
     */
    private PoiInfo mCurentInfo;

    /**
     * Entries from the latest successful reverse geocode; it is replaced as a whole on each
     * result.
     */
    private List<PoiInfo> mInfoList;

    /**
     * True while the panel is raised; only doAnim flips it.
     */
    boolean isUp = false;
    /**
     * Read by linearLayoutManager; doAnim sets it false and restores it 500 ms later.
     */
    boolean isScroll = true;

    /**
     * Map centre saved when search mode began; cancel animates back to it.
     */
    private LatLng oldLatLng = null;

    private int mapHeight = 0;

    /**
     * Vertical scrolling follows isScroll, which blocks list drags while the panel animates.
     */
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
        @Override
        public boolean canScrollVertically() {
            //Boolean value for canScrollVertically;
            return isScroll;
        }
    };

    /**
     * Any map touch while the panel is up lowers it. On release outside search mode, the new
     * centre is reverse-geocoded if it differs from the intent coordinates. The comparison is with
     * the intent values, not the last geocoded point, so with no place passed almost every release
     * sends a request.
     */
    BaiduMap.OnMapTouchListener touchListener = new BaiduMap.OnMapTouchListener() {
        @Override
        public void onTouch(MotionEvent motionEvent) {
            Timber.e("地图触摸" + motionEvent.getAction());
            if (isUp) {
                Timber.e("朝下");
                doAnim(rl_appbar, 0);
            }

            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_UP:

                    if (mCenterPoint != null && mBaiduMap != null) {
                        if (mAdapter != null && !mAdapter.isSearch()) {
                            mCenterPoint = mBaiduMap.getMapStatus().targetScreen;
                            LatLng point = mBaiduMap.getProjection().fromScreenLocation(mCenterPoint);
                            System.out.println("----" + mCenterPoint.x);
                            System.out.println("----" + point.longitude);

                            if (latitude != point.latitude || longitude != point.longitude) {
                                // 发起反编码请求
                                mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(point));
                                mLoadBar.setVisibility(View.VISIBLE);
                            }
                        }

                    }
                    break;
                default:
                    break;
            }
        }
    };

    OnGetGeoCoderResultListener GeoListener = new OnGetGeoCoderResultListener() {
        public void onGetGeoCodeResult(GeoCodeResult poiResult) {
            // Forward-geocode results are received but not used.
            if (poiResult != null) {
                if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
                }
            }
        }

        // A successful result replaces mInfoList, makes its first entry mCurentInfo and row 0 the
        // highlight, and enables confirm. Failed results leave the list and the progress bar as
        // they were.
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult poiResult) {
            if (poiResult != null && poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
                // 当编码成功是，获取编码内容
                //  和数据
                mInfoList.clear();
                if (poiResult.getPoiList() != null) {
                    mInfoList.addAll(poiResult.getPoiList());
                }
                if (mInfoList.size() > 0) {
                    mCurentInfo = mInfoList.get(0);
                }


                top_rightLy.setEnabled(true);
                mAdapter.setNotifyTip(0);

                // When a starting place was passed, the highlight moves to the entry whose
                // coordinates match exactly and whose address followed by name equals the address
                // extra. For example, address "A" and name "B" match the extra "AB".
                if (latitude != 0 || longitude != 0) {
                    int position = 0;
                    for (PoiInfo info : mInfoList) {
                        if (info.location.latitude == latitude && info.location.longitude == longitude && (info.address + info.name).equals(address)) {
                            mAdapter.setNotifyTip(position);
                            break;
                        }
                        position++;
                    }
                }

                mAdapter.notifyDataSetChanged();

                mLoadBar.setVisibility(View.GONE);

            }
        }
    };


    /**
     * The MapView needs the activity's resume, pause and destroy calls passed on to it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * The location client, map view, geocoder and POI search are all released here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stop 定位释放
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        mMapView.onDestroy();
        mGeoCoder.destroy();
        mPoiSearch.destroy();
    }

    /**
     * Only GPS or network fixes are used. A fix sets the my-location layer, centres the map and
     * reverse-geocodes the point. The client is stopped after every callback, even a rejected one,
     * so each start gives one attempt.
     */
    private class MyBDLocationListner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null && (location.getLocType() == BDLocation.TypeGpsLocation
                    || location.getLocType() == BDLocation.TypeNetWorkLocation)) {
                MyLocationData data = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude())
                        .build();
                mBaiduMap.setMyLocationData(data);
                MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL
                        , true, null);
                mBaiduMap.setMyLocationConfiguration(config);
                mLantitude = location.getLatitude();
                mLongtitude = location.getLongitude();
                LatLng point = new LatLng(mLantitude, mLongtitude);
                mLoactionLatLng = new LatLng(mLantitude, mLongtitude);
                try {
                    MapStatusUpdate u = MapStatusUpdateFactory
                            .newLatLng(point);
                    mBaiduMap.animateMapStatus(u);
                    // 发起反编码请求
                    mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(point));

                } catch (Exception ex) {

                }
            }
            mLocationClient.stop();
        }

    }

    /**
     * Last accepted fix, copied from the location callback.
     */
    private double mLantitude;
    private double mLongtitude;


    /**
     * Wraps a view so its layout-param width and height can be read and written like properties.
     * Each setter calls requestLayout so the new size takes effect.
     */
    private class ViewWrapper {
        private View rView;

        public ViewWrapper(View mView) {
            this.rView = mView;
        }

        public int getWidth() {
            return rView.getLayoutParams().width;
        }


        public void setWidth(int width) {
            rView.getLayoutParams().width = width;
            rView.requestLayout();
        }


        public int getHeight() {
            return rView.getLayoutParams().height;
        }


        public void setHeight(int height) {
            rView.getLayoutParams().height = height;
            rView.requestLayout();
        }
    }
}
