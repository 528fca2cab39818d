/*
 * Shows a fixed palette as coloured circles, one per grid cell, and tracks which one is picked.
 * The constructor finds the user's current colour in the palette, and onBindViewHolder draws each
 * circle, ringing the picked one. A tap goes from the holder's click listener to onSwatchClick,
 * which moves the pick, rebinds the old and new cells and then tells the listener.
 */
package io.galmevo.apps.dating.ui.widget.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The colours a user can pick for their profile, as round swatches in a grid. The picked one
 * wears a ring; tapping another moves the ring there and tells the listener.
 */
public class ColorPickerAdapter extends RecyclerView.Adapter<ColorPickerAdapter.SwatchHolder> {

  /** The palette, in grid order: the Material colours at 500, then the darker 800s. */
  public final String[] colors = {
      "#F44336", "#E91E63", "#9C27B0", "#673AB7", "#3F51B5",
      "#2196F3", "#03A9F4", "#00BCD4", "#009688", "#4CAF50",
      "#8BC34A", "#CDDC39", "#FFEB3B", "#FFC107", "#FF9800",
      "#FF5722", "#795548", "#9E9E9E", "#607D8B", "#000000",
      "#C62828", "#AD1457", "#6A1B9A", "#4527A0", "#283593",
      "#1565C0", "#0277BD", "#00838F", "#00695C", "#2E7D32"};

  private final Context context;
  private final int swatchSize;
  private final int ringWidth;
  /**
   * Index into colors of the ringed swatch; it stays -1 until a tap when the starting colour isn't
   * in the palette.
   */
  private int selectedPosition;
  private OnColorPickListener listener;

  /** currentColor ("#RRGGBB", any case) is shown picked when it is in the palette. */
  public ColorPickerAdapter(Context context, String currentColor) {
    this.context = context;
    // 40dp and 3dp in pixels, truncated: at density 2.0 these are 80 and 6.
    swatchSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
        context.getResources().getDisplayMetrics());
    ringWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
        context.getResources().getDisplayMetrics());
    // The first match wins. A null or unknown colour matches nothing, since equalsIgnoreCase
    // returns false for null, so no swatch starts ringed.
    selectedPosition = -1;
    for (int i = 0; i < colors.length; i++) {
      if (colors[i].equalsIgnoreCase(currentColor)) {
        selectedPosition = i;
        break;
      }
    }
  }

  public void setOnColorPickedListener(OnColorPickListener listener) {
    this.listener = listener;
  }

  public int getColorCount() {
    return colors.length;
  }

  /** The picked colour's position, or -1 while none of the palette is picked. */
  public int getSelectedPosition() {
    return selectedPosition;
  }

  @Override
  public SwatchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    FrameLayout cell = new FrameLayout(context);
    cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));
    View swatch = new View(context);
    cell.addView(swatch, new FrameLayout.LayoutParams(swatchSize, swatchSize, Gravity.CENTER));
    return new SwatchHolder(cell, swatch);
  }

  @Override
  public void onBindViewHolder(SwatchHolder holder, int position) {
    int color = Color.parseColor(colors[position]);
    // A fresh drawable per bind, so a recycled cell never keeps the ring of the swatch it showed
    // before.
    GradientDrawable circle = new GradientDrawable();
    circle.setShape(GradientDrawable.OVAL);
    circle.setColor(color);
    if (position == selectedPosition) {
      circle.setStroke(ringWidth, Color.WHITE);
    }
    holder.swatch.setBackground(circle);
  }

  @Override
  public int getItemCount() {
    return colors.length;
  }

  void onSwatchClick(int position) {
    // A holder no longer tied to an adapter position reports NO_POSITION, and such a tap is
    // ignored.
    if (position == RecyclerView.NO_POSITION) {
      return;
    }
    // Both cells rebind so the ring moves: with 3 picked, a tap on 7 redraws 3 without the ring
    // and 7 with it. Tapping the picked swatch redraws it and still tells the listener.
    int previous = selectedPosition;
    selectedPosition = position;
    if (previous >= 0) {
      notifyItemChanged(previous);
    }
    notifyItemChanged(position);
    if (listener != null) {
      listener.onColorPicked(position, colors[position]);
    }
  }

  final class SwatchHolder extends RecyclerView.ViewHolder {
    final View swatch;

    SwatchHolder(View itemView, View swatch) {
      super(itemView);
      this.swatch = swatch;
      // The position is read at tap time, not here, because holders are reused for other
      // positions.
      itemView.setOnClickListener(v -> onSwatchClick(getAdapterPosition()));
    }
  }
}
