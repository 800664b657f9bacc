/*
 * Coordinates the slide transitions of the navigation card, the message card and the full-screen
 * navigation view in its normal or big layout, running each slide through one shared
 * AnimationSequence. Each public request first checks whether that sequence is running; if it is,
 * the request posts a what-coded message to a main-thread handler and retries after a delay,
 * otherwise it runs the matching private method at once. Multi-stage transitions chain their
 * stages through PlanCallbacks, because every stage resets the shared sequence and would cut off
 * any stage still moving. Pattern changes report completion to the optional StateListener and keep
 * patternSwitching true while in progress.
 */
package com.didichuxing.map.maprouter.sdk.modules.animation;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.didichuxing.map.maprouter.sdk.IMapRouterContract;
import com.didichuxing.map.maprouter.sdk.base.PlanCallback;
import com.didichuxing.map.maprouter.sdk.log.Logger2;
import com.didichuxing.map.maprouter.sdk.navi.view.NavDisplay;
import com.didichuxing.map.maprouter.sdk.widget.NavCard;

/**
 * 导航卡片、消息卡片及全屏导航视图的切换动画管理，
 * 动画进行中时请求会通过handler延后执行
 */
public class AnimationManager {

    /**
     * Told when a change to the normal or big pattern has finished its last stage; the chains
     * started by hideNavFullView do not call it.
     */
    public interface StateListener {
        void onNormalPatternReady();
        void onBigPatternReady();
    }

    private NavCard cardView;
    private NavDisplay fullView;
    private ViewGroup titleBarView;
    private AnimationSequence sequence;
    private StateListener listener;

    /**
     * True while a pattern change, or the big-pattern branch of hideNavFullView, is animating, and
     * set back to false in the last stage's callback; package-visible and not read in this class.
     */
    boolean patternSwitching = false;

    /**
     * The card, full view and title bar are fetched once here, so later replacements of those
     * views in the contract are not seen.
     */
    public AnimationManager(IMapRouterContract.IViewInternal view) {
        cardView = view.getNaviCardView();
        fullView = view.getNaviFullView();
        sequence = new AnimationSequence();
        titleBarView = view.getTitleBarView();
    }

    public void setListener(StateListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }

    /**
     * Main-thread handler for deferred requests: codes 1 to 7 re-enter the matching public method,
     * which checks the sequence again and may post itself again, so a request keeps retrying until
     * the sequence is idle.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Logger2.log("AnimationManger", " handleMessage:" + msg.what);
            switch (msg.what) {
                case 1:
                    showMsgCard((View) msg.obj);
                    break;
                case 2:
                    hideMsgCard();
                    break;
                case 3:
                    toNormalPattern();
                    break;
                case 4:
                    toBigPattern();
                    break;
                case 5:
                    showLightCard();
                    break;
                case 6:
                    hideLightCard((PlanCallback) msg.obj);
                    break;
                case 7:
                    hideNavCard((PlanCallback) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * After release the handler and sequence are null, so public calls skip deferral and reach the
     * immediate variants, which return early on the null card or full view. titleBarView and the
     * listener are not cleared here.
     */
    public void release() {
        cardView = null;
        fullView = null;
        if (handler != null) {
            // Drops every pending deferred request so none of them runs against the nulled views.
            handler.removeMessages(1);
            handler.removeMessages(2);
            handler.removeMessages(3);
            handler.removeMessages(4);
            handler.removeMessages(5);
            handler.removeMessages(6);
            handler.removeMessages(7);
            handler = null;
        }
        if (sequence != null) {
            sequence.release();
            sequence = null;
        }
    }

    public void showMsgCard(View msgView) {
        // Besides a running sequence, a title bar with no children also defers the request,
        // retrying every 500 ms until a child exists.
        if (sequence != null && handler != null && (sequence.isRunning() || titleBarView.getChildCount() == 0)) {
            Logger2.log("AnimationManger", " ====toShowMsgCard when animate starting");
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = msgView;
            // Removing both codes 1 and 2 keeps only the latest message-card request queued, so a
            // later hide replaces a pending show and the reverse.
            handler.removeMessages(1);
            handler.removeMessages(2);
            handler.sendMessageDelayed(msg, 500);
        } else {
            showMsgCardNow(msgView);
        }
    }

    public void hideMsgCard() {
        // Unlike showMsgCard, this defers only while the sequence is running.
        if (sequence != null && handler != null && sequence.isRunning()) {
            Logger2.log("AnimationManger", " ====toHideMsgCard when animate starting");
            Message msg = Message.obtain();
            msg.what = 2;
            handler.removeMessages(1);
            handler.removeMessages(2);
            handler.sendMessageDelayed(msg, 500);
        } else {
            hideMsgCardNow();
        }
    }

    public void showLightCard() {
        if (handler != null && sequence.isRunning()) {
            Logger2.log("AnimationManger", " ====toShowLightCard when animate starting");
            Message msg = Message.obtain();
            msg.what = 5;
            // Light card, pattern and nav-card requests retry every 20 ms, and each one clears
            // only its own code, so the newest request of each kind replaces an older one.
            handler.removeMessages(5);
            handler.sendMessageDelayed(msg, 20);
        } else {
            showLightCardNow();
        }
    }

    public void hideLightCard(PlanCallback callback) {
        if (handler != null && sequence.isRunning()) {
            Logger2.log("AnimationManger", " ====toHideLightCard when animate starting");
            Message msg = Message.obtain();
            msg.obj = callback;
            msg.what = 6;
            handler.removeMessages(6);
            handler.sendMessageDelayed(msg, 20);
        } else {
            hideLightCardNow(callback);
        }
    }

    public void toNormalPattern() {
        if (handler != null && sequence.isRunning()) {
            Logger2.log("AnimationManger", " ====toNormalPattern when animate starting");
            Message msg = Message.obtain();
            msg.what = 3;
            handler.removeMessages(3);
            handler.sendMessageDelayed(msg, 20);
        } else {
            changeToNormalPattern();
        }
    }

    public void toBigPattern() {
        if (handler != null && sequence.isRunning()) {
            Logger2.log("AnimationManger", " ====toBigPattern when animate starting");
            Message msg = Message.obtain();
            msg.what = 4;
            handler.removeMessages(4);
            handler.sendMessageDelayed(msg, 20);
        } else {
            changeToBigPattern();
        }
    }

    public void hideNavCard(PlanCallback callback) {
        if (handler != null && sequence.isRunning()) {
            Logger2.log("AnimationManger", " toHideNavCard when animate starting");
            Message msg = Message.obtain();
            msg.what = 7;
            msg.obj = callback;
            handler.removeMessages(7);
            handler.sendMessageDelayed(msg, 20);
        } else {
            hideNavFullView(callback);
        }
    }

    /**
     * Hides the full view outright, shows the nav card, then slides the card down from above its
     * own top edge with no view raised in front.
     */
    private void showLightCardNow() {
        Logger2.log("AnimationManger", " ====showLightCard ====");
        if (cardView == null || sequence == null) return;
        fullView.setNavFullViewVisibility(View.GONE);
        cardView.showNavCard();
        // reset() cancels whatever the shared sequence was playing, so this slide preempts any
        // earlier one.
        sequence.reset()
                .addStep(new SlideAnimationStep(null, cardView.getNavCard(), true))
                .setCallback(new PlanCallback() {
            @Override
            public void onChanged() {
                Logger2.log("AnimationManger", " ====showLightCard ok====");
            }
        }).start();
    }

    private void hideLightCardNow(final PlanCallback callback) {
        Logger2.log("AnimationManger", " ====hideLightCard ====");
        // Without a callback the card is hidden immediately and nothing animates.
        if (callback == null) {
            if (cardView != null) {
                cardView.hideNavCard();
            }
            return;
        }
        if (cardView == null || sequence == null) return;
        sequence.reset()
                .addStep(new SlideAnimationStep(null, cardView.getNavCard(), false))
                .setCallback(new PlanCallback() {
                    @Override
                    public void onChanged() {
                        Logger2.log("AnimationManger", "====hideLightCard ok====");
                        // Hidden explicitly because a zero-height step is dropped by the sequence,
                        // and then its onFinish never sets the card GONE.
                        if (cardView != null) {
                            cardView.hideNavCard();
                        }
                        if (callback != null) {
                            callback.onChanged();
                        }
                    }
                }).start();
    }

    /**
     * The normal pattern is reached in two stages: the big layout slides up, then the normal view
     * slides in while the big info view slides out in the same pass; onNormalPatternReady comes
     * only after both.
     */
    private void changeToNormalPattern() {
        if (fullView == null) return;
        // The full view is made visible first because the stages below only toggle its children.
        fullView.setNavFullViewVisibility(View.VISIBLE);
        patternSwitching = true;
        Logger2.log("AnimationManger", "====changeToNormalPattern");
        // The second stage starts inside the first stage's callback, since starting it directly
        // would reset the shared sequence and cut the first slide short.
        hideBigView(new PlanCallback() {
            @Override
            public void onChanged() {
                bigInfoToNormalView(new PlanCallback() {
                    @Override
                    public void onChanged() {
                        Logger2.log("AnimationManger", "=====changeToNormalPattern  ok");
                        patternSwitching = false;
                        if (listener != null) {
                            Logger2.log("AnimationManger", "=====changeToNormalPattern  success");
                            listener.onNormalPatternReady();
                        }
                    }
                });
            }
        });
    }

    /**
     * Mirror of changeToNormalPattern: the normal view slides out, then the big info view and the
     * big layout slide in one after the other, and onBigPatternReady follows.
     */
    private void changeToBigPattern() {
        if (fullView == null) return;
        fullView.setNavFullViewVisibility(View.VISIBLE);
        patternSwitching = true;
        Logger2.log("AnimationManger", "====changeToBigPattern");
        hideNormalPattern(new PlanCallback() {
            @Override
            public void onChanged() {
                showBigViewAndInfo(new PlanCallback() {
                    @Override
                    public void onChanged() {
                        Logger2.log("AnimationManger", "====changeToBigPattern  ok");
                        patternSwitching = false;
                        if (listener != null) {
                            Logger2.log("AnimationManger", "====changeToBigPattern  success");
                            listener.onBigPatternReady();
                        }
                    }
                });
            }
        });
    }

    /**
     * Chooses the exit by the normal view's visibility: when it is visible only that view slides
     * out; otherwise the big layout and then the big info view slide out. In both branches the
     * full view is set GONE before the caller's callback runs.
     */
    private void hideNavFullView(final PlanCallback callback) {
        Logger2.log("AnimationManger", " ====hideNavFullView ====");
        if (fullView == null) return;
        if (fullView.getNormalView().getVisibility() == View.VISIBLE) {
            hideNormalPattern(new PlanCallback() {
                @Override
                public void onChanged() {
                    // Checked again because release may have run while the slide was playing.
                    if (fullView == null) return;
                    fullView.setNavFullViewVisibility(View.GONE);
                    Logger2.log("AnimationManger", " ====hideNavFullView =ok===");
                    if (callback != null) {
                        callback.onChanged();
                    }
                }
            });
        } else {
            patternSwitching = true;
            hideBigView(new PlanCallback() {
                @Override
                public void onChanged() {
                    hideBigInfoView(new PlanCallback() {
                        @Override
                        public void onChanged() {
                            if (fullView == null) return;
                            patternSwitching = false;
                            Logger2.log("AnimationManger", " ====hideNavFullView =ok===");
                            fullView.setNavFullViewVisibility(View.GONE);
                            if (callback != null) {
                                callback.onChanged();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * A VISIBLE message view is treated as already showing and the request is dropped.
     */
    private void showMsgCardNow(View msgView) {
        Logger2.log("AnimationManger", "=== showMsgCard start");
        if (cardView == null) return;
        if (cardView.getMsgView().getVisibility() == View.VISIBLE) {
            Logger2.log("AnimationManger", " showMsgCard ok return");
            return;
        }
        // The new message view is set before the slide step is built, because SlideAnimationStep
        // measures its target's height in its constructor; the nav card is raised in front of it.
        cardView.setMsgView(msgView);
        cardView.showMsgCard();
        sequence.reset()
                .addStep(new SlideAnimationStep(cardView.getNavCard(), cardView.getMsgView(), true))
                .setCallback(new PlanCallback() {
                    @Override
                    public void onChanged() {
                        Logger2.log("AnimationManger", "=== showMsgCard end");
                    }
                }).start();
    }

    private void hideMsgCardNow() {
        if (cardView == null) return;
        // With the nav card already gone, the shade is removed up front, before the message slides
        // out.
        if (cardView.getNavCard().getVisibility() == View.GONE) {
            cardView.setShadeVisibility(View.GONE);
        }
        Logger2.log("AnimationManger", " ===hideMsgCard start");
        // Slides the message view up with the nav card in front; afterwards the card hides its
        // message part and drops the view reference.
        sequence.reset()
                .addStep(new SlideAnimationStep(cardView.getNavCard(), cardView.getMsgView(), false))
                .setCallback(new PlanCallback() {
                    @Override
                    public void onChanged() {
                        // Guards against release having run during the 150 ms slide.
                        if (cardView == null) return;
                        Logger2.log("AnimationManger", "=== hideMsgCard end");
                        cardView.hideMsgCard();
                        cardView.setMsgView(null);
                    }
                }).start();
    }

    private void hideNormalPattern(final PlanCallback callback) {
        Logger2.log("AnimationManger", " ====hideNormalPattern====");
        if (fullView == null) return;
        // Already hidden: the callback runs at once, so a chain moves on without animating this
        // stage.
        if (fullView.getNormalView().getVisibility() == View.GONE) {
            Logger2.log("AnimationManger", " ====hideNormalPattern=return===");
            if (callback != null) {
                callback.onChanged();
            }
            return;
        }
        sequence.reset()
                .addStep(new SlideAnimationStep(null, fullView.getNormalView(), false))
                .setCallback(new PlanCallback() {
                    @Override
                    public void onChanged() {
                        if (fullView == null) return;
                        Logger2.log("AnimationManger", "====hideNormalPattern ok====");
                        // Set GONE here too, since a step dropped for zero height never reaches
                        // onFinish.
                        fullView.getNormalView().setVisibility(View.GONE);
                        if (callback != null) {
                            callback.onChanged();
                        }
                    }
                }).start();
    }

    /**
     * Animates only when the big layout is gone: the big info view slides in from above, then in
     * its callback the big layout slides in with the info view raised in front. When the big
     * layout is already visible the callback runs at once and the info view is left untouched.
     */
    private void showBigViewAndInfo(final PlanCallback callback) {
        Logger2.log("AnimationManger", " ====showBigViewAndInfo====");
        if (fullView == null) return;
        if (fullView.getBigViewLayout().getVisibility() == View.GONE) {
            fullView.getBigInfoView().setVisibility(View.VISIBLE);
            sequence.reset()
                    .addStep(new SlideAnimationStep(null, fullView.getBigInfoView(), true))
                    .setCallback(new PlanCallback() {
                        @Override
                        public void onChanged() {
                            if (fullView == null) return;
                            fullView.getBigViewLayout().setVisibility(View.VISIBLE);
                            // Nested in the first callback, because this second reset would
                            // otherwise cancel the info slide.
                            sequence.reset()
                                .addStep(new SlideAnimationStep(fullView.getBigInfoView(), fullView.getBigViewLayout(), true))
                                .setCallback(new PlanCallback() {
                                    @Override
                                    public void onChanged() {
                                        Logger2.log("AnimationManger", " ====showBigViewAndInfo ok====");
                                        if (callback != null) {
                                            callback.onChanged();
                                        }
                                    }
                                }).start();
                        }
                    }).start();
        } else {
            if (callback != null) {
                callback.onChanged();
            }
        }
    }

    /**
     * Slides the big layout up beneath the raised big info view, then sets it GONE; when it is
     * already gone the callback runs at once.
     */
    private void hideBigView(final PlanCallback callback) {
        Logger2.log("AnimationManger", " ====hideBigView====");
        if (fullView == null) return;
        if (fullView.getBigViewLayout().getVisibility() == View.GONE) {
            Logger2.log("AnimationManger", " ====hideBigView==return==");
            if (callback != null) {
                callback.onChanged();
            }
            return;
        }
        sequence.reset()
                .addStep(new SlideAnimationStep(fullView.getBigInfoView(), fullView.getBigViewLayout(), false))
                .setCallback(new PlanCallback() {
                    @Override
                    public void onChanged() {
                        if (fullView == null) return;
                        Logger2.log("AnimationManger", "====hideBigView end====");
                        fullView.getBigViewLayout().setVisibility(View.GONE);
                        if (callback != null) {
                            callback.onChanged();
                        }
                    }
                }).start();
    }

    /**
     * Final stage of leaving big mode from hideNavFullView; the info view slides up with nothing
     * raised in front of it.
     */
    private void hideBigInfoView(final PlanCallback callback) {
        Logger2.log("AnimationManger", " ====hideBigInfo====");
        if (fullView == null) return;
        if (fullView.getBigInfoView().getVisibility() == View.GONE) {
            Logger2.log("AnimationManger", " ====hideBigInfo=return===");
            if (callback != null) {
                callback.onChanged();
            }
            return;
        }
        sequence.reset()
                .addStep(new SlideAnimationStep(null, fullView.getBigInfoView(), false))
                .setCallback(new PlanCallback() {
                    @Override
                    public void onChanged() {
                        if (fullView == null) return;
                        Logger2.log("AnimationManger", "====hideBigInfo end====");
                        fullView.getBigInfoView().setVisibility(View.GONE);
                        if (callback != null) {
                            callback.onChanged();
                        }
                    }
                }).start();
    }

    /**
     * Second stage of changeToNormalPattern. Both slides go into one AnimationGroup so they share
     * a single 150 ms pass instead of running back to back, and the info view is set GONE in the
     * callback. When the normal view is already visible nothing animates and the big info view
     * keeps its state.
     */
    private void bigInfoToNormalView(final PlanCallback callback) {
        Logger2.log("AnimationManger", " ====bigInfo2NormalView====");
        if (fullView == null) return;
        if (fullView.getNormalView().getVisibility() == View.GONE) {
            fullView.getNormalView().setVisibility(View.VISIBLE);
            AnimationGroup group = new AnimationGroup();
            group.addStep(new SlideAnimationStep(null, fullView.getNormalView(), true));
            group.addStep(new SlideAnimationStep(null, fullView.getBigInfoView(), false));
            sequence.reset()
                    .addStep(group)
                    .setCallback(new PlanCallback() {
                        @Override
                        public void onChanged() {
                            if (fullView == null) return;
                            Logger2.log("AnimationManger", " ====bigInfo2NormalView===ok=");
                            fullView.getBigInfoView().setVisibility(View.GONE);
                            if (callback != null) {
                                callback.onChanged();
                            }
                        }
                    }).start();
        } else {
            Logger2.log("AnimationManger", " ====bigInfo2NormalView==1=ok=");
            if (callback != null) {
                callback.onChanged();
            }
        }
    }
}
