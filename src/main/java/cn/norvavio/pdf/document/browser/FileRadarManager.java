/*
 * Starts and stops a background file-scan controller on a serial AsyncTask executor, and seeds the
 * local radar configuration. Each stage request runs a StartupTask. Its background step creates
 * the controller once under the lock and marks the manager started, and its main-thread step then
 * scans, reloads or stops that controller according to the stage. Because tasks share the serial
 * executor, requests run in the order they were submitted, so a stop queued after a start follows
 * it. The first getInstance call also registers a receiver that turns the online-params broadcast
 * into a radar receive-file broadcast.
 */
package cn.norvavio.pdf.document.browser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;

import cn.norvavio.pdf.document.fileradar.FileRadarSettings;
import cn.norvavio.pdf.document.fileradar.ServerConfig;
import cn.norvavio.pdf.document.scan.notify.ScanCoordinator;
import cn.norvavio.pdf.document.scan.notify.ScanLifecycle;
import cn.norvavio.pdf.share.ShareApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class FileRadarManager {
    private static FileRadarManager instance;
    private ScanLifecycle controller;
    /**
     * Set once in doInBackground and never cleared here, so the controller is created at most
     * once. It is read and written only through the synchronized accessors.
     */
    private boolean started = false;
    /**
     * Serialises the check-and-create in doInBackground. This is a separate monitor from the one
     * that isStarted and setStarted use.
     */
    private Object lock = new Object();
    /**
     * Tasks submitted here run one at a time, in the order they are queued.
     */
    private Executor executor = AsyncTask.SERIAL_EXECUTOR;

    public enum RadarStage {
        LOAD,
        STARTUP,
        RESTARTUP,
        STOP
    }

    public class StartupTask extends AsyncTask<Object, Object, Object> {
        private RadarStage stage;

        public StartupTask(RadarStage stage) {
            this.stage = stage;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            synchronized (FileRadarManager.this.lock) {
                if (!FileRadarManager.this.isStarted()) {
                    FileRadarManager.this.createController();
                    FileRadarManager.this.setStarted(true);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object ret) {
            super.onPostExecute(ret);
            // Runs on the main thread after the controller exists. A null stage, or a stage with
            // no branch such as LOAD, only ensures the controller is created.
            if (this.stage != null) {
                if (this.stage == RadarStage.STARTUP) {
                    if (FileRadarManager.this.isStarted()) {
                        FileRadarManager.this.startController();
                    }
                } else if (this.stage == RadarStage.RESTARTUP) {
                    if (FileRadarManager.this.isStarted()) {
                        FileRadarManager.this.restartController();
                    }
                } else if (this.stage == RadarStage.STOP && FileRadarManager.this.isStarted()) {
                    FileRadarManager.this.stopController();
                }
            }
        }
    }

    private void executeStage(RadarStage stage) {
        new StartupTask(stage).executeOnExecutor(this.executor);
    }

    private synchronized void setStarted(boolean started) {
        this.started = started;
    }

    public void init() {
        uploadConfig();
    }

    public void start() {
        requestStartup();
    }

    public void stop() {
        requestStop();
    }

    /**
     * Registered once from getInstance. Every delivery only forwards to notifyRadar.
     */
    static class OnlineParamsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            FileRadarManager.notifyRadar();
        }
    }

    static void notifyRadar() {
        sendRadarBroadcast();
    }

    private static void sendRadarBroadcast() {
        // Both the radar setting and the record flag must be on; otherwise the broadcast is
        // skipped.
        if (!FileRadarSettings.isRadarEnabled() || !FileRadarRecord.isEnabled()) {
            return;
        }
        Intent intent = new Intent("cn_norvavio_moffice_fileradar_receive_file");
        ShareApplication.getInstance().sendBroadcast(intent);
    }

    /**
     * Builds the extras stored with the radar config: two time-window values and a path list. In
     * the list, a full-width semicolon separates the entries, and each entry has three
     * '#'-separated fields: two labels, then a path relative to storage.
     */
    private List<ServerConfig.Extra> buildParams() {
        String value = "2100-01-01 00:00";
        ServerConfig.Extra param1 = new ServerConfig.Extra("effectiveDate", "2018-04-02 15:19");
        ServerConfig.Extra param2 = new ServerConfig.Extra("expireTime", value);
        ServerConfig.Extra param3 = new ServerConfig.Extra("paths", "WhatsApp#WhatsApp#/WhatsApp/Media/WhatsApp Documents；蓝牙#Bluetooth#/Bluetooth；QQ#QQ#/Android/data/com.tencent.mobileqq/tencent/QQfile_recv；茄子快传#SHAREit#/SHAREit/files；微信#WeChat#/Tencent/MicroMsg/Download；Telegram#Telegram#/Telegram/Telegram Documents；下载#Download#/Download；免流快传#QuickShare#/Download/wps_pdf；PDF转换器#PDF Converter#/Download/pdf_converter；QQMail#QQMail#/Download/QQMail；UC#UC Browser#/UCDownloads；QQ Browser#QQ Browser#/QQBrowser/文档；Xender#Xender#/Xender/other");
        List<ServerConfig.Extra> list = new ArrayList<>();
        list.add(param1);
        list.add(param2);
        list.add(param3);
        return list;
    }

    /**
     * Stores a locally built response under the current radar source name. It marks the feature
     * on, sets result 0 and carries the extras from buildParams.
     */
    private void uploadConfig() {
        String funcName = FileRadarSettings.getRadarSourceName();
        ServerConfig.ServerResponse data = new ServerConfig.ServerResponse();
        data.status = "on";
        data.funcName = funcName;
        data.result = 0;
        data.extras = buildParams();
        ServerConfig.save(funcName, data);
    }

    /**
     * Synchronized so that the instance and its receiver are created only on the first call. Later
     * calls return the same object.
     */
    public static synchronized FileRadarManager getInstance() {
        if (instance == null) {
            instance = new FileRadarManager();
            IntentFilter filter = new IntentFilter();
            filter.addAction("cn.norvavio.moffice.online_params_loaded");
            ShareApplication.getInstance().registerReceiver(new OnlineParamsReceiver(), filter);
        }
        return instance;
    }

    private FileRadarManager() {
    }

    private void restartController() {
        if (this.controller != null) {
            this.controller.reload();
        }
    }

    private void startController() {
        if (this.controller != null) {
            this.controller.scan();
        }
    }

    private void requestStartup() {
        executeStage(RadarStage.STARTUP);
    }

    private void stopController() {
        if (this.controller != null) {
            this.controller.stop();
        }
    }

    private void requestStop() {
        executeStage(RadarStage.STOP);
    }

    private synchronized boolean isStarted() {
        return this.started;
    }

    private void createController() {
        this.controller = new ScanCoordinator(ShareApplication.getInstance().getApplicationContext());
    }
}
