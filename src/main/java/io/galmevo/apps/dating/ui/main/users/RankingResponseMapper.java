package io.galmevo.apps.dating.ui.main.users;

import io.grpc.Status;
import rx.functions.Func1;

final class RankingResponseMapper implements Func1 {
    private final UsersFragment fragment;

    private RankingResponseMapper(UsersFragment fragment) {
        this.fragment = fragment;
    }

    public static Func1 create(UsersFragment fragment) {
        return new RankingResponseMapper(fragment);
    }

    /**
     * Casts each item to Status and converts it with getRankingErrorMessage. Other types throw
     * ClassCastException.
     */
    @Override
    public Object call(Object response) {
        return fragment.getRankingErrorMessage((Status) response);
    }
}
