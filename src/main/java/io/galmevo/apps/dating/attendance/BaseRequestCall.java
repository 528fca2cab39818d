package io.galmevo.apps.dating.attendance;

import rx.Observable;

/**
 * Base class of the loaders shown that run with the authorized stub through runWithBlockingStub.
 */
public abstract class BaseRequestCall<T extends com.google.protobuf.nano.MessageNano> implements Observable.OnSubscribe<T> {

}
