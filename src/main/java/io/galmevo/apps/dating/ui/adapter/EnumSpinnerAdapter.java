/*
 * Shows an enum's constants in a spinner, with an optional empty choice at the top. The
 * constructor reads the constants once, and a null offset shifts every position so position 0 can
 * stand for null. Items go through ViewInflatingAdapter's getView, which calls getItem and then
 * bindView. bindView turns each constant into text with getLabel.
 */
package io.galmevo.apps.dating.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.galmevo.apps.dating.data.model.option.ChatFilter;
import io.galmevo.apps.dating.data.model.option.CoinFlow;
import io.galmevo.apps.dating.data.model.option.GenderFilter;
import io.galmevo.apps.dating.data.model.option.RankPeriod;
import io.galmevo.apps.dating.data.model.option.Region;
import io.galmevo.apps.dating.data.model.option.UserSortOrder;

/**
 * Extends the raw ViewInflatingAdapter type, so the base class's getItem and bindView work with
 * Object; the two overrides below bridge back to T.
 */
public class EnumSpinnerAdapter<T extends Enum<T>> extends ViewInflatingAdapter {

    private final T[] constants;
    private final boolean includeNull;
    private final int nullOffset;

    @Override
    public void bindView(Object item, int position, View view) {
        // The cast holds because getItem only ever returns a constant of T or null.
        bindView((T) item, position, view);
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public EnumSpinnerAdapter(Context context, Class<T> enumCls) {
        this(context, enumCls, false);
    }

    public EnumSpinnerAdapter(Context context, Class<T> enumCls, boolean includeNull) {
        super(context);
        constants = enumCls.getEnumConstants();
        this.includeNull = includeNull;
        // One slot is added in front of the constants when null is included. For example, three
        // constants with includeNull give a count of 4.
        this.nullOffset = includeNull ? 1 : 0;
    }

    @Override
    public final int getCount() {
        return constants.length + nullOffset;
    }

    public final T getItemAt(int position) {
        // With includeNull and three constants, position 0 gives null, and position 2 gives
        // constants[1]. Without it, position maps straight to the index.
        return (includeNull && position == 0) ? null : constants[position - nullOffset];
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public View newView(LayoutInflater inflater, int position, ViewGroup container) {
        return inflater.inflate(android.R.layout.simple_spinner_item, container, false);
    }

    public void bindView(T item, int position, View view) {
        ((TextView)ButterKnife.findById(view, android.R.id.text1)).setText(getLabel(item));
    }

    @Override
    public View newDropDownView(LayoutInflater inflater, int position, ViewGroup container) {
        return inflater.inflate(android.R.layout.simple_spinner_dropdown_item, container, false);
    }

    /**
     * Checks the known option enums one by one and lets each build its own text from the context.
     * A null item matches none of the checks, so String.valueOf gives the text "null". Any other
     * enum falls back to its toString().
     */
    protected String getLabel(T item) {
        if (item instanceof UserSortOrder) {
            return ((UserSortOrder)item).string(getContext());
        }
        if (item instanceof ChatFilter) {
            return ((ChatFilter)item).string(getContext());
        }
        if (item instanceof GenderFilter) {
            return ((GenderFilter)item).string(getContext());
        }
        if (item instanceof Region) {
            return ((Region)item).string(getContext());
        }
        if (item instanceof CoinFlow) {
            return ((CoinFlow)item).string(getContext());
        }
        if (item instanceof RankPeriod) {
            return ((RankPeriod)item).string(getContext());
        }
        return String.valueOf(item);
    }

}
