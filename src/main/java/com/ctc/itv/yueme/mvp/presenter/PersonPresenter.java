package com.ctc.itv.yueme.mvp.presenter;

import com.ctc.itv.yueme.mvp.BasePresenter;
import com.ctc.itv.yueme.mvp.view.PersonView;

/** The screen asks nothing of the gateway: its work is its own. */
public class PersonPresenter extends BasePresenter<PersonView> {
    public PersonPresenter(PersonView view) {
        super(view);
    }
}
