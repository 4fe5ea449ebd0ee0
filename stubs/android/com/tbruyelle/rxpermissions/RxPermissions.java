// Stand-in for RxPermissions 0.9 (not available from any registry): emits true at once when every permission is
// already granted, else asks through a headless fragment added to the activity and emits the user's answer.
package com.tbruyelle.rxpermissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import rx.Observable;
import rx.functions.Func0;
import rx.subjects.AsyncSubject;

public class RxPermissions {
    private static final String TAG = "RxPermissions";

    private final Context context;

    private RxPermissions(Context context) {
        this.context = context;
    }

    /**
     * Each call builds a new instance, whereas RxPermissions 0.9 hands back one shared instance.
     */
    public static RxPermissions getInstance(Context context) {
        return new RxPermissions(context);
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                        return ask(permissions);
                    }
                }
                return Observable.just(true);
            }
        });
    }

    private Observable<Boolean> ask(String[] permissions) {
        // Asking requires the context to be a FragmentActivity, otherwise this cast throws; the
        // library can ask from any context.
        FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
        RequestFragment fragment = (RequestFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            fm.beginTransaction().add(fragment, TAG).commitNow();
        }
        fragment.answer = AsyncSubject.create();
        fragment.requestPermissions(permissions, 1);
        return fragment.answer;
    }

    /** Headless fragment that receives the user's answer. */
    public static class RequestFragment extends Fragment {
        private AsyncSubject<Boolean> answer;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            answer.onNext(granted);
            answer.onCompleted();
        }
    }
}
