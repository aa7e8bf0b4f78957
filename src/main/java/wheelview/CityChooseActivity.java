/*
 * Lets the user pick a province and one of its cities on two NumberPickers built from one string
 * array. onCreate splits each item at ':' and ',' into parallel arrays, and each province change
 * calls showCities to refill the city wheel at its first city. OK sets a result with both names;
 * any click finishes the activity.
 */
package wheelview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import com.project.love.R;

/**
 * Picks a province and one of its cities on two wheels; OK returns extras "province" and "city",
 * cancel returns nothing. Each item of array city_choose_provinces is "province:city,city,...".
 */
public class CityChooseActivity extends Activity implements View.OnClickListener, NumberPicker.OnValueChangeListener {
    private String[] mProvinces;
    /**
     * mCities[i] holds the cities of mProvinces[i], so the province wheel's value indexes both.
     */
    private String[][] mCities;
    private NumberPicker mProvincePicker;
    private NumberPicker mCityPicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_choose);
        String[] items = getResources().getStringArray(R.array.city_choose_provinces);
        mProvinces = new String[items.length];
        mCities = new String[items.length][];
        for (int i = 0; i < items.length; i++) {
            // For an item "A:x,y" this gives province "A" and cities {"x", "y"}.
            String[] parts = items[i].split(":");
            mProvinces[i] = parts[0];
            mCities[i] = parts[1].split(",");
        }
        mProvincePicker = (NumberPicker) findViewById(R.id.np_province);
        mCityPicker = (NumberPicker) findViewById(R.id.np_city);
        mProvincePicker.setMinValue(0);
        mProvincePicker.setMaxValue(mProvinces.length - 1);
        mProvincePicker.setDisplayedValues(mProvinces);
        mProvincePicker.setOnValueChangedListener(this);
        mCityPicker.setMinValue(0);
        // The city wheel starts on province 0's cities, matching the province wheel's first value.
        showCities(0);
        findViewById(R.id.btn_choose_ok).setOnClickListener(this);
        findViewById(R.id.btn_choose_cancel).setOnClickListener(this);
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        showCities(newVal);
    }

    private void showCities(int province) {
        // the shown names must never be fewer than the wheel's values, so they are cleared first
        mCityPicker.setDisplayedValues(null);
        // The value goes to 0 before the maximum shrinks, so moving from city 9 of a ten-city
        // province to a three-city one leaves the wheel on the first city.
        mCityPicker.setValue(0);
        mCityPicker.setMaxValue(mCities[province].length - 1);
        mCityPicker.setDisplayedValues(mCities[province]);
    }

    @Override
    public void onClick(View v) {
        // Cancel sets no result, so the caller receives RESULT_CANCELED and no extras.
        if (v.getId() == R.id.btn_choose_ok) {
            int province = mProvincePicker.getValue();
            setResult(RESULT_OK, new Intent().putExtra("province", mProvinces[province])
                    .putExtra("city", mCities[province][mCityPicker.getValue()]));
        }
        finish();
    }
}
