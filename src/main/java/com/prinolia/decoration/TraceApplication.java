/*
 * An application object that creates, once per process, a Baidu tracing client and a Trace keyed
 * by this device's IMEI, and exposes both through getters. It installs MultiDex while the base
 * context is attached, which Android does before onCreate. It also keeps a handler that turns
 * String messages into short toasts.
 */
package com.prinolia.decoration;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDex;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.LocationMode;
import com.baidu.trace.Trace;

import java.lang.ref.WeakReference;

public class TraceApplication extends Application {

	private Context mContext = null;

	/**
	 * 轨迹服务
	 */
	private Trace trace = null;

	/**
	 * 轨迹服务客户端
	 */
	private LBSTraceClient client = null;

	/**
	 * 服务ID
	 */
	private int serviceId = 127060;

	/**
	 * entity标识
	 */
	private String entityName;

	/**
	 * trace服务类型
	 */
	private int traceType = 2;

	/**
	 * 消息
	 */
	private TrackHandler mHandler = null;

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = getApplicationContext();

		// The IMEI becomes the entity name. If the lookup throws, the name is the literal string
		// "NULL".
		entityName = getImei(mContext);
		client = new LBSTraceClient(mContext);
		// This must come after entityName is assigned, because the Trace constructor takes the
		// name as the entity identifier.
		trace = new Trace(mContext, serviceId, entityName, traceType);
		client.setLocationMode(LocationMode.High_Accuracy);

		mHandler = new TrackHandler(this);

	}

	public Trace getTrace() {
		return trace;
	}

	public LBSTraceClient getClient() {
		return client;
	}



	/**
	 * Reads the device ID through TelephonyManager and logs it. Any exception is caught and turns
	 * into the "NULL" fallback.
	 */
	protected static String getImei(Context context) {
		String mImei = "NULL";
		try {
			mImei = ((TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE))
					.getDeviceId();
			Log.w("WZY",mImei);
		} catch (Exception e) {
			System.out.println("获取IMEI码失败");
			mImei = "NULL";
		}
		return mImei;
	}

	/**
	 * Holds the application only weakly. handleMessage casts msg.obj to String and toasts it using
	 * the application's context.
	 */
	static class TrackHandler extends Handler {

		WeakReference<TraceApplication> traceApp;

		TrackHandler(TraceApplication traceApplication) {
			traceApp = new WeakReference<TraceApplication>(traceApplication);
		}

		@Override
		public void handleMessage(Message msg) {
			Toast.makeText(traceApp.get().mContext, (String) msg.obj, Toast.LENGTH_SHORT).show();
		}

	}


	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		MultiDex.install(this);
	}
}
