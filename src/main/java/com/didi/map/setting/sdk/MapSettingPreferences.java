/*
 * Stores the driver's map and navigation settings in one private SharedPreferences file. Each
 * setting has its own key, a getter that falls back to a default when the key is absent, and a
 * setter that writes through one shared editor. Whole MapSettingData objects can also be saved
 * under a key chosen by the caller. Server ConfInfo is first converted through small code-mapping
 * helpers, then Java-serialized, Base64-encoded and stored as a string; reading reverses those
 * steps. Another method rebuilds a MapSettingData from the individual keys, and the version and
 * upload flag of a stored object are updated by reading it, changing it and writing it back.
 */
package com.didi.map.setting.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.didi.map.setting.sdk.business.data.MapSettingData;
import com.didi.map.setting.sdk.business.pb.ConfInfo;
import com.didi.map.setting.sdk.business.pb.Response;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class MapSettingPreferences {

	public static final String MAP_NAV_SELECTED_NO_REMEMBER = "map_setting_nav_selected_no_remember";

	//地图
	public static final int MAP_NAVIGATION_DIRECTION_FOLLOW = 1;   //视角：跟随（车头方向）
	public static final int MAP_NAVIGATION_DIRECTION_NORTH = 2;    //视角：正北方向

	/**
	 * Local night-mode codes run from 1 to 3, while the server sends 0 to 2. getNightModeByServer
	 * converts the server value before it goes into a MapSettingData.
	 */
	public static final int MAP_NIGHT_MODE_AUTO = 1;    //自动模式
	public static final int MAP_NIGHT_MODE_ALL_DAY = 2; //日间模式
	public static final int MAP_NIGHT_MODE_ALL_NIGHT = 3;//黑夜模式

	//送单页显示模式
	public static final int TYPE_BUSINESS_LOW_CAR = 101;//低载送单页面
	public static final int TYPE_BUSINESS_HIGH_CAR = 102;//高载送单页面

	//缓存文件
	private static final String PJ_NAME = "map_setting_driver_config";

	//地图导航
	private static final String MAP_NAVIGATION_DIRECTION = "map_setting_navigation_direction";
	private static final String MAP_NAV_SELECTED = "map_setting_nav_selected";
	private static final String MAP_OPEN_NAV = "map_setting_open_nav";
	private static final String MAP_OPEN_SEND_NAV = "map_setting_open_send_nav";
	private static final String MAP_NIGHT_MODE = "map_setting_night_mode";
	private static final String MAP_ROUTE_TRAFFIC_NEW = "map_setting_route_traffic_new";
	private static final String MAP_NAVIGATION_VOICE = "map_setting_navigation_voice";
	private static final String MAP_ROUTE_GUIDE_LINE = "map_setting_route_guide_line";
	private static final String MAP_NAV_BUSINESS_ID = "map_setting_business_id";
	private static final String MAP_NAV_WINDOW_SHOW = "map_setting_window_show";
	private static final String MAP_NAV_DETAIL_PATH = "nav_detail_path";
	private static final String MAP_NAV_MJO_NAVI = "map_setting_mjo_navi";
	private static final String MAP_NAV_AUTO_MOCK = "map_setting_auto_mock";
	private static final String MAP_NAV_LAST_TIME = "last_time";
	private static final String MAP_NAV_DRIVER_ID = "map_setting_driver_id";
	private static final String MAP_NAV_LAST_FORCE_TIME = "last_force_time";
	private static final String MAP_NAV_VOICEASSIST = "map_setting_voiceAssist";
	private static final String MAP_NAV_FORCE_COUNT = "force_count";

	private static final String MAP_DRIVER_LAST_VERSION = "last_version";
	private static final String MAP_DRIVER_CURRENT_VERSION = "current_version";
	private static final String MAP_DRIVER_LAST_FORCE_VERSION = "last_force_version";



	private final SharedPreferences mPref;
	/**
	 * The editor is created once and shared by every setter. Edits are staged on it until apply or
	 * commit flushes them, so staged changes from any method are written by the next flush.
	 */
	private final SharedPreferences.Editor mEditor;

	protected MapSettingPreferences(Context context) {
		// The application context is used so this object does not hold on to a shorter-lived
		// context such as an Activity.
		mPref = context.getApplicationContext().getSharedPreferences(
				PJ_NAME, Context.MODE_PRIVATE);
		mEditor = mPref.edit();
	}

	private void commit() {
		// apply updates the in-memory values at once and writes to disk in the background. It does
		// not exist below API level 9, so those versions use commit, which blocks until the write
		// finishes.
		if (Build.VERSION.SDK_INT >= 9) {
			mEditor.apply();
		} else {
			mEditor.commit();
		}
	}


	/**
	 * 获取地图视角设置
	 * 跟随/正北信息,服务端控制
	 * @return  默认跟随模式：  MAP_NAVIGATION_DIRECTION_FOLLOW
	 * 			正北模式：      MAP_NAVIGATION_DIRECTION_NORTH
	 */
	protected int getNavigationDirection() {
		// Returns follow mode when nothing has been stored yet.
		return mPref != null ? mPref.getInt(MAP_NAVIGATION_DIRECTION,
				MAP_NAVIGATION_DIRECTION_FOLLOW) : MAP_NAVIGATION_DIRECTION_FOLLOW;
	}

	/**
	 * 保存导航视角模式  服务端控制
	 * @param direction MAP_NAVIGATION_DIRECTION_FOLLOW
	 * 					MAP_NAVIGATION_DIRECTION_NORTH
	 */
	protected void setNavigationDirection(int direction) {
		if (mEditor != null) {
			mEditor.putInt(MAP_NAVIGATION_DIRECTION, direction);
			commit();
		}
	}

	public String getNavPathForOrder(){
		return mPref != null ? mPref.getString(MAP_NAV_DETAIL_PATH, "") : "";
	}

	public void setNavPathForOrder(String detailPath){
		if (mEditor != null) {
			mEditor.putString(MAP_NAV_DETAIL_PATH, detailPath);
			// Uses commit directly rather than the helper, so the path is already on disk when
			// this method returns.
			mEditor.commit();
		}
	}

	public void clearNavPathForOrder(){
		if (mEditor != null) {
			// Removing the key makes getNavPathForOrder return an empty string again.
			mEditor.remove(MAP_NAV_DETAIL_PATH);
			commit();
		}
	}

	/**
	 * 司机页面进入是否默认打开导航
	 * 默认不启动
	 * 服务端控制
	 */
	protected boolean getDefaultOpenNavigation() {
		return mPref != null ? mPref.getBoolean(MAP_OPEN_NAV, false) : false;
	}

	/**
	 * 服务端下发
	 */
	protected void setDefaultOpenNavigation(boolean isAuto) {
		if (mEditor != null) {
			mEditor.putBoolean(MAP_OPEN_NAV, isAuto);
			commit();
		}
	}

	/**
	 * 行程开始，默认设置是否行程中自动启动导航
	 * 服务端下发
	 */
	protected boolean getDefaultOpenSendNavigation() {
		return mPref != null ? mPref.getBoolean(MAP_OPEN_SEND_NAV, false) : false;
	}

	/**
	 * 服务端设置，是否点击开始行程，默认启动导航到目的地
	 */
	protected void setDefaultOpenSendNavigation(boolean isAuto) {
		if (mEditor != null) {
			mEditor.putBoolean(MAP_OPEN_SEND_NAV, isAuto);
			commit();
		}
	}

	/**
	 * 获取司机导航播报设置
	 */
	protected boolean getNavVoice() {
		// Voice broadcast counts as on until it is explicitly switched off.
		return mPref != null ? mPref.getBoolean(MAP_NAVIGATION_VOICE, true)
				: true;
	}

	/**
	 * 设置导航播报，由用户控制
	 * @param isSwitchOn  打开 true ，关闭 false
	 */
	protected void setNavVoice(boolean isSwitchOn) {
		if (mEditor != null) {
			mEditor.putBoolean(MAP_NAVIGATION_VOICE, isSwitchOn);
			commit();
		}
	}

	/**
	 * 是否开启路况信息
	 */
	protected boolean getOpenRouteTraffic() {
		return mPref != null ? mPref.getBoolean(MAP_ROUTE_TRAFFIC_NEW, true): true;
	}

	/**
	 * 主要用作用户点击设置按钮、设置页面动态设置
	 * @param isOpen  打开 true ，关闭 false
	 */
	protected void setOpenRouteTraffic(boolean isOpen) {
		if (mEditor != null) {
			mEditor.putBoolean(MAP_ROUTE_TRAFFIC_NEW, isOpen);
			commit();
		}
	}

	/**
	 * 是否开启辅助线，默认关闭
	 * @return    true 开启
	 */
	protected boolean getOpenGuideLine() {
		return mPref != null ? mPref.getBoolean(MAP_ROUTE_GUIDE_LINE, false): false;
	}

	/**
	 * 主要用作用户点击设置按钮、设置页面动态设置
	 * @param isDefaultOpen  开启辅助线 true ，关闭 false
	 */
	protected void setOpenGuideLine(boolean isDefaultOpen) {
		if (mEditor != null) {
			mEditor.putBoolean(MAP_ROUTE_GUIDE_LINE, isDefaultOpen);
			commit();
		}
	}

	/**
	 * 地图默认是 跟随模式上下班判断模式
	 * 服务端控制
	 * @return  正常上下班模式:  MAP_NIGHT_MODE_AUTO = 1,
	 * 		                 强制白天显示: MAP_NIGHT_MODE_ALL_DAY=2,
	 * 		                 强制晚上显示: MAP_NIGHT_MODE_ALL_NIGHT=3;
	 */
	protected int getMapNightMode() {
		return mPref != null ? mPref.getInt(MAP_NIGHT_MODE,
				MAP_NIGHT_MODE_AUTO) : MAP_NIGHT_MODE_AUTO;
	}

	/**
	 * 保存夜间模式，服务端下发
	 * @param nightMode  正常上下班模式: MAP_NIGHT_MODE_AUTO=1,
	 * 		             强制白天显示: MAP_NIGHT_MODE_ALL_DAY=2,
	 * 		             强制晚上显示: MAP_NIGHT_MODE_ALL_NIGHT=3;
	 */
	protected void setMapNightMode(int nightMode) {
		if (mEditor != null) {
			mEditor.putInt(MAP_NIGHT_MODE, nightMode);
			commit();
		}
	}

	/**
	 * 返回 mjo 的默认设置
	 */
	protected boolean getMjoNavi() {
		// Returns true until a false value has been stored.
		return mPref!=null ? mPref.getBoolean(MAP_NAV_MJO_NAVI,true) : true;
	}

	protected boolean getVoiceAssist() {
		// Returns true whenever the key has not been written.
		return mPref!=null ? mPref.getBoolean(MAP_NAV_VOICEASSIST,true) : true;
	}

	/**
	 * 设置 mjo
	 */
	protected void setMjoNavi(boolean is_mjo) {
		if (mEditor != null) {
			mEditor.putBoolean(MAP_NAV_MJO_NAVI,is_mjo);
			commit();
		}
	}

	/**
	 * 返回是否打开 auto mock 模式
	 */
	protected boolean getAutoMock() {
		return mPref!=null ? mPref.getBoolean(MAP_NAV_AUTO_MOCK,false) : false;
	}



	/**
	 * 设置 auto mock
	 */
	protected void setAutoMock(boolean autoMock) {
		if (mEditor != null) {
			mEditor.putBoolean(MAP_NAV_AUTO_MOCK,autoMock);
			commit();
		}
	}
	/**
	 * 服务端下发，获取导航实际使用的包名（只能根据服务端使用）
	 */
	protected String getNavSelectedPath() {
		// Returns an empty string when nothing is stored. That is the same value
		// getNavSelectedByType produces for server type 0 or an unknown type.
		return mPref != null ? mPref.getString(MAP_NAV_SELECTED, "") : "";
	}

	/**
	 * 服务端设置导航路径
	 */
	protected void setNavSelectedPath(String navSelected) {
		if (mEditor != null) {
			mEditor.putString(MAP_NAV_SELECTED, navSelected);
			commit();
		}
	}

	protected boolean getWindowShow(){
		return mPref!=null ? mPref.getBoolean(MAP_NAV_WINDOW_SHOW,false) : false;
	}

	/**
	 * 设置是否显示窗口
	 */
	protected void setWindowShow(boolean isShow) {
		if (mEditor != null) {
			mEditor.putBoolean(MAP_NAV_WINDOW_SHOW, isShow);
			commit();
		}
	}


	public void updateStringData(String key, Response value){
		if(value!=null){
			// The response is converted together with its version, then stored through the
			// MapSettingData overload. A null confInfo converts to null, and that overload then
			// writes nothing.
			updateStringData(key, conInfoToSettingData(value.confInfo, value.confVersion.longValue()));
		}
	}

	public void updateConfVersion(String key, long confVersion){
		// If nothing is stored under the key, or the stored data cannot be read, data is null. The
		// write below then returns early, so no new record is created.
		MapSettingData data = getSettingData(key);
		if(data!=null){
			data.confVersion = confVersion;
			data.isUploadSuccess = true;
		}
		updateStringData(key, data);
	}


	/**
	 * 将 MapSettingData 序列化后以 Base64 字符串保存到 Sp
	 */
	public void updateStringData(String key, MapSettingData value) {
		if(value==null){
			return;
		}

		ByteArrayOutputStream toByteArray = null;
		ObjectOutputStream obo = null;
		try {
			String binaryDate = null;
			toByteArray = new ByteArrayOutputStream();
			obo = new ObjectOutputStream(toByteArray);
			// MapSettingData must be Serializable for this call. Otherwise writeObject throws an
			// IOException, which is caught, and nothing is stored.
			obo.writeObject(value);
			// SharedPreferences holds strings, not bytes, so the serialized bytes are
			// Base64-encoded into text. getSettingData decodes them with the same DEFAULT flags.
			binaryDate = Base64.encodeToString(toByteArray.toByteArray(), Base64.DEFAULT);
			mEditor.putString(key, binaryDate);

			// Commits synchronously, so a getSettingData call right after this sees the new value
			// on disk as well as in memory.
			mEditor.commit();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(toByteArray!=null){
				try {
					toByteArray.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(obo!=null){
				try {
					obo.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 从 Sp 读取 Base64 字符串并反序列化成 MapSettingData，失败返回 null
	 */
	public MapSettingData getSettingData(String key) {
		MapSettingData result = null;
		ByteArrayInputStream bis = null;
		ObjectInputStream ois = null;
		try {
			// A missing key and an empty stored string both make this method return null.
			String string = mPref.getString(key, "");
			if(TextUtils.isEmpty(string)){
				return null;
			}
			byte[] state64 = Base64.decode(string, Base64.DEFAULT);
			if(state64!=null){
				bis = new ByteArrayInputStream(state64);
				ois = new ObjectInputStream(bis);
				// Any failure here is caught by the Exception handler below and leaves result as
				// null. Examples are malformed Base64, a stored class that no longer matches, or
				// an object of another type.
				MapSettingData info = (MapSettingData) ois.readObject();
				result = info;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(bis!=null){
				try {
					bis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(ois!=null){
				try {
					ois.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return result;
	}

	private final static int LIST_CAPACITY = 5;    //队列数据最大容量

	/**
	 * 服务端下发的 ConfInfo 转换成 MapSettingData
	 */
	public MapSettingData conInfoToSettingData(ConfInfo data, long version){
		// A null ConfInfo gives a null result, which updateStringData then ignores.
		MapSettingData result = null;
		if(data!=null){
			result = new MapSettingData();

			// Enum-like fields are read with getValue() and mapped to local codes. For example, a
			// server nightmode of 2 becomes MAP_NIGHT_MODE_ALL_NIGHT (3), and a viewMode of 0
			// becomes MAP_NAVIGATION_DIRECTION_NORTH (2).
			result.naviType = getNavSelectedByType(data.naviType.getValue());// 导航
			result.autoNav = data.autoNavi; //进入页面默认打开导航
			result.tripAutoNav = data.tripAutoNavi; //确认送单后……
			result.nightMode = getNightModeByServer(data.nightmode.getValue()); //地图, 是否开启黑夜模式
			result.viewModel = getDirectionByServer(data.viewMode.getValue());  //地图，地图视角模式
			result.traffic = data.traffic;
			result.dstGuideLine = data.dstGuideLine;//辅助线
			result.broadCast = data.broadcast;
			result.lightColumn = data.lightColumn;
			result.mjoNavi = data.mjoNavi;
			result.voiceAssist = data.voiceAssist;
			result.confVersion = version;
		}

		return result;
	}

	/**
	 * 将Sp缓存里地图设置信息封装成 MapSettingData
	 */
	public MapSettingData getDefaultMapSettingData(){
		// Each field comes from its own key with that key's default. On a fresh install this
		// gives: empty naviType, follow view, auto night mode, traffic and voice on, guide line
		// off, both auto-navigation flags off, and mjoNavi and voiceAssist on.
		MapSettingData result = new MapSettingData();

		result.naviType = getNavSelectedPath();
		result.autoNav = getDefaultOpenNavigation();
		result.tripAutoNav = getDefaultOpenSendNavigation();
		result.nightMode = getMapNightMode();
		result.viewModel = getNavigationDirection();
		result.traffic = getOpenRouteTraffic();
		result.dstGuideLine = getOpenGuideLine();
		result.broadCast = getNavVoice();
		// Light column has no stored key in this class, so it is always true here.
		result.lightColumn = true;
		result.mjoNavi = getMjoNavi();
		result.voiceAssist = getVoiceAssist();

		return result;
	}

	/**
	 * 服务端数据与内部数据的转换
	 */
	private String getNavSelectedByType(int type){
		String result = "";
		// Server codes 1 to 5 map to fixed strings that become naviType. Code 0 and any unlisted
		// code leave the empty string; for example, 9 gives "" just as 0 does.
		switch (type){
			case 1:
				result = "local";
				break;
			case 5:
				result = "com.baidu.navi";
				break;
			case 2:
				result = "com.autonavi.minimap";
				break;
			case 3:
				result = "com.autonavi.xmgd.navigator";
				break;
			case 4:
				result = "com.baidu.BaiduMap";
				break;
			case 0:
				result = "";
				break;
		}
		return result;
	}

	private int getNightModeByServer(int nightmode) {
		// Trace: server 0 gives 1 (auto), 1 gives 2 (all day) and 2 gives 3 (all night). Any other
		// value, such as 5, keeps the auto default.
		int result = MAP_NIGHT_MODE_AUTO;
		switch (nightmode){
			case 2:
				result = MAP_NIGHT_MODE_ALL_NIGHT;
				break;
			case 1:
				result = MAP_NIGHT_MODE_ALL_DAY;
				break;
			case 0:
				result = MAP_NIGHT_MODE_AUTO;
				break;
		}
		return result;
	}

	private int getDirectionByServer(int direction){
		// Only server value 0 is special and becomes north (2). For example, 1 or -1 stays follow
		// (1).
		int result = MAP_NAVIGATION_DIRECTION_FOLLOW;
		switch (direction){
			case 0:
				result = MAP_NAVIGATION_DIRECTION_NORTH;
				break;
		}
		return result;
	}
}
