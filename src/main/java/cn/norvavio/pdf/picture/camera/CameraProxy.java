/*
 * Wraps the Android camera2 API to open the first camera that is not front-facing and has a stream
 * configuration map, show a repeating preview on a caller-supplied SurfaceTexture, and take JPEG
 * stills into an ImageReader. openCamera starts a background thread, picks the camera and sizes in
 * setUpCameraOutputs, and opens the device. stateCallback.onOpened then builds the capture
 * session, and its onConfigured starts the repeating preview. takePicture either fires a still
 * capture at once or starts a focus and exposure state machine driven by capture results through
 * processCaptureResult. Finished images go to ImageSaver on TaskExecutor, whose results reach the
 * registered PictureCallback, and release tears everything down.
 */
package cn.norvavio.pdf.picture.camera;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.util.Size;
import android.view.OrientationEventListener;
import android.view.Surface;

import app.debug.DebugChecks;
import app.io.AppLog;
import app.io.task.TaskExecutor;
import cn.norvavio.pdf.picture.R;
import cn.norvavio.pdf.picture.crop.CompareSizesByArea;
import cn.norvavio.pdf.picture.crop.ImageUtils;
import cn.norvavio.pdf.picture.crop.PreviewModelCache;
import cn.norvavio.pdf.picture.data.PreviewModel;
import cn.norvavio.pdf.picture.fragment.CameraFragment;
import cn.norvavio.pdf.picture.widgets.ImageSaver;
import cn.norvavio.pdf.share.util.DeviceUtils;
import cn.norvavio.pdf.share.util.ToastUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * One instance owns the device, session, reader and background thread; public calls and camera
 * callbacks read and write the same fields, so the order of calls described on each method
 * matters.
 */
public class CameraProxy {
    private FragmentActivity activity;
    /**
     * One permit. openCamera takes it before opening, and onOpened or onDisconnected returns it,
     * or openCamera itself when nothing gets opened, so a second open waits up to 2500 ms for the first.
     */
    private Semaphore cameraOpenCloseLock = new Semaphore(1);
    /**
     * Device rotation rounded to 0, 90, 180 or 270 by OrientationListener; it is handed to
     * ImageSaver with each image, while the capture request itself uses sensorOrientation.
     */
    private int jpegOrientation = 0;
    /**
     * 0 means AE on without flash, 1 always flash, 2 auto flash; only setFlashMode changes it, and
     * takePicture uses it to choose between a direct capture and the focus-lock sequence.
     */
    private int flashMode = 0;
    /**
     * Holds one of the CAPTURE_STATE_* constants at the end of the class; lockFocus,
     * runPrecaptureSequence and processCaptureResult move it forward, and unlockFocus returns it
     * to preview.
     */
    private int captureState = 0; // 现在的捕获状态
    /**
     * Gate for new shots and flash changes: takePicture clears it when it starts the lock sequence
     * and onDisconnected clears it; onOpened and unlockFocus set it again. While false,
     * setFlashMode returns -1 and takePicture does nothing.
     */
    private boolean ready = true;
    private int sensorOrientation;

    /**
     * True until onOpened and set again by onDisconnected; isCameraClosed checks it together with
     * captureSession and cameraDevice.
     */
    protected boolean closed = true;
    /**
     * Chosen in setUpCameraOutputs and applied as the texture's buffer size in
     * createCaptureSession, so it must be set before a session is built.
     */
    private Size previewSize;
    private CameraCaptureSession captureSession;
    /**
     * One shared, mutable preview template created in createCaptureSession; lockFocus,
     * runPrecaptureSequence, unlockFocus and setFlashMode set keys on it and build from it, so a
     * trigger value stays on it until something resets it.
     */
    private CaptureRequest.Builder previewRequestBuilder;
    private CaptureRequest previewRequest;
    private OrientationEventListener orientationListener;
    private SurfaceTexture surfaceTexture;
    private PictureCallback pictureCallback;

    private PreviewModel previewModel;
    private CameraManager cameraManager;
    private String cameraId;
    private CameraDevice cameraDevice;
    /**
     * JPEG reader sized to the largest still size, holding at most two images; its surface is the
     * second output of the capture session.
     */
    private ImageReader imageReader;
    private HandlerThread backgroundThread;
    private Handler backgroundHandler;

    /**
     * Resolves the camera service and the orientation listener, which stays disabled until
     * openCamera. It also fetches the PreviewModel cached for CameraFragment, whose picture count
     * limits takePicture and is passed to ImageSaver.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public CameraProxy(FragmentActivity activity) {
        this.activity = activity;
        cameraManager = (CameraManager) this.activity.getSystemService(Context.CAMERA_SERVICE);
        orientationListener = new OrientationListener(this.activity);
        previewModel = PreviewModelCache.getInstance().getModel(this.activity, CameraFragment.class);
    }

    /**
     * 设置闪光灯模式
     *
     * @param builder CaptureRequest.Builder
     */
    private void applyExposureMode(CaptureRequest.Builder builder) {
        // Values other than 0, 1 and 2 leave the builder's AE mode at its template default.
        switch (flashMode) {
            case 0:
                builder.set(CaptureRequest.CONTROL_AE_MODE, CameraMetadata.CONTROL_AE_MODE_ON);
                break;
            case 1:
                builder.set(CaptureRequest.CONTROL_AE_MODE, CameraMetadata.CONTROL_AE_MODE_ON_ALWAYS_FLASH);
                break;
            case 2:
                builder.set(CaptureRequest.CONTROL_AE_MODE, CameraMetadata.CONTROL_AE_MODE_ON_AUTO_FLASH);
                break;
        }
        // FLASH_MODE stays off in every case, because firing is left to the AE flash modes;
        // camera2 only honours FLASH_MODE when AE mode is ON or OFF.
        builder.set(CaptureRequest.FLASH_MODE, CameraMetadata.FLASH_MODE_OFF);
    }

    /**
     * 在后台线程执行单次捕获请求
     *
     * @param request CaptureRequest
     */
    private void runCapture(CaptureRequest request) {
        try {
            // Without a session the request is dropped silently; the shared captureCallback
            // receives the results so they drive processCaptureResult.
            if (captureSession == null) return;
            captureSession.capture(request, captureCallback, backgroundHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
            AppLog.error("CameraProxy", "runCaptureWithoutAbsort ： " + e.getMessage());
        }
    }

    /**
     * 设置间隙取消所有竞争操作
     *
     * @param request         CaptureRequest
     * @param captureCallback CaptureCallback
     */
    private void captureWithCallback(CaptureRequest request, CameraCaptureSession.CaptureCallback captureCallback) {
        if (captureSession == null) return;
        try {
            // On API 24 and below the repeating preview is stopped before the still capture, while
            // newer versions keep it running alongside; unlockFocus restarts repeating after the
            // shot either way.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
                captureSession.stopRepeating();
            }
            // A null callback falls back to the shared state-machine callback.
            captureSession.capture(request, captureCallback == null ? this.captureCallback : captureCallback, backgroundHandler);
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.error("CameraProxy", "runCaptureWithAbsort ： " + e.getMessage());
        }
    }

    /**
     * 每个处理步骤的捕获回调
     */
    private CameraCaptureSession.CaptureCallback captureCallback = new CameraCaptureSession.CaptureCallback() {
        @Override
        public void onCaptureProgressed(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull CaptureResult partialResult) {
            // Partial results also feed the state machine, so a transition can happen before the
            // full result arrives.
            processCaptureResult(partialResult);
        }

        @Override
        public void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull TotalCaptureResult result) {
            processCaptureResult(result);
        }
    };

    /**
     * 根据当前捕获状态处理捕获结果。
     * 不同的捕捉状态
     * A.CAPTURE_STATE_PREVIEW 常态的预览状态
     * <p>
     * B.CAPTURE_STATE_WAITING_LOCK 聚焦状态，用于检查拍照前是否完成了对焦
     * B1. CONTROL_AF_STATE_FOCUSED_LOCKED 表示开启自动对焦并且对焦成功
     * B2. CONTROL_AF_STATE_NOT_FOCUSED_LOCKED 表示开启了自动对焦但是对焦失败
     * 对焦失败是意味着该处无法聚焦 但是这不影响我们的使用 我们可以强制开始拍摄
     * B3 . 但是假如AE自动曝光未收敛，这时候就可以开始RunPreCaptureSequence ，进入等待曝光的状态
     * <p>
     * C. CAPTURE_STATE_WAITING_PRECAPTURE 等待曝光状态，通过查询当前AE状态是否为CONTROL_AE_STATE_PRECAPTURE确定是否适合拍摄。
     * 这个状态简单而言就是照相前的闪光灯预闪过程  假如可以正常拍摄则进入下一个状态
     * <p>
     * D. CAPTURE_STATE_WAITING_NON_PRECAPTURE 检查AE状态是否为非准备（即已完成曝光），如果是则开始执行拍照调用CaptureStillPicture
     * <p>
     * E. CAPTURE_STATE_PICTURE_TAKEN  此状态表示拍摄过照片，UnlockFocus之后回复为预览模式
     *
     * @param result CaptureResult
     */
    private void processCaptureResult(CaptureResult result) {
        // Worked cases for the lock state: AF FOCUSED_LOCKED with AE CONVERGED takes the picture
        // at once; AF FOCUSED_LOCKED with AE SEARCHING runs the precapture sequence; AF
        // ACTIVE_SCAN returns and waits for the next result. The PICTURE_TAKEN state has no case,
        // so results still in flight after a shot fall through unchanged.
        switch (captureState) {
            case CAPTURE_STATE_PREVIEW:
                // 预览状态无需处理
                break;
            case CAPTURE_STATE_WAITING_LOCK:
                Integer afState = result.get(CaptureResult.CONTROL_AF_STATE);

                // 部分机型的对焦状态兼容
                boolean isMi = DeviceUtils.isRedmiNote5() && (afState != null && afState.intValue() == CaptureResult.CONTROL_AF_STATE_PASSIVE_SCAN);
                // On the two listed device models, a passive AF state is also accepted as a
                // finished focus.
                boolean isSmallGoogle = DeviceUtils.isMi5() && (afState != null && afState.intValue() == CaptureResult.CONTROL_AF_STATE_PASSIVE_FOCUSED);
                AppLog.error("CameraProxy", "mState : " + captureState + "; afState : " + afState);
                // Any other AF state, or a missing one, waits for the next result without changing
                // state.
                if (afState == null || (CameraMetadata.CONTROL_AF_STATE_FOCUSED_LOCKED != afState && CameraMetadata.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED != afState && !isMi && !isSmallGoogle)) {
                    return;
                }

                Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                // A missing AE state captures immediately. When AF is passive, which can only be
                // true on the listed models, the capture branch needs a null AE state, so
                // otherwise precapture always runs.
                if (aeState == null || (CaptureResult.CONTROL_AF_STATE_PASSIVE_SCAN != afState && afState != CaptureResult.CONTROL_AF_STATE_PASSIVE_FOCUSED && CaptureResult.CONTROL_AE_STATE_CONVERGED == aeState)) {
                    // 开始捕获
                    captureState = CAPTURE_STATE_PICTURE_TAKEN;
                    // The state is set before the capture call so that later results cannot start
                    // a second still capture.
                    captureStillPicture();
                } else {
                    runPrecaptureSequence();
                }
                break;
            case CAPTURE_STATE_WAITING_PRECAPTURE:

                aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                // Precapture counts as started once AE reports PRECAPTURE, FLASH_REQUIRED or
                // CONVERGED, or no AE state; any other value, such as SEARCHING, keeps waiting.
                if (aeState == null ||
                        aeState == CaptureResult.CONTROL_AE_STATE_PRECAPTURE ||
                        aeState == CameraMetadata.CONTROL_AE_STATE_FLASH_REQUIRED ||
                        aeState == CaptureResult.CONTROL_AE_STATE_CONVERGED) {
                    captureState = CAPTURE_STATE_WAITING_NON_PRECAPTURE;
                }
                break;
            case CAPTURE_STATE_WAITING_NON_PRECAPTURE:
                // 等待曝光的时候开始拍照
                aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                // As soon as AE leaves PRECAPTURE, or reports nothing, the still capture fires.
                if (aeState == null || aeState != CaptureResult.CONTROL_AE_STATE_PRECAPTURE) {
                    captureState = CAPTURE_STATE_PICTURE_TAKEN;
                    captureStillPicture();
                }
                break;
        }
    }

    /**
     * 配置Camera输出：选取非前置摄像头，创建静态帧的ImageReader，
     * 并根据传感器方向和预览尺寸计算预览大小
     *
     * @param width  预览宽度
     * @param height 预览高度
     */
    private void setUpCameraOutputs(int width, int height) {
        try {
            // Camera IDs are scanned in the manager's order and the first usable one wins; a
            // camera whose facing is unknown counts as usable.
            for (String cameraId : cameraManager.getCameraIdList()) {
                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
                Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                if (facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT) {
                    continue;
                }

                // 确定该摄像头支持输出流格式和尺寸
                StreamConfigurationMap configurationMap = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                // Cameras without a configuration map cannot report output sizes and are skipped.
                if (configurationMap == null) {
                    continue;
                }

                // 我们使用比预览图大的静态帧，静态帧以面积为对比 这样（可以选择容错范围内的比例，指定显示大小）
                Size largest = Collections.max(
                        Arrays.asList(configurationMap.getOutputSizes(ImageFormat.JPEG)),
                        new CompareSizesByArea());
                // A new reader is made for the chosen camera, with the largest JPEG size under
                // CompareSizesByArea's ordering.
                imageReader = ImageReader.newInstance(largest.getWidth(), largest.getHeight(),
                        ImageFormat.JPEG, /*maxImages*/2);
                // Image callbacks run on backgroundHandler, which openCamera creates before
                // calling this method.
                imageReader.setOnImageAvailableListener(imageAvailableListener, backgroundHandler);

                // 获得当前选择的摄像头的影像旋转的角度
                sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
                AppLog.error("CameraProxy", "mSensorOrientation  ： " + sensorOrientation);

                Size[] supportedSizes = configurationMap.getOutputSizes(SurfaceTexture.class);
                // The preview size is chosen from the sizes SurfaceTexture output supports, given
                // the sensor rotation, the requested view size and the still size.
                previewSize = ImageUtils.chooseOptimalSize(activity, supportedSizes, sensorOrientation, width, height, largest);
                // cameraId is written only after the reader and sizes are ready, so openCamera
                // opens only a fully configured camera; if no camera qualifies, it keeps its
                // earlier value.
                this.cameraId = cameraId;
                return;
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // 其他异常忽略
        }
    }

    /**
     * 设置循环置重复捕获
     *
     * @param request CaptureRequest
     */
    private void startRepeating(CaptureRequest request) {
        AppLog.error("CameraProxy", "setRepeatingRequest closed: " + closed);
        // Does nothing unless a session, an open device and closed == false are all present.
        if (isCameraClosed()) return;

        try {
            // A null handler makes camera2 deliver results on the calling thread's looper; from
            // onConfigured that is the thread that created the session.
            captureSession.setRepeatingRequest(request, captureCallback, null);
        } catch (CameraAccessException e) {
            e.printStackTrace();
            AppLog.error("CameraProxy", "setRepeatingRequest ： " + e.getMessage());
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 拍摄静态照片
     */
    private void captureStillPicture() {
        try {
            DebugChecks.checkNotNull(cameraDevice);

            //获取异步支持的单张图片
            CaptureRequest.Builder captureBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);

            // The still request gets the same AE flash mode as the preview.
            applyExposureMode(captureBuilder);

            // 指定输出目标为ImageReader
            captureBuilder.addTarget(imageReader.getSurface());

            //先设置自动对焦模式
            captureBuilder.set(CaptureRequest.CONTROL_AF_MODE,
                    CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);

            // JPEG方向使用传感器方向
            captureBuilder.set(CaptureRequest.JPEG_ORIENTATION, sensorOrientation);

            // When the still completes, unlockFocus restores the preview and sets ready again.
            CameraCaptureSession.CaptureCallback CaptureCallback
                    = new CameraCaptureSession.CaptureCallback() {

                @Override
                public void onCaptureCompleted(@NonNull CameraCaptureSession session,
                                               @NonNull CaptureRequest request,
                                               @NonNull TotalCaptureResult result) {
                    unlockFocus();
                }
            };
            captureWithCallback(captureBuilder.build(), CaptureCallback);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查当前摄像头状态
     *
     * @return boolean 当前相机是否已关闭
     */
    private boolean isCameraClosed() {
        AppLog.error("CameraProxy", "checkClosed closed: " + closed + "; mCaptureSession : " + captureSession);
        // Any one of the three conditions is enough to treat the camera as closed.
        return captureSession == null || closed || cameraDevice == null;
    }

    /**
     * 以一些输出目标创建捕获请求对象
     */
    private void createCaptureSession() {
        try {
            // 摄影的目标类是camera2 因此需要确保当前摄像头的实例以纹理视图的SurfaceTexture对象被正确的成功获取，并且已经完成相应尺寸的设定
            SurfaceTexture texture = surfaceTexture;
            // Without a texture no session is built and no preview starts, so setSurfaceTexture
            // must be called before the device opens.
            if (texture == null) return;

            // Uses previewSize from setUpCameraOutputs, which must not be null here.
            texture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());

            // 该摄像头输出流连接的 surface
            Surface surface = new Surface(texture);

            // 我们创建了用于开始预览的捕获请求，就目前情况而言该请求只是声明了创建会话的目标。
            previewRequestBuilder
                    = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            previewRequestBuilder.addTarget(surface);

            // 以预览surface和ImageReader的surface创建cameraCaptureSession
            if (imageReader == null) return;
            // Both surfaces are declared up front because every later request may only target
            // surfaces of this session; the null handler sends session callbacks to the calling
            // thread's looper.
            cameraDevice.createCaptureSession(Arrays.asList(surface, imageReader.getSurface()),
                    new CameraCaptureSession.StateCallback() {

                        @Override
                        public void onConfigured(@NonNull CameraCaptureSession session) {
                            // 摄像头已经关闭
                            if (cameraDevice == null) return;

                            // 会话配置完毕后再开始显示预览信息
                            captureSession = session;
                            previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE,
                                    CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);

                            // 设置闪光灯
                            setFlashMode(flashMode);

                            // 显示预览
                            previewRequest = previewRequestBuilder.build();
                            startRepeating(previewRequest);
                        }

                        @Override
                        public void onConfigureFailed(@NonNull CameraCaptureSession session) {
                        }
                    }, null
            );
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Delivered on backgroundHandler, as passed in openCamera.
     */
    private CameraDevice.StateCallback stateCallback = new CameraDevice.StateCallback() {

        @Override
        public void onOpened(@NonNull CameraDevice cd) {
            Log.d("CameraProxy", "onOpened");
            // 此方法在摄像头打开的时候被调用。这时候在此处开始预览
            cameraOpenCloseLock.release();
            cameraDevice = cd;
            closed = false;
            // Enables setFlashMode and takePicture for the new device.
            ready = true;
            createCaptureSession();
        }

        @Override
        public void onDisconnected(@NonNull CameraDevice cd) {
            AppLog.error("CameraProxy", "onDisconnected");
            // Clearing the device and setting closed makes isCameraClosed block new requests and
            // drop arriving images.
            cameraDevice = null;
            closed = true;
            cameraOpenCloseLock.release();
            ready = false;
            // Closes the device handed to the callback, which also covers onError, since it routes
            // here.
            cd.close();
        }

        @Override
        public void onError(@NonNull CameraDevice cd, int i) {
            // Routes errors through the same path as a disconnect.
            onDisconnected(cd);
        }

    };

    /**
     * 触发自动对焦并进入等待对焦锁定状态
     */
    private void lockFocus() {
        AppLog.error("CameraProxy", "lockFocus");
        // Sends AF_TRIGGER_START once; the trigger stays on the builder until unlockFocus replaces
        // it with CANCEL and then IDLE.
        previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START);
        // The state is set before sending, so the first result is already judged as a focus-lock
        // result.
        captureState = CAPTURE_STATE_WAITING_LOCK;
        runCapture(previewRequestBuilder.build());
    }

    /**
     * 检测捕获状态为预捕获阶段
     */
    private void runPrecaptureSequence() {
        // 这个步骤会触发AE状态到 aeState == CaptureResult.CONTROL_AE_STATE_PRECAPTURE(预捕获模式)
        captureState = CAPTURE_STATE_WAITING_PRECAPTURE;
        // The built request carries START; resetting the builder to IDLE afterwards keeps later
        // builds from triggering precapture again.
        previewRequestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START);
        runCapture(previewRequestBuilder.build());
        // 重置
        previewRequestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_IDLE);
    }

    /**
     * 开启一个后台线程同时也开启background handler面向所有曝光静态的图片相关的背景工作
     */
    private void startBackgroundThread() {
        // Idempotent: it recreates both only when either is missing.
        if (backgroundThread == null || backgroundHandler == null) {
            Log.v("CameraProxy", "startBackgroundThread");
            backgroundThread = new HandlerThread("CameraBackground");
            backgroundThread.start();
            backgroundHandler = new Handler(backgroundThread.getLooper());
        }
    }

    private void stopBackgroundThread() {
        Log.v("CameraProxy", "stopBackgroundThread");
        if (backgroundHandler == null) return;

        // quitSafely lets queued messages finish and join waits for the thread; the fields are
        // cleared only after a successful join.
        backgroundThread.quitSafely();
        try {
            backgroundThread.join();
            backgroundThread = null;
            backgroundHandler = null;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解锁对焦并恢复预览，允许下一次拍摄
     */
    private void unlockFocus() {
        // Returning to preview first makes results that arrive during the reset pass through
        // without action.
        captureState = CAPTURE_STATE_PREVIEW;
        // CANCEL releases the focus lock taken by lockFocus in a one-shot request.
        previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_CANCEL);
        runCapture(previewRequestBuilder.build());

        // 重置自动对焦模式并恢复预览
        previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE,
                CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
        // IDLE keeps the repeating request from sending CANCEL on every frame.
        previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_IDLE);
        startRepeating(previewRequestBuilder.build());

        // Allows the next takePicture only after the preview is running again.
        ready = true;
    }

    /**
     * @param model 闪光灯模式
     * @return 当前闪光灯模式，未就绪时返回 -1
     */
    public int setFlashMode(int model) {
        // Returns -1 while not ready or before a session builder exists. An unrecognised value,
        // say 5 while flashMode is 2, changes nothing, restarts repeating and returns 2.
        if (!ready) return -1;

        if (previewRequestBuilder != null) {
            switch (model) {
                case 0:
                    flashMode = 0;
                    previewRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CameraMetadata.CONTROL_AE_MODE_ON);
                    previewRequestBuilder.set(CaptureRequest.FLASH_MODE, CameraMetadata.FLASH_MODE_OFF);
                    break;
                case 1:
                    flashMode = 1;
                    previewRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CameraMetadata.CONTROL_AE_MODE_ON_ALWAYS_FLASH);
                    previewRequestBuilder.set(CaptureRequest.FLASH_MODE, CameraMetadata.FLASH_MODE_OFF);
                    break;
                case 2:
                    flashMode = 2;
                    previewRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CameraMetadata.CONTROL_AE_MODE_ON_AUTO_FLASH);
                    previewRequestBuilder.set(CaptureRequest.FLASH_MODE, CameraMetadata.FLASH_MODE_OFF);
                    break;
            }
            // Restarts the repeating preview so the new AE mode takes effect; startRepeating does
            // nothing while the camera is closed.
            startRepeating(previewRequestBuilder.build());
            return flashMode;
        }
        return -1;
    }

    /**
     * 尺寸选取工作
     *
     * @return Size 当前预览尺寸
     */
    public Size getPreviewSize() {
        return previewSize;
    }

    /**
     * 初始化环境并且打开摄像头
     *
     * @param width  预览宽度
     * @param height 预览高度
     */
    @SuppressLint("MissingPermission")
    public void openCamera(int width, int height) {
        // The listener and thread start before the permission check, so they stay on until release
        // even when the camera is never opened.
        orientationListener.enable();
        startBackgroundThread();

        // Without the CAMERA permission it returns quietly and no device callback follows.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) return;

        // 配置相关Camera
        setUpCameraOutputs(width, height);
        try {
            // Waits up to 2500 ms for a previous open to reach onOpened or onDisconnected; a
            // timeout is thrown to the caller.
            if (!cameraOpenCloseLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
                throw new RuntimeException("Time out waiting to lock camera opening.");
            }
            // No camera qualified in setUpCameraOutputs, so the permit goes straight back.
            if (!TextUtils.isEmpty(cameraId)) {
                cameraManager.openCamera(cameraId, stateCallback, backgroundHandler);
            } else {
                cameraOpenCloseLock.release();
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
            // The open request failed, so no callback will return the permit.
            cameraOpenCloseLock.release();
        } catch (InterruptedException e) {
            throw new RuntimeException("Interrupted while trying to lock camera opening.", e);
        }
    }

    /**
     * Read when the session is built, so it must be set before the device finishes opening.
     */
    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        this.surfaceTexture = surfaceTexture;
    }

    /**
     * The save callbacks call this without a null check, so it must be set before any picture is
     * taken.
     */
    public void setPictureCallback(PictureCallback pictureCallback) {
        this.pictureCallback = pictureCallback;
    }

    /**
     * Closes the current cameraDevice
     */
    public synchronized void release() {
        // Tears down in dependency order: session, then device, then reader, then the listener and
        // thread.
        Log.v("CameraProxy", "releaseCamera");
        if (captureSession != null) {
            stopPreview();
        }
        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
        orientationListener.disable();
        stopBackgroundThread();
    }

    /**
     * 关闭预览
     */
    public void stopPreview() {
        Log.v("CameraProxy", "stopPreview");
        // Closing and clearing the session makes isCameraClosed true, so later repeating requests
        // and images are ignored.
        if (captureSession != null && previewRequestBuilder != null) {
            try {
                captureSession.stopRepeating();
                captureSession.close();
                captureSession = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.w("CameraProxy", "stopPreview: mCaptureSession or mPreviewRequestBuilder is null");
        }
    }

    /**
     * 拍照
     */
    public void takePicture() {
        // Checks run in order: open device, picture limit, then ready; any failure returns without
        // a capture.
        if (cameraDevice == null) {
            return;
        }

        // With 99 pictures already in the model a toast is shown and nothing is taken; with 98 the
        // shot proceeds.
        if (previewModel.getPictureCount() >= 99) {
            ToastUtils.showToast(activity, R.string.pdf_picture_all_picture_limit_toast_text);
            return;
        }

        if (!ready) {
            return;
        }

        // With flash off, focus lock and precapture are skipped and ready stays true; the other
        // modes block new shots until unlockFocus runs after the still completes.
        if (flashMode == 0) {
            captureStillPicture();
        } else {
            ready = false;
            lockFocus();
        }
    }

    /**
     * compensate the sensor orientation depending on the device orientation.
     */
    public class OrientationListener extends OrientationEventListener {

        public OrientationListener(Context context) {
            super(context);
        }


        /**
         * Round to closest 90 degrees
         */
        private int roundOrientation(int orientation) {
            // Examples: 45 gives 0, 46 gives 90, 135 gives 90, 136 gives 180, 315 gives 270 and
            // 316 gives 0.
            if ((orientation > 45) && (orientation <= 135)) {
                return 90;
            }
            if ((orientation > 135) && (orientation <= 225)) {
                return 180;
            }
            if ((orientation > 225) && (orientation <= 315)) {
                return 270;
            }
            return 0;
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // ORIENTATION_UNKNOWN, reported when the device lies close to flat, keeps the last
            // rounded value.
            if (orientation != ORIENTATION_UNKNOWN) {
                jpegOrientation = roundOrientation(orientation);
            }
        }

    }

    /**
     * Implemented by the caller and set through setPictureCallback; imageSaveCallback forwards
     * ImageSaver's events to it.
     */
    public interface PictureCallback {
        void onFileSaved(String location, int degree);

        void onBitmapReady(Bitmap bitmap, int degree);

        void onSaveStarted();

        void onSaveFailed();
    }

    private ImageReader.OnImageAvailableListener imageAvailableListener = new ImageReader.OnImageAvailableListener() {
        @Override
        public void onImageAvailable(ImageReader reader) {
            AppLog.error("CameraProxy", "onImageAvailable -> mIsClosed : " + closed);
            // Images that arrive after the camera is marked closed are not handed on.
            if (isCameraClosed()) return;
            // The image is taken on the background thread and saved on TaskExecutor, with the
            // rotation as it was when the image arrived.
            TaskExecutor.execute(new ImageSaver(
                    activity,
                    previewModel,
                    reader.acquireNextImage(),
                    jpegOrientation,
                    imageSaveCallback));
        }
    };

    /**
     * Translates ImageSaver events one to one into PictureCallback calls on whatever thread
     * ImageSaver reports from.
     */
    private ImageSaver.SaveCallback imageSaveCallback = new ImageSaver.SaveCallback() {

        @Override
        public void onPathSaved(String path, int degree) {
            pictureCallback.onFileSaved(path, degree);
        }

        @Override
        public void onSaveError() {
            pictureCallback.onSaveFailed();
        }

        @Override
        public void onBitmapSaved(Bitmap bitmap, int degree) {
            // Passes the model's current picture count as the int argument.
            pictureCallback.onBitmapReady(bitmap, previewModel.getPictureCount());
        }

        @Override
        public void onSaveStart() {
            pictureCallback.onSaveStarted();
        }
    };

    /**
     * Steps of the still-capture state machine held in captureState; PICTURE_TAKEN has no case in
     * processCaptureResult.
     */
    private static final int CAPTURE_STATE_PREVIEW = 0;
    private static final int CAPTURE_STATE_WAITING_LOCK = 1;
    private static final int CAPTURE_STATE_WAITING_PRECAPTURE = 2;
    private static final int CAPTURE_STATE_WAITING_NON_PRECAPTURE = 3;
    private static final int CAPTURE_STATE_PICTURE_TAKEN = 4;

}
