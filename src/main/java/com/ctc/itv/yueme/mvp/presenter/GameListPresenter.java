package com.ctc.itv.yueme.mvp.presenter;

import com.ctc.itv.yueme.mvp.BasePresenter;
import com.ctc.itv.yueme.mvp.model.jsondata.GameDBDT;
import com.ctc.itv.yueme.mvp.model.jsondata.GameListDT;
import com.ctc.itv.yueme.mvp.view.GameListView;

/** The games the accelerator knows, and starting or stopping it for one. */
public class GameListPresenter extends BasePresenter<GameListView> {
    public GameListPresenter(GameListView view) {
        super(view);
    }

    public void loadGameList() {
        cloud("getGameList", params(), GameListDT.class, new Reply<GameListDT>() {
            @Override
            public void onReply(GameListDT data, int code, String reason) {
                view.onGameListResult(data != null && data.data != null, code, data);
            }
        });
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
