package com.welvitro.mobile.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pelbelix.android.AppRunner;

@RunWith(AppRunner.class)
@AppRunner.App("Init5")
public class MemoryGameTest {

	private MemoryGame game;
	private CardSelection picks;

	@Test
	public void equalCardsStayOpenOthersTurnBackAndAFullBoardDealsAgainWithTheSetPairCount() throws Exception {
		game = GameTile.open("guess", MemoryGame.class);
		picks = MemoryGame.getGame(game);
		int[] order = MemoryGame.getCardOrder(game);
		boolean[] matched = MemoryGame.getMatchedFlags(game);
		assertEquals(8, order.length); // the default setting: 4 pairs

		// Two cards of different pictures turn back down after the hold.
		int a = 0, b = 1;
		while (order[b] == order[a])
			b++;
		turn(a);
		turn(b);
		assertEquals(4, picks.state);
		assertTrue(AppRunner.until(() -> picks.firstIndex == -1 && picks.secondIndex == -1, 3000));
		assertFalse(matched[a] || matched[b]);

		// Cards of one picture stay open; a matched card can't be picked again.
		for (b = 1; order[b] != order[a]; b++)
			;
		turn(a);
		turn(b);
		assertEquals(3, picks.state);
		assertTrue(AppRunner.until(() -> picks.state == 0, 3000));
		assertTrue(matched[a] && matched[b]);
		tap(a);
		AppRunner.idle(1000);
		assertEquals(-1, picks.firstIndex);

		// The other pairs: the full board shows the transition, then a new game is dealt.
		for (int p = 0; p < 4; p++) {
			if (p == order[a])
				continue;
			for (int i = 0; i < order.length; i++)
				if (order[i] == p)
					turn(i);
			assertTrue(AppRunner.until(() -> picks.state == 0, 3000));
		}
		assertTrue(AppRunner.until(() -> GameCanvas2.instance.pendingEffects.size() > 0
				&& GameCanvas2.instance.pendingEffects.elementAt(0) instanceof MemoryIntroTransition, 3000));
		assertTrue(AppRunner.until(() -> MemoryGame.getCardOrder(game) != order && game.isFocused(), 6000));
		assertFalse(MemoryGame.getMatchedFlags(game)[a]);

		// The stars button in the middle of a game sets 6 pairs and deals 12 cards, none turned.
		assertTrue(AppRunner.until(() -> game.locked, 10000)); // the corner buttons lock after 8 s untouched
		AppRunner.tap(305, 15, 300); // the top-right corner unlocks them
		picks = MemoryGame.getGame(game); // the new game's
		turn(0);
		AppRunner.tap(25, 25, 500);
		assertTrue(AppRunner.until(() -> MemoryGame.getCardOrder(game).length == 12, 3000));
		assertEquals(6, GameSettings2.instance.getValue(GameSettings2.guessPairsKey));
		assertEquals(-1, MemoryGame.getGame(game).firstIndex);
	}

	/** Taps a card and waits until it is picked and judged. */
	private void turn(int card) throws Exception {
		tap(card);
		assertTrue("card " + card, AppRunner.until(() -> picks.isSelected(card) && picks.state != 1 && picks.state != 2, 3000));
	}

	private void tap(int card) throws Exception {
		Rect3 r = ((Rect3[]) GameTile.field(game, "cardRects"))[card];
		AppRunner.tap(r.left + r.width / 2, r.top + r.height / 2, 0);
	}
}
