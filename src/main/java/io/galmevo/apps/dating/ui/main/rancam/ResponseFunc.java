package io.galmevo.apps.dating.ui.main.rancam;

import io.grpc.Status;

import rx.functions.Func1;

/**
 * Maps each error emitted by a stream to whatever describeError returns for this fragment.
 */
final class ResponseFunc implements Func1 {
    private final RancamFragment fragment;

    private ResponseFunc(RancamFragment fragment) {
        this.fragment = fragment;
    }

    public static Func1 create(RancamFragment fragment) {
        return new ResponseFunc(fragment);
    }

    @Override
    public Object call(Object throwable) {
        // The argument is cast to Status, so any other type reaching here throws ClassCastException.
        return RancamFragment.describeError(fragment, (Status) throwable);
    }
}
