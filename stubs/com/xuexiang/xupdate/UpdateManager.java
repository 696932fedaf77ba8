/*
 * Stand-in for XUpdate's UpdateManager (com.xuexiang.xupdate.UpdateManager).
 * update(): GETs the update url, parses the body with the given parser on OkHttp's thread and,
 * when the entity says hasUpdate, shows a prompt (update content, 升级; no 取消 and not cancelable
 * when forced). 升级 downloads the apk and starts the installer.
 * download(): fetches a file into the app's external files dir (else its cache dir), reporting
 * onStart, onProgress, onCompleted (true = install it) and onError on the main thread.
 */
package com.xuexiang.xupdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.proxy.IUpdateParser;
import com.xuexiang.xupdate.service.OnFileDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class UpdateManager {
    private final Context mContext;
    private final String mUpdateUrl;
    private final IUpdateParser mParser;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private UpdateManager(Builder builder) {
        mContext = builder.context;
        mUpdateUrl = builder.updateUrl;
        mParser = builder.parser;
    }

    public static class Builder {
        private final Context context;
        private String updateUrl;
        private IUpdateParser parser;

        Builder(Context context) {
            this.context = context;
        }

        public Builder updateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        public Builder updateParser(IUpdateParser parser) {
            this.parser = parser;
            return this;
        }

        public UpdateManager build() {
            return new UpdateManager(this);
        }

        public void update() {
            build().update();
        }
    }

    public void update() {
        Request request = new Request.Builder().url(mUpdateUrl).get().build();
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Only logs a failed update check. XUpdate instead hands check errors to its
                // update-failure listener.
                Log.e("XUpdate", "update check failed", e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    final UpdateEntity entity = mParser.parseJson(response.body().string());
                    if (entity != null && entity.isHasUpdate()) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                showPrompt(entity);
                            }
                        });
                    }
                } catch (Exception e) {
                    Log.e("XUpdate", "update parse failed", e);
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * Shows a plain AlertDialog whose 升级 button text carries the download percent. XUpdate instead
     * shows its own update dialog with a progress bar.
     */
    private void showPrompt(final UpdateEntity entity) {
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                .setTitle(TextUtils.isEmpty(entity.getVersionName()) ? "发现新版本" : "发现新版本 " + entity.getVersionName())
                .setMessage(entity.getUpdateContent())
                .setPositiveButton("升级", null)
                .setCancelable(!entity.isForce());
        if (!entity.isForce()) builder.setNegativeButton("取消", null);
        final AlertDialog dialog = builder.show();
        final Button ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download(entity.getDownloadUrl(), new OnFileDownloadListener() {
                    @Override
                    public void onStart() {
                        ok.setEnabled(false);
                        ok.setText("下载中...");
                    }

                    @Override
                    public void onProgress(float progress, long total) {
                        ok.setText("下载中 " + Math.round(progress * 100) + "%");
                    }

                    @Override
                    public boolean onCompleted(File file) {
                        ok.setEnabled(true);
                        ok.setText("升级");
                        if (!entity.isForce()) dialog.dismiss();
                        return true;
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ok.setEnabled(true);
                        ok.setText("升级");
                        Toast.makeText(mContext, "下载失败：" + throwable.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    public void download(String url, final OnFileDownloadListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
            }
        });
        final HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            postError(listener, new IllegalArgumentException("下载地址无效：" + url));
            return;
        }
        OkGo.getInstance().getOkHttpClient().newCall(new Request.Builder().url(httpUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(listener, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    final File file = new File(downloadDir(), fileName(httpUrl));
                    ResponseBody body = response.body();
                    final long total = body.contentLength();
                    InputStream in = body.byteStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buf = new byte[8192];
                        long done = 0;
                        int lastPercent = -1;
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            done += n;
                            if (total > 0 && (int) (done * 100 / total) != lastPercent) {
                                lastPercent = (int) (done * 100 / total);
                                final float progress = done / (float) total;
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onProgress(progress, total);
                                    }
                                });
                            }
                        }
                    } finally {
                        out.close();
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener.onCompleted(file)) {
                                _XUpdate.startInstallApk(mContext, file);
                            }
                        }
                    });
                } catch (IOException e) {
                    postError(listener, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private File downloadDir() {
        File dir = mContext.getExternalFilesDir(null);
        if (dir == null) dir = mContext.getCacheDir();
        dir = new File(dir, "update");
        dir.mkdirs();
        return dir;
    }

    private static String fileName(HttpUrl url) {
        List<String> segments = url.pathSegments();
        String name = segments.get(segments.size() - 1);
        return TextUtils.isEmpty(name) ? "update.apk" : name;
    }

    private void postError(final OnFileDownloadListener listener, final Throwable e) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(e);
            }
        });
    }
}
