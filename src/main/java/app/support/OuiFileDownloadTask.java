/*
 * Downloads a vendor prefix file and hands it to OuiFileLoadTask. The caller must set owner,
 * downloadPath and targetPath before execute, since no constructor sets them. doInBackground first
 * checks that a server name resolves to a non-site-local address, then saves the body of urls[0]
 * to downloadPath. On success, onPostExecute copies that file to targetPath, records the download
 * time in the default shared preferences and starts a load of the fragment's ouiFilePath. When the
 * download fails, the load still starts if the shared vendor table is empty; otherwise the
 * fragment gets 100 directly.
 */
package app.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.util.Objects;

import constants.Constants;
import jp.belviren.airstationconnect.login.LoginFragment;

/**
 * OUIファイルダウンロードタスククラス
 */
public final class OuiFileDownloadTask extends AsyncTask<URL, Integer, Boolean> {
    /**
     * Temporary file that receives the response body; it is copied to targetPath only when the
     * download succeeds.
     */
    public String downloadPath;
    public LoginFragment owner;
    public String targetPath;

    @Override
    public final void onPreExecute() {
        // ダウンロード前処理
        super.onPreExecute();
    }

    @Override
    public final void onProgressUpdate(Integer[] numArr) {
    }

    @Override
    public final void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (result) {
            try {
                // A copy failure turns the run into a failed download, so no timestamp is stored.
                copyFile(new File(this.downloadPath), new File(this.targetPath));
            } catch (Exception e) {
                result = Boolean.FALSE;
            }
        }
        LoginFragment ownerRef = this.owner;
        Context context = ownerRef.getContext();
        // Without a context, neither preferences nor a new load task can be made, so the fragment
        // is given the same 100 that a finished load reports.
        if (context == null) {
            ownerRef.onOuiFileLoaded(100L);
            return;
        }

        if (result) {
            long timestamp = System.currentTimeMillis();

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("ouifile_timestamp", timestamp);
            editor.commit();
            ownerRef.ouiLoadTask = new OuiFileLoadTask(context, ownerRef, ownerRef.ouiFilePath);
            // The task runs on the thread pool executor, so the parse is not queued behind other
            // tasks on AsyncTask's default serial executor.
            ownerRef.ouiLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"param"});
        } else if (ownerRef.shareData.vendorNames.isEmpty()) {
            ownerRef.ouiLoadTask = new OuiFileLoadTask(context, ownerRef, ownerRef.ouiFilePath);
            ownerRef.ouiLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"param"});
        } else {
            ownerRef.onOuiFileLoaded(100L);
        }
    }

    public static void copyFile(File src, File dst) throws IOException {
        Objects.toString(src);
        Objects.toString(dst);
        // Creates any missing parent directories and an empty destination file first. It then
        // copies all fcin.size() bytes from position 0 with transferFrom. On an error both
        // channels are closed and the error is rethrown.
        if (!dst.getParentFile().exists()) {
            dst.getParentFile().mkdirs();
        }
        if (!dst.exists()) {
            dst.createNewFile();
        }

        FileChannel fcin = null;
        FileChannel fcout = null;
        try {
            fcin = new FileInputStream(src).getChannel();
            fcout = new FileOutputStream(dst).getChannel();
            fcout.transferFrom(fcin, 0, fcin.size());
        } catch (Throwable th) {
            if (fcin != null) {
                fcin.close();
            }
            if (fcout != null) {
                fcout.close();
            }
            throw th;
        }
        fcin.close();
        fcout.close();
    }

    /**
     * Recurses through directories child by child and sends plain files to copyFile. Any
     * exception, including a source that cannot be listed, ends the copy without a report.
     */
    public static void copyTree(String sourcePath, String destinationPath) {
        try {
            File sourceFile = new File(sourcePath);
            File destFile = new File(destinationPath);
            if (sourceFile.isDirectory()) {
                String[] children = sourceFile.list();
                int len = children.length;
                for (int i = 0; i < len; i++) {
                    copyTree(new File(sourceFile, children[i]).getPath(), destFile.getPath());
                }
                return;
            }
            copyFile(sourceFile, destFile);
        } catch (Exception e) {
        }
    }

    @Override
    public final Boolean doInBackground(URL[] urls) {
        // 名前解決結果がサイトローカルでなければ外部へ接続可能とみなす
        Boolean isReachable;
        try {
            // A failed lookup counts as unreachable, and the download is skipped with FALSE.
            InetAddress inetAddress = InetAddress.getByName(Constants.serverHost("check.example"));
            inetAddress.getHostAddress();
            isReachable = !inetAddress.isSiteLocalAddress();
        } catch (Exception e) {
            e.getMessage();
            isReachable = false;
        }
        if (!isReachable) {
            return Boolean.FALSE;
        }

        HttpURLConnection connection = null;
        try {
            HttpURLConnection httpConn = (HttpURLConnection) new URL(urls[0].toString()).openConnection();
            connection = httpConn;
            httpConn.connect();
            httpConn.getContentLength();
            // Any status other than 200 returns FALSE without reading the body.
            if (httpConn.getResponseCode() == 200) {
                InputStream is = httpConn.getInputStream();
                try {
                    DataInputStream ds = new DataInputStream(is);
                    FileOutputStream fs = new FileOutputStream(downloadPath);
                    try {
                        DataOutputStream os = new DataOutputStream(fs);
                        byte[] buffer = new byte[4096];
                        int totalBytesRead = 0;
                        while (true) {
                            int bytesRead = ds.read(buffer);
                            if (bytesRead == -1) {
                                break;
                            }
                            os.write(buffer, 0, bytesRead);
                            totalBytesRead += bytesRead;
                            // Reports the running byte total, for example 4096 and then 8192 after
                            // two full reads; onProgressUpdate does nothing with it.
                            publishProgress(new Integer[]{Integer.valueOf(totalBytesRead)});
                        }
                        os.close();
                        fs.close();
                        ds.close();
                        is.close();
                        // 2000バイト未満のファイルは失敗扱い
                        boolean result = totalBytesRead < 2000;
                        // For example, a 1999-byte body returns FALSE and a 2000-byte body returns
                        // TRUE.
                        return result ? Boolean.FALSE : Boolean.TRUE;
                    } finally {
                        fs.close();
                    }
                } finally {
                    is.close();
                }
            }
            return Boolean.FALSE;
        } catch (IOException e) {
            return Boolean.FALSE;
        } finally {
            if (connection != null) {
                // The connection is released on every path, including the early returns and the
                // IOException case.
                connection.disconnect();
            }
        }
    }
}
