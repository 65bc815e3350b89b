/*
 * Builds a list with one row per FileToolEnum constant. On tap, it hands the chosen constant to
 * the next screen through a static field rather than the intent.
 */
package com.quabenor.badpdfmark.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quabenor.badpdfmark.PDFTool.FileToolEnum;
import com.quabenor.badpdfmark.PDFTool.View.PDFBasicReplaceTextActivity;
import com.quabenor.badpdfmark.PDFTool.View.PDFBasicToFileActivity;
import com.quabenor.badpdfmark.PDFTool.View.PDFReplaceImgActivity;
import com.quabenor.badpdfmark.Util.ActivityUtil;
import com.quabenor.badpdfmark.Util.DataUtil;

/** Debug screen: every conversion tool by name; a tap opens the screen that runs it. */
public class qyqpdftoolBaseSetActivity001 extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final FileToolEnum[] tools = FileToolEnum.values();
        // Names are filled in enum order, so a row's position is also its index into tools.
        String[] names = new String[tools.length];
        for (int i = 0; i < tools.length; i++) {
            names[i] = tools[i].getName();
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The field is set before the screen starts, so DataUtil already holds the tapped
                // tool when that screen is created.
                DataUtil.mFileToolEnum = tools[position];
                // Text and image replacement have their own screens; every other tool falls to the
                // default and shares PDFBasicToFileActivity, so the stored tool is the only thing
                // set here that tells them apart.
                switch (tools[position]) {
                    case PDF_Replace_Txt:
                        ActivityUtil.skipActivity(qyqpdftoolBaseSetActivity001.this, PDFBasicReplaceTextActivity.class);
                        break;
                    case PDF_Replace_Img:
                        ActivityUtil.skipActivity(qyqpdftoolBaseSetActivity001.this, PDFReplaceImgActivity.class);
                        break;
                    default:
                        ActivityUtil.skipActivity(qyqpdftoolBaseSetActivity001.this, PDFBasicToFileActivity.class);
                        break;
                }
            }
        });
        setContentView(listView);
    }
}
