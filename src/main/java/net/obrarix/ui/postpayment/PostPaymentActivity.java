/*
 * Activity that only shows the post-payment layout; it has no logic or state of its own.
 */
package net.obrarix.ui.postpayment;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;

import net.obrarix.pro.R;

public class PostPaymentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_payment);
    }
}
