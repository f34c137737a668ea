/*
 * Bundles many unrelated small roles into one class. The int kind, fixed at construction, picks
 * the role an instance plays, and the single target field holds the object that role works on,
 * cast to the needed type at each call. Some constructors build target themselves from kind: a
 * lock, list, set, semaphore, main-thread handler or analytics instance. Others take target
 * directly. Every interface method assumes target has the matching type, so calling a method that
 * does not fit the instance's role fails with a ClassCastException. Methods that switch on kind
 * (n0, resolveClassDescriptor, toString) send every unlisted value to their default branch.
 */
package app.bridge;

import A4.H_2;
import A4.K_2;
import A4.X_2;
import A4.x_2;

import B4.a_2;
import B4.g_2;

import D4.F_2;
import D4.J_2;
import D4.M;
import D4.N_2;
import D4.O_2;
import D4.Y_2;

import D5.z_2;

import R.G_2;
import R.L_2;
import R.p_2;

import W3.u_2;

import W5.E_2;

import app.home.ui.AlertRunnable;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.work.impl.WorkDatabase;

import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.analytics.ktx.AnalyticsKt;
import com.google.firebase.ktx.Firebase;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.Semaphore;
import java.util.concurrent.locks.ReentrantLock;

import jp.belviren.airstationconnect.ShareData;
import jp.belviren.bufpkt2.JNIInterface.NapicdWirelessSectionID;
import jp.belviren.bufpkt2.JNIInterface.SettingExSSID;
import jp.belviren.bufpkt2.NetworkDeviceManager;
import jp.belviren.bufpkt2.WirelessSettingTask;

import m5.n_2;

import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;

import app.qrcode.ConnectResultCallback;
import app.qrcode.WifiShareFragment;

import task.AsyncResultListener;

import u4.A_2;
import u4.C_2;
import u4.D_2;
import u4.o_2;
import u4.r_2;
import u4.s_2;
import u4.v_2;

/**
 * Shared holder whose behaviour is chosen by {@code kind}; {@code target} is the object each role works on.
 */
public class MultiTypeHolder implements a_2 , p_2 , AsyncResultListener , J0.e_2 , X_2, m5.h_2, p5.k_2, r1.b_2, A4.m_2, z5.b_2.b_3 {

    /**
     * Role selector, set once by every constructor and read by the switch statements in n0,
     * resolveClassDescriptor, toString and the allocating constructors.
     */
    public final int kind;
    /**
     * Public and mutable; left null by the char constructor and cast without checks by each
     * accessor, so it must match the role chosen by kind.
     */
    public Object target;

    /**
     * Sets only kind and ignores the placeholder char; target stays null until assigned from
     * outside.
     */
    public MultiTypeHolder(char placeholder, int kind) {
        this.kind = kind;
    }

    /**
     * Always throws: i equal to 1 raises IllegalStateException for a null return value, any other
     * i raises IllegalArgumentException for a null constructor argument; callers add throw null
     * afterwards so the compiler sees the branch end.
     */
    public static void throwNullArgument(int i) {
        String format = String.format(i == 1 ? "@NotNull method %s.%s must not return null" : "Argument for @NotNull parameter '%s' of %s.%s must not be null", i != 1 ? new Object[]{"annotations", "kotlin/reflect/jvm/internal/impl/descriptors/annotations/AnnotatedImpl", "<init>"} : new Object[]{"kotlin/reflect/jvm/internal/impl/descriptors/annotations/AnnotatedImpl", "getAnnotations"});
        throw (i != 1 ? new IllegalArgumentException(format) : new IllegalStateException(format));
    }

    /**
     * Visitor callback with no result for this descriptor kind; B, L, T0, W0, b0, d0 and f1 behave
     * the same and ignore both arguments.
     */
    @Override
    public Object A0(Y_2 descriptor, Object data) {
        return null;
    }

    @Override
    public Object B(D4.f_2 descriptor, Object data) {
        return null;
    }

    /**
     * Chooses a property wrapper around the container in target from two facts: whether m.j is set
     * and how many of m.x and m.y are non-null.
     */
    @Override
    public Object C0(M m, Object data) {
        boolean twoAccessors;
        u_2 context = (u_2) data;
        l4.j_2.e(m, "descriptor");
        l4.j_2.e(context, "data");
        // Number of accessors present (getter/setter) selects the property wrapper.
        int size = (m.x != null ? 1 : 0) + (m.y != null ? 1 : 0);
        boolean isVar = m.j;
        o_2 container = (o_2) this.target;
        // With m.j true and both m.x and m.y non-null, size is 2 and v_2 is returned; with m.j
        // false, the counts 0, 1 and 2 map to A_2, C_2 and D_2.
        if (isVar) {
            if (size == 0) {
                return new s_2<>(container, m);
            }
            if (size == 1) {
                return new u4.u_2<>(container, m);
            }
            if (size == 2) {
                return new v_2<>(container, m);
            }
            twoAccessors = false;
        } else {
            if (size == 0) {
                return new A_2<>(container, m);
            }
            if (size == 1) {
                return new C_2<>(container, m);
            }
            twoAccessors = size == 2;
        }
        if (twoAccessors) {
            return new D_2<>(container, m);
        }
        // Raised with code 3 when no wrapper was chosen above.
        throw new z_2("Unsupported property: " + m, 3);
    }

    /**
     * Walks the fragments listed for the class id's package name and returns the first non-null
     * match from a fragment of type n_2; other fragment types are skipped, and null means no
     * fragment knew the class.
     */
    @Override
    public m5.g_2 D(Z4.b_2 classId) {
        l4.j_2.e(classId, "classId");
        Z4.c_2 packageFqName = classId.g();
        l4.j_2.d(packageFqName, "classId.packageFqName");
        for (H_2 fragment : (ArrayList<H_2>) x_2.d((K_2) this.target, packageFqName)) {
            if (fragment instanceof n_2) {
                m5.g_2 found = ((n_2) fragment).u1().D(classId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public Object L(D4.D_2 descriptor, Object data) {
        return null;
    }

    @Override
    public String[] N() {
        return ((WebViewProviderFactoryBoundaryInterface) this.target).getSupportedFeatures();
    }

    @Override
    public Object T0(D4.H_2 descriptor, Object data) {
        return null;
    }

    /**
     * Collects, for each supertype of the given classifier, the value outer.f yields for it. A
     * supertype counts only when its declaration's a() result is an A4.e_2 and outer.f returns
     * non-null, so the list can be shorter than the supertypes, or empty.
     */
    @Override
    public Iterable U(Object obj) {
        A4.h_2 classifier = (A4.e_2) obj;
        z4.j_2 outer = (z4.j_2) this.target;
        l4.j_2.e(outer, "this$0");
        Iterable supertypes = classifier.p().f();
        l4.j_2.d(supertypes, "it.typeConstructor.supertypes");
        ArrayList list = new ArrayList<>();
        for (q5.A_2 supertype : (Iterable<q5.A_2>) supertypes) {
            A4.h_2 declared = supertype.b0().g();
            N4.e_2 mapped = null;
            A4.h_2 original = declared != null ? declared.a() : null;
            A4.e_2 classDescriptor = original instanceof A4.e_2 ? (A4.e_2) original : null;
            if (classDescriptor != null) {
                mapped = outer.f(classDescriptor);
            }
            if (mapped != null) {
                list.add(mapped);
            }
        }
        return list;
    }

    /**
     * Shared by h1, r0 and u0, which forward here; data must be a u_2 context, and the result
     * pairs target's container with the descriptor.
     */
    @Override
    public Object W(A4.u_2 descriptor, Object data) {
        l4.j_2.e((u_2) data, "data");
        return new r_2((o_2) this.target, descriptor);
    }

    @Override
    public Object W0(D4.e_2 descriptor, Object data) {
        return null;
    }

    @Override
    public Object b0(D4.k_2 descriptor, Object data) {
        return null;
    }

    @Override
    public Object d0(F_2 descriptor, Object data) {
        return null;
    }

    @Override
    public Object f1(J_2 descriptor, Object data) {
        return null;
    }

    /**
     * Returns target unchanged, whatever role the instance plays.
     */
    @Override
    public Object get() {
        return this.target;
    }

    /**
     * Fetches the raw converter from the factory in target and passes it with the interface class
     * to l6.a_2.a, whose result is returned as the typed converter.
     */
    @Override
    public WebkitToCompatConverterBoundaryInterface getWebkitToCompatConverter() {
        return l6.a_2.a(WebkitToCompatConverterBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface) this.target).getWebkitToCompatConverter());
    }

    @Override
    public Object h1(N_2 descriptor, Object data) {
        return W(descriptor, data);
    }

    /**
     * Returns the annotations stored by the g_2 constructor; a null target (char constructor or
     * later reassignment) raises IllegalStateException through throwNullArgument(1).
     */
    @Override
    public g_2 i() {
        g_2 annotations = (g_2) this.target;
        if (annotations == null) {
            throwNullArgument(1);
            throw null;
        }
        return annotations;
    }

    /**
     * target must be an ArrayList, as created by the capacity constructor for any kind but 22.
     */
    public void addToList(Object value) {
        ((ArrayList) this.target).add(value);
    }

    /**
     * Releases the ReentrantLock created for kind 22; it must follow a p0 on the same thread, or
     * ReentrantLock throws IllegalMonitorStateException.
     */
    @Override
    public void m0() {
        ((ReentrantLock) this.target).unlock();
    }

    /**
     * Appends the elements of an array, Collection, Iterable or Iterator to the ArrayList in
     * target, in iteration order; null and empty arrays add nothing, and any other type raises
     * UnsupportedOperationException.
     */
    public void spreadIntoList(Object obj) {
        if (obj == null) {
            return;
        }
        boolean isArray = obj instanceof Object[];
        ArrayList arrayList = (ArrayList) this.target;
        // Arrays are tested first because they are not Collections; capacity is reserved once so
        // the list grows at most once.
        if (isArray) {
            Object[] array = (Object[]) obj;
            if (array.length > 0) {
                arrayList.ensureCapacity(arrayList.size() + array.length);
                Collections.addAll(arrayList, array);
                return;
            }
            return;
        }
        // Collection is checked before Iterable so addAll copies in one step instead of element by
        // element.
        if (obj instanceof Collection) {
            arrayList.addAll((Collection) obj);
            return;
        }
        if (obj instanceof Iterable) {
            Iterator it = ((Iterable) obj).iterator();
            while (it.hasNext()) {
                arrayList.add(it.next());
            }
        } else {
            if (!(obj instanceof Iterator)) {
                throw new UnsupportedOperationException("Don't know how to spread " + obj.getClass());
            }
            Iterator iterator = (Iterator) obj;
            while (iterator.hasNext()) {
                arrayList.add(iterator.next());
            }
        }
    }

    /**
     * Insets listener: kind 1 updates an AppBarLayout, and every other kind adjusts a delegate's
     * content view margins and status bar guard view, then dispatches the possibly changed insets.
     */
    @Override
    public L_2 n0(View view, L_2 window) {
        int guardColor;
        switch (this.kind) {
            case 1:
                AppBarLayout appBarLayout = (AppBarLayout) this.target;
                WeakHashMap<View, G_2> weakHashMap = R.C_2.a;
                L_2 applied = window;
                // A layout that does not fit system windows stores null, so insets never affect
                // it.
                if (!appBarLayout.getFitsSystemWindows()) {
                    applied = null;
                }
                // Only a change in stored insets updates the draw flag and relayouts; the layout
                // draws only when u is set and its top inset is positive.
                if (!Objects.equals(appBarLayout.g, applied)) {
                    appBarLayout.g = applied;
                    appBarLayout.setWillNotDraw(!(appBarLayout.u != null && appBarLayout.getTopInset() > 0));
                    appBarLayout.requestLayout();
                }
                return window;
            default:
                // The original top inset is kept so that a change made below can be detected at
                // the end.
                int d = window.d();
                h.g_2 delegate = (h.g_2) this.target;
                delegate.getClass();
                int topInset = window.d();
                // Whether the status bar guard view should be shown.
                boolean showGuard = false;
                if (delegate.v != null && (delegate.v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) delegate.v.getLayoutParams();
                    boolean changed = false;
                    // While v is shown, its margins follow the window insets; when hidden, only a
                    // non-zero top margin is reset to 0.
                    if (delegate.v.isShown()) {
                        // Both rects are allocated once and reused on later calls.
                        if (delegate.d0 == null) {
                            delegate.d0 = new Rect();
                            delegate.e0 = new Rect();
                        }
                        Rect rect = delegate.d0;
                        Rect rect2 = delegate.e0;
                        rect.set(window.b(), window.d(), window.c(), window.a());
                        ViewGroup viewGroup = delegate.B;
                        // API 29 and later use the helper directly; older versions look up
                        // View.computeFitSystemWindows by reflection, cache the Method (or null)
                        // in n.Y_2.b, and ignore invocation failures.
                        if (Build.VERSION.SDK_INT >= 29) {
                            n.Y_2.a_2.a(viewGroup, rect, rect2);
                        } else {
                            // The flag is set before the lookup so a failed lookup is never
                            // retried.
                            if (!n.Y_2.a) {
                                n.Y_2.a = true;
                                try {
                                    Class[] clsArr = {Rect.class, Rect.class};
                                    Method declaredMethod = View.class.getDeclaredMethod("computeFitSystemWindows", clsArr);
                                    n.Y_2.b = declaredMethod;
                                    if (!declaredMethod.isAccessible()) {
                                        n.Y_2.b.setAccessible(true);
                                    }
                                } catch (NoSuchMethodException e) {
                                }
                            }
                            Method method = n.Y_2.b;
                            if (method != null) {
                                try {
                                    method.invoke(viewGroup, rect, rect2);
                                } catch (Exception e2) {
                                }
                            }
                        }
                        int top = rect.top;
                        int left = rect.left;
                        int right = rect.right;
                        ViewGroup viewGroup2 = delegate.B;
                        WeakHashMap<View, G_2> weakHashMap2 = R.C_2.a;
                        L_2 rootInsets = R.C_2.e_2.a(viewGroup2);
                        // Root left and right insets default to 0 when the view reports none.
                        int insetLeft = rootInsets == null ? 0 : rootInsets.b();
                        int insetRight = rootInsets == null ? 0 : rootInsets.c();
                        // Layout params are written back only when a margin differs, tracked
                        // through changed.
                        if (marginLayoutParams.topMargin != top || marginLayoutParams.leftMargin != left || marginLayoutParams.rightMargin != right) {
                            marginLayoutParams.topMargin = top;
                            marginLayoutParams.leftMargin = left;
                            marginLayoutParams.rightMargin = right;
                            changed = true;
                        }
                        Context context = delegate.k;
                        // The guard view is created hidden (8 is GONE) once a positive top margin
                        // appears. It spans the full width at height topMargin, anchored top-left
                        // (51 is TOP or LEFT gravity), and is inset by the root left and right
                        // insets.
                        if (top > 0 && delegate.D == null) {
                            delegate.D = new View(context);
                            delegate.D.setVisibility(8);
                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, marginLayoutParams.topMargin, 51);
                            layoutParams.leftMargin = insetLeft;
                            layoutParams.rightMargin = insetRight;
                            delegate.B.addView(delegate.D, -1, layoutParams);
                        } else if (delegate.D != null) {
                            ViewGroup.MarginLayoutParams marginLayoutParams2 = (ViewGroup.MarginLayoutParams) delegate.D.getLayoutParams();
                            if (marginLayoutParams2.height != marginLayoutParams.topMargin || marginLayoutParams2.leftMargin != insetLeft || marginLayoutParams2.rightMargin != insetRight) {
                                marginLayoutParams2.height = marginLayoutParams.topMargin;
                                marginLayoutParams2.leftMargin = insetLeft;
                                marginLayoutParams2.rightMargin = insetRight;
                                delegate.D.setLayoutParams(marginLayoutParams2);
                            }
                        }
                        View view2 = delegate.D;
                        showGuard = view2 != null;
                        // The colour is set only while the guard is not yet VISIBLE (0).
                        if (showGuard && view2.getVisibility() != 0) {
                            View view3 = delegate.D;
                            // 0x2000 is the light status bar flag and picks between two colour
                            // resources.
                            if ((view3.getWindowSystemUiVisibility() & 0x2000) != 0) {
                                guardColor = context.getColor(2131099696);
                            } else {
                                guardColor = context.getColor(2131099695);
                            }
                            view3.setBackgroundColor(guardColor);
                        }
                        if (!delegate.I && showGuard) {
                            topInset = 0;
                        }
                    } else if (marginLayoutParams.topMargin != 0) {
                        marginLayoutParams.topMargin = 0;
                        changed = true;
                    }
                    if (changed) {
                        delegate.v.setLayoutParams(marginLayoutParams);
                    }
                }
                View view4 = delegate.D;
                if (view4 != null) {
                    // When v is missing or hidden, showGuard stays false and the guard is hidden.
                    view4.setVisibility(showGuard ? 0 : 8);
                }
                L_2 result = window;
                // New insets are built only when the top changed, keeping the left, right and
                // bottom values read from b, c and a.
                if (d != topInset) {
                    result = window.f(window.b(), topInset, window.c(), window.a());
                }
                return R.C_2.g(view, result);
        }
    }

    /**
     * Removes pending posts of runnable from the main-looper Handler created by the byte
     * constructor's default branch.
     */
    public void cancelPendingTask(Runnable runnable) {
        ((Handler) this.target).removeCallbacks(runnable);
    }

    /**
     * Synchronized on this instance; target must be the LinkedHashSet created for kind 14.
     */
    public synchronized void removeListener(E_2 listener) {
        ((LinkedHashSet) this.target).remove(listener);
    }

    /**
     * An empty result means success: the fragment's SSID setting is published to ShareData, and
     * unless the fragment is paused, a WirelessSettingTask runs on a new thread with a
     * NetworkDeviceManager reporting through ConnectResultCallback. Any other string is an error
     * message: the host is finished and an alert shows it on the UI thread.
     */
    @Override
    public void onPostExecute(String str) {
        // str must be non-null, or isEmpty throws.
        boolean isEmpty = str.isEmpty();
        WifiShareFragment wifiShareFragment = (WifiShareFragment) this.target;
        if (isEmpty) {
            ShareData.instance.ssidSetting = wifiShareFragment.ssidSetting;
            if (wifiShareFragment.paused) {
                wifiShareFragment.finishHost();
                return;
            }
            // Without an attached context nothing further happens.
            Context context = wifiShareFragment.getContext();
            if (context != null) {
                NetworkDeviceManager networkDeviceManager = new NetworkDeviceManager(context);
                networkDeviceManager.callback = new ConnectResultCallback(wifiShareFragment);
                NapicdWirelessSectionID napicdWirelessSectionID = NapicdWirelessSectionID.CAT_WIRELESS_AOSS_SSID1_AES;
                SettingExSSID settingExSSID = wifiShareFragment.altSsidSetting;
                new Thread(new WirelessSettingTask(networkDeviceManager, wifiShareFragment.apList, napicdWirelessSectionID, settingExSSID)).start();
                return;
            }
            return;
        }
        wifiShareFragment.finishHost();
        Activity activity = wifiShareFragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new AlertRunnable(wifiShareFragment, str, activity, 1));
        }
    }

    /**
     * Blocks until the lock is held; pair each call with m0.
     */
    @Override
    public void p0() {
        ((ReentrantLock) this.target).lock();
    }

    /**
     * Releases only when no permit is free, so the one-permit semaphore created for kind 25
     * returns to one permit instead of growing past it.
     */
    public void releasePermitIfEmpty() {
        Semaphore semaphore = (Semaphore) this.target;
        if (semaphore.availablePermits() < 1) {
            semaphore.release();
        }
    }

    /**
     * Kind 9 delegates to another holder in target and throws when that delegate is null. Other
     * kinds resolve a nested class through its outer class's member scope, recursing up the
     * nesting chain, and a top-level class through the package fragment for its parent name.
     */
    public A4.e_2 resolveClassDescriptor(Q4.g_2 javaClass) {
        switch (this.kind) {
            case 9:
                MultiTypeHolder multiTypeHolder = (MultiTypeHolder) this.target;
                if (multiTypeHolder != null) {
                    return multiTypeHolder.resolveClassDescriptor(javaClass);
                }
                l4.j_2.h("resolver");
                throw null;
            default:
                Z4.c_2 fqName = javaClass.g();
                G4.p_2 outerClass = javaClass.y();
                // Nested classes are looked up in the scope of their resolved outer class.
                if (outerClass != null) {
                    A4.e_2 outerDescriptor = resolveClassDescriptor(outerClass);
                    A4.e_2 result = null;
                    j5.l_2 scope = outerDescriptor != null ? outerDescriptor.L0() : null;
                    // Looks up the simple name; a match that is not a class descriptor yields
                    // null.
                    A4.h_2 classifier = scope != null ? scope.g(javaClass.getName(), I4.b_2.FROM_JAVA_LOADER) : null;
                    if (classifier instanceof A4.e_2) {
                        result = (A4.e_2) classifier;
                    }
                    return result;
                }
                Z4.c_2 parent = fqName.e();
                l4.j_2.d(parent, "fqName.parent()");
                // Uses the fragment found for the parent package name; with none, null is
                // returned.
                N4.k_2 fragment = X3.s_2.H(((M4.f_2) this.target).b(parent));
                if (fragment != null) {
                    return fragment.n.d.w(javaClass.getName(), javaClass);
                }
                return null;
        }
    }

    @Override
    public Object r0(O_2 descriptor, Object data) {
        return W(descriptor, data);
    }

    public void postDelayedTask(Runnable runnable, long delayMillis) {
        ((Handler) this.target).postDelayed(runnable, delayMillis);
    }

    /**
     * Kind 10 appends the key set of the map read from the package fragment's m through property
     * q[0]; other kinds use Object.toString.
     */
    @Override
    public String toString() {
        switch (this.kind) {
            case 10:
                N4.k_2 packageFragment = (N4.k_2) this.target;
                String valueOf = String.valueOf(packageFragment);
                packageFragment.getClass();
                r4.k_2 property = N4.k_2.q[0];
                return valueOf + ": " + ((Map) p5.b_2.a(packageFragment.m, property)).keySet();
            default:
                return super.toString();
        }
    }

    @Override
    public Object u0(D4.l_2 descriptor, Object data) {
        return W(descriptor, data);
    }

    /**
     * Stores any target with any kind; nothing checks that the pair matches.
     */
    public MultiTypeHolder(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 22 creates an unlocked ReentrantLock and ignores capacity; other kinds create an empty
     * ArrayList, which throws IllegalArgumentException for a negative capacity.
     */
    public MultiTypeHolder(int capacity, int kind) {
        this.kind = kind;
        switch (kind) {
            case 22:
                this.target = new ReentrantLock();
                return;
            default:
                this.target = new ArrayList(capacity);
                return;
        }
    }

    /**
     * Fixes kind 24 for the container that C0 and W wrap.
     */
    public MultiTypeHolder(o_2 container) {
        this.kind = 24;
        l4.j_2.e(container, "container");
        this.target = container;
    }

    /**
     * Kind 0 holds the annotations returned by i; null raises IllegalArgumentException through
     * throwNullArgument(0).
     */
    public MultiTypeHolder(g_2 annotations) {
        this.kind = 0;
        if (annotations != null) {
            this.target = annotations;
        } else {
            throwNullArgument(0);
            throw null;
        }
    }

    /**
     * Kind 10, the package fragment that toString prints.
     */
    public MultiTypeHolder(N4.k_2 packageFragment) {
        this.kind = 10;
        l4.j_2.e(packageFragment, "packageFragment");
        this.target = packageFragment;
    }

    /**
     * Kind 11; in this class only get reads the database back.
     */
    public MultiTypeHolder(WorkDatabase workDatabase) {
        this.kind = 11;
        l4.j_2.e(workDatabase, "workDatabase");
        this.target = workDatabase;
    }

    /**
     * The byte only selects this overload. Kind 14 gives an empty LinkedHashSet, 20 the Firebase
     * Analytics instance, and 25 a one-permit Semaphore. Every other kind gets an asynchronous
     * main-looper Handler, whose messages are not held back by synchronization barriers.
     */
    public MultiTypeHolder(int kind, byte dummy) {
        this.kind = kind;
        switch (kind) {
            case 14:
                this.target = new LinkedHashSet();
                return;
            case 20:
                this.target = AnalyticsKt.getAnalytics(Firebase.INSTANCE);
                return;
            case 25:
                this.target = new Semaphore(1);
                return;
            default:
                this.target = Handler.createAsync(Looper.getMainLooper());
                return;
        }
    }
}
