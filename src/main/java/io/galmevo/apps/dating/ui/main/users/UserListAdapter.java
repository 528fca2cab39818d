package io.galmevo.apps.dating.ui.main.users;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.data.model.realm.User;

import java.util.Collections;
import java.util.List;

/**
 * RecyclerView adapter of user cards, with stable ids taken from User.getId. setUsers replaces the
 * list for page 0 and merges later pages into it.
 */
public class UserListAdapter extends RecyclerView.Adapter<UserViewHolder> {
  /**
   * UserViewHolder reads this listener to report card clicks.
   */
  final UserCardClickListener listener;
  List<User> users = Collections.emptyList();

  public UserListAdapter(UserCardClickListener listener) {
    this.listener = listener;
    setHasStableIds(true);
  }

  @Override
  public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater
            .from(parent.getContext())
            .inflate(R.layout.user_card_view, parent, false);
    UserViewHolder holder = new UserViewHolder(this, (UserCardView) view);
    return holder;
  }

  @Override
  public void onBindViewHolder(UserViewHolder holder, int position) {
    holder.bind(users.get(position));
  }

  @Override
  public int getItemCount() {
    return users.size();
  }

  @Override
  public long getItemId(int position) {
    return users.get(position).getId();
  }

  public void setUsers(int page, List<User> newUsers) {
    // Page 0 takes the new list as it is, without copying it.
    if(page == 0){
      this.users = newUsers;
    }else{
      // For later pages, equal users already present are removed first and then the page is
      // appended. A repeated user therefore moves to the end instead of appearing twice, which
      // relies on User.equals.
      for(User user: newUsers){
        users.remove(user);
      }
      users.addAll(newUsers);
    }
  }
}
