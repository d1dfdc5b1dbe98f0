/*
 * Steps through five full-screen tutorial images, one per tap, and uses the Spanish set when the
 * default locale language is "es". After the last image it opens HFDPrepareDashboardActivity. On
 * creation it marks the tutorial as reached in the session.
 */
package com.evdarel.dashboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.evdarel.R;
import com.evdarel.session.HFDSession;
import com.evdarel.session.HFDSessionConstants;

import java.util.Locale;

public class HFDTutorialActivity extends Activity implements View.OnClickListener, HFDSessionConstants {

    private ImageView tutorialImg;
    /**
     * Index of the next image to show. It starts at 1 because onCreate already shows image 0 as
     * the background.
     */
    private int i = 1;

    private int[] image = {R.drawable.tutorial_1, R.drawable.tutorial_2, R.drawable.tutorial_3, R.drawable.tutorial_4, R.drawable.tutorial_5};
    private int[] imageEs = {R.drawable.screen_one, R.drawable.screen_two, R.drawable.screen_three, R.drawable.screen_four, R.drawable.screen_five};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tutorial_activity);

        HFDSession.getInstance(HFDTutorialActivity.this).putBoolean("hfd_reachedtutorial", true);

        tutorialImg = (ImageView) findViewById(R.id.tutorialImg);

        if (Locale.getDefault().getLanguage().equalsIgnoreCase("es")) {
            // The first image is set as the background. Later images go through setImageResource
            // and are drawn on top of it.
            tutorialImg.setBackgroundResource(R.drawable.screen_one);
        } else {
            tutorialImg.setBackgroundResource(R.drawable.tutorial_1);
        }

        tutorialImg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tutorialImg) {
            // Taps one to four show indexes 1 to 4 and leave i at 5. The fifth tap finishes this
            // screen and opens the dashboard preparation screen.
            if (i < 5) {
                setImage();
            } else {
                finish();
                startActivity(new Intent(HFDTutorialActivity.this, HFDPrepareDashboardActivity.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        }
    }

    private void setImage() {
        if (Locale.getDefault().getLanguage().equalsIgnoreCase("es")) {
            tutorialImg.setImageResource(imageEs[i]);
        } else {
            tutorialImg.setImageResource(image[i]);
        }
        i++;
    }
}
