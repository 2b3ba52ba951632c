/*
 * Lists four help topics and opens SmartInstractionsHowtoDoActivity for the one tapped. It passes
 * a type extra from 1 to 4, for the add, update, delete and control views in that order. The left
 * icon closes the screen.
 */
package com.ctc.itv.melvetra;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.melvetra.root.BaseActivity;

/**
 * Description: 使用说明
 */


public class SmartInstractionsActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout updateExplain, addExplain, deleteExplain, controlExplain;
    private Intent howtoIntent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_smart_instractions;
    }

    @Override
    public void bindView() {
        super.bindView();
        setTitle(R.drawable.ym_any_back,"使用说明",0);
        initExplainViews();
    }

    @Override
    public void leftIconAction(View view) {
        super.leftIconAction(view);
        finish();
    }

    private void initExplainViews() {
        addExplain = (LinearLayout) findViewById(R.id.explain_add);
        updateExplain = (LinearLayout) findViewById(R.id.explain_update);
        deleteExplain = (LinearLayout) findViewById(R.id.explain_delete);
        controlExplain = (LinearLayout) findViewById(R.id.explain_control);
        // The activity itself is the listener, and onClick tells the four views apart by id.
        addExplain.setOnClickListener(this);
        updateExplain.setOnClickListener(this);
        deleteExplain.setOnClickListener(this);
        controlExplain.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // A new intent is built on each click, so a type from an earlier tap never carries over.
        howtoIntent = new Intent(SmartInstractionsActivity.this, SmartInstractionsHowtoDoActivity.class);
        switch (v.getId()){
            case R.id.explain_add:
                howtoIntent.putExtra("type", 1);
                break;
            case R.id.explain_update:
                howtoIntent.putExtra("type", 2);
                break;
            case R.id.explain_delete:
                howtoIntent.putExtra("type", 3);
                break;
            case R.id.explain_control:
                // The switch has no default. Only these four views get this listener, so each
                // click sets one of the four types before startActivity.
                howtoIntent.putExtra("type",4);
        }
        startActivity(howtoIntent);
    }
}
