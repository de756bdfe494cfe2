/*
 * Bound service that records microphone audio to an AMR file in the cache directory when
 * startRecod is called. stopRunnable runs after RECORD_TIME, stops the recorder and uploads the
 * file for the stored order id. If the service is destroyed mid-recording, onDestroy runs the same
 * stop-and-upload early. A non-null mediaRecorder is the only marker that recording is in
 * progress.
 */
package com.beltevan.yitongzhuanche_customer.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.beltevan.yitongzhuanche_customer.common.utils.ToastUtils;
import com.beltevan.yitongzhuanche_customer.core.APIService;
import com.beltevan.yitongzhuanche_customer.core.OnAPICallListener;

import java.io.File;

/**
 * 紧急呼叫：录音一段固定时长，结束后上传
 */
public class EmergencyCallService extends Service {

	/**
	 * Recording length in milliseconds: 20000 ms is 20 seconds.
	 */
	private static final long RECORD_TIME = 20000;

	private final MyBinder binder = new MyBinder();
	/**
	 * Created on the thread that builds the service, so stopRunnable runs on that same thread.
	 */
	private final Handler handler = new Handler();

	private MediaRecorder mediaRecorder;
	private String orderID;
	private String path;

	public class MyBinder extends Binder {
		public EmergencyCallService getServcie() {
			return EmergencyCallService.this;
		}
	}

	private final Runnable stopRunnable = new Runnable() {
		@Override
		public void run() {
			stopRecord();
			upload();
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		// 解绑时录音未结束则提前结束并上传
		if (isRecording()) {
			// The pending delayed stop is removed before running it directly. Otherwise it would
			// fire later against a recorder that has already been released and set to null.
			handler.removeCallbacks(stopRunnable);
			stopRunnable.run();
		}
		super.onDestroy();
	}

	public boolean isRecording() {
		return mediaRecorder != null;
	}

	public void startRecod(String orderID) {
		this.orderID = orderID;
		// The timestamp in the name gives each recording its own file in the cache directory.
		path = new File(getCacheDir(), "emergency_" + System.currentTimeMillis() + ".amr").getAbsolutePath();
		mediaRecorder = new MediaRecorder();
		try {
			// MediaRecorder requires this order: audio source, output format, encoder, output
			// file, then prepare, then start.
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mediaRecorder.setOutputFile(path);
			mediaRecorder.prepare();
			mediaRecorder.start();
		} catch (Exception e) {
			// On failure the recorder is released and set to null, so isRecording() reports false
			// and no delayed stop is scheduled.
			mediaRecorder.release();
			mediaRecorder = null;
			ToastUtils.showMessage("录音失败!");
			return;
		}
		ToastUtils.showMessage("开始录音!");
		handler.postDelayed(stopRunnable, RECORD_TIME);
	}

	private void stopRecord() {
		try {
			mediaRecorder.stop();
		} catch (RuntimeException e) {
			// 录音过短时stop会失败，已录内容照常上传
		}
		// Runs whether or not stop() threw, so the recorder is always released and the service
		// leaves the recording state.
		mediaRecorder.release();
		mediaRecorder = null;
	}

	private void upload() {
		APIService.getInstance().uploadRecordFile(orderID, path, new OnAPICallListener() {
			@Override
			public void onSuccess(String data) {
				ToastUtils.showMessage("录音已上传!");
			}

			@Override
			public void onFail(String reason) {
				ToastUtils.showMessage(reason);
			}
		});
	}
}
