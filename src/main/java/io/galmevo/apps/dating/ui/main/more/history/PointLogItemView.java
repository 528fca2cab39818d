/*
 * Row view for one history entry that renders either a PointLog or a CashLog. Both kinds get a
 * timestamp: a relative span within the last day, and a locale date otherwise. Point entries show
 * a signed, colored amount and a source description. Cash entries put the amount in the content
 * line and show a colored status word in the amount field.
 */
package io.galmevo.apps.dating.ui.main.more.history;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.server.api.proto.cash.model.CashLog;
import com.server.api.proto.point.model.PointLog;

import io.galmevo.apps.dating.R;

import java.util.Date;

public class PointLogItemView extends LinearLayout {
	@Bind(R.id.point_log_point)
	TextView pointText;

	@Bind(R.id.point_log_content)
	TextView contentText;

	@Bind(R.id.point_log_timestamp)
	TextView timestampText;

	public PointLogItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Binding after inflation gives bind non-null text views.
		ButterKnife.bind(this);
	}

	/**
	 * Anything that is not a PointLog is cast to CashLog, so items must be one of these two types.
	 */
	public void bind(Object item) {
		if (item instanceof PointLog) {
			final PointLog point = (PointLog)item;
			// createdAt is in milliseconds, like the current time. An entry 3 hours old gets an
			// abbreviated relative span at second resolution; one 2 days old gets a short date in
			// the device's format.
			if (System.currentTimeMillis() - point.createdAt < DateUtils.DAY_IN_MILLIS) {
				timestampText.setText(DateUtils.getRelativeTimeSpanString(point.createdAt,
						System.currentTimeMillis(),
						DateUtils.SECOND_IN_MILLIS,
						DateUtils.FORMAT_ABBREV_RELATIVE | DateUtils.FORMAT_ABBREV_ALL));
			} else {
				timestampText.setText(DateFormat.getDateFormat(getContext()).format(new Date(point.createdAt)));
			}
			// Type 0 with amount 50 shows "-50", any other type with amount 50 shows "+50", and
			// the color follows the same test.
			pointText.setText(((point.type == 0) ? "-" : "+") + point.amount);
			pointText.setTextColor(point.type == 0 ? 0xFFFF5252 : 0xFF448AFF);
			contentText.setText(getSourceDescription(getContext(), point.source));
		} else {
			final CashLog point = (CashLog)item;
			if (System.currentTimeMillis() - point.createdAt < DateUtils.DAY_IN_MILLIS) {
				timestampText.setText(DateUtils.getRelativeTimeSpanString(point.createdAt,
						System.currentTimeMillis(),
						DateUtils.SECOND_IN_MILLIS,
						DateUtils.FORMAT_ABBREV_RELATIVE | DateUtils.FORMAT_ABBREV_ALL));
			} else {
				timestampText.setText(DateFormat.getDateFormat(getContext()).format(new Date(point.createdAt)));
			}
			// For cash entries the amount goes into the content line through cash_format, while
			// pointText carries the status.
			contentText.setText(getContext().getString(R.string.cash_format, point.amount));
			// Status 0 and status 1 each get their own color; -1 and every other code share the
			// third color.
			switch (point.status) {
				case 0:
					pointText.setTextColor(0xFF4CAF50);
					break;
				case 1:
					pointText.setTextColor(0xFF2196F3);
					break;
				default:
					pointText.setTextColor(0xFFF44336);
					break;
			}
			pointText.setText(getStatusText(getContext(), point.status));
		}

	}

	/**
	 * Maps a source code to a string resource; codes without a case, such as 3 or 5, and any
	 * negative code fall back to unknown.
	 */
	private static final String getSourceDescription(Context context, int source) {
		String description;
		switch (source) {
			case 0:
				description = context.getString(R.string.in_app_purchase);
				break;
			case 1:
				description = context.getString(R.string.video_call);
				break;
			case 2:
				description = context.getString(R.string.gift);
				break;
			case 4:
				description = context.getString(R.string.exchange);
				break;
			case 6:
				description = context.getString(R.string.message_tokens);
				break;
			case 7:
				description = context.getString(R.string.phone_signup);
				break;
			case 8:
				description = context.getString(R.string.review_event);
				break;
			case 9:
				description = context.getString(R.string.heart_rewards);
				break;
			default:
				description = context.getString(R.string.unknown);
				break;
		}
		return description;
	}

	/**
	 * Status -1, 0 and 1 have their own strings, and anything else reads unknown, matching the
	 * default color branch in bind.
	 */
	public static String getStatusText(Context context, int status) {
		String statusText;
		switch (status) {
			case -1:
				statusText = context.getString(R.string.invalid_request);
				break;
			case 0:
				statusText = context.getString(R.string.in_review);
				break;
			case 1:
				statusText = context.getString(R.string.processed);
				break;
			default:
				statusText = context.getString(R.string.unknown);
				break;
		}
		return statusText;
	}
}
