/*
 * Loads a comma-separated vendor file into ShareData.instance.vendorNames on a background thread.
 * parse splits each line into three fields. The second and third fields are stored as prefix and
 * vendor name under a lock on the shared data object. The result code goes back to the owning
 * LoginFragment through onOuiFileLoaded unless the task was cancelled.
 */
package app.support;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

import jp.belviren.airstationconnect.ShareData;
import jp.belviren.airstationconnect.login.LoginFragment;

/**
 * OUIファイルロードタスククラス
 */
public final class OuiFileLoadTask extends AsyncTask<String, Integer, Long> {
    public final String filePath;
    public final LoginFragment owner;

    /**
     * The context argument is not kept.
     */
    public OuiFileLoadTask(Context context, LoginFragment ownerRef, String path) {
        this.owner = ownerRef;
        this.filePath = path;
    }

    @Override // android.os.AsyncTask
    public final void onPreExecute() {
        // ロード前処理
    }

    @Override // android.os.AsyncTask
    public final void onProgressUpdate(Integer[] numArr) {
        // ロード進捗
    }

    @Override // android.os.AsyncTask
    public final void onPostExecute(Long result) {
        if (!isCancelled()) {
            this.owner.onOuiFileLoaded(result);
        }
    }

    /**
     * Returns three fields: the text before the first comma, the text between the first and second
     * commas, and a third field. The third field runs to the next quote when it starts with one,
     * to the next comma otherwise, or to the line end. For example, A,001122,"Foo, Inc.",x gives
     * A, 001122 and Foo, Inc. A line missing either comma, or ending right after the second comma,
     * throws inside and returns null.
     */
    public static String[] parse(String line) {
        try {
            String parsed[] = new String[3];

            int idx1 = line.indexOf(",");
            parsed[0] = line.substring(0, idx1);

            int idx2 = line.indexOf(",", idx1+1);
            parsed[1] = line.substring(idx1+1, idx2);

            int idx3 = idx2+1;
            char ch = line.charAt(idx3);
            if (ch == '\"') {
                idx3 = idx3+1;
                idx2 = line.indexOf("\"", idx3);
            } else {
                idx2 = line.indexOf(",", idx3);
            }

            if (idx2 < 0) {
                idx2 = line.length();
            }
            parsed[2] = line.substring(idx3, idx2);

            return parsed;
        } catch (Exception ee) {
            return null;
        }
    }

    // android.os.AsyncTask
    @Override
    public final Long doInBackground(String[] strArr) {
        int cnt = 1;
        File file = new File(this.filePath);
        try (FileInputStream fis = new FileInputStream(file);
             InputStreamReader isr = new InputStreamReader(fis, "UTF-8");
             BufferedReader reader = new BufferedReader(isr)) {
            ShareData appData = ShareData.instance;
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                String[] parsed = parse(line);
                // Lines that do not parse are skipped and are not counted.
                if (parsed == null) {
                    continue;
                }
                String macHeader = parsed[1];
                String macVendor = parsed[2];
                synchronized (appData) {
                    appData.vendorNames.put(macHeader, macVendor);
                }
                // Progress is published once every 100 stored lines.
                if (cnt % 100 == 0) {
                    publishProgress(new Integer[]{cnt});
                }
                cnt++;
                // Cancelling empties the whole table, including entries that were stored before
                // this task started.
                if (isCancelled()) {
                    synchronized (appData) {
                        appData.vendorNames.clear();
                    }
                    break;
                }
            }
            reader.close();
        } catch (FileNotFoundException e1) {
            // -2 means the file is missing and -1 means another read error; a completed or
            // cancelled read returns 100.
            return -2L;
        } catch (IOException e2) {
            return -1L;
        }
        return 100L;
    }
}
