/*
 * Exposes the two number pickers of the dialog_month_year_picker layout as typed fields. It also
 * offers static ways to get a binding, either by inflating that layout or by attaching to a view
 * already inflated from it. Every inflate overload ends in ViewDataBinding.inflateInternal with
 * that layout id, and both bind overloads end in ViewDataBinding.bind. The shorter forms fill in
 * DataBindingUtil's default component.
 */
package br.com.renlavio.ponto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import br.com.renlavio.ponto.R;

public abstract class DialogMonthYearPickerBinding extends ViewDataBinding {
  /**
   * Final and set once in the constructor, so a binding always points at the pickers it was built
   * with.
   */
  @NonNull
  public final NumberPicker pickerMonth;

  @NonNull
  public final NumberPicker pickerYear;

  protected DialogMonthYearPickerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NumberPicker pickerMonth, NumberPicker pickerYear) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pickerMonth = pickerMonth;
    this.pickerYear = pickerYear;
  }

  @NonNull
  public static DialogMonthYearPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogMonthYearPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When root is given but attachToRoot is false, the inflater still takes layout params from
    // root for the new view without adding it to root.
    return ViewDataBinding.<DialogMonthYearPickerBinding>inflateInternal(inflater, R.layout.dialog_month_year_picker, root, attachToRoot, component);
  }

  @NonNull
  public static DialogMonthYearPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogMonthYearPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed, so the root view gets no layout params from a container and stays
    // detached.
    return ViewDataBinding.<DialogMonthYearPickerBinding>inflateInternal(inflater, R.layout.dialog_month_year_picker, null, false, component);
  }

  public static DialogMonthYearPickerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogMonthYearPickerBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only if the view came from dialog_month_year_picker, since
    // ViewDataBinding.bind picks the binding class by that layout id.
    return (DialogMonthYearPickerBinding)bind(component, view, R.layout.dialog_month_year_picker);
  }
}
