package io.galmevo.apps.dating.attendance;

import rx.Observable;
import rx.Subscriber;

/**
 * Base class of the loaders shown that use the plain RancamStub through withFutureStub.
 */
public abstract class BaseAuthRequestCall<T extends com.google.protobuf.nano.MessageNano> implements Observable.OnSubscribe<T> {

    /**
     * Loaders that run their request in execute get it called from here, once per subscriber;
     * the others override call itself and never reach execute.
     */
    @Override
    public void call(Subscriber<? super T> subscriber) {
        execute(subscriber);
    }

    protected void execute(Subscriber<? super T> subscriber) {
        throw new UnsupportedOperationException(getClass().getName() + " overrides call, not execute");
    }
}
