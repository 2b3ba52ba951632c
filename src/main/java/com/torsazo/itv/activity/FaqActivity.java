/*
 * Lists seven fixed question-and-answer pairs taken from string resources and expands or collapses
 * an answer when its button is clicked. requestData rebuilds the list in place and notifies the
 * adapter, so the adapter keeps the same list object it was given in doInit.
 */
package com.torsazo.itv.activity;

import com.ctc.melvetra.itv.activity.BaseActivity;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.torsazo.itv.adapter.FaqAdapter;
import com.torsazo.itv.data.Faq;
import com.ctc.melvetra.itv.http.opensource.ScaleListView;

import java.util.ArrayList;

public class FaqActivity extends BaseActivity {
    private TextView title;
    private ImageView btnBack;
    private ListView listView;
    private ArrayList<Faq> datas;
    private FaqAdapter adapter;
    
    @Override
    public void doInitFindView() {
        title = (TextView) findViewById(R.id.title_text);
        btnBack = (ImageView) findViewById(R.id.btn_back);
        ScaleListView list = (ScaleListView) findViewById(R.id.faq_listview);
        listView = list.getScaleableView();
        
        // A plain text footer is added before doInit sets the adapter.
        View footer = getLayoutInflater().inflate(R.layout.include_listview_footer_txt, null);
        listView.addFooterView(footer);
    }

    @Override
    public void doInit(Bundle bundle) {
        title.setText(getString(R.string.faq_title));
        title.setVisibility(View.VISIBLE);
        btnBack.setVisibility(View.VISIBLE);
        datas = new ArrayList<Faq>();
        
        adapter = new FaqAdapter(this, datas);
        listView.setAdapter(adapter);
        
        requestData();
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_expand:
            // The answer layout is read from the clicked button's tag under R.id.tag_holder_click,
            // so each expand button must carry that tag.
            RelativeLayout hiddenLayout = (RelativeLayout) v.getTag(R.id.tag_holder_click);
            // GONE is 8, INVISIBLE 4 and VISIBLE 0. Since 8 & 8 is non-zero, only a GONE answer is
            // expanded; an INVISIBLE one gives 0 and is hidden just like a visible one.
            if ((hiddenLayout.getVisibility() & View.GONE) != 0) {
                hiddenLayout.setVisibility(View.VISIBLE);
                // The button itself plays the down animation when opening and the up animation
                // when closing.
                v.startAnimation(AnimationUtils.loadAnimation(v.getContext(), R.anim.img_to_down));
            } else {
                hiddenLayout.setVisibility(View.GONE);
                v.startAnimation(AnimationUtils.loadAnimation(v.getContext(), R.anim.img_to_up));
            }
            break;
        default:
            super.onClick(v);
        }
    }

    @Override
    public void requestData() {
        // Clearing first means repeated calls leave exactly seven entries instead of adding
        // duplicates.
        datas.clear();
        datas.add(new Faq(getString(R.string.faq_question_one),getString(R.string.faq_answer_one)));
        datas.add(new Faq(getString(R.string.faq_question_two),getString(R.string.faq_answer_two)));
        datas.add(new Faq(getString(R.string.faq_question_three),getString(R.string.faq_answer_three)));
        datas.add(new Faq(getString(R.string.faq_question_four),getString(R.string.faq_answer_four)));
        datas.add(new Faq(getString(R.string.faq_question_five),getString(R.string.faq_answer_five)));
        datas.add(new Faq(getString(R.string.faq_question_six),getString(R.string.faq_answer_six)));
        datas.add(new Faq(getString(R.string.faq_question_seven),getString(R.string.faq_answer_seven)));
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_faq;
    }

}
