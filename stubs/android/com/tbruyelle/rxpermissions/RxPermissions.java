// Stand-in for RxPermissions 0.9 (not available from any registry): emits true at once when every permission is
// already granted, else asks through a headless fragment added to the activity and emits the user's answer.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import rx.Observable;
import rx.functions.Func0;
import rx.subjects.AsyncSubject;

public class RxPermissions {
    private static final String TAG = "RxPermissionsStandIn";

    private final Context context;

    private RxPermissions(Context context) {
        this.context = context;
    }

    public static RxPermissions getInstance(Context context) {
        return new RxPermissions(context);
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                if (allGranted(permissions)) {
                    return Observable.just(true);
                }
                if (Build.VERSION.SDK_INT < 23 || !(context instanceof Activity)) {
                    return Observable.just(false);
                }
                return ask(permissions);
            }
        });
    }

    private boolean allGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private Observable<Boolean> ask(String[] permissions) {
        if (context instanceof FragmentActivity) {
            android.support.v4.app.FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
            SupportRequestFragment fragment = (SupportRequestFragment) fm.findFragmentByTag(TAG);
            if (fragment == null) {
                fragment = new SupportRequestFragment();
                fm.beginTransaction().add(fragment, TAG).commitNow();
            }
            return fragment.ask(permissions);
        }
        FragmentManager fm = ((Activity) context).getFragmentManager();
        RequestFragment fragment = (RequestFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            fm.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment.ask(permissions);
    }

    /** Keeps one subject per request code and completes it with "all granted". */
    private static class Pending {
        private final SparseArray<AsyncSubject<Boolean>> subjects = new SparseArray<>();
        private int nextCode = 1;

        int add(AsyncSubject<Boolean> subject) {
            int code = nextCode;
            nextCode = nextCode % 255 + 1; // keep codes small: FragmentActivity packs the fragment into the upper bits
            subjects.put(code, subject);
            return code;
        }

        void answer(int code, int[] grantResults) {
            AsyncSubject<Boolean> subject = subjects.get(code);
            if (subject == null) {
                return;
            }
            subjects.remove(code);
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            subject.onNext(granted);
            subject.onCompleted();
        }
    }

    /** Headless support fragment, used when the activity is a FragmentActivity. */
    public static class SupportRequestFragment extends android.support.v4.app.Fragment {
        private final Pending pending = new Pending();

        Observable<Boolean> ask(String[] permissions) {
            AsyncSubject<Boolean> subject = AsyncSubject.create();
            requestPermissions(permissions, pending.add(subject));
            return subject;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            pending.answer(requestCode, grantResults);
        }
    }

    /** Headless platform fragment, used for any other activity. */
    public static class RequestFragment extends android.app.Fragment {
        private final Pending pending = new Pending();

        Observable<Boolean> ask(String[] permissions) {
            AsyncSubject<Boolean> subject = AsyncSubject.create();
            requestPermissions(permissions, pending.add(subject));
            return subject;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            pending.answer(requestCode, grantResults);
        }
    }
}
