package com.ctc.itv.yueme.mvp.presenter;

import com.ctc.itv.yueme.mvp.BasePresenter;
import com.ctc.itv.yueme.mvp.model.jsondata.GameDBDT;
import com.ctc.itv.yueme.mvp.model.jsondata.GameListDT;
import com.ctc.itv.yueme.mvp.view.GameSearchView;

/** Starting or stopping the accelerator for a game that was searched for. */
public class GameSearchPresenter extends BasePresenter<GameSearchView> {
    public GameSearchPresenter(GameSearchView view) {
        super(view);
    }

    public void startAcc(GameListDT.DataBean game) {
        if (game == null) {
            view.onStartAccResult(false, -1, null);
            return;
        }
        GameAcc.start(this, game, new GameAcc.Done() {
            @Override
            public void onDone(boolean result, int code, Object data) {
                view.onStartAccResult(result, code, data);
            }
        });
    }

    public void stopAcc(GameDBDT record) {
        GameAcc.stop(this, record, new GameAcc.Done() {
            @Override
            public void onDone(boolean result, int code, Object data) {
                view.onStopAccResult(result, code, data);
            }
        });
    }
}
