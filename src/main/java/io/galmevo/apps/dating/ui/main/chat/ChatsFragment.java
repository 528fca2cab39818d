/*
 * Lists the user's chats under a filter position: 0 shows all chats with status 1, 1 only starred
 * ones and 2 only those with unread messages. A Realm opened in onStart backs an asynchronous
 * query whose results reach the adapter on the main thread, after which the empty-state text is
 * picked from the same position. Row clicks, star toggles and delete confirmations become activity
 * launches or asynchronous Realm transactions keyed by chat id.
 */
package io.galmevo.apps.dating.ui.main.chat;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import io.galmevo.apps.dating.App;
import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.data.model.realm.Chat;
import io.galmevo.apps.dating.service.message.ChatCleaner;
import io.galmevo.apps.dating.ui.base.SimpleFragment;
import io.galmevo.apps.dating.ui.main.PageFilterListener;
import io.galmevo.apps.dating.util.AppPrefs;
import io.galmevo.apps.dating.util.DialogUtils;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ChatsFragment extends SimpleFragment
        implements ChatItemListener, PageFilterListener {

    @Bind(R.id.list) RecyclerView list;
    @Bind(R.id.empty_holder) View emptyHolder;
    @Bind(R.id.empty_image) ImageView emptyImage;
    @Bind(R.id.empty_title) TextView emptyTitleText;

    /**
     * Open only between onStart and onStop. queryChats and the transaction calls use it, so they
     * need it open.
     */
    private Realm realm;
    private Subscription subscription;
    private ChatAdapter adapter;
    /**
     * Current filter, taken from the arguments and defaulting to 0.
     */
    private int position;

    public static ChatsFragment newInstance(int position) {
        ChatsFragment fragment = new ChatsFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            position = getArguments().getInt("position", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chats_fragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        App.get(getActivity()).getComponent().inject(this);
        adapter = new ChatAdapter(this);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setHasFixedSize(true);
        list.setAdapter(adapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        realm = Realm.getDefaultInstance();
        queryChats(position);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unsubscribing first ends the query's observable before the realm it reads from is
        // closed.
        if (subscription != null)
            subscription.unsubscribe();
        if (realm != null)
            realm.close();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    private void updateEmptyView() {
        // A null adapter counts as empty. A position outside 0 to 2 leaves the title text
        // unchanged but still shows the empty holder.
        if (adapter == null || adapter.getItemCount() <= 0) {
            switch (position) {

                case 0:
                    emptyTitleText.setText(R.string.chat_with_rancamers);
                    break;
                case 1:
                    emptyTitleText.setText(R.string.no_starred_chats);
                    break;
                case 2:
                    emptyTitleText.setText(R.string.no_unread_chats);
                    break;
            }
            emptyHolder.setVisibility(View.VISIBLE);
        } else {
            emptyHolder.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClicked(Chat chat, int position) {
        ChatActivity.open(getContext(), chat.getId());
    }

    @Override
    public void onStarToggled(Chat chat) {
        final long id = chat.getId();

        // Only the id is captured, because the asynchronous transaction runs on another thread,
        // where this thread's managed Chat cannot be used.
        realm.executeTransactionAsync(ChatDeleteTransaction.create(id));
    }

    /**
     * Looks the chat up by id in the given realm and flips its starred flag; an unknown id does
     * nothing. It must run inside a write transaction on that realm.
     */
    static void toggleStarred(long id, final Realm realm) {
        Chat chat = realm.where(Chat.class).equalTo("id", Long.valueOf(id)).findFirst();
        if (chat != null) {
            chat.setStarred(!chat.isStarred());
        }
    }

    @Override
    public void onDeleteClicked(Chat chat) {
        final long id = chat.getId();
        // The positive button's listener is built from this fragment and the id. Cancel passes no
        // listener, so it only dismisses the dialog.
        DialogUtils.newAlertDialog(getContext())
                .setTitle(R.string.delete_this_chat)
                .setMessage(R.string.message_delete_this_chat)
                .setPositiveButton(R.string.menu_delete,
                        ChatsDialogClickListener.create(this, id))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    final void deleteChat(long id, DialogInterface dialog, int which) {

        // The transaction and its completion callback both receive the id. The analytics event is
        // logged right after scheduling, not after the transaction finishes.
        realm.executeTransactionAsync(ChatsUpdateTransaction.create(id), ChatsFragmentCallback.create(this, id));

        Answers.getInstance().logCustom(new CustomEvent("Delete Chat"));
    }

    /**
     * Sets the status to STATUS_TO_BE_DELETED rather than removing the object. Like toggleStarred,
     * it needs an active write transaction and ignores unknown ids.
     */
    static void markDeleted(long id, Realm realm) {
        Chat chat = realm.where(Chat.class).equalTo("id", Long.valueOf(id)).findFirst();
        if (chat != null) {
            chat.setStatus(Chat.STATUS_TO_BE_DELETED);
        }
    }

    void cleanChat(long id) {
        ChatCleaner.startWithChatId(getContext(), id);
    }

    @Override
    public void setFilter(int position) {
        // Choosing the filter already in use does nothing, which avoids a preference write and a
        // requery.
        if (this.position != position) {
            this.position = position;
            AppPrefs.setChat(getActivity(), position);
            queryChats(position);
        }
    }

    private void queryChats(int position) {
        // Drops the previous subscription so results for an older filter can no longer reach the
        // adapter.
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }

        // Case 1 adds starred == true and case 2 adds unread > 0, while position 0 adds no
        // condition beyond status 1.
        RealmQuery<Chat> query = realm
                .where(Chat.class)
                .equalTo("status", Integer.valueOf(1));

        switch (position) {
            case 1:
                query.equalTo("starred", Boolean.valueOf(true));
                break;
            case 2:
                query.greaterThan("unread", 0);
                break;
        }
        // Results come sorted by updated time, newest first, pass the ChatsListMapper filter, and
        // reach the ChatsResultsAction subscriber on the main thread.
        subscription = query
                .findAllSortedAsync("updated", Sort.DESCENDING)
                .asObservable()
                .filter(ChatsListMapper.getInstance())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ChatsResultsAction.create(this));
    }

    /**
     * Replaces the adapter's data, then recomputes the empty state even if no adapter exists yet.
     */
    void onChatsChanged(RealmResults chats) {
        if (adapter != null) {
            adapter.setChats(chats);
        }
        updateEmptyView();
    }
}
