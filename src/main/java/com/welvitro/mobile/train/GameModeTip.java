/*
 * Text source that always returns one fixed tip about the mode button. The constructor argument
 * and end() do nothing.
 */
package com.welvitro.mobile.train;

class GameModeTip extends TextSource {

    GameModeTip(StartButton paramStartButton)
    {
    }

    @Override
    public void end() {
    }

    @Override
    public String getText() {
        return "Tip: Inside many mini games you can use the top left orange button to change the game mode.";
    }
}
