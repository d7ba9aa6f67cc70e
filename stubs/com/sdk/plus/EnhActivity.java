// Stand-in for getui's EnhActivity (com.sdk.plus), not the vendor's code. A plain Activity.
package com.sdk.plus;

import android.app.Activity;

public class EnhActivity extends Activity {
}
