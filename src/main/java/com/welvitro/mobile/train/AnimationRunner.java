package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

/**
 * Builds text line animations; run() advances them by the elapsed time.
 */
public class AnimationRunner implements Runnable {

    /**
     * Builds an animation that fades, scales and moves each text line into its region.
     *
     * @param uiText - lines of text to animate
     * @param toRegion - target region of each line
     * @return - registry holding the animated items
     */
    public ItemRegistry createAnimation(String[] uiText, Rect3[] toRegion) {
        ItemRegistry animationItem = new ItemRegistry();
        TextNodeAccessor newRow;

        int width = TFile.getMetrics().widthPixels;

        int height = TFile.getMetrics().heightPixels;

        AnimationSequence lead = AnimationSequence.create();

        for (int i = 0; i < uiText.length; i++) {
            float startX = toRegion[i].left;
            float startY = toRegion[i].top;
            // Each node starts at its region's width and height as x and y, and the last tween
            // moves it to left and top.
            float endX = toRegion[i].width;
            float endY = toRegion[i].height;

            SpriteState helper = new SpriteState("animateLines_" + i, uiText[i]);
            animationItem.items.addElement(helper);

            newRow = new TextNodeAccessor(helper);
            newRow.node.alpha = 0;
            newRow.node.posX = endX;
            newRow.node.posY = endY;
            newRow.node.scaleY = 0.5f;

            lead.add(AnimationSequence.create()
                    .add(TweenBuilder.to(newRow, 7, 0.5f).duration(1))
                    .add(TweenBuilder.to(newRow, 4, 0.5f).duration(1))
                    .add(TweenBuilder.to(newRow, 2, 1.5f).moveTo(startX, startY))
            );
        }

        // Added after all line sequences; it clears the registry at checkpoint 8.
        lead.add(new HeapClearListener(this, animationItem));
        animationItem.owner = lead;
        lead.add(animator);
        return animationItem;
    }

    /**
     * Called periodically externally to move animations forward.
     */
    @Override
    public void run() {
        // The first call only records the time. Later calls pass elapsed seconds, so 16,000,000 ns
        // gives 0.016.
        synchronized (lock) {
            if (lastNanos == 0)
                lastNanos = nowNanos();
            else {
                float intervalSec = (nowNanos() - lastNanos) / 1E9f;
                lastNanos = nowNanos();
                animator.update(intervalSec);
            }
        }
    }

    private long nowNanos() {
        return TFile.nanoTimeNano();
    }

    /**
     * Guards lastNanos and animator updates when run is called from more than one thread.
     */
    private final Object lock = new Object();

    /**
     * Receives the elapsed time on each run.
     */
    private final EntityList animator = new EntityList();

    /**
     * Timestamp of last update.
     */
    private long lastNanos = 0;
}
