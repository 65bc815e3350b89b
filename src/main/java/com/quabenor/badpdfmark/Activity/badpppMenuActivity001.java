/*
 * Shows a plain list of two entries and opens the matching image tool on tap.
 */
package com.quabenor.badpdfmark.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quabenor.badpdfmark.PDFTool.View.PDFPngToGifActivity;
import com.quabenor.badpdfmark.PDFTool.View.PDFPngToPdfFileActivity;
import com.quabenor.badpdfmark.Util.ActivityUtil;

import java.util.ArrayList;

/** Debug screen: the image tools, images to PDF and images to GIF. */
public class badpppMenuActivity001 extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        // Entry order fixes the positions tested below: 0 opens the PDF tool, and any other
        // position opens the GIF tool.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new String[]{"图片转PDF", "图片转GIF"}));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    ActivityUtil.skipActivity(badpppMenuActivity001.this, PDFPngToPdfFileActivity.class);
                } else {
                    // The GIF screen is started through its jump helper with null and an empty
                    // path list, not through an intent.
                    PDFPngToGifActivity.jump(badpppMenuActivity001.this, null, new ArrayList<String>());
                }
            }
        });
        // The list is the whole content, so this screen has no title bar of its own.
        setContentView(listView);
    }
}
