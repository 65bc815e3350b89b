package com.quabenor.badpdfmark;

import android.content.Intent;
import com.quabenor.badpdfmark.Activity.BigImgActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void starts() {
        Intent i = new Intent().putExtra("imgPath", "/nope.png");
        BigImgActivity a = Robolectric.buildActivity(BigImgActivity.class, i).setup().get();
        assertNotNull(a.findViewById(R.id.id_back));
    }
}
