/*
 * A ViewHolder that only wraps its item view and keeps a reference to the owning
 * ProfileItemAdapter; it binds no data itself.
 */
package io.galmevo.apps.dating.ui.main.profile;

import android.support.v7.widget.RecyclerView;
import android.view.View;

final class ProfileBasicHolder extends RecyclerView.ViewHolder {
    final ProfileItemAdapter adapter;

    public ProfileBasicHolder(ProfileItemAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
