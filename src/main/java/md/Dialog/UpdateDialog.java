/*
 * Provides an update prompt as an inline LinearLayout view that shows upgrade notes from a
 * VersionInfo. Depending on the strategy code, it shows either an optional cancel-or-update choice
 * or a single forced update control. Tapping update hides the choice, starts an ApkUpdater
 * download into a cache downloads folder, and shows percent progress on the single control.
 * Download callbacks post to the main looper before touching views, and a shared isUpdating flag
 * blocks a second start until success or error resets it. The host learns of a cancel, and of
 * progress reaching full, through OnUpdateListener.
 */
package md.Dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellalin.android.common.apkupdate.ApkUpdateCallback;
import com.ellalin.android.common.apkupdate.ApkUpdateConfig;
import com.ellalin.android.common.apkupdate.ApkUpdater;
import com.ellalin.android.common.view.Toastor;

import md.Application.R;

import utils.VersionInfo;
import utils.filepath.FileDirBuilder;

public class UpdateDialog extends LinearLayout implements View.OnClickListener {
    /**
     * This is the progress value at which updateFinish fires; progress is shown as a percent.
     */
    private static final int MAX_PROGRESS = 100;
    /**
     * Strategy codes are matched as strings. Only CHOOSE_UPDATE and MUST_UPDATE change the button
     * rows, and any other value leaves them as inflated.
     */
    public static final String NO_UPDATE = "2";
    public static final String CHOOSE_UPDATE = "0";
    public static final String MUST_UPDATE = "1";

    /**
     * Per instance, so setting it on one UpdateDialog affects only that dialog.
     */
    private OnUpdateListener mUpdateListener;

    private View mView;
    private LinearLayout llCancelAndOk;
    private LinearLayout llOk;
    private TextView tvUpgradeNotes;
    private TextView mTvDialogOk;
    private TextView mTvDialogCancel;
    private TextView mTvOk;

    private Context mContext;
    private VersionInfo mAppInfo;
    private ApkUpdater mApkUpdater;

    /**
     * True from the start of a download until its success or error callback, and used to ignore
     * repeat taps on the update controls. It is cleared directly in the callbacks, before the
     * posted view changes run.
     */
    private boolean isUpdating;
    
    private String mApkDir;

    /**
     * This is the only constructor that calls init, so it must be used when the view is created in
     * code. serviceAppInfo must be non-null because init reads it immediately.
     */
    public UpdateDialog(Context context, VersionInfo serviceAppInfo) {
        super(context);
        mContext = context;
        mAppInfo = serviceAppInfo;
        init();
    }

    public UpdateDialog(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Does not call init, so no layout is inflated and mAppInfo stays null.
     */
    public UpdateDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init() {
        // Inflates into this layout with attachToRoot true, so mView is this view itself and
        // findViewById searches its new children.
        mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_update, this, true);
        llCancelAndOk = (LinearLayout) mView.findViewById(R.id.ll_cancel_and_ok);
        llOk = (LinearLayout) mView.findViewById(R.id.ll_ok);
        tvUpgradeNotes = (TextView) mView.findViewById(R.id.tv_upgrade_notes);
        mTvDialogOk = (TextView) mView.findViewById(R.id.tv_dialog_ok);
        mTvDialogCancel = (TextView) mView.findViewById(R.id.tv_dialog_cancel);
        mTvOk = (TextView) mView.findViewById(R.id.tv_ok);
        tvUpgradeNotes.setText(mAppInfo.getUpgradeNotes());
        setupUpgradeStrategyView();

        // This download folder is passed to every ApkUpdateConfig built by this view.
        mApkDir = FileDirBuilder.create().cacheDir().downloads().build();
        initEvent();
    }

    private void setupUpgradeStrategyView() {
        // For example, strategy "0" shows the cancel and update pair, "1" shows only the single
        // update row, and for "2" or null neither branch runs. This is also re-run after a
        // download ends, which brings the pair back for strategy "0".
        if (TextUtils.equals(mAppInfo.getAppUpgradeStrategy(), CHOOSE_UPDATE)) {
            llOk.setVisibility(View.GONE);
            llCancelAndOk.setVisibility(VISIBLE);
        } else if (TextUtils.equals(mAppInfo.getAppUpgradeStrategy(), MUST_UPDATE)) {
            llOk.setVisibility(VISIBLE);
            llCancelAndOk.setVisibility(GONE);
        }
    }
    
    public void setOnUpdateListener(OnUpdateListener listener) {
        mUpdateListener = listener;
    }

    private void initEvent() {
        llOk.setOnClickListener(this);
        mTvDialogOk.setOnClickListener(this);
        mTvDialogCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both update taps are ignored while a download runs. Cancel is forwarded even during a
        // download and does not stop it.
        switch (v.getId()) {
            case R.id.ll_ok:
                if (!isUpdating) {
                    updateMust();
                }
                break;
            case R.id.tv_dialog_ok:
                if (!isUpdating) {
                    updateNow();
                }
                break;
            case R.id.tv_dialog_cancel:
                if (mUpdateListener != null) {
                    mUpdateListener.updateNo();
                }
                break;
        }
    }

    /**
     * Used by the two-button choice: it switches to the single row so mTvOk can show progress,
     * then starts the download with the version, folder and URL from mAppInfo.
     */
    private void updateNow() {
        isUpdating = true;
        llCancelAndOk.setVisibility(GONE);
        llOk.setVisibility(VISIBLE);

        ApkUpdater.with(mContext)
                                .config(new ApkUpdateConfig(mAppInfo.getAppVersion(), mApkDir, mAppInfo.getAppVersionUrl()))
                                .callback(new ApkUpdateCallback() {
                                    
                                    @Override
                                    public void success() {
                                        isUpdating = false;
                                        // View changes are posted to the main looper because
                                        // Android views may only be touched on the thread that
                                        // created them.
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                setupUpgradeStrategyView();
                                            }
                                        });
                                    }
                                    
                                    @Override
                                    public void updateProgress(final int progress) {
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // For example, progress 42 shows the updating string
                                                // followed by 42%.
                                                mTvOk.setText(mContext.getString(R.string.updating) + progress +"%");
                                                // updateFinish is tied to a progress report of
                                                // exactly 100 rather than to success, so it fires
                                                // only if the updater reports that value.
                                                if (progress == MAX_PROGRESS && mUpdateListener != null) {
                                                    mUpdateListener.updateFinish();
                                                }                                                   
                                            }
                                        });
                                    }
                                    
                                    @Override
                                    public void error(int errorCode, final String error) {
                                        isUpdating = false;
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Shows the updater's message, then restores the
                                                // rows so update can be tapped again, since
                                                // isUpdating is already false.
                                                Toastor.showLong(mContext, error);
                                                setupUpgradeStrategyView();
                                            }
                                        });
                                    }                                    
                                }).start();
    }
    
    /**
     * Used by the forced single control, and runs the same download and callback steps as
     * updateNow.
     */
    private void updateMust() {
        isUpdating = true;
        llCancelAndOk.setVisibility(GONE);
        llOk.setVisibility(VISIBLE);

        ApkUpdater.with(mContext)
                                .config(new ApkUpdateConfig(mAppInfo.getAppVersion(), mApkDir, mAppInfo.getAppVersionUrl()))
                                .callback(new ApkUpdateCallback() {
                                    
                                    @Override
                                    public void success() {
                                        isUpdating = false;
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                setupUpgradeStrategyView();
                                            }
                                        });
                                    }
                                    
                                    @Override
                                    public void updateProgress(final int progress) {
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                mTvOk.setText(mContext.getString(R.string.updating) + progress +"%");
                                                if (progress == MAX_PROGRESS && mUpdateListener != null) {
                                                    mUpdateListener.updateFinish();
                                                }                                                   
                                            }
                                        });
                                    }
                                    
                                    @Override
                                    public void error(int errorCode, final String error) {
                                        isUpdating = false;
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toastor.showLong(mContext, error);
                                                setupUpgradeStrategyView();
                                            }
                                        });
                                    }                                    
                                }).start();
    }

    /**
     * Callbacks to the host: updateNo on cancel and updateFinish when progress reaches 100, both
     * run on the main thread.
     */
    public interface OnUpdateListener {
        void updateNo();
        void updateFinish();
    }
    
}
