/*
 * Runs the game: one static engine holds an ordered list of entities and forwards drawing and
 * input to them. The current engine State picks which per-state draw method runs. Entities are
 * drawn in list order, so later entries paint over earlier ones, from Background first up to the
 * two dialogs last. Construction shows a loading screen and schedules initGame, which swaps in a
 * fresh set of game services and entities. Several entities read those services back through the
 * static engine while they are built.
 */
package com.zentenex.entity;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.view.MotionEvent;

import com.galvitec.logic.GameInfo;
import com.zentenex.bts.CommitServerBt;
import com.zentenex.bts.ReSelectSkillBt;
import com.zentenex.bts.ShowJackInnocentBt;
import com.zentenex.bts.ShowPlayerMoveBt;
import com.zentenex.bts.ShowPoliceInnocentBt;
import com.zentenex.cards.RoleSkillCardBar;
import com.zentenex.cells.CellBoard;
import com.zentenex.cells.CellExitSW;
import com.zentenex.comments.Comments;
import com.zentenex.cordons.PoliceCordon;
import com.zentenex.cordons.PoliceCordonBoard;
import com.zentenex.dialogs.DialogForeground;
import com.zentenex.dialogs.GameOverDialog;
import com.zentenex.mrjack.GameActivity;
import com.zentenex.network.GameBuilderMock;
import com.zentenex.network.GameDownloader;
import com.zentenex.network.IGameDownloader;
import com.zentenex.network.IGameInitial;
import com.zentenex.steps.LocalPlayerMoveStep;
import com.zentenex.steps.StepFactory;
import com.zentenex.utils.AnimateRunnableManager;
import com.zentenex.utils.PhoneUtils;
import com.zentenex.utils.RunnableTask;

import java.util.ArrayList;
import java.util.List;

public class GameEngine extends Entity implements IDrawable {
    /**
     * Static handle entities use to reach the engine; it is assigned first in the constructor,
     * before anything that may read it.
     */
    public static GameEngine engine;

    private List<Entity> list = new ArrayList<Entity>();

    /**
     * Starts in UNSELECT_SKILL, so the loading screen is drawn through drawUnSelectSkill until a
     * request changes the state.
     */
    public State currentState = State.UNSELECT_SKILL;
    private IGameDownloader gameDownloader;

    private IGameInitial gameInitial;

    private StepFactory stepFactory;

    private LocalPlayerMoveStep localPlayerMoveStep;

    private Comments comments;

    private GameInfo gameInfo;

    public GameEngine() {
        engine = this;
        PhoneUtils.initLoad(GameActivity.instance);
        engine.add(new LoadingScreen());
        // 500毫秒后加载所有内容
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The Handler was created on the constructing thread without an explicit looper,
                // so this runs on that thread, after the LoadingScreen has been added and can be
                // drawn.
                PhoneUtils.initGame(GameActivity.instance);
                initGame();
            }
        }, 500);
    }

    /**
     * 退出游戏
     */
    public void leaveGame() {
        // 撤销本回合未提交的选牌、走棋和技能，如同重选
        if (stepFactory != null && !stepFactory.getLocalHistoryList().isEmpty()) {
            // Only cleared when the local history has entries. The null checks cover the first
            // initGame call, when no factory or downloader exists yet.
            localPlayerMoveStep.clearStep();
        }
        if (gameDownloader != null) {
            gameDownloader.stop();
        }
    }

    public void initGame() {
        this.currentState = State.UNSELECT_SKILL;

        // Snapshot of the entities present before this game, including the LoadingScreen on the
        // first call, to be removed once the new set is in place.
        List<Entity> previousList = new ArrayList<Entity>();
        if (!list.isEmpty()) {
            for (Entity entity : list) {
                previousList.add(entity);
            }
        }

        // 停止上一局的更新
        leaveGame();
        gameDownloader = new GameDownloader();

        // The game-info source must be set before the entities below are built, since constructors
        // such as JackIdentityPane read it through getGameInitial.
        gameInitial = new GameBuilderMock();

        comments = new Comments();

        stepFactory = new StepFactory();
        localPlayerMoveStep = new LocalPlayerMoveStep();

        gameInfo = new GameInfo();

        // Insertion order is both draw order and click order: Background is painted first and the
        // dialogs last, on top.
        engine.add(new Background());
        engine.add(new KillerMirrorCard());
        engine.add(new Clock());
        engine.add(new TipRoleRound());
        engine.add(new RoleSkillCardBar());
        engine.add(new CellBoard());

        engine.add(new CellExitSW(PoliceCordon.PoliceCordonPos.SW));

        engine.add(new PoliceCordonBoard());
        engine.add(new ReSelectSkillBt());

        engine.add(new ShowJackInnocentBt());

        engine.add(new ShowPoliceInnocentBt());

        engine.add(new JackIdentityPane());

        engine.add(new PlayerInfoPane());

        engine.add(new CommitServerBt());

        engine.add(new ShowPlayerMoveBt());

        engine.add(new TipText());

        engine.add(new DialogForeground());
        engine.add(new GameOverDialog());

        // 移除上一局留下的实体
        if (!previousList.isEmpty()) {
            // removeAll drops every element equal to one in the snapshot, leaving only the
            // entities added in this call.
            list.removeAll(previousList);
        }
    }

    public IGameDownloader getGameDownloader() {
        return gameDownloader;
    }

    public void add(Entity entity) {
        list.add(entity);
    }

    /**
     * Each element removes at most one occurrence; elements not in the list are ignored.
     */
    public void remove(Entity entity[]) {
        for (int i = 0; i < entity.length; i++) {
            list.remove(entity[i]);
        }
    }

    public void add(Entity entity[]) {
        for (int i = 0; i < entity.length; i++) {
            list.add(entity[i]);
        }
    }

    /**
     * Only shows the dialog; currentState is left unchanged.
     */
    public void requestGameOver(String msg) {
        GameOverDialog.instance.setMsg(msg);
        GameOverDialog.instance.setVisible(true);
    }

    /**
     * NORMAL模式
     */
    @Override
    public void requestNormal() {
        currentState = State.NORMAL;
    }

    /**
     * 播放模式
     */
    public void requestShowPlay() {
        currentState = State.SHOW_PLAY;
    }

    public void requestState(State state) {
        currentState = state;
    }

    @Override
    public void onDraw(Canvas canvas, Paint paint) {
        // Dispatches to the loop matching the state; each loop calls the same-named method on
        // every entity in list order.
        switch (currentState) {
            case LOADING:
                drawLoading(canvas, paint);
                break;
            case UNSELECT_SKILL:
                drawUnSelectSkill(canvas, paint);
                break;
            case NORMAL:
                drawNormal(canvas, paint);
                break;
            case SHOW_PLAY:
                drawShowPlay(canvas, paint);
                break;
            case OVER:
                drawOver(canvas, paint);
                break;
            default:
                break;
        }
    }

    public void requestStateUnSelectSkill() {
        currentState = State.UNSELECT_SKILL;
    }

    public boolean isUnSelectSkillMode() {
        return currentState == State.UNSELECT_SKILL;
    }

    /**
     * NORMAL counts as skill-selected; Clock uses this to decide which round digit to show.
     */
    public boolean isSelectedSkillMode() {
        return currentState == State.NORMAL;
    }

    public boolean isShowPlayMode() {
        return currentState == State.SHOW_PLAY;
    }

    @Override
    public void drawLoading(Canvas canvas, Paint paint) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).drawLoading(canvas, paint);
        }
    }

    @Override
    public void drawUnSelectSkill(Canvas canvas, Paint paint) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).drawUnSelectSkill(canvas, paint);
        }
    }

    @Override
    public void drawShowPlay(Canvas canvas, Paint paint) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).drawShowPlay(canvas, paint);
        }
    }

    @Override
    public void drawNormal(Canvas canvas, Paint paint) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).drawNormal(canvas, paint);
        }
    }

    @Override
    public void drawOver(Canvas canvas, Paint paint) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).drawOver(canvas, paint);
        }
    }

    /**
     * 播放模式、禁止用户操作棋盘
     */
    private boolean isUserMoveForbidden() {
        return currentState == State.SHOW_PLAY;
    }

    @Override
    public void dealClick(float x, float y) {
        // In SHOW_PLAY every click is dropped. Otherwise a visible GameOverDialog takes the click
        // first, then a visible DialogForeground. Only when neither is showing does every entity
        // get the click.
        if (isUserMoveForbidden()) {
            return;
        }
        if (GameOverDialog.instance.isVisible()) {
            GameOverDialog.instance.dealClick(x, y);
        } else if (DialogForeground.instance.isVisible()) {
            DialogForeground.instance.dealClick(x, y);
        } else {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).dealClick(x, y);
            }
        }
    }

    @Override
    public void dealNextLevel() {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).dealNextLevel();
        }
    }

    /**
     * 获取下一关需要处理的内容
     */
    public RunnableTask getDealNextLevelTask(Runnable lastRunnable) {
        // Each runnable looks its entity up by index when it runs, so it reaches whatever entity
        // holds that position at that time. The list and lastRunnable are passed to
        // AnimateRunnableManager.createFPSTask.
        List<Runnable> runnables = new ArrayList<Runnable>();

        for (int i = 0; i < list.size(); i++) {
            final int index = i;
            runnables.add(new Runnable() {
                @Override
                public void run() {
                    list.get(index).dealNextLevel();
                }
            });

        }
        return AnimateRunnableManager.createFPSTask(runnables, 0, lastRunnable, 0);
    }

    @Override
    public void dealPress(float x, float y) {

    }

    @Override
    public void dealRelease(float x, float y) {
        switch (currentState) {
            default:
                break;
        }
    }

    @Override
    public void dealFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).dealFling(e1, e2, velocityX, velocityY);
        }
    }

    public IGameInitial getGameInitial() {
        return gameInitial;
    }

    public void hideRunawayJack() {
        // Stops right after the first ExitHeader is removed. Continuing the for-each over a list
        // that was just modified would throw ConcurrentModificationException.
        for (Entity et : list) {
            if (et instanceof ExitHeader) {
                list.remove(et);
                break;
            }
        }
    }

}
