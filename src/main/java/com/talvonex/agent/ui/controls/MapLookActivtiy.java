/*
 * Shows one destination on a Baidu map and offers routes to it in an installed navigation app. The
 * destination's name, address and coordinates come from intent extras. onCreate runs init,
 * initView, initData and initListener in that order, because the later steps read the fields that
 * init parses. initData centres a marker on the destination and starts a LocationClient once
 * permission is granted; MyLocationListenner draws the user's fix and then stops the client. The
 * navigation button checks which map apps are installed and shows a bottom dialog of them. The
 * chosen id picks a URI format, and with no app installed a web page opens instead.
 */
package com.talvonex.agent.ui.controls;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.talvonex.agent.R;
import com.talvonex.agent.db.model.Gps;
import com.talvonex.agent.db.model.SelectEntity;
import com.talvonex.agent.ui.BaseActivity;
import com.raldera.frame.common.PositionUtil;
import com.raldera.frame.common.StringUtils;
import com.raldera.frame.common.UIUtils;
import com.raldera.frame.dialog.DialogUtils;
import com.raldera.frame.permission.PermissionConstants;
import com.raldera.frame.permission.PermissionHelper;
import com.raldera.frame.permission.inface.PermissionInface;
import com.raldera.listener.DialogSelectListener;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class MapLookActivtiy extends BaseActivity {
	@BindView(R.id.tv_title)
	TextView tv_title;
	@BindView(R.id.tv_address)
	TextView tv_address;
	@BindView(R.id.iv_location)
	ImageView iv_location;
	@BindView(R.id.iv_navigation)
	ImageView iv_navigation;

	@BindView(R.id.ll_bottom)
	LinearLayout ll_bottom;

	/**
	 * These four fields are set once in init from the launching intent and are read later by the
	 * marker, the dialog and every navigation URI.
	 */
	String name;
	String address;
	double latitude;
	double longitude;


	/**
	 * Package names passed to checkApkExist; gaodePak and googlePak also pin where their intents
	 * are delivered.
	 */
	private String baiduPak = "com.baidu.BaiduMap";
	private String gaodePak = "com.autonavi.minimap";
	private String googlePak = "com.google.android.apps.maps";
	private String qqPak = "com.tencent.map";


	/**
	 * Only checkApk writes isBaidu, isGaode and isQq, and it only sets them to true, so a flag
	 * stays set for the rest of the activity's life once an app is found.
	 */
	private boolean isBaidu = false;
	private boolean isGaode = false;
	private boolean isGoogle = false;
	private boolean isQq = false;

	MapView mMapView;
	BaiduMap mBaiduMap;

	LocationClient mLocClient;

	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * A false value means no accepted fix has arrived yet. The listener skips the camera move
	 * while it is false and sets it true after each accepted fix.
	 */
	private boolean isFirstLoc = false; // 是否已定位过

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_look);
		init();
		initView();
		initData();
		initListener();
	}

	@Override
	public void init() {
		name = getIntent().getStringExtra("name");
		address = getIntent().getStringExtra("address");
		// Precondition: both coordinate extras must be numeric strings. Double.valueOf throws
		// NullPointerException for a missing extra and NumberFormatException for text such as
		// "abc", which ends onCreate.
		latitude = Double.valueOf(getIntent().getStringExtra("latitude"));
		longitude = Double.valueOf(getIntent().getStringExtra("longitude"));

	}

	@Override
	public void initView() {
		top_content.setText("位置");
		tv_title.setText(name);
		tv_address.setText(address);
	}

	@Override
	public void initData() {
		this.mMapView = (MapView) findViewById(R.id.bmapView);
		this.mMapView.showZoomControls(false);
		this.mBaiduMap = this.mMapView.getMap();
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);


		// The current status is copied with only the zoom changed to 16, so the centre set below
		// keeps that zoom.
		MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder(this.mBaiduMap.getMapStatus()).zoom(16.0F).build());
		this.mBaiduMap.setMapStatus(u);

		// The destination is treated as BD-09: it is drawn here unchanged, and every branch except
		// Baidu converts it to GCJ-02 before passing it on.
		LatLng point = new LatLng(latitude, longitude);
		//构建Marker图标
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_gcoding_min);
		//构建MarkerOption，用于在地图上添加Marker
		OverlayOptions option = new MarkerOptions()
				.position(point)
				.icon(bitmap);
		//在地图上添加Marker，并显示
		mBaiduMap.addOverlay(option);

		MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(point);

		// setMapStatus applies at once, after the zoom above, so the marker ends up centred.
		mBaiduMap.setMapStatus(msu);

		// 定位初始化
		this.mLocClient = new LocationClient(activity);
		// The listener is registered before the client can start, so the first fix is not missed.
		this.mLocClient.registerLocationListener(myListener);
		LocationClientOption option1 = new LocationClientOption();
		option1.setOpenGps(true); // 打开gps
		// bd09ll matches the map's own coordinate system, so fixes are plotted without conversion.
		option1.setCoorType("bd09ll"); // 设置坐标类型
		option1.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option1.setIsNeedAddress(true);
		this.mLocClient.setLocOption(option1);
		// The client starts only on grant. On denial nothing happens here; iv_location asks again
		// and shows a toast if it is refused.
		PermissionHelper.getInstance().hasPermission(PermissionConstants.getLocationInfo(), activity, new PermissionInface() {
			@Override
			public void granted() {
				mLocClient.start();
			}

			@Override
			public void denied() {

			}
		});
	}

	private void checkApk() {
		if (checkApkExist(activity, baiduPak)) {
			Log.e("地图", "百度安装");
			isBaidu = true;
		}
		if (checkApkExist(activity, gaodePak)) {
			Log.e("地图", "高德安装");
			isGaode = true;
		}
		if (checkApkExist(activity, qqPak)) {
			Log.e("地图", "qq安装");
			isQq = true;
		}
	}

	@Override
	public void initListener() {
		iv_navigation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkApk();
				// With at least one flag set, the dialog lists only the apps found. With none set,
				// a VIEW intent opens a web page in whatever handles http links.
				if (isGaode || isBaidu || isGoogle || isQq) {
					Timber.e("iv_navigation0");
					createMenuView();
				} else {
					Timber.e("iv_navigation1");
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse("http://map.baidu.com/zt/client/index/");
					intent.setData(content_url);
					startActivity(intent);
				}
			}
		});
		iv_location.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				PermissionHelper.getInstance().hasPermission(PermissionConstants.getLocationInfo(), activity, new PermissionInface() {
					@Override
					public void granted() {
						// The listener stops the client after each fix, so every tap that finds it
						// stopped requests exactly one new fix.
						if (mLocClient != null) {
							if (!mLocClient.isStarted()) {
								mLocClient.start();
							}
						}
					}

					@Override
					public void denied() {
						UIUtils.toastByText("没有定位权限,请到设置里面打开权限");
					}
				});

			}
		});
	}

	private void createMenuView() {
		// Ids 0 to 3 name the app, and select dispatches on them. Entries keep the same order as
		// the checks, so the list may be empty of some ids but is never reordered.
		List<SelectEntity> selectEntityList = new ArrayList<>();
		if (isBaidu) {
			SelectEntity selectEntity = new SelectEntity();
			selectEntity.setId(0);
			selectEntity.setContent("百度地图");
			selectEntityList.add(selectEntity);
		}
		if (isGaode) {
			SelectEntity selectEntity = new SelectEntity();
			selectEntity.setId(1);
			selectEntity.setContent("高德地图");
			selectEntityList.add(selectEntity);
		}
		if (isGoogle) {
			SelectEntity selectEntity = new SelectEntity();
			selectEntity.setId(2);
			selectEntity.setContent("谷歌地图");
			selectEntityList.add(selectEntity);
		}
		if (isQq) {
			SelectEntity selectEntity = new SelectEntity();
			selectEntity.setId(3);
			selectEntity.setContent("腾讯地图");
			selectEntityList.add(selectEntity);
		}
		DialogUtils.createSelectBottom(-1, activity, selectEntityList, new DialogSelectListener() {
			@Override
			public void select(SelectEntity selectEntity) {
				if (selectEntity.getId() == 0) {
					// Each branch checks again that its app is installed, because it may have been
					// removed after the menu was built.
					if (checkApkExist(activity, baiduPak)) {
						try {
							// Only this branch passes the raw BD-09 coordinates. name is encoded
							// so a '|' or '&' in it cannot split the destination field.
							// Intent.getIntent parses the intent: string and may throw
							// URISyntaxException, which the catch turns into a toast.
							Intent intent = Intent.getIntent("intent://map/direction?"
									+ "origin=&destination=latlng:" + latitude + "," + longitude + "|name:" + Uri.encode(name)
									+ "&mode=driving&region=" + "&src=yourCompanyName"
									+ "|yourAppName#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
							startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
							UIUtils.toastByText("无法打开百度地图", Toast.LENGTH_SHORT);
						}
					} else {
						UIUtils.toastByText("该软件不存在", Toast.LENGTH_SHORT);

					}
				} else if (selectEntity.getId() == 1) {
					if (checkApkExist(activity, gaodePak)) {
						Gps gps = new Gps(latitude, longitude);
						// The Gps wrapper returns the same latitude and longitude it was given;
						// bd09_To_Gcj02 then shifts them into GCJ-02 for the Gaode route URI.
						Gps gps2 = PositionUtil.bd09_To_Gcj02(gps.getWgLat(), gps.getWgLon());
						Intent intent = new Intent("android.intent.action.VIEW", android.net.Uri
								.parse("androidamap://route?sourceApplication=" + "ID" + "&slat=" + "" + "&slon=" + "" + "&sname=" + ""
										+ "&dlat=" + gps2.getWgLat() + "&dlon=" + gps2.getWgLon() + "&dname=" + Uri.encode(name)
										+ "&dev=0&m=0&t=2"));
						// setPackage limits delivery to gaodePak, so no other app that handles the
						// scheme can receive the intent.
						intent.setPackage(gaodePak);
						startActivity(intent);
					} else {
						UIUtils.toastByText("该软件不存在", Toast.LENGTH_SHORT);
					}
				} else if (selectEntity.getId() == 2) {
					if (checkApkExist(activity, googlePak)) {
// 谷歌
						Gps gps = new Gps(latitude, longitude);
						Gps gps2 = PositionUtil.bd09_To_Gcj02(gps.getWgLat(), gps.getWgLon());

						Intent intent = new Intent("android.intent.action.VIEW", android.net.Uri.parse("http://" +
								"ditu.google.cn/maps?f=d&source=s_d" + "&saddr="
								+ "" +
								"&daddr=" + gps2.getWgLat() + "," + gps2.getWgLon() + "&hl=" + "zh"));

						intent.addFlags(0);
						// setClassName sends the intent straight to that activity inside googlePak
						// instead of letting the system pick a handler.
						intent.setClassName("com.google.android.apps.maps",
								"com.google.android.maps.MapsActivity");

						startActivity(intent);

					} else {
						UIUtils.toastByText("该软件不存在", Toast.LENGTH_SHORT);
					}
				} else if (selectEntity.getId() == 3) {
					if (checkApkExist(activity, qqPak)) {
						Gps gps = new Gps(latitude, longitude);
						Gps gps2 = PositionUtil.bd09_To_Gcj02(gps.getWgLat(), gps.getWgLon());

						// name is encoded, so an '&' or '#' in it stays part of the name.
						Uri mUri = Uri.parse("qqmap://map/routeplan?type=drive&from=&fromcoord=2"
								+ "&to=" + Uri.encode(name) + "&tocoord=" + gps2.getWgLat() + "," + gps2.getWgLon()
								+ "&policy=0&referer=myapp");

						// No package is set here, so the system delivers the URI to any app
						// registered for the qqmap scheme.
						Intent mIntent = new Intent("android.intent.action.VIEW", mUri);

						startActivity(mIntent);
					} else {
						UIUtils.toastByText("该软件不存在", Toast.LENGTH_SHORT);
					}
				}

			}
		});


	}

	/**
	 * Returns false for a null or empty name. Otherwise it returns true exactly when
	 * getApplicationInfo finds the package and false when it throws NameNotFoundException. The
	 * GET_UNINSTALLED_PACKAGES flag also matches packages that were uninstalled but kept their
	 * data.
	 */
	public boolean checkApkExist(Context context, String packageName) {
		if (!StringUtils.isNotEmpty(packageName))
			return false;
		try {
			context.getPackageManager().getApplicationInfo(packageName,
					PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	protected void onPause() {
		// The MapView must receive the activity's pause and resume calls to stop and restart its
		// rendering.
		this.mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		this.mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The location client is stopped before the map is destroyed, so the listener, which
		// writes to mBaiduMap, gets no more fixes.
		if (this.mLocClient != null && this.mLocClient != null) {
			this.mLocClient.stop();
		}

		// 关闭图层定位
		this.mBaiduMap.setMyLocationEnabled(false);
		this.mMapView.onDestroy();
		// Dropping the reference releases the destroyed view; no lifecycle method uses it after
		// onDestroy.
		this.mMapView = null;
		super.onDestroy();
	}

	/**
	 * 定位IBDLocationListener
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Only GPS and network fixes are accepted. Any other type, such as a failed attempt,
			// is ignored, but the client is still stopped below.
			if (location != null && (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation)) {
				// 构造定位数据
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(location.getRadius())
						.latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();
				// 设置定位数据
				mBaiduMap.setMyLocationData(locData);

				// NORMAL mode keeps the camera still, true shows the heading, and a null marker
				// uses the SDK's default icon.
				MyLocationConfiguration config = new MyLocationConfiguration(
						MyLocationConfiguration.LocationMode.NORMAL, true, null);

				mBaiduMap.setMyLocationConfiguration(config);
				// 首次定位不移动地图，之后的定位把点移到自己的当前位置
				if (isFirstLoc) {
					LatLng ll = new LatLng(location.getLatitude(),
							location.getLongitude());
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
					mBaiduMap.animateMapStatus(u);
				}
				isFirstLoc = true;
			}
			// Stopping after every callback, accepted or not, makes each start yield one result.
			// The first fix, from startup, leaves the camera on the destination. Later fixes come
			// from iv_location taps and pan the camera.
			if (mLocClient != null) {
				mLocClient.stop();
			}
		}
	}
}
