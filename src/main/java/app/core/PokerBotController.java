/*
 * Plays one seat automatically. update is called repeatedly and, on the seat's turn, steps
 * player.playerAction through a chain: SEE_CARDS, PACK_WORST_CARD, RAISE_BET, REQUEST_SIDE_SHOW,
 * REQUEST_SHOW, then PLAY_MOVE, which ends the turn through resetTurn. Most steps wait a random
 * delay first and then choose by a MathUtils.random(10) draw, which yields 0 to 10. setPlayer must
 * run before update, and seatIndex identifies the seat to the table's playerManager.
 */
package app.core;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;

/**
 * Computer-controlled decisions for a player seat, each taken after a random delay.
 */
public class PokerBotController
{
    // Ignore update requests if delay is less than 2000 ms
    private static final int MIN_ACTION_INTERVAL_MS = 2000;

    /**
     * Each timed step has a wait, a start time and a started flag. Its first call draws the wait
     * and stamps the start; later calls act once the wait has elapsed. resetTurn clears all four
     * flags.
     */
    private int raiseWaitMs;
    private int showWaitMs;
    private long showStartMs;
    private boolean showTimerStarted;
    private int sideShowWaitMs;
    private long sideShowStartMs;
    private PlayerSeat player;
    private long seenStartMs;
    private boolean seenTimerStarted;
    private int seenWaitMs;
    private boolean raiseTimerStarted;
    private boolean sideShowTimerStarted;
    int seatIndex;
    private int turnCount;
    private long raiseStartMs;

    void setPlayer(PlayerSeat p)
    {
        player = p;
    }

    public void update()
    {
        if (System.currentTimeMillis() - player.turnStartTime < MIN_ACTION_INTERVAL_MS)
        {
            return; // Ignore as minimum delay between turns is not reached
        }

        // A packed seat hands the turn on and returns to waiting; the isMyTurn check below still
        // runs in the same call.
        if (player.packed)
        {
            player.table.playerManager.advanceTurn();
            player.playerAction = PlayerAction.WAIT_FOR_TURN;
        }

        if (player.isMyTurn())
        {
            // When player.turnCount reaches 3 (3 + 1 >= 4), a blind bot is forced to SEEN on its
            // turn.
            if (player.turnCount + 1 >= 4 && !player.isInPlay())
            {
                player.inPlay = true;
                player.setStatus("SEEN");
                player.statusColor = Color.valueOf("dee444");
            }

            switch (player.playerAction)
            {
                case WAIT_FOR_TURN:
                    break;
                case SEE_CARDS:
                    trySeeCards();
                    break;
                case RAISE_BET:
                    tryRaiseBet();
                    break;
                case PACK_WORST_CARD:
                    tryPack();
                    break;
                case REQUEST_SIDE_SHOW:
                    tryRequestSideShow();
                    break;
                case REQUEST_SHOW:
                    tryRequestShow();
                    break;
                case PLAY_MOVE:
                    // PLAY_MOVE pays the stake and ends the turn.
                    resetTurn();
                    break;
            }
        }
    }

    /**
     * First call draws a 2000 to 3000 ms wait. Once it has elapsed, draws of 8 to 10 (3 of 11)
     * mark the bot SEEN, and the action always moves on to PACK_WORST_CARD. Always returns false.
     */
    private boolean trySeeCards()
    {
        if (!seenTimerStarted)
        {
            seenWaitMs = MathUtils.random(2000, 3000);
            seenStartMs = System.currentTimeMillis();
            seenTimerStarted = true;
        }
        else
        {
            if (System.currentTimeMillis() - seenStartMs < seenWaitMs)
            {
                return false;
            }

            if (MathUtils.random(10) >= 8)
            {
                player.inPlay = true;
                player.setStatus("SEEN");
                player.statusColor = Color.valueOf("dee444");
            }
            player.playerAction = PlayerAction.PACK_WORST_CARD;
        }
        return false;
    }

    /**
     * After a 1000 to 3000 ms wait, draws of 7 to 10 (4 of 11) call show when canShow allows it
     * and leave the action at REQUEST_SHOW. With the timer still started, the next update draws
     * again at once. Draws of 0 to 6 move on to PLAY_MOVE.
     */
    private void tryRequestShow()
    {
        if (!showTimerStarted)
        {
            showWaitMs = MathUtils.random(1000, 3000);
            showStartMs = System.currentTimeMillis();
            showTimerStarted = true;
        }
        else
        {
            if (System.currentTimeMillis() - showStartMs < showWaitMs)
            {
                return;
            }

            if (MathUtils.random(10) >= 7)
            {
                if (player.table.playerManager.canShow())
                {
                    player.table.playerManager.show();
                }
            }
            else
            {
                player.playerAction = PlayerAction.PLAY_MOVE;
            }
        }
    }

    /**
     * Pays this seat's stake before advancing the turn, and clears the step timers so the next
     * turn draws fresh waits. The status label reflects whether the bot has seen its cards.
     */
    protected void resetTurn()
    {
        player.table.playerManager.payStake(seatIndex);
        sideShowTimerStarted = false;
        raiseTimerStarted = false;
        seenTimerStarted = false;
        showTimerStarted = false;
        player.table.playerManager.advanceTurn();
        player.playerAction = PlayerAction.WAIT_FOR_TURN;
        turnCount = 0;

        if (player.isInPlay())
        {
            player.setStatus("CHAAL");
            player.statusColor = Color.valueOf("6bd81f");
        }
        else
        {
            player.setStatus("BLIND");
            player.statusColor = Color.valueOf("0dd2d5");
        }
    }

    /**
     * After a 1000 to 3000 ms wait, draws of 7 to 10 request a side show when canSideShow allows
     * it. Either way the action moves to REQUEST_SHOW.
     */
    private void tryRequestSideShow()
    {
        if (!sideShowTimerStarted)
        {
            sideShowWaitMs = MathUtils.random(1000, 3000);
            sideShowStartMs = System.currentTimeMillis();
            sideShowTimerStarted = true;
        }
        else
        {
            if (System.currentTimeMillis() - sideShowStartMs < sideShowWaitMs)
            {
                return;
            }

            if (MathUtils.random(10) >= 7)
            {
                if (player.table.playerManager.canSideShow())
                {
                    player.table.playerManager.requestSideShow(player.getPlayerId());
                }
            }
            player.playerAction = PlayerAction.REQUEST_SHOW;
        }
    }

    /**
     * Has no wait. A draw of 7 to 10 with betting allowed raises and ends the turn through
     * PLAY_MOVE; otherwise the bot moves on to the side show step.
     */
    private void tryRaiseBet()
    {
        if (MathUtils.random(10) >= 7 && player.table.isBettingAllowed())
        {
            player.table.playerManager.raiseBet(seatIndex);
            player.playerAction = PlayerAction.PLAY_MOVE;
        }
        else
        {
            player.playerAction = PlayerAction.REQUEST_SIDE_SHOW;
        }
    }

    /**
     * A seen bot holding a pair or better raises straight away without the timer. A blind bot's
     * hand is never inspected here.
     */
    private void tryPack()
    {
        if (player.isInPlay())
        {
            if (player.isTrail() || player.isStraight() || player.isStraightFlush() || player.isFlush() || player.hasPair())
            {
                player.playerAction = PlayerAction.RAISE_BET;
                return;
            }
        }

        if (!raiseTimerStarted)
        {
            raiseWaitMs = MathUtils.random(2000, 3000);
            raiseStartMs = System.currentTimeMillis();
            raiseTimerStarted = true;
        }
        else
        {
            if (System.currentTimeMillis() - raiseStartMs < raiseWaitMs)
            {
                return;
            }

            // The bot packs only after more than two turns and on 3 of 11 draws; otherwise
            // RAISE_BET.
            if (MathUtils.random(10) >= 8 && player.turnCount > 2)
            {
                player.packCards(player.table.playerManager.getCardAnchor(seatIndex));
                player.playerAction = PlayerAction.WAIT_FOR_TURN;
            }
            else
            {
                player.playerAction = PlayerAction.RAISE_BET;
            }
        }
    }

}
