/*
 * Runs the intercity booking screen. It reads the saved lines from the local database, lists their
 * start stations and the destinations reachable from the chosen start, and shows the user's
 * position on a map with gestures turned off. In trip type 1 the start spinner is locked, and the
 * start station comes from reverse geocoding the passed-in address and matching the result against
 * the station names. In trip type 2 the user picks the start. The chosen line, trip type and
 * geocoded address are passed to the order confirmation screen. initViews must run before
 * initData, because the adapters that initData refreshes are created there.
 */
package com.beltevan.yitongzhuanche_customer.ui.intercity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Spinner;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.beltevan.yitongzhuanche_customer.AppContext;
import com.beltevan.yitongzhuanche_customer.AppParameters;
import com.beltevan.yitongzhuanche_customer.R;
import com.beltevan.yitongzhuanche_customer.common.utils.ToastUtils;
import com.beltevan.yitongzhuanche_customer.common.view.TopBarView;
import com.beltevan.yitongzhuanche_customer.core.PathConfig;
import com.beltevan.yitongzhuanche_customer.models.Address;
import com.beltevan.yitongzhuanche_customer.models.Line;
import com.beltevan.yitongzhuanche_customer.models.Order;
import com.beltevan.yitongzhuanche_customer.models.LocationAddress;
import com.beltevan.yitongzhuanche_customer.third.baidumap.BaiduMapUtil;
import com.beltevan.yitongzhuanche_customer.third.baidumap.BaiduMapUtil.LocateListener;
import com.beltevan.yitongzhuanche_customer.third.baidumap.LocationBean;
import com.beltevan.yitongzhuanche_customer.third.baidumap.OrientationListener;
import com.beltevan.yitongzhuanche_customer.third.baidumap.OrientationListener.OnOrientationListener;
import com.beltevan.yitongzhuanche_customer.third.tencentmap.TencentMapUtils;
import com.beltevan.yitongzhuanche_customer.third.tencentmap.TencentMapUtils.onGeoCodePoiListener;
import com.beltevan.yitongzhuanche_customer.ui.base.YTBaseActivity;
import com.beltevan.yitongzhuanche_customer.ui.common.WebViewActivity;
import com.beltevan.yitongzhuanche_customer.ui.other.CallingActivity;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * Single click handler for the location icon, the three booking buttons and the top bar, which is
 * given this activity as its listener.
 */
public class InterCityActivity extends YTBaseActivity implements OnClickListener {
  private TopBarView topBarView;
  private View shadeView;

  private RadioGroup tripTypeGroup;

  private ImageView locationView;
  private Spinner startSpinner;
  private Spinner destSpinner;
  private Button charterCarButton;
  private Button shareCarButton;
  private Button smallLogisticsCarButton;

  /**
   * Every line loaded from the database; both spinner lists are derived from it, and the line is
   * looked up in it on submit.
   */
  private List<Line> allLines = new ArrayList<Line>();
  /**
   * Backs the start adapter. initData appends a placeholder with id "-1" last, and
   * updateSelectedFromAddress reuses that placeholder when no station matches.
   */
  private List<Address> fromAddresses = new ArrayList<Address>();
  /**
   * Backs the destination adapter and is refilled in place, because the adapter keeps a reference
   * to this list.
   */
  private List<Address> selectableAddresses = new ArrayList<Address>();

  private ArrayAdapter<Address> startAdapter;
  private ArrayAdapter<Address> destAdapter;

  private MapView mapView;
  private BaiduMap baiduMap;
  /**
   * Sent to the confirm page as "trip_type". A geocode result updates the start station only while
   * this is 1.
   */
  private int tripType = 1;// 1：自己叫车 2：客车送

  /**
   * The "address" intent extra. It is geocoded again when the user switches back to trip type 1.
   */
  private LocationAddress initAddress;

  private OrientationListener orientationListener;
  /**
   * Latest heading from the orientation listener, truncated to whole degrees and applied to the
   * location marker.
   */
  private int xDirection;
  /**
   * Last geocoded address used to choose the start. It is sent as "location" and can be null, for
   * example right after switching to type 2.
   */
  private LocationAddress selectedAddress;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout must be set before findViewById, and views and adapters must exist before
    // initData fills the lists.
    setContentView(R.layout.activity_inter_city);
    initViews();
    initData();
  }

  @Override
  protected void onResume() {
    super.onResume();
    mapView.onResume();
  }

  @Override
  protected void onPause() {
    super.onPause();
    mapView.onPause();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Turns off the location layer before the map view is destroyed.
    baiduMap.setMyLocationEnabled(false);
    mapView.onDestroy();
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
    case R.id.iv_location:
      doLocation();
      break;
    case R.id.btn_car_chartering:
      goSubmitPage(Order.TAX_TYPE_CHARTERED);
      break;
    case R.id.btn_car_sharing:
      goSubmitPage(Order.TAX_TYPE_SHARED);
      break;
    case R.id.btn_small_logistics:
      goServicesPage();
      break;
    case R.id.btn_left:
      finish();
      break;
    case R.id.text_right:
      goRulePage();
      break;
    default:
      break;
    }
  }

  private void initViews() {
    topBarView = (TopBarView) findViewById(R.id.tbv_header);
    // Back icon on the left and the order-rule text on the right; their clicks arrive in onClick
    // as btn_left and text_right.
    topBarView.setTopBarToStatus(R.drawable.icon_back, -1, null, getResources().getString(R.string.order_rule),
        R.drawable.logo, this);

    charterCarButton = (Button) findViewById(R.id.btn_car_chartering);
    charterCarButton.setOnClickListener(this);
    shareCarButton = (Button) findViewById(R.id.btn_car_sharing);
    shareCarButton.setOnClickListener(this);
    smallLogisticsCarButton = (Button) findViewById(R.id.btn_small_logistics);
    smallLogisticsCarButton.setOnClickListener(this);
    shadeView = findViewById(R.id.v_shade);

    tripTypeGroup = (RadioGroup) findViewById(R.id.tg_trip_type);
    tripTypeGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

      @Override
      public void onCheckedChanged(RadioGroup radioGroup, int i) {
        if (radioGroup.getCheckedRadioButtonId() == R.id.rb_trip_self) {
          tripType = 1;
          // Returning to type 1 locks the start and re-geocodes initAddress. Because type 2
          // cleared selectedAddress, the equality check in updateSelectedFromAddress does not skip
          // the result.
          startSpinner.setEnabled(false);
          if (initAddress != null) {
            reverseGeoCode(new LatLng(initAddress.latitude, initAddress.longitude));
          }
        } else {
          tripType = 2;
          // Cleared so a later switch back to type 1 is not treated as the same address.
          selectedAddress = null;
          startSpinner.setEnabled(true);
        }
      }
    });
    locationView = (ImageView) findViewById(R.id.iv_location);
    locationView.setOnClickListener(this);

    startSpinner = (Spinner) findViewById(R.id.sp_start);
    // Disabled at start to match the default trip type 1.
    startSpinner.setEnabled(false);
    startAdapter = new ArrayAdapter<Address>(this, R.layout.layout_spinner_item, fromAddresses);
    startAdapter.setDropDownViewResource(R.layout.layout_spinner_drop_item);
    startSpinner.setAdapter(startAdapter);
    startSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

      @Override
      public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Each start selection rebuilds the destination list from the lines that touch that
        // station.
        changeStartStation(fromAddresses.get(position));
      }

      @Override
      public void onNothingSelected(AdapterView<?> arg0) {

      }
    });

    destSpinner = (Spinner) findViewById(R.id.sp_dest);
    destAdapter = new ArrayAdapter<Address>(this, R.layout.layout_spinner_item, selectableAddresses);
    destAdapter.setDropDownViewResource(R.layout.layout_spinner_drop_item);
    destSpinner.setAdapter(destAdapter);
    initMapView();
    initOritationListener();
  }

  private void initData() {
    try {
      // On a database error the trace is printed and allLines stays empty, so the start list holds
      // only the placeholder.
      List<Line> lines = AppContext.getInstance().getDbUtils().findAll(Line.class);
      allLines.addAll(lines);
    } catch (DbException e) {
      e.printStackTrace();
    }
    // Real stations come first and the placeholder is added last, so the fallback can always find
    // it at index size - 1.
    fromAddresses.addAll(Line.extrctAddress(allLines));
    Address undefAddress = new Address();
    undefAddress.id = "-1";
    undefAddress.name = "未定义";
    fromAddresses.add(undefAddress);
    startAdapter.notifyDataSetChanged();

    Bundle bundle = this.getIntent().getExtras();
    if (bundle != null) {
      initAddress = (LocationAddress) bundle.getSerializable("address");
      if (initAddress != null) {
        // The address both picks the start station, through geocoding, and centres the map.
        reverseGeoCode(new LatLng(initAddress.latitude, initAddress.longitude));
        updateMarkLoaction(new LatLng(initAddress.latitude, initAddress.longitude));
      }
    }
  }

  private void updateSelectedFromAddress(LocationAddress address) {
    // Null results and results equal to the current selection are ignored, so repeated geocodes of
    // one place do not reset the spinner.
    if (address != null && !address.equals(selectedAddress)) {
      selectedAddress = address;
      // 因为列表是根据lines里的开始地址列出的
      int index = -1;
      // 先按照town找中心停车场
      for (int i = 0; i < fromAddresses.size(); i++) {
        // A station matches when its name is a substring of the address part. Town is tried first,
        // then district, then city, and the first match in list order wins. For example, a town
        // "North Port" matches a station "North" before any district is checked.
        if (selectedAddress.town.contains(fromAddresses.get(i).name)) {
          index = i;
          break;
        }
      }
      // 再按照district找中心停车场
      if (index == -1) {
        for (int i = 0; i < fromAddresses.size(); i++) {
          if (selectedAddress.district.contains(fromAddresses.get(i).name)) {
            index = i;
            break;
          }
        }
      }
      // 再按照city找中心停车场
      if (index == -1) {
        for (int i = 0; i < fromAddresses.size(); i++) {
          if (selectedAddress.city.contains(fromAddresses.get(i).name)) {
            index = i;
            break;
          }
        }
      }

      if (index != -1) {
        startSpinner.setSelection(index, false);
      } else {
        // No station matched, so the placeholder is renamed to the address's city and selected. A
        // later address whose city contains that name will then match the placeholder.
        Address currentAddress = fromAddresses.get(fromAddresses.size() - 1);// 这个地址默认是固定的
        currentAddress.name = address.city;
        startSpinner.setSelection(fromAddresses.size() - 1, false);
      }
    }
  }

  private void initMapView() {
    mapView = (MapView) findViewById(R.id.mv_baidu);
    BaiduMapUtil.goneMapViewChild(mapView, true, true);
    baiduMap = mapView.getMap();
    baiduMap.setMyLocationEnabled(true);
    UiSettings settings = baiduMap.getUiSettings();
    settings.setAllGesturesEnabled(false);// 禁用所有手势
    // 设置定位图层配置信息
    BitmapDescriptor currentMarker = BitmapDescriptorFactory.fromResource(R.drawable.navi_map_gps_locked);
    // Uses the locked-GPS drawable as the marker, with direction display turned on.
    baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(null, true, currentMarker));
    // Each successful fix redraws the location layer with the current heading.
    BaiduMapUtil.locateByBaiduMap(this, 30000, new LocateListener() {
      @Override
      public void onLocating() {
      }

      @Override
      public void onLocateSucceed(LocationBean bean) {
        // Overlays are cleared before the null check, so a null fix still empties the map.
        baiduMap.clear();
        if (bean == null) {
          return;
        }

        if (bean != null) {
          MyLocationData locData = new MyLocationData.Builder().accuracy(bean.getRadius()).direction(xDirection)// 此处设置开发者获取到的方向信息，顺时针0-360
              .latitude(bean.getLatitude()).longitude(bean.getLongitude()).build();
          baiduMap.setMyLocationData(locData);
        }
      }

      @Override
      public void onLocateFiled() {
      }
    });
  }

  /**
   * 初始化方向监听（用于更新定位图标的方向）
   */
  private void initOritationListener() {
    orientationListener = new OrientationListener(getApplicationContext());
    orientationListener.setOnOrientationListener(new OnOrientationListener() {
      @Override
      public void onOrientationChanged(float x) {
        xDirection = (int) x;
        // Uses the fix cached in AppParameters, so heading changes redraw the marker between
        // fixes. Nothing is drawn until a fix has been cached.
        if (AppParameters.getInstance().getLocationBean() != null) {
          MyLocationData locData = new MyLocationData.Builder().accuracy(AppParameters.getInstance().getLocationBean().getRadius())
              // 此处设置开发者获取到的方向信息，顺时针0-360
              .direction(xDirection).latitude(AppParameters.getInstance().getLocationBean().getLatitude())
              .longitude(AppParameters.getInstance().getLocationBean().getLongitude()).build();
          baiduMap.setMyLocationData(locData);
        }
      }
    });
  }

  /**
   * 经纬度转地址
   */
  public void reverseGeoCode(LatLng latLng) {
    // The lookup is asynchronous and answers through the listener. On failure the current start
    // selection stays as it is.
    TencentMapUtils.reverseGeoCode(latLng.latitude, latLng.longitude, new onGeoCodePoiListener() {
      @Override
      public void succeed(LocationAddress bean) {
        // In the second mode the user picks the start station, so a late result leaves it alone.
        if (tripType == 1) {
          updateSelectedFromAddress(bean);
        }
      }

      @Override
      public void failed() {
      }
    });
  }

  /**
   * @param enabled
   *          false：禁用所有手势 true:所有手势开启
   */
  private void setMapEnabled(boolean enabled) {
    UiSettings settings = baiduMap.getUiSettings();
    settings.setAllGesturesEnabled(enabled);
  }

  private void goRulePage() {
    // Opens the order-rule article in WebViewActivity through its "url" and "title" extras.
    String url = AppParameters.getAbsoluteUri(PathConfig.ORDER_RULE_ARTICLE_PATH);
    Intent intent = new Intent(this, WebViewActivity.class);
    Bundle bundle = new Bundle();
    bundle.putString("url", url);
    bundle.putString("title", "订单规则");
    intent.putExtras(bundle);
    startActivity(intent);
  }

  private void doLocation() {
    // Re-centres on the app's last known position. A null position leaves the map unchanged.
    LatLng center = AppParameters.getInstance().getLatLng();
    updateMarkLoaction(center);
  }

  /**
   * 更新中心点地点
   */
  private void updateMarkLoaction(LatLng latLng) {
    if (latLng != null) {
      // Only moves the camera to the point at zoom 18; no marker is added.
      MapStatus mMapStatus = new MapStatus.Builder().target(latLng).zoom(18).build();
      MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
      baiduMap.setMapStatus(mMapStatusUpdate);
    }
  }

  private void changeStartStation(Address fromAddress) {
    // Clear and refill the same list, then notify, so the destination spinner shows only
    // destinations for this start.
    selectableAddresses.clear();
    selectableAddresses.addAll(Line.filterByAddress(fromAddress, allLines));
    destAdapter.notifyDataSetChanged();
  }

  private Line getLineByAddresses(Address fromAddress, Address toAddress) {
    Line line = null;
    for (int i = 0; i < allLines.size(); i++) {
      Line tLine = allLines.get(i);
      // Lines are matched by station name in either direction. A line stored as A to B serves a
      // trip from B to A, and the first match wins.
      if ((tLine.fromAddress.equals(fromAddress.name) && tLine.toAddress.equals(toAddress.name))
          || (tLine.fromAddress.equals(toAddress.name) && tLine.toAddress.equals(fromAddress.name))) {
        line = tLine;
        break;
      }
    }
    return line;
  }

  private void goSubmitPage(int taxType) {

    Address selectedFromAddress = (Address) startSpinner.getSelectedItem();
    Address selectedToAddress = (Address) destSpinner.getSelectedItem();
    // A selection is null when a spinner's adapter is empty, for example when no line leaves the
    // chosen start.
    if (selectedToAddress == null || selectedFromAddress == null) {
      ToastUtils.showMessage("请选择正确的线路!");
      return;
    }
    Line selectLine = getLineByAddresses(selectedFromAddress, selectedToAddress);
    if (selectLine == null) {
      ToastUtils.showMessage("未找到此线路!");
      return;
    } else {
      // The matched line is rewritten to the chosen direction and ids. A line found reversed is
      // sent as picked, e.g. stored A to B becomes from B to A. This changes the object held in
      // allLines, but later lookups still match because both directions are checked.
      selectLine.fromAddress = selectedFromAddress.name;
      selectLine.fromAddressID = selectedFromAddress.id;
      selectLine.fromAddressCity = selectedFromAddress.city;
      selectLine.toAddress = selectedToAddress.name;
      selectLine.toAddressID = selectedToAddress.id;
      selectLine.toAddressCity = selectedToAddress.city;
    }

    Intent intent = new Intent(this, ConfirmOrderActivity.class);
    Bundle bundle = new Bundle();
    // Extras read by ConfirmOrderActivity: fare type, trip type, the line and the geocoded
    // location, which may be null.
    bundle.putInt("tax_type", taxType);
    bundle.putInt("trip_type", tripType);
    bundle.putSerializable("line", selectLine);
    bundle.putSerializable("location", selectedAddress);
    intent.putExtras(bundle);
    startActivity(intent);
  }

  private void goServicesPage() {
    // The small-logistics button opens CallingActivity with no extras.
    Intent intent = new Intent(this, CallingActivity.class);
    startActivity(intent);
  }
}
