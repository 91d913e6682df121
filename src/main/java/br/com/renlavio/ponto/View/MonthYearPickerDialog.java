/*
 * Dialog that lets the user pick a month and a year, starting from a given date or from the
 * current date. When the user confirms, the selection goes to an optional listener as a year, a
 * zero-based month and day 1, with a null Date.
 */
package br.com.renlavio.ponto.View;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import br.com.renlavio.ponto.R;
import br.com.renlavio.ponto.databinding.DialogMonthYearPickerBinding;

import java.util.Calendar;
import java.util.Date;

public class MonthYearPickerDialog extends DialogFragment {

    /**
     * Bounds of the year picker; years outside 2000 to 2099 cannot be selected.
     */
    private static final int MAX_YEAR = 2099;
    private static final int MIN_YEAR = 2000;
    private final Date date;
    private OnDateSetListener listener;

    /**
     * When the framework recreates the fragment it uses the no-argument constructor, so a
     * recreated dialog starts from the current date.
     */
    public MonthYearPickerDialog(Date date) {
        this.date = date;
    }

    public MonthYearPickerDialog() {
        this(new Date());
    }

    public void setListener(OnDateSetListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {

        DialogMonthYearPickerBinding binding;
        binding = DataBindingUtil.inflate(LayoutInflater.from(requireContext()), R.layout.dialog_month_year_picker, null, false);

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        binding.pickerMonth.setMinValue(0);
        binding.pickerMonth.setMaxValue(11);
        // Calendar months are zero-based, which matches the picker range 0 to 11 and the index of
        // the displayed names; for example, March gives 2, shown as "Março".
        binding.pickerMonth.setValue(cal.get(Calendar.MONTH));
        binding.pickerMonth.setDisplayedValues(
                new String[]{"Janeiro", "Fevereiro", "Março", "Abril", "Maio", "Junho", "Julho", "Agosto", "Setembro",
                        "Outubro", "Novembro", "Dezembro"});

        final int year = cal.get(Calendar.YEAR);
        binding.pickerYear.setMinValue(MIN_YEAR);
        binding.pickerYear.setMaxValue(MAX_YEAR);
        binding.pickerYear.setValue(year);

        return new AlertDialog.Builder(requireContext())
                .setTitle("")
                .setView(binding.getRoot())
                .setPositiveButton("Confirmar", (dialog, which) -> {
                    if (listener != null) {
                        // The month is passed zero-based, the date argument is null, and the day
                        // is fixed at 1. Without a listener, confirming only closes the dialog.
                        listener.onDateSet(null, binding.pickerYear.getValue(), binding.pickerMonth.getValue(), 1);
                    }
                })
                .setNegativeButton("Cancelar", (dialog, which) -> {
                    if (dialog != null) {
                        dialog.cancel();
                    }
                })
                .create();
    }

    /**
     * Receives the confirmed month and year. Implementers should read the year and month
     * arguments, not the date.
     */
    public interface OnDateSetListener {
        void onDateSet(Date date, int year, int month, int dayOfMonth);
    }
}
