/*
 * Shows a DatePicker that allows no day after today, starts on 1 January 1995, and on OK returns
 * the chosen day as a yyyy-MM-dd string; any click finishes the activity.
 */
package wheelview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import com.project.love.R;

import java.util.Locale;

/**
 * Picks a birthday on year, month and day wheels; OK returns it as extra "birthday" (yyyy-MM-dd),
 * cancel returns nothing.
 */
public class DialogActivity extends Activity implements View.OnClickListener {
    private DatePicker mPicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_choose);
        mPicker = (DatePicker) findViewById(R.id.date_picker);
        mPicker.setMaxDate(System.currentTimeMillis());
        // Months count from 0, so 0 is January.
        mPicker.updateDate(1995, 0, 1);
        findViewById(R.id.btn_choose_ok).setOnClickListener(this);
        findViewById(R.id.btn_choose_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_choose_ok) {
            // getMonth is 0-based, hence the + 1: the starting date formats as "1995-01-01"; the
            // fixed locale keeps the digits ASCII.
            setResult(RESULT_OK, new Intent().putExtra("birthday", String.format(Locale.CHINA, "%04d-%02d-%02d",
                    mPicker.getYear(), mPicker.getMonth() + 1, mPicker.getDayOfMonth())));
        }
        finish();
    }
}
