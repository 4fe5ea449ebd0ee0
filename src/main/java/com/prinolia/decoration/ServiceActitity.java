/*
 * An activity with start and stop buttons that drives the trace client owned by the application
 * object. onCreate gives the client its gather and pack intervals and builds the three listeners
 * once, keeping them in static fields so later instances reuse them. The first start press
 * registers one shared receiver for screen on/off and GPS status broadcasts, and every start press
 * asks the client to begin tracing. A stop press asks the client to end tracing and unregisters
 * that receiver. The static isRegister flag keeps register and unregister calls paired across
 * activity instances.
 */
package com.prinolia.decoration;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.trace.OnEntityListener;
import com.baidu.trace.OnStartTraceListener;
import com.baidu.trace.OnStopTraceListener;

public class ServiceActitity extends Activity {
    /**
     * 轨迹服务监听器
     */
    protected static OnStartTraceListener startTraceListener = null;
    /**
     * 轨迹服务监听器
     */
    protected static OnStopTraceListener stopTraceListener = null;
    /**
     * Entity监听器
     */
    private static OnEntityListener entityListener = null;
    /**
     * 是否注册广播标识，默认未注册
     */
    private static boolean isRegister = false;
    /**
     * 电源管理服务
     */
    protected static PowerManager pm = null;

    /**
     * 唤醒锁
     */
    protected static PowerManager.WakeLock wakeLock = null;

    /**
     * trace应用
     */
    private TraceApplication traceApp = null;
    /**
     * Gather interval, passed to the client as the first argument of setInterval, with
     * packInterval as the second; both are applied on every onCreate.
     */
    private int gatherInterval = 1;
    private int packInterval = 5;

    /**
     * A single static receiver, so the instance unregistered on stop is the same one registered on
     * start, even when a different activity instance handles the press.
     */
    private static TraceReceiver traceReceiver = new TraceReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);
        ButterKnife.bind(this);
        // The cast requires the manifest's application class to be TraceApplication; any other
        // type throws ClassCastException here.
        traceApp=(TraceApplication) getApplicationContext();
        // Intervals are set during onCreate, before any start request can come from a button
        // press.
        setInterval();
        initListener();
    }

    //开启/停止轨迹服务
    @OnClick({R.id.bt_start_trace, R.id.bt_stop_trace})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_start_trace:
                Toast.makeText(this, "正在开启轨迹服务，请稍候", Toast.LENGTH_SHORT).show();
                startTrace();
                // startTrace runs on every press, but the receiver and power objects are set up
                // only while nothing is registered, so repeated presses do not register twice.
                if (!isRegister) {
                    if (null == pm) {
                        pm = (PowerManager) traceApp.getSystemService(this.POWER_SERVICE);
                    }

                    if (null == wakeLock) {
                        // A partial wake lock keeps the CPU running while the screen is off; it is
                        // only created here, not acquired.
                        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "track upload");
                    }

                    IntentFilter filter = new IntentFilter();
                    filter.addAction(Intent.ACTION_SCREEN_OFF);
                    filter.addAction(Intent.ACTION_SCREEN_ON);
                    filter.addAction("com.baidu.trace.action.GPS_STATUS");

                    // Registered on the application context rather than the activity, so it is not
                    // tied to this activity's lifetime.
                    traceApp.registerReceiver(traceReceiver, filter);
                    isRegister = true;
                }
                break;
            case R.id.bt_stop_trace:
                Toast.makeText(this, "正在停止轨迹服务，请稍候", Toast.LENGTH_SHORT).show();
                stopTrace();
                if (isRegister) {
                    try {
                        // Any exception from unregistering is swallowed, and the flag then stays
                        // true.
                        traceApp.unregisterReceiver(traceReceiver);
                        isRegister = false;
                    } catch (Exception e) {
                    }
                }
                break;
        }
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        // Each listener is built only while its static field is null, so the first activity
        // instance creates them and later instances reuse them.
        if (null == startTraceListener) {
            initOnStartTraceListener();
        }
        if (null == stopTraceListener) {
            initOnStopTraceListener();
        }
        if (null == entityListener) {
            initOnEntityListener();
        }
    }

    /**
     * 开启轨迹服务
     */
    private void startTrace() {
        // 通过LBSTraceClient的方法，开启轨迹服务
        traceApp.getClient().startTrace(traceApp.getTrace(), startTraceListener);
    }

    /**
     * 停止轨迹服务
     */
    private void stopTrace() {
        // 通过LBSTraceClient的方法，停止轨迹服务
        traceApp.getClient().stopTrace(traceApp.getTrace(), stopTraceListener);
    }

    private void setInterval() {
        traceApp.getClient().setInterval(gatherInterval, packInterval);
    }

    /**
     * 初始化开启轨迹服务监听器
     */
    private void initOnStartTraceListener() {
        startTraceListener = new OnStartTraceListener() {
            // 开启服务回调
            @Override
            public void onTraceCallback(int errorNo, String message) {
                // Error number 0 is treated as success; any other value is shown together with its
                // code and message.
                if (0 == errorNo) {
                    Toast.makeText(ServiceActitity.this, "开启轨迹服务成功", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(ServiceActitity.this, "开启轨迹服务失败，错误编码：" + errorNo + "，消息内容：" + message, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onTracePushCallback(byte b, String s) {

            }
        };
    }

    /**
     * 初始化停止轨迹服务监听器
     */
    private void initOnStopTraceListener() {
        stopTraceListener = new OnStopTraceListener() {
            // 轨迹服务停止成功
            @Override
            public void onStopTraceSuccess() {
                Toast.makeText(ServiceActitity.this, "停止轨迹服务成功", Toast.LENGTH_SHORT).show();
                // 释放
                traceApp.getClient().onDestroy();
            }

            @Override
            public void onStopTraceFailed(int errorNo, String message) {
                Toast.makeText(ServiceActitity.this, "停止轨迹服务失败，错误编码：" + errorNo + "，消息内容：" + message, Toast.LENGTH_SHORT).show();
            }
        };
    }

    /**
     * 初始化Entity监听器
     */
    private void initOnEntityListener() {
        entityListener = new OnEntityListener() {

            @Override
            public void onRequestFailedCallback(String message) {

            }

            @Override
            public void onAddEntityCallback(String message) {

            }

            @Override
            public void onQueryEntityListCallback(String message) {

            }
        };
    }

}
