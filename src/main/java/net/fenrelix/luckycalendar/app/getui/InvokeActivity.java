/*
 * Activity that extends EnhActivity and adds no behavior beyond the base onCreate.
 */
package net.fenrelix.luckycalendar.app.getui;

import android.os.Bundle;

import com.sdk.plus.EnhActivity;

public class InvokeActivity extends EnhActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
