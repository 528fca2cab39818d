package io.galmevo.apps.dating.attendance;

import rx.Observable;

/**
 * Base class of the loaders shown that use the plain RancamStub through withFutureStub.
 */
public abstract class BaseAuthRequestCall<T extends com.google.protobuf.nano.MessageNano> implements Observable.OnSubscribe<T> {

}
