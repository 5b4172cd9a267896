package app.ui.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import com.caltanex.sixthmarketclient.R;

import app.listeners.DatePickedListener;

import java.util.Calendar;

/**
 * Shows a date picker opened on today's date and hands the chosen date to the listener given at
 * construction.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

	//region Fields
	private DatePickedListener listener;
	//endregion

	//region Constructor
	public DatePickerFragment()
	{
	}

	public DatePickerFragment(DatePickedListener listener)
	{
		this.listener = listener;
	}
	//endregion

	//region Overridden methods
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		// After recreation the listener is looked up from the parent fragment or the activity
		if (listener == null) {
			if (getParentFragment() instanceof DatePickedListener) {
				listener = (DatePickedListener) getParentFragment();
			} else if (getActivity() instanceof DatePickedListener) {
				listener = (DatePickedListener) getActivity();
			}
		}

		// Use the current date as the default date in the picker
		final Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based (January is 0), which is also what DatePickerDialog
		// expects, so no adjustment is made.
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);

		// Create a new instance of DatePickerDialog and return it
		DatePickerDialog pickerDialog = new DatePickerDialog(getActivity(), R.style.DatePickerDialogTheme, this, year, month, day);

		return pickerDialog;
	}
	@Override
	public void onDateSet(DatePicker view, int year, int month, int day)
	{
		// Pass the chosen date on to the listener
		if (listener != null) {
			// The month passed on is still zero-based. With no listener the chosen date is
			// dropped.
			listener.onDateSet(year, month, day);
		}
	}
	//endregion
}
