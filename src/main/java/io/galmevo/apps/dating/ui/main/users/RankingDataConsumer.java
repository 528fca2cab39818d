/*
 * Rx callback that casts each emitted item to RankingResponse and passes it to
 * UsersFragment.bindRanking; an item of another type throws ClassCastException.
 */
package io.galmevo.apps.dating.ui.main.users;

import com.app.net.rpc.user.proto.RankingResponse;

import rx.functions.Action1;

final class RankingDataConsumer implements Action1 {
    private final UsersFragment fragment;

    private RankingDataConsumer(UsersFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 create(UsersFragment fragment) {
        return new RankingDataConsumer(fragment);
    }

    @Override
    public void call(Object response) {
        fragment.bindRanking((RankingResponse)response);
    }
}
