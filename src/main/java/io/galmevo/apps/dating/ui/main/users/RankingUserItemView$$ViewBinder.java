/*
 * ButterKnife view binder for RankingUserItemView. bind resolves eight views by id from source and
 * casts each into the field of the same name, and unbind sets the same eight fields back to null.
 * The two lists have to stay in step whenever a bound view is added to or removed from the class.
 */
package io.galmevo.apps.dating.ui.main.users;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import io.galmevo.apps.dating.R;

public class RankingUserItemView$$ViewBinder<T extends RankingUserItemView> implements ViewBinder<T> {

  @Override
  public void bind(final Finder finder, final T target, Object source) {
    // Every lookup goes through findRequiredView, which fails with the quoted field name when the
    // id is missing from the inflated layout. A layout lacking any of these ids therefore fails at
    // bind time, not later when the field is first used.
    target.crownView = finder.castView((View) finder.findRequiredView(source, R.id.ranking_user_item_crown, "field 'crownView'"), R.id.ranking_user_item_crown, "field 'crownView'");
    target.profileView = finder.castView((View) finder.findRequiredView(source, R.id.ranking_user_item_profile, "field 'profileView'"), R.id.ranking_user_item_profile, "field 'profileView'");
    target.rankingText = finder.castView((View) finder.findRequiredView(source, R.id.ranking_user_item_ranking, "field 'rankingText'"), R.id.ranking_user_item_ranking, "field 'rankingText'");
    target.differenceText = finder.castView((View) finder.findRequiredView(source, R.id.ranking_user_item_difference, "field 'differenceText'"), R.id.ranking_user_item_difference, "field 'differenceText'");
    target.userText = finder.castView((View) finder.findRequiredView(source, R.id.ranking_user_item_user, "field 'userText'"), R.id.ranking_user_item_user, "field 'userText'");
    target.scoreText = finder.castView((View) finder.findRequiredView(source, R.id.ranking_user_item_score, "field 'scoreText'"), R.id.ranking_user_item_score, "field 'scoreText'");
    target.callButton = finder.castView((View) finder.findRequiredView(source, R.id.ranking_user_item_call, "field 'callButton'"), R.id.ranking_user_item_call, "field 'callButton'");
    target.collectCallButton = finder.castView((View) finder.findRequiredView(source, R.id.ranking_user_item_collect_call, "field 'collectCallButton'"), R.id.ranking_user_item_collect_call, "field 'collectCallButton'");
  }

  @Override
  public void unbind(T target) {
    // After unbind, every bound field is null, so any code that touches these views afterwards
    // gets null instead of a stale view.
    target.crownView = null;
    target.profileView = null;
    target.rankingText = null;
    target.differenceText = null;
    target.userText = null;
    target.scoreText = null;
    target.callButton = null;
    target.collectCallButton = null;
  }
}
