/*
 * Bridges the game's platform interface to AtlasGameSDKApi and to the StaticMessageTo,
 * XComLostReporter and AppsFlyer reporters. The constructor posts all setup to the UI thread: it
 * reads the app id and key from manifest meta-data, creates and initializes the SDK, and fires the
 * activation reports. Login runs from _QdopenLogin through sqSDKAutoLogin into loginCheck, which
 * hands sorted key/value pairs to PlatformHelper.loginResult. Role data builds up in userInfoMap
 * from _QdSendStatistic and _QdsetUserInfo, and doStatistic reads it to report server entry, role
 * creation and level changes. The haveMessage and canenterserver flags gate those reports, and a
 * successful logout resets them.
 */
package com.obvifen.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.qualevel.gamesdk.AtlasGameSDKApi;
import com.qualevel.gamesdk.callback.SDKCallback;
import com.qualevel.gamesdk.callback.ShowViewCallback;
import com.qualevel.gamesdk.data.UserType;
import com.obvifen.commonsdk.StaticMessageTo;
import com.obvifen.commonsdk.UtilMessage;
import com.obvifen.commonsdk.XComLostReporter;
import com.obvifen.x3dgame.lib.IQdSDKAbstract;
import com.obvifen.x3dgame.lib.PlatformHelper;
import com.obvifen.x3dgame.lib.PlatformInterfaceManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformSdk extends IQdSDKAbstract{
	private static final String TAG = PlatformSdk.class.getName();

	public static boolean isSdkExit = false;
	private static String logPath = null;
	public static Bundle ActivityInstanceState = null;
	/**
	 * Activity given at construction; every UI-thread post and SDK call in this class goes through
	 * it.
	 */
	private Activity mContext = null;
	// 0  no login
	// 1  loginSuccess
	private int mLoginState = 0;
	/**
	 * Role data keyed by "pid", "rid", "sid", "serverName", "roleName", "roleLevel",
	 * "platformUserId", "platformUserName" and "roleCTime", each value stored as a String.
	 * Whichever of _QdSendStatistic or _QdsetUserInfo runs first creates it, and a successful
	 * logout sets it back to null.
	 */
	private Map<String, Object> userInfoMap = null;
	private boolean mEnterServerSendStatic = false;
	private boolean mCreateRoleSendStatic = false;
	private boolean mLevelChangeSendStatic = false;
	private boolean hasCTimeDirty = false;
	private String userCTime = "";
	private String CommonSDK_AppID = null;
	private String CommonSDK_AppKey = null;
	/**
	 * haveMessage becomes true only in _QdsetUserInfo, the one place that writes rid, roleName,
	 * sid and serverName. The createRole and RoleLevelUp reports read those keys, so they wait for
	 * it. canenterserver stays true until the first _QdsetUserInfo after start or logout, so
	 * enterServer is reported once per session.
	 */
	private boolean createhaveInfo = false;
	private boolean canenterserver = true;
	private boolean haveMessage = false;
	/**
	 * Level last received from statistic type 1 and passed to purchases; _QdsetUserInfo does not
	 * update it, so it stays "1" until the game sends a level.
	 */
	private String m_roleLevel="1";
	/**
	 * Assigned only inside the runnable posted by _Qdinit, so the lifecycle, pay and statistic
	 * methods that call it depend on that runnable having run.
	 */
	AtlasGameSDKApi atlasGameSDKApi = null;
	
	/**
	 * Delegates to _Qdinit, so building the object already queues SDK setup on the UI thread.
	 */
	public PlatformSdk(Activity act){
		_Qdinit(act);
	}
	
	/**
	 * Logs at error level; prefixing "" turns a null text into "null" rather than failing.
	 */
	private void print(String text) {
		Log.e("GamePlatform", "" + text);
	}

	private void Logout() {
		PlatformHelper.logoutCallback();
	}

	/**
	 * Finishes the activity first, then ends the whole process with status 0.
	 */
	private void exit() {
		mContext.finish();
		System.exit(0);
	}

	@Override
	public boolean _QdisSdkQuit() {
		return true;
	}

	@Override
	public void _Qdinit(Activity act) {
		mContext = act;
		Log.d(TAG, "qd init call.");
		// runOnUiThread runs at once when called on the UI thread and queues otherwise, so off the
		// UI thread atlasGameSDKApi may still be null when the constructor returns.
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					ApplicationInfo info = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(),PackageManager.GET_META_DATA);
					// the first 8 characters of the meta-data values are a prefix and are dropped
					CommonSDK_AppID = info.metaData.getString("CommonSDK_AppID");
					// Only NameNotFoundException is caught, so each meta-data value must be
					// present and at least 8 characters long; for "ABCDEFGH1234" the stored value
					// is "1234".
					CommonSDK_AppID = CommonSDK_AppID.substring(8);

					CommonSDK_AppKey = info.metaData.getString("CommonSDK_AppKey");
					CommonSDK_AppKey = CommonSDK_AppKey.substring(8);

					
					Log.e("x3dgame", "CommonSDK_AppID : " + CommonSDK_AppID);
				} catch (PackageManager.NameNotFoundException e) {
					Log.e(TAG, "Can't Read the appid and token from mainfest");
					e.printStackTrace();
				}
				
				// The SDK is built for the GMTHAI platform, initialized with a callback that only
				// logs the returned fields when stateCode is 1, and then given onCreate.
				atlasGameSDKApi = new AtlasGameSDKApi(AtlasGameSDKApi.PLATFORM.GMTHAI);
				atlasGameSDKApi.sqSDKInit(mContext, new SDKCallback() {
					@Override
					public void onResult(int stateCode, Map<String, String> data) {
						if (1 == stateCode) {
							Log.d(TAG,"----------sqSDKInit-------------"+data.get("bundle")+"  :"+data.get("gid")+"  :"+data.get("pid")+" :"+data.get("ptCode")+" :"+data.get("device"));
						}
					}
				});
				atlasGameSDKApi.onCreate(mContext);

				// The ids are set before the activation request so that request runs with them.
				// The reporters are obtained here with the context, while later code calls their
				// no-argument Getinstance().
				UtilMessage.Gameid = "120";
				UtilMessage.Ditchid = "160";

				Log.e(TAG,"thai call oversea statistic,initgame");
				StaticMessageTo.Getinstance(mContext).DoAdsActivateRequest();
				XComLostReporter.Getinstance(mContext);
				XComLostReporter.Getinstance().doLostReport(100);
			}
		});
	}

	/**
	 * Synchronized dispatcher that does nothing when no role data exists or when the type is
	 * unknown. Each branch posts a runnable that reads userInfoMap when it runs, so it sees the
	 * map's contents at that moment, not at the time of the call. For example, "createRole" with
	 * haveMessage still false reports nothing.
	 */
	private synchronized void doStatistic(String type){
		if(userInfoMap == null)
			return;
		if(type != null && type.equals("createRole")){
			if(haveMessage){
				print("createRole-doStatistic");
				mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setWebusOnLevelUp(userInfoMap);
						Log.e(TAG,"thai call oversea statistic,createRole");
						StaticMessageTo.Getinstance().DoComStatis("createRole", userInfoMap.get("rid").toString(), userInfoMap.get("roleName").toString(), userInfoMap.get("sid").toString(), userInfoMap.get("serverName").toString(), userInfoMap.get("roleLevel").toString());		
					}
				});
			}
		}else if(type != null && type.equals("levelChange")){
			
			print("levelChange-doStatistic");
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The level event goes out on every level change, even before _QdsetUserInfo,
					// because it needs only "roleLevel", which _QdSendStatistic always stores
					// first.
					String roleLevel = userInfoMap.get("roleLevel").toString();
					Map<String, Object> eventValue = new HashMap<String, Object>();
					eventValue.put("af_level", roleLevel);
					AppsFlyerLib.getInstance().trackEvent(mContext, "af_level_achieved", eventValue);

					// Like createRole, RoleLevelUp needs the role that _QdsetUserInfo puts in the
					// map; before that, or after a logout, the map holds only the level.
					if(haveMessage){
						setWebusOnLevelUp(userInfoMap);
						Log.e(TAG,"thai call oversea statistic,RoleLevelUp");
						StaticMessageTo.Getinstance().DoComStatis("RoleLevelUp", userInfoMap.get("rid").toString(), userInfoMap.get("roleName").toString(), userInfoMap.get("sid").toString(), userInfoMap.get("serverName").toString(), userInfoMap.get("roleLevel").toString());
					}
	    		}
			});
		}else if(type != null && type.equals("enterServer")){
		
			print("enterServer-doStatistic");
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Called only from _QdsetUserInfo, just after it has stored sid, rid and
					// roleName, so these lookups find values unless a logout has cleared the map
					// in between.
					String serverCode = userInfoMap.get("sid").toString();
					String roleId = userInfoMap.get("rid").toString();
					String roleName = userInfoMap.get("roleName").toString();
					atlasGameSDKApi.sqSDKReportServerCode(mContext,serverCode, roleId, roleName);

					setWebusOnEnterServer(userInfoMap);
					Log.e(TAG, "thai call oversea statistic,enterServer");
					XComLostReporter.Getinstance().doLostReport(108);
				}
			});
		}
	}
	
	/**
	 * Calls toString on each of the five lookups, so data must hold sid, rid, platformUserId,
	 * roleLevel and roleName.
	 */
	private void setWebusOnEnterServer(Map<String, Object> data) {
		String sw_serverid 		= data.get("sid").toString().trim();
		String sw_roleid 		= data.get("rid").toString().trim();
		String sw_uid 			= data.get("platformUserId").toString().trim();
		String sw_level 		= data.get("roleLevel").toString().trim();
		String sw_rolename 		= data.get("roleName").toString().trim();

		mContext.runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	        	
	        }
		});
	}
	
	private void setWebusOnLevelUp(Map<String, Object> data) {
		String sw_level = data.get("roleLevel").toString().trim();
	}
	
	private void showQuesPage(String msg) {
		try {
			
			// getString throws JSONException for a missing key as well as for non-JSON text; both
			// land in the catch, and the method still goes on to post its runnable.
			JSONObject jbObj = new JSONObject(msg);
			
			String swTotalPay = jbObj.getString("Charge");
			String swLevel = jbObj.getString("VipLevel");
			String swUserID = jbObj.getString("UserName");
			
			
			
		} catch (JSONException e1) {
			Log.e(TAG, "sendSDKStatistic fatal error: msg of case 20 is no json string");
		}
		
		mContext.runOnUiThread(new Runnable() {
	        @Override
	        public void run() {

	        	

	        }
	    });
	}
	
	private void showSVIPPage(String msg) {
		try {
			// Same parsing as showQuesPage: Charge, VipLevel and UserName are required, and a
			// failure is only logged.
			JSONObject jbObj = new JSONObject(msg);
			
			String swTotalPay = jbObj.getString("Charge");
			String swLevel = jbObj.getString("VipLevel");
			String swUserID = jbObj.getString("UserName");
			
		} catch (JSONException e1) {
			Log.e(TAG, "sendSDKStatistic fatal error: msg of case 23 is no json string");
		}
		
		
		mContext.runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	        
	        	

	        }
	    });
	}

	private void webusSwitch (String msg) {
		
		
		if (msg != null && msg.equals("1")) {
			
		} 
	}
	
	private void showChatView (String msg) {
		// msg must be non-null; a trimmed "0" selects the first branch, and any other text selects
		// the second.
		if (msg.trim().equals("0") ) {
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					

				}

			});
		} else {
			mContext.runOnUiThread(new Runnable() {

				@Override
				public void run() {

	
				}
	    	});
		}

	}
	
	private void showChatPage () {
		
		mContext.runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	    
	    
	        }
	    });
	}

	@Override
	public void _QdSendStatistic(int type, String msg) {
		print("game call SendStatistic");
		switch (type) {
			case 1: {
				if(msg != null && msg.equals("1")){
					
					print("game call createrole");
					if(userInfoMap != null){
						// The level is stored before doStatistic because the posted runnable reads
						// it from the map.
						userInfoMap.put("roleLevel", msg );
					}else{
						userInfoMap = new HashMap<String, Object>();
						userInfoMap.put("roleLevel", msg );
					}

					doStatistic("createRole");
					
					Map<String, Object> eventValue = new HashMap<String, Object>();
					// Sends a fixed af_level value rather than the level itself.
					eventValue.put("af_level", 10002);
					AppsFlyerLib.getInstance().trackEvent(mContext, "af_level_achieved", eventValue);
					
					// Kept separately from the map because a logout nulls the map, while purchases
					// still need a level.
					m_roleLevel = msg;
					
				}else if(msg != null && !msg.equals("1")){

					print("game call leveup");
					if(userInfoMap != null)
					{
						userInfoMap.put("roleLevel", msg);
					}
					else
					{	
						userInfoMap = new HashMap<String, Object>();
						userInfoMap.put("roleLevel", msg );
					}

					m_roleLevel = msg;

					doStatistic("levelChange");
				}
			} break;
			case 12: {
				if(userInfoMap != null){
					// Stores the raw text under "roleCTime", creating the map if needed.
					userInfoMap.put("roleCTime", msg);
				}else{
					userInfoMap = new HashMap<String, Object>();
					userInfoMap.put("roleCTime", msg);
				}
			} break;
			case 20: {
				showQuesPage(msg);
			} break;
			case 23: {
				showSVIPPage(msg);
			} break;
			case 24: {
				webusSwitch (msg);
			} break;
			case 40: {
				showChatView(msg);
			} break;
			case 41: {
				showChatPage();
			}break;
			case 48: {
				Log.e("SKDSTATIC","48 com in.gogo");
				// Calls back into the game script with function id 36 and argument "1".
				PlatformInterfaceManager.Instance().CallScriptFunc(36,"1");
			}break;
			case 49: {
				Log.e("SKDSTATIC","49 com in.gogo");

			}break;
			case 50: {
				Log.e("SKDSTATIC","50 com in.gogo");

			}break;
			case 54: {
				Log.e("SKDSTATIC","54 service");
				// Opens the SDK's online chat view; needs _Qdinit's runnable to have run.
				atlasGameSDKApi.sqSDKPresentOnlineChatView(mContext);
			}break;
			case 55: {
				Log.e("SKDSTATIC","55 user center");

			}break;
			case 59: {
				Log.e("SKDSTATIC","59 personal center");
				atlasGameSDKApi.sqSDKPresentUserCenterView(mContext, new ShowViewCallback() {
						@Override
						public void onViewShow() {
							Log.i(TAG,"userCenter: onViewShow");
						}

						@Override
						public void onViewDismiss() {
							Log.i(TAG,"userCenter: onViewDismiss");
						}
					});
			}break;
			case 65: {
				Log.e("SKDSTATIC","65 https://mobile.publisher.example/sf/");
				// Opens a fixed address with ACTION_VIEW; startActivity throws
				// ActivityNotFoundException when no installed app can handle it.
				Uri uri = Uri.parse("https://mobile.publisher.example/sf/");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				mContext.startActivity(intent);
			}break;
			case 66: {
				Log.e("SKDSTATIC","66 https://www.facebook.com/publisherpage");
				Uri uri = Uri.parse("https://www.facebook.com/publisherpage");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				mContext.startActivity(intent);
			}break;
			
			default:break;
		}
	}

	@Override
	public void _Qdexit() {
		print("game call sdk exit");
	}
	
	/**
	 * Builds the lowercase hex MD5 of the platform-default-charset bytes. Masking with 0xFF stops
	 * sign extension: byte -1 becomes 255, giving "ff". A single hex digit gets a leading zero, so
	 * byte 10 gives "0a" and the result is always 32 characters. If MD5 is unavailable, the method
	 * returns "".
	 */
	private static String Md5(String plainText) {
		String str = "";
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(plainText.getBytes());
			byte b[] = messageDigest.digest();
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < b.length; i++) {
				if (Integer.toHexString(0xFF & b[i]).length() == 1) {
					sb.append("0").append(Integer.toHexString(0xFF & b[i]));
				} else {
					sb.append(Integer.toHexString(0xFF & b[i]));
				}
			}
			
			str = sb.toString();
		} catch (NoSuchAlgorithmException err) {
			err.printStackTrace();
		}
		return str;
	}
	
	@Override
	public void _QdonStart() {
		print("game call sdk onStart");
		// The base class handles the event first, then the SDK gets it; the other lifecycle hooks
		// keep the same order.
		super._QdonStart();
		atlasGameSDKApi.onStart(mContext);
	}

	@Override
	public void _QdonStop() {
		print("game call sdk onStop");
		super._QdonStop();
		atlasGameSDKApi.onStop(mContext);
	}

	@Override
	public void _QdonRestart() {
		print("game call sdk onRestart");
		super._QdonRestart();
		atlasGameSDKApi.onRestart(mContext);
	}

	@Override
	public void _QdonNewIntent(Intent intent) {
		print("game call sdk onNewIntent");
		super._QdonNewIntent(intent);
	}

	@Override
	public void _QdonResume() {
		print("game call sdk onResume");
		super._QdonResume();
		atlasGameSDKApi.onResume(mContext);
		Log.d(TAG, "_QdonResume end");
	}

	@Override
	public void _QdonPause() {
		print("game call sdk onPause");
		super._QdonPause();
		atlasGameSDKApi.onPause(mContext);
	}

	@Override
	public void _QddoSdkQuit(Runnable run) {
		print("game call sdk quit");
		mContext.runOnUiThread(new Runnable() {
	        @Override
	        public void run() {

	        	
	        }});

	}
	@Override
	public void _QdonDestory() {
		// onDestroy is posted to the UI thread instead of called directly, so it runs after work
		// already queued there.
		mContext.runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
				atlasGameSDKApi.onDestroy(mContext);
				
	        }
		});
		
	}
	@Override
	public void _QdonActivityResult(int requestCode, int resultCode, Intent data){
		// Forwards the result to the SDK unchanged after the base class, so SDK-started activities
		// such as login or purchase can finish.
		super._QdonActivityResult(requestCode, resultCode, data);
		
		print("game call sdk on activity result");
		atlasGameSDKApi.onActivityResult(mContext,requestCode, resultCode, data);
	}
	
	@Override
	public void _QdopenLogin() {
		print("game call sdk openlogin");
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Only stateCode 1 is handled; any other result reports nothing and leaves
				// mLoginState unchanged.
				atlasGameSDKApi.sqSDKAutoLogin(mContext, new SDKCallback() {
					@Override
					public void onResult(int stateCode, Map<String, String> data) {
						if (1 == stateCode) {
							UserType.toUserType(data.get("userType"));
							String userId = data.get("userId");
							String sign = data.get("sign");
							String timeStamp = data.get("timeStamp");
							String dev = data.get("dev");
							String gameCode = data.get("gameCode");
							String channelId = data.get("channelId");

							String str = "userType:" + "    \n";
							str += "userId:" + userId + "    \n";
							str += "sign:" + sign + "    \n";
							str += "timeStamp:" + timeStamp + "    \n";
							str += "dev:" + dev + "    \n";
							str += "gameCode:" + gameCode + "    \n";
							str += "channelId:" + channelId;
							Log.i(TAG, str);
							// The six fields go into a Bundle whose keys loginCheck sorts; the
							// SDK's userId travels under the key "uid".
							Bundle dic = new Bundle();
							dic.putString("uid",userId);
							dic.putString("sign",sign);
							dic.putString("timeStamp",timeStamp);
							dic.putString("dev",dev);
							dic.putString("gameCode",gameCode);
							dic.putString("channelId",channelId);

							// loginCheck sets mLoginState to 1 and notifies the game before the
							// uid is updated and the login statistics are sent.
							loginCheck(dic);
							Log.e(TAG,"thai call oversea statistic,sdklogin success");
							UtilMessage.updateUid(userId);
							StaticMessageTo.Getinstance().DoLogin();
							XComLostReporter.Getinstance().doLostReport(101);
						}
					}
				});

			}});
	}
	
	@Override
	public void _Qdlogout(String username) {
		print("game call sdk logout");
		// Set at once, so the next _QdsetUserInfo reports enterServer again even if the SDK logout
		// below does not happen.
		canenterserver = true;
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The SDK logout is attempted only when the SDK reports a logged-in user; the
				// local state is cleared only when that logout returns 1.
				if (atlasGameSDKApi.sqSDKhasLogin()) {
					atlasGameSDKApi.sqSDKLogout(mContext, new SDKCallback() {
						@Override
						public void onResult(int stateCode, Map<String, String> data) {
							if (stateCode == 1) {
								mLoginState = 0;
								// With the map null, doStatistic returns at once until new role
								// data arrives.
								userInfoMap = null;
								canenterserver = true;
								haveMessage = false;
								Logout();
							}
						}
					});

				}
			}});
	}

	@Override
	public void _Qdlogin(String username, String password, String stringParam, Object objParam) {
		print("game call sdk login");
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {

			}});
	}

	@Override
	public int _QdgetLoginState(String username)
	{
		print("game call sdk login state");
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {

			}
		});		

		// Returns synchronously: 0 before login or after logout, and 1 once loginCheck has run.
		return mLoginState;
	}
	
	@Override
	public String _QdgetError(String username){
		return null;
	}
	
	@Override
	public String _QdgetChannelId()
	{
		return "";
	}
	
	@Override
	public String _QdgetPlatformAppId()
	{
		return "";
	}

	@Override
	public void _QdopenUserPanel() {
		print("game call openUserPanel");
		mContext.runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	        	
	        }
	    });
	}
	
	@Override
	public void _QdopenPay(int chargeId, int amount, int price, int pid, int sid, int rid, String platformUserId, String platformUserName, String serverName,
	String moneyName, float exchange, String roleName, String extra, String ext1, String ext2, String ext3) {
		print("game call sdk open pay");

		Map<String, Object> param = new HashMap<String, Object>();
		param.put("pid", String.valueOf(pid));
		Log.i("testPay==", " pid is: " + pid);
		param.put("chargeId", String.valueOf(chargeId));
		Log.i("testPay==", " chargeId is: " + chargeId);
		param.put("price", String.valueOf(price));
		Log.i("testPay==", " price is: " + price);
		param.put("amount", String.valueOf(amount));
		Log.i("testPay==", " amount is: " + amount);
		param.put("rid", String.valueOf(rid));
		Log.i("testPay==", " rid is: " + rid);
		param.put("platformUserId", platformUserId);
		Log.i("testPay==", " platformUserId is: " + platformUserId);
		param.put("platformUserName", platformUserName);
		Log.i("testPay==", " platformUserName is: " + platformUserName);
		param.put("sid", String.valueOf(sid));
		Log.i("testPay==", " sid is: " + sid);
		param.put("serverName", serverName);
		Log.i("testPay==", " serverName is: " + serverName);
		param.put("moneyName", moneyName);
		Log.i("testPay==", " moneyName is: " + moneyName);
		param.put("exchange", String.valueOf(exchange));
		Log.i("testPay==", " exchange is: " + exchange);
		param.put("roleName", roleName);
		Log.i("testPay==", " roleName is: " + roleName);
		param.put("extra", extra);
		Log.i("testPay==", " extra is: " + extra);
		param.put("ext1", ext1);
		Log.i("testPay==", " ext1 is: " + ext1);
		param.put("ext2", ext2);
		Log.i("testPay==", " ext2 is: " + ext2);
		param.put("ext3", ext3);
		Log.i("testPay==", " ext3 is: " + ext3);
		String appName = "紫青双剑";

		// appName is a non-empty literal, so the check always passes and gameName is always set.
		if(appName != null && !appName.equals("")){
			param.put("gameName", appName);
		}
		mContext.runOnUiThread(new Runnable() {
	        @Override
	        public void run() {

				// Arguments go in the order rid, roleName, m_roleLevel, sid, ext2, ext3, ext1.
				// m_roleLevel is read when the runnable runs, not when _QdopenPay was called.
				atlasGameSDKApi.sqSDKInAppPurchase(mContext,String.valueOf(rid),roleName,m_roleLevel,String.valueOf(sid),ext2,ext3,ext1,new SDKCallback() {
					@Override
					public void onResult(int stateCode, Map<String, String> data) {
						if (1 == stateCode) {
							String productId = data.get("productId");
							Log.e(TAG,"productId: "+productId);
						} else {
							String message = data.get("msg");
							Log.e(TAG,"message: "+message);
						}
					}
				});

				Map<String, Object> eventValue = new HashMap<String, Object>();
				// Sent as soon as the purchase starts, without waiting for the callback, with a
				// fixed af_level value.
				eventValue.put("af_level", 10001);
				AppsFlyerLib.getInstance().trackEvent(mContext, "af_level_achieved", eventValue);

	        }

	    });
	}
	
	@Override
	public void _QdplayAnimation() {
	
	}
	
	@Override
	public void _QdsetUserInfo(int pid, int sid, int rid, String platformUserId, String platformUserName, 
	String serverName, String roleName, int roleLevel, String extraInfo) {
		print("game call sdk set User Info");
		if(userInfoMap == null)
		{
			userInfoMap = new HashMap<String, Object>();
		}
		if (serverName == null || serverName.length() == 0) 
		{
			serverName = sid+"服";
		}
		userInfoMap.put("pid", String.valueOf(pid));
		userInfoMap.put("rid", String.valueOf(rid));
		userInfoMap.put("platformUserId", String.valueOf(platformUserId));
		userInfoMap.put("platformUserName", String.valueOf(platformUserName));
		userInfoMap.put("sid", String.valueOf(sid));
		userInfoMap.put("serverName", String.valueOf(serverName));
		userInfoMap.put("roleName", String.valueOf(roleName));
		userInfoMap.put("roleLevel", String.valueOf(roleLevel));
		// Set before doStatistic so that later createRole and level-up reports find the full role
		// fields.
		haveMessage = true;
		if(canenterserver) {
			doStatistic("enterServer");
			canenterserver = false;
		}
		
	}




	@Override
	public void _QdshowDialog(String title, String message) {
	
	}

	/**
	 * Sets mLoginState to 1, sorts the Bundle keys in natural String order, and passes
	 * PlatformHelper.loginResult an array of alternating key and value. From _QdopenLogin the
	 * order is channelId, dev, gameCode, sign, timeStamp, uid, giving 12 entries.
	 */
	private void loginCheck(Bundle d)
	{
		print("sdk do login success");

		mLoginState = 1;

		ArrayList<String> keyList = new ArrayList<String>();
		ArrayList<String> keyValueList = new ArrayList<String>();
		
		String keyAppend = "";
		for (String key : d.keySet()) 
		{
			keyList.add(key);
		}
		Collections.sort(keyList);

		// flatten the sorted bundle into alternating key/value entries
		for (int i=0;i<keyList.size();i++)
		{
			String key = keyList.get(i);
			String value = d.getString(key);
			print("" + key + " : " + value);
			// keyAppend joins the values in sorted key order and is only printed.
			keyAppend += value;
			keyValueList.add(key);
			keyValueList.add(value);
		}
		print(keyAppend);
		
		String[] keyValueArr = new String[keyValueList.size()];
		keyValueArr = keyValueList.toArray(keyValueArr);

		// The array length is always even because each key adds two entries, so i+1 stays in
		// bounds.
		for (int i=0;i<keyValueArr.length;i+=2)
		{
			print("" + keyValueArr[i] + " :  " + keyValueArr[i+1]);
		}
		
		// The three middle arguments are always empty strings; the game gets the login data only
		// through the pair array.
		PlatformHelper.loginResult(mLoginState,"","","",keyValueArr);
	}

}
