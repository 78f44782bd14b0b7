package com.obtevia.user.utils;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * 延时执行：delay 毫秒后在主线程执行一次，可取消
 */
public class RxTimer {
    private Disposable disposable;

    public interface RxAction {
        void action(long number);
    }

    public void timer(long delay, final RxAction action) {
        cancel();
        disposable = Observable.timer(delay, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(action::action);
    }

    public void cancel() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
