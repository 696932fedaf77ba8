/*
 * Centered dialog that downloads the APK at App.CustomerAPKURL with XUpdate's built-in downloader,
 * shows progress, and launches the installer. The confirm button is driven by status. With status
 * 0 a click starts the download, and with status 2 a click installs the file held in apkFile. A
 * download error sets status back to 0, so the user can try again.
 */
package com.prirovik.jiedatuochedriver.widget;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalriza.common.utils.ToastUtil;
import com.lxj.xpopup.core.CenterPopupView;
import com.prirovik.jiedatuochedriver.App;
import com.prirovik.jiedatuochedriver.R;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate._XUpdate;
import com.xuexiang.xupdate.service.OnFileDownloadListener;

import java.io.File;

public class DownloadPopup extends CenterPopupView {

    ProgressBar pb_download;
    TextView tv_content, tv_cancel, tv_confirm;
    String content;
    File apkFile;

    int status = 0;// 0 未下载 1 下载中 2 下载完成


    private Context mContext;

    public DownloadPopup(Context context, String content) {
        super(context);
        this.mContext = context;
        this.content = content;


    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.view_dialog_download;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        pb_download = findViewById(R.id.pb_download);
        tv_content = findViewById(R.id.tv_content);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_confirm = findViewById(R.id.tv_confirm);

        tv_content.setText(content);

        findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With status 1 neither branch matches and the click does nothing; the button is
                // also made unclickable during the download.
                if (status == 0) {
                    XUpdate.newBuild(mContext)
                            .build()
                            .download(App.CustomerAPKURL, new OnFileDownloadListener() { // 这里不是跳转浏览器下载，使用的是内置下载
                                @Override
                                public void onStart() {
                                    status = 1;
                                    pb_download.setVisibility(VISIBLE);
                                    tv_confirm.setText("下载中...");
                                    tv_confirm.setClickable(false);
                                }

                                @Override
                                public void onProgress(float progress, long total) {
                                    // Treats progress as a fraction: 0.456 becomes 46 on the bar.
                                    pb_download.setProgress(Math.round(progress * 100));
                                }

                                @Override
                                public boolean onCompleted(File file) {
                                    // Keeps the file so a later click can install it when the
                                    // automatic install below does not run.
                                    apkFile = file;
                                    status = 2;
                                    tv_confirm.setText("安装");
                                    tv_confirm.setClickable(true);
                                    // Installs at once only while the dialog is still showing; if
                                    // it was dismissed, nothing is launched.
                                    if (!isDismiss()) {
                                        install();
                                    }
                                    return false;
                                }

                                @Override
                                public void onError(Throwable throwable) {
                                    // Back to 0, so the next confirm click starts a fresh
                                    // download.
                                    status = 0;
                                    tv_confirm.setText("下载");
                                    tv_confirm.setClickable(true);
                                    ToastUtil.warning(throwable.getMessage());
                                }
                            });
                } else if (status == 2) {
                    install();
                }
            }
        });
    }

    /**
     * Dismisses the dialog after handing the file to the installer; with no file yet it only shows
     * a warning and stays open.
     */
    private void install() {
        if (apkFile != null) {
            _XUpdate.startInstallApk(getContext(), apkFile);
            dismiss();
        } else {
            ToastUtil.warning("安装包不能为空");
        }
    }
}
