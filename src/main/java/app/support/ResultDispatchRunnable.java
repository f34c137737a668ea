package app.support;

import D5.Z_2;

import L0.B_2;

import S3.E0_2;

import T0.o_2;

import app.accesspoint.AccessPointInfoFragment;
import app.accesspoint.RouterSetting;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.isseiaoki.simplecropview.CropImageView;

import app.device.Device;

import device.detail.DeviceDetailFragment;

import app.dialog.ConnectionListener;
import app.dialog.TwoButtonDialogFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;

import jp.belviren.airstationconnect.ShareData;
import jp.belviren.airstationconnect.fcmservice.ServiceFCMReceiver;
import jp.belviren.airstationconnect.login.LoginFragment;
import jp.belviren.airstationconnect.usermgt.PageFragment;
import jp.belviren.airstationconnect.usermgt.ProgressPageFragment;
import jp.belviren.airstationconnect.usermgt.UserInputPage;
import jp.belviren.bufpkt2.JNIInterface.DevctlDevice;
import jp.belviren.bufpkt2.PacketApi;

import util.DeviceIdUtil;
import util.ImageUtils;

/**
 * 結果ディスパッチランナブル
 */
public final class ResultDispatchRunnable implements Runnable {
    public final int kind;
    public final Object subject;
    public final Object data;

    public ResultDispatchRunnable(int kind, Object subject, Object data) {
        this.kind = kind;
        this.subject = subject;
        this.data = data;
    }

    /**
     * Same fields with a different argument order; bool8 is ignored.
     */
    public ResultDispatchRunnable(Object data, Object subject, int kind, boolean bool8) {
        this.kind = kind;
        this.data = data;
        this.subject = subject;
    }

    @Override
    public final void run() {
        o_2 workSpec = null;

        // kind decides how subject and data are cast. Passing a kind with the wrong object types
        // throws ClassCastException.
        switch (this.kind) {
            case 0: {
                LoginFragment ownerRef3 = (LoginFragment) this.subject;
                ConnectionListener listener = ownerRef3.connectionListener;

                StringBuilder messageBuilder = new StringBuilder();
                ArrayList<String> list = (ArrayList<String>) this.data;

                Iterator<String> iter = list.iterator();
                // Joins the strings with no separator. An empty list appends nothing.
                do {
                    if (iter.hasNext()) {
                        messageBuilder.append(iter.next());
                    }
                } while (iter.hasNext());
                // With an empty list nothing is shown and no disconnect is reported. Otherwise the
                // disconnect is reported even when there is no FragmentManager to show the dialog.
                if (list.size() != 0) {
                    String title = ownerRef3.getString(2131952574);
                    String message = ownerRef3.getString(2131952573, messageBuilder);
                    TwoButtonDialogFragment dialog = new TwoButtonDialogFragment();
                    dialog.title = title;
                    dialog.message = message;
                    dialog.positiveListener = new OpenAppClickListener(ownerRef3);
                    if (ownerRef3.getFragmentManager() != null) {
                        dialog.show(ownerRef3.getFragmentManager(), "dialog_question");
                    }
                    if (listener != null) {
                        listener.onDisconnected();
                    }
                }
                return;
            }
            case 1:
                if (!(((B_2) this.subject).s.d instanceof V0.a_2.b_2)) {
                    // Any throwable from get() or the following calls goes to s.j instead of
                    // leaving run().
                    try {
                        ((V0.c_2) this.data).get();
                        K0.j_2.a();
                        int tag = B_2.u;
                        String workerClassName = ((B_2) this.subject).f.c;
                        B_2 worker = (B_2) this.subject;
                        worker.s.k(worker.g.d());
                    } catch (Throwable e) {
                        ((B_2) this.subject).s.j(e);
                    }
                }
                return;
            case 2: {
                K0.j_2.a();
                int tag = M0.a_2.e;
                o_2[] specs = {(o_2) this.data};
                ((M0.a_2) this.subject).a.d(specs);
                return;
            }
            case 3: {
                M2.k_2 dispatchTask3 = (K2.d_2.d_3) this.subject;
                // Cases 3 and 4 send the same "message" key; only the payload type differs, String
                // or byte[].
                dispatchTask3.l(new O2.a_2<>("message", (String) this.data), null);
                return;
            }
            case 4: {
                M2.k_2 dispatchTask4 = (K2.d_2.d_3) this.subject;
                dispatchTask4.l(new O2.a_2<>("message", (byte[]) this.data), null);
                return;
            }
            case 5: {
                I.f_2.c_2 storage = ((J.e_2.a_2) this.data).a;
                if (storage != null) {
                    storage.c((Typeface) this.subject);
                }
                return;
            }
            case 6: {
                PageFragment progressFragment = (ProgressPageFragment) this.subject;

                // Blocks the running thread for about 4 s before finishing. An interrupt only
                // shortens the wait.
                try {
                    Thread.sleep(4000L);
                } catch (InterruptedException ex2) {
                }

                Context context = (Context) this.data;
                // A null context skips the ID refresh but still marks the app connected and
                // finishes the activity.
                if (context != null) {
                    DeviceIdUtil.refresh(context);
                }
                ShareData.instance.connected = true;
                Activity activity = progressFragment.parentPager.getActivity();
                if (activity != null) {
                    activity.finish();
                }
                return;
            }
            case 7: {
                // context must not be null here, because getResources() is called on it.
                Context context = (Context) this.data;
                UserInputPage inputPage = (UserInputPage) this.subject;
                inputPage.actionButton.setEnabled(true);
                SimpleDateFormat dateFormat = ImageUtils.dateFormat;
                int color = context.getResources().getColor(2131099760, null);
                inputPage.actionButton.setTextColor(color);
                return;
            }
            case 8: {
                L0.i processor = ((S0.a_2) this.subject).a.f;
                String workSpecId = (String) this.data;
                Object processorLock = processor.k;
                // The lookup holds processor.k. Both puts then happen under the dispatcher lock,
                // so the two maps stay paired under the same E0_2.t(workSpec) key.
                synchronized (processorLock) {
                    B_2 wrapper = processor.c(workSpecId);
                    if (wrapper != null) {
                        workSpec = wrapper.f;
                    }
                }
                if (workSpec != null && workSpec.b()) {
                    Object dispatcherLock = ((S0.a_2) this.subject).c;
                    synchronized (dispatcherLock) {
                        ((S0.a_2) this.subject).f.put(E0_2.t(workSpec), workSpec);
                        S0.a_2 dispatcher = (S0.a_2) this.subject;
                        Z_2 job = P0.i.a(dispatcher.h, workSpec, dispatcher.b.d(), (S0.a_2) this.subject);
                        ((S0.a_2) this.subject).g.put(E0_2.t(workSpec), job);
                    }
                }
                return;
            }
            case 9: {
                AccessPointInfoFragment accessPointInfoFragment = (AccessPointInfoFragment) this.subject;

                String pathPart = accessPointInfoFragment.item.ipAddress;
                // For example, ipAddress "fe80::1" gives the file name "fe801.jpg".
                String s = pathPart.replace(":", "") + ".jpg";

                Uri uri = accessPointInfoFragment.pendingUri;
                // Measured sizes are 0 if the view has not been laid out yet.
                int w = accessPointInfoFragment.photoView.getMeasuredWidth();
                int h = accessPointInfoFragment.photoView.getMeasuredHeight();

                ImageUtils.saveScaledImage((Context) this.data, uri, w, h, s);

                RouterSetting item = accessPointInfoFragment.item;
                // The file name is recorded both on the item and in the store, keyed by IP
                // address.
                item.imagePath = s;
                accessPointInfoFragment.store.setImagePath(item.ipAddress, s);

                return;
            }
            case 10:
                ((z2.a_2) this.data).a((Exception) this.subject);
                return;
            case 11: {
                CropImageView cropImageView = (CropImageView) this.subject;

                cropImageView.d = cropImageView.y;
                BitmapDrawable drawable = new BitmapDrawable(cropImageView.getResources(), (Bitmap) this.data);
                CropImageView.c(cropImageView, drawable);
                return;
            }
            case 12: {
                Integer deviceType = (Integer) this.data;
                DeviceDetailFragment deviceDetailFragment = (DeviceDetailFragment) this.subject;
                deviceDetailFragment.applyDeviceType(deviceType);
                int j = DevctlDevice.ConvertIcomImageIntFromEDeviceTypeJNI(DeviceDetailFragment.toDeviceType(deviceType));

                // The device may appear in the main list, the sub list, both or neither; each
                // match gets the same icon.
                DevctlDevice device8 = deviceDetailFragment.deviceHolder.deviceList.findByMac(deviceDetailFragment.deviceItem.macAddress);
                if (device8 != null) {
                    device8.setDevctlIconImage(j);
                }
                DevctlDevice device9 = deviceDetailFragment.deviceHolder.subDeviceList.findByMac(deviceDetailFragment.deviceItem.macAddress);
                if (device9 != null) {
                    device9.setDevctlIconImage(j);
                }
                return;
            }
            case 13: {
                DeviceDetailFragment deviceDetailFragment1 = (DeviceDetailFragment) this.subject;

                // For example, MAC "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF.jpg". The path goes
                // into description and into the database, keyed by MAC.
                String str = deviceDetailFragment1.deviceItem.macAddress.replace(":", "");
                String imagePath = str + ".jpg";
                Uri uri2 = deviceDetailFragment1.imageUri;
                int w = deviceDetailFragment1.deviceIcon.getMeasuredWidth();
                int h = deviceDetailFragment1.deviceIcon.getMeasuredHeight();

                ImageUtils.saveScaledImage((Context) this.data, uri2, w, h, imagePath);
                Device device = deviceDetailFragment1.deviceItem;
                device.description = imagePath;

                deviceDetailFragment1.database.setImagePath(device.macAddress, imagePath);
                return;
            }
            // Every unlisted kind, including negative ones, hands data to PacketApi.handle. Its
            // result is only used to read logTag.
            default:
                if (PacketApi.handle(((ServiceFCMReceiver) this.subject).getApplicationContext(), (String) this.data)) {
                    int tag = ServiceFCMReceiver.logTag;
                }
                return;
        }
    }
}
