package com.calvato.fortunecookiek.util;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * DialogPreference whose dialog is a DatePicker. The picked date is stored under its key as
 * "yyyy-MM-dd"; with none stored, getYear, getMonth and getDay give "" and getDate(style) gives "".
 */
public class DatePickerPreference extends DialogPreference {

	private Calendar date;
	private DatePicker picker;

	public DatePickerPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Reads the date stored under its key. */
	public void loadPreferenceDate() {
		String stored = getPersistedString(null);
		Date parsed = Util.isEmpty(stored) ? null : Util.stringToDate(stored, "yyyy-MM-dd");
		if (parsed == null) {
			date = null;
		} else {
			date = Calendar.getInstance();
			date.setTime(parsed);
		}
	}

	public String getYear() {
		return date == null ? "" : String.valueOf(date.get(Calendar.YEAR));
	}

	/** 1-based: "3" for March. */
	public String getMonth() {
		return date == null ? "" : String.valueOf(date.get(Calendar.MONTH) + 1);
	}

	public String getDay() {
		return date == null ? "" : String.valueOf(date.get(Calendar.DAY_OF_MONTH));
	}

	public long getDate() {
		return (date == null ? Calendar.getInstance() : date).getTimeInMillis();
	}

	public void setDate(long millis) {
		date = Calendar.getInstance();
		date.setTimeInMillis(millis);
	}

	/** The date in java.text.DateFormat's style (0 is FULL), or "" with no date. */
	public String getDate(int style) {
		return date == null ? "" : DateFormat.getDateInstance(style).format(date.getTime());
	}

	@Override
	protected View onCreateDialogView() {
		Calendar shown = date == null ? Calendar.getInstance() : date;
		picker = new DatePicker(getContext());
		picker.updateDate(shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH));
		return picker;
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		if (positiveResult && picker != null) {
			String picked = Util.getDateFromInt(picker.getYear(), picker.getMonth(), picker.getDayOfMonth(), "yyyy-MM-dd");
			if (callChangeListener(picked)) {
				persistString(picked);
				loadPreferenceDate();
				setSummary(getDate(DateFormat.FULL));
			}
		}
	}
}
