/*
 * ButterKnife view binder for RankingInfoItemView: bind looks up each of three views by id in
 * source and casts it into the field of the same name, and unbind sets those fields back to null.
 */
package io.galmevo.apps.dating.ui.main.users;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import io.galmevo.apps.dating.R;

public class RankingInfoItemView$$ViewBinder<T extends RankingInfoItemView> implements ViewBinder<T> {

  @Override
  public void bind(final Finder finder, final T target, Object source) {
    // findRequiredView fails and names the quoted field when the id is absent, so the layout must
    // contain all three ids.
    target.rankingText = finder.castView((View) finder.findRequiredView(source, R.id.ranking_info_item_text, "field 'rankingText'"), R.id.ranking_info_item_text, "field 'rankingText'");
    target.timestampText = finder.castView((View) finder.findRequiredView(source, R.id.ranking_info_item_updated, "field 'timestampText'"), R.id.ranking_info_item_updated, "field 'timestampText'");
    target.faqButton = finder.castView((View) finder.findRequiredView(source, R.id.ranking_info_item_faq, "field 'faqButton'"), R.id.ranking_info_item_faq, "field 'faqButton'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops this view's references to its children.
    target.rankingText = null;
    target.timestampText = null;
    target.faqButton = null;
  }
}
